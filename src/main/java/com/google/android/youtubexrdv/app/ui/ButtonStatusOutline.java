/*
 * A single-row outline whose one view holds a progress bar, a message and a button, switched
 * between states by the private show method. Each public state method sets all three parts at
 * once, records whether the button means retry, makes the row visible and refreshes it. hide only
 * hides the row and keeps the last state. A click goes to the listener as a retry or a load-more
 * request, depending on the state last shown.
 */
package com.google.android.youtubexrdv.app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;

/**
 * The status row under a section's items: a progress bar while loading, a message, and a button
 * that loads more, or retries after an error. The second argument is not used.
 */
public final class ButtonStatusOutline extends com.google.android.youtubexrdv.core.outline.Outline
        implements View.OnClickListener {
    private final LinearLayout view;
    private final ProgressBar progress;
    private final TextView message;
    private final Button button;
    private final String buttonLabel;
    private final String retryLabel;
    private Outline listener;
    private boolean retry;

    public ButtonStatusOutline(LayoutInflater inflater, Object unused, String buttonLabel) {
        Context context = inflater.getContext();
        this.buttonLabel = buttonLabel;
        // The retry label comes from resources. The button label passed in may be null, as the
        // channel store passes, which leaves the button without text whenever it is not retrying.
        this.retryLabel = context.getString(R.string.retry);
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        button = new Button(context);
        button.setOnClickListener(this);
        view.addView(progress);
        view.addView(message);
        view.addView(button);
        // Starts with every part gone, then hides the row, because show always makes the row
        // visible.
        show(false, null, false, false);
        setVisible(false);
    }

    public void setListener(Outline listener) {
        this.listener = listener;
    }

    public void showProgress() {
        show(true, null, false, false);
    }

    /**
     * The load-more button.
     */
    public void showButton() {
        show(false, null, true, false);
    }

    public void showMessage(String text, boolean retry) {
        // With retry true the button shows with the retry label; with retry false the button stays
        // hidden, so only the text appears.
        show(false, text, retry, retry);
    }

    public void showError(String text, boolean retry) {
        show(false, text, retry, retry);
    }

    public void hide() {
        setVisible(false);
    }

    /**
     * Loading is over: a message stays; otherwise the load-more button shows.
     */
    public void finishLoading() {
        // Checks the message left by the last show call. After showMessage or showError the text
        // stays and only the progress bar goes. After showProgress the text is null and hidden, so
        // the load-more button replaces the progress bar.
        if (message.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        } else {
            showButton();
        }
    }

    private void show(boolean loading, String text, boolean showButton, boolean retry) {
        // The flag is set even when the button is hidden, and the label below follows it, so the
        // label and the click action always agree.
        this.retry = retry;
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        message.setText(text);
        message.setVisibility(text != null ? View.VISIBLE : View.GONE);
        button.setText(retry ? retryLabel : buttonLabel);
        button.setVisibility(showButton ? View.VISIBLE : View.GONE);
        setVisible(true);
        refresh();
    }

    @Override
    protected int getCount() {
        // The count is always one; whether the row appears is governed by setVisible.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return view;
    }

    @Override
    public void onClick(View clicked) {
        // Until setListener is called, clicks do nothing.
        if (listener == null) {
            return;
        }
        if (retry) {
            listener.onRetry();
        } else {
            listener.onLoadMore();
        }
    }
}
