/*
 * Renderer factory for the account layer's rows. It keeps the layer and builds one
 * AccountThumbnailRendererFactory from the layer's activity, image loader and renderer config.
 * Each row view gets an AccountItemViewHolder tied back to this factory, through which holders can
 * reach the layer and the thumbnail renderer.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.app.adapter.BaseRendererFactory;
import com.google.android.youtubexrdv.app.adapter.ItemViewHolder;
import com.google.android.youtubexrdv.app.adapter.ThumbnailRendererFactory;

final class LayerRendererFactory extends BaseRendererFactory {
  final AccountLayer layer;
  final ThumbnailRendererFactory thumbnailRenderer;

  public LayerRendererFactory(AccountLayer paramAccountLayer) {
    this.layer = paramAccountLayer;
    this.thumbnailRenderer = new AccountThumbnailRendererFactory(this, paramAccountLayer.activity,
        paramAccountLayer.imageLoader, paramAccountLayer.rendererConfig, null, paramAccountLayer);
  }

  @Override
  public final ItemViewHolder createViewHolder(View paramView, ViewGroup paramViewGroup) {
    return new AccountItemViewHolder(this, paramView, paramViewGroup);
  }
}
