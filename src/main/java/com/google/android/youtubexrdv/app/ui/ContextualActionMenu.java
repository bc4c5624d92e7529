package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of actions on one list item, shown as the activity's dialog dialogId. A row's menu
 * button remembers its item and shows the dialog; the chosen entry goes to the listener with
 * that item. Entry ids are their positions.
 */
public final class ContextualActionMenu implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final int dialogId;
    private final List titles = new ArrayList();
    private final List icons = new ArrayList();
    private ItemActionListener listener;
    private Object item;

    public ContextualActionMenu(Activity activity, int dialogId) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.dialogId = dialogId;
    }

    public int addItem(int titleRes, int iconRes) {
        titles.add(activity.getString(titleRes));
        icons.add(iconRes);
        return titles.size() - 1;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void show(Object item) {
        this.item = item;
        activity.showDialog(dialogId);
    }

    public void bindMenuButton(View button, final Object item) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(item);
            }
        });
    }

    public Dialog createDialog() {
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.select_dialog_item,
                android.R.id.text1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setCompoundDrawablesWithIntrinsicBounds((Integer) icons.get(position), 0, 0,
                        0);
                return view;
            }
        };
        return new AlertDialog.Builder(activity).setAdapter(adapter, this).create();
    }

    /**
     * The dialog is built again for the new configuration the next time it shows.
     */
    public void onConfigurationChanged() {
        activity.removeDialog(dialogId);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onItemAction(which, item);
        }
    }
}
