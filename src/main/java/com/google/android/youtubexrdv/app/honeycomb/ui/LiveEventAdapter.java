/*
 * Renders live events as list rows and, while auto refresh runs, redraws the list once a minute.
 * Refresh runs through a main-looper Handler whose callback is this adapter. startAutoRefresh
 * posts message 0 with a delay, handleMessage redraws and posts the next message, and
 * stopAutoRefresh removes any pending message. The refreshScheduled flag prevents a second chain
 * and also ends the chain, because scheduleRefresh posts nothing once the flag is false.
 * Thumbnails come from the ThumbnailAdapter base through hasThumbnail and getThumbnail, keyed by
 * each event's self URI.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.ui.ToolbarHelper;
import com.google.android.youtubexrdv.core.adapter.ThumbnailAdapter;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.utils.LiveEventFormatter;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

/**
 * An adapter for generically rendered live event lists.
 */
public final class LiveEventAdapter extends ThumbnailAdapter implements Callback {
  private final Context context;
  private final LayoutInflater inflater;
  private final Handler refreshHandler;
  private final ToolbarHelper actionHelper;

  /**
   * True between startAutoRefresh and stopAutoRefresh; scheduleRefresh reads it to decide whether
   * to keep the one-minute chain going.
   */
  private boolean refreshScheduled;

  /**
   * The adapter built here has no toolbar helper, so getView hides the more button on every row.
   */
  public static LiveEventAdapter create(Context context) {
    Preconditions.checkNotNull(context, "context may not be null");
    return new LiveEventAdapter(context, null);
  }

  private LiveEventAdapter(Context context, ToolbarHelper actionHelper) {
    this.context = context;
    // The Handler is bound to the main looper with this adapter as its callback, so refresh
    // messages run handleMessage on the UI thread no matter which thread builds the adapter.
    this.refreshHandler = new Handler(context.getMainLooper(), this);
    this.inflater = LayoutInflater.from(context);
    this.actionHelper = actionHelper;
  }

  public final void startAutoRefresh() {
    // A second call without a stop in between posts nothing, so only one refresh chain is ever
    // pending.
    if (!refreshScheduled) {
      refreshScheduled = true;
      scheduleRefresh();
    }
  }

  public final void stopAutoRefresh() {
    // Removes the pending message 0, so a refresh already waiting does not fire and the chain
    // ends.
    refreshHandler.removeMessages(0);
    refreshScheduled = false;
  }

  private void scheduleRefresh() {
    if (refreshScheduled) {
      // The delay is 60000 ms, or one minute, between redraws.
      refreshHandler.sendEmptyMessageDelayed(0, 60000);
    }
  }

  @Override
  public final boolean handleMessage(Message msg) {
    // An empty list skips the redraw but still reschedules, so refreshing goes on and covers items
    // that arrive later.
    if (getCount() != 0) {
      notifyDataSetChanged();
    }
    scheduleRefresh();
    return true;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    LiveEvent liveEvent = (LiveEvent) getItem(position);
    LiveEventViewHolder liveEventViewHolder;
    // A recycled row reuses the holder stored in its tag, so the view lookups run only once per
    // inflated row.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.live_event_item, parent, false);
      liveEventViewHolder = new LiveEventViewHolder(convertView);
      convertView.setTag(liveEventViewHolder);
    } else {
      liveEventViewHolder = (LiveEventViewHolder) convertView.getTag();
    }

    // The holder keeps null for any view the layout lacks, so each block checks its view before
    // binding.
    if (liveEventViewHolder.title != null) {
      liveEventViewHolder.title.setText(liveEvent.video.title);
    }
    if (liveEventViewHolder.author != null) {
      liveEventViewHolder.author.setText(liveEvent.video.ownerDisplayName);
    }
    if (liveEventViewHolder.liveBadge != null) {
      liveEventViewHolder.liveBadge.setVisibility(
          liveEvent.status == LiveEvent.Status.ACTIVE ? View.VISIBLE : View.GONE);
    }

    // An unplayable event gets italic detail text, a visible unplayable overlay and the
    // placeholder thumbnail.
    boolean buildPlayableView = liveEvent.isPlayable();

    if (liveEventViewHolder.detail != null) {
      if (buildPlayableView) {
        liveEventViewHolder.detail.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      } else {
        liveEventViewHolder.detail.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
      }
      liveEventViewHolder.detail.setText(LiveEventFormatter.formatDetail(context, liveEvent));
    }

    if (liveEventViewHolder.unplayableOverlay != null) {
      liveEventViewHolder.unplayableOverlay.setVisibility(
          !buildPlayableView ? View.VISIBLE : View.GONE);
    }

    if (liveEventViewHolder.thumbnail != null) {
      Uri id = liveEvent.selfUri;
      // A playable event with a cached thumbnail gets it cropped to fill; any other falls back
      // to the centered placeholder, so a reused row keeps no earlier event's image.
      if (buildPlayableView && id != null && hasThumbnail(id)) {
        liveEventViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        liveEventViewHolder.thumbnail.setImageBitmap(getThumbnail(id));
      } else {
        liveEventViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
        liveEventViewHolder.thumbnail.setImageResource(R.drawable.ic_no_thumb);
      }
    }

    if (liveEventViewHolder.duration != null) {
      // A zero duration hides the label instead of showing a formatted zero.
      if (liveEvent.video.duration == 0) {
        liveEventViewHolder.duration.setVisibility(View.GONE);
      } else {
        liveEventViewHolder.duration.setVisibility(View.VISIBLE);
        liveEventViewHolder.duration.setText(Util.formatDuration(liveEvent.video.duration));
      }
    }

    if (liveEventViewHolder.hdBadge != null) {
      liveEventViewHolder.hdBadge.setVisibility(liveEvent.video.isHd ? View.VISIBLE : View.GONE);
    }

    if (liveEventViewHolder.moreButton != null) {
      // With a helper, the button is shown and bound to this row's event; without one, it is
      // hidden.
      if (actionHelper != null) {
        liveEventViewHolder.moreButton.setVisibility(View.VISIBLE);
        actionHelper.bindMenuButton(liveEventViewHolder.moreButton, liveEvent);
      } else {
        liveEventViewHolder.moreButton.setVisibility(View.GONE);
      }
    }

    return convertView;
  }
}
