package com.google.android.youtubexrdv.core.model;

import android.content.res.Resources;

import com.google.android.youtubexrdv.R;

import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * A video category. Equal by term; its label is what a list shows.
 */
public final class Category implements Serializable {
  private static final long serialVersionUID = 1L;
  private static final String LIVE = "live";

  public final String term;
  public final String label;
  /** The regions whose feeds have this category. */
  public final Set<String> regions;
  public final boolean deprecated;

  public Category(String term, String label, Set<String> regions, boolean deprecated) {
    this.term = term;
    this.label = label;
    this.regions = regions;
    this.deprecated = deprecated;
  }

  /** The pseudo category of every video; its null term filters nothing. */
  public static Category createAllCategory(Resources resources, String countryCode) {
    return new Category(null, resources.getString(R.string.all_category),
        Collections.singleton(countryCode), false);
  }

  /** The pseudo category of live events. */
  public static Category createLiveCategory(Resources resources, String countryCode) {
    return new Category(LIVE, resources.getString(R.string.live_category),
        Collections.singleton(countryCode), false);
  }

  public boolean isLive() {
    return LIVE.equals(term);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Category && Objects.equals(term, ((Category) o).term);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(term);
  }

  @Override
  public String toString() {
    return label;
  }
}
