/*
 * Maps each category term the guide can show to a Pair of its label string resource and its icon
 * drawable. HomeActivity checks a guide key against this map and passes the key on as the feed's
 * category term. The LinkedHashMap keeps entries in insertion order, and it is wrapped read-only
 * once in the static initializer.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.util.Pair;

import com.google.android.youtubexrdv.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The categories that the guide can show, by the service's category term, each with its label
 * and icon, in the guide's order.
 */
final class GuideCategories {
    /**
     * The map uses raw types, so callers cast each value to Pair and its parts to Integer.
     */
    static final Map categories;

    static {
        Map map = new LinkedHashMap();
        map.put("Music", Pair.create(R.string.guide_category_music, R.drawable.ic_drawer_category));
        map.put("Sports", Pair.create(R.string.guide_category_sports, R.drawable.ic_drawer_category));
        map.put("Comedy", Pair.create(R.string.guide_category_comedy, R.drawable.ic_drawer_category));
        map.put("Film", Pair.create(R.string.guide_category_film, R.drawable.ic_drawer_category));
        map.put("Gaming", Pair.create(R.string.guide_category_gaming, R.drawable.ic_drawer_category));
        map.put("News", Pair.create(R.string.guide_category_news, R.drawable.ic_drawer_category));
        map.put("Science", Pair.create(R.string.guide_category_science, R.drawable.ic_drawer_category));
        map.put("Autos", Pair.create(R.string.guide_category_autos, R.drawable.ic_drawer_category));
        // The map is wrapped read-only, so code holding the shared static map cannot add or remove
        // categories.
        categories = Collections.unmodifiableMap(map);
    }

    /**
     * The class holds only the static map and is never instantiated.
     */
    private GuideCategories() {
    }
}
