package com.google.android.youtubexrdv.core.converter.http;

import com.google.android.youtubexrdv.core.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the categories that a region has.
 */
public final class CategoriesConverter {
  private CategoriesConverter() {
  }

  /** The categories of the region that are not deprecated, in their order. */
  public static List convert(List categories, String region) {
    List<Category> result = new ArrayList<Category>();
    for (Category category : (List<Category>) categories) {
      if (!category.deprecated && category.regions.contains(region)) {
        result.add(category);
      }
    }
    return result;
  }
}
