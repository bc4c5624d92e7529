/*
 * Maps spinner positions one to one onto the enum's constants in declaration order. create fills
 * an adapter with a label for each constant, selects the initial value's position, then installs
 * the FilterSpinner as the selection listener. From then on onItemSelected turns a position back
 * into its constant and reports only real changes.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A spinner over the values of an enum, labelled from their names ("THIS_WEEK" shows as "This
 * week"). The listener hears of each change to another value.
 */
public final class FilterSpinner implements AdapterView.OnItemSelectedListener {
    private final EnumListener listener;
    private final List values;
    private Enum selected;

    private FilterSpinner(EnumListener listener, Enum initial) {
        this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
        this.selected = Preconditions.checkNotNull(initial, "initial cannot be null");
        // getDeclaringClass gives the enum itself even for a constant with its own body, so values
        // holds every constant and position i is the i-th declared one.
        this.values = Arrays.asList(initial.getDeclaringClass().getEnumConstants());
    }

    public static FilterSpinner create(Activity activity, EnumListener listener, Enum initial,
            Spinner spinner) {
        return create(activity, listener, initial, spinner,
                android.R.layout.simple_spinner_item);
    }

    public static FilterSpinner create(Activity activity, EnumListener listener, Enum initial,
            Spinner spinner, int itemLayoutRes) {
        FilterSpinner filter = new FilterSpinner(listener, initial);
        ArrayAdapter adapter = new ArrayAdapter(activity, itemLayoutRes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (Object value : filter.values) {
            // Locale.US keeps the lowercasing the same whatever the device language; enum names
            // are never empty, so charAt(0) always has a character.
            String name = ((Enum) value).name().replace('_', ' ').toLowerCase(Locale.US);
            adapter.add(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        spinner.setAdapter(adapter);
        // A Spinner may report this preset position as a selection when laid out; selected already
        // equals initial, so onItemSelected ignores it.
        spinner.setSelection(filter.values.indexOf(initial));
        spinner.setOnItemSelectedListener(filter);
        return filter;
    }

    public Enum getSelectedValue() {
        return selected;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Enum value = (Enum) values.get(position);
        // Enum constants are singletons, so identity is enough; choosing the value already shown
        // calls no listener.
        if (value != selected) {
            selected = value;
            listener.onEnumChanged(value);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
