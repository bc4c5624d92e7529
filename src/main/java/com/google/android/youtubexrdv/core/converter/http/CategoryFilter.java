package com.google.android.youtubexrdv.core.converter.http;

import java.util.List;

/**
 * The browse categories of a country.
 */
public final class CategoryFilter {
  private CategoryFilter() {
  }

  public static List forCountry(List categories, String countryCode) {
    return CategoriesConverter.convert(categories, countryCode);
  }
}
