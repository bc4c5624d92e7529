/*
 * Binds rows of a remote play queue. The constructor adds three views to the inflated video_item
 * layout: a full-size controller background, a centred queue button and a bottom time bar. It also
 * takes a VideoRenderer from the factory's context menu renderer for the shared video fields. bind
 * compares each video's id with the remote's current video. The playing row shows the overlay and
 * time bar, moves the title up and starts a one-second ProgressHandler loop. Other rows show the
 * queue button and stop that loop. The holder, its handler and its click listener all read the
 * activity, remote control and analytics from the shared factory.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.player.TimeBar;
import com.google.android.youtubexrdv.core.player.TimeBarListener;

final class PlayQueueItemHolder implements ItemViewHolder, TimeBarListener {
    /**
     * The shared factory; QueuePlayClickListener reaches the remote control and analytics through
     * it.
     */
    final PlayQueueViewHolderFactory owner;
    /**
     * Bound to the activity's main looper, so every updateProgress call from the loop runs on the
     * UI thread.
     */
    final Handler progressHandler;
    private final RelativeLayout itemView;
    private final ImageView gradientView;
    private final LinearLayout titleRegion;
    private final TextView titleView;
    private final View durationView;
    private final View durationUnderlineView;
    private final View controllerBackground;
    private final ImageView queueButton;
    private final TimeBar timeBar;
    private final VideoRenderer videoRenderer;

    // Package-visible entry point for the factory; the main constructor is private.
    PlayQueueItemHolder(PlayQueueViewHolderFactory playQueueViewHolderFactory,
            View contextView, ViewGroup contextGroup, byte unused) {
        this(playQueueViewHolderFactory, contextView, contextGroup);
    }

    private PlayQueueItemHolder(PlayQueueViewHolderFactory playQueueViewHolderFactory,
            View contextView, ViewGroup contextGroup) {
        this.owner = playQueueViewHolderFactory;
        this.itemView = ((RelativeLayout) contextView.findViewById(R.id.video_item));
        this.gradientView = ((ImageView) this.itemView.findViewById(R.id.gradient));
        this.titleRegion = ((LinearLayout) this.itemView.findViewById(R.id.title_region));
        this.titleView = ((TextView) this.itemView.findViewById(R.id.title));
        this.titleView.setSingleLine();
        this.durationView = this.itemView.findViewById(R.id.duration);
        this.durationUnderlineView = this.itemView.findViewById(R.id.duration_underline);
        this.controllerBackground = new View(playQueueViewHolderFactory.activity);
        this.controllerBackground.setBackgroundResource(R.drawable.controller_background);
        // MATCH_PARENT in both directions, so the overlay covers the whole row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.itemView.addView(this.controllerBackground, layoutParams);
        this.queueButton = new ImageView(playQueueViewHolderFactory.activity);
        this.queueButton.setImageResource(R.drawable.ic_vidcontrol_play_queue);
        this.queueButton.setBackgroundResource(R.drawable.bg_vidcontrol_middle_queue);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.itemView.addView(this.queueButton, params);
        // The listener reads the video id from the button's tag, which bind sets for rows that are
        // not playing.
        this.queueButton.setOnClickListener(new QueuePlayClickListener(this, this.owner));

        this.timeBar = new TimeBar(owner.activity, this);
        // With no scrubber and the bar disabled, the bar only displays progress, which is why the
        // scrub callbacks below are empty.
        this.timeBar.setShowScrubber(false);
        this.timeBar.setEnabled(false);
        this.timeBar.setProgressColor(owner.activity.getResources().getColor(
                R.color.remote_queue_time_bar));
        RelativeLayout.LayoutParams timeBarLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar sits along the bottom of the row.
        timeBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.itemView.addView(this.timeBar, timeBarLayoutParams);
        this.progressHandler = new ProgressHandler(
                this, owner.activity.getMainLooper(), playQueueViewHolderFactory);
        // The cast requires the context menu renderer to return a VideoRenderer from createHolder;
        // setMenuEnabled and setVideo are called on it in bind.
        this.videoRenderer = ((VideoRenderer) playQueueViewHolderFactory.itemRenderer
                .createHolder(contextView, contextGroup));
    }

    @Override
    public final View bind(int index, Object item) {
        Video video = (Video) item;
        // Only the row whose id equals the remote's current video id gets the playing layout.
        if (video.id.equals(owner.remoteControl.getVideoId())) {
            this.controllerBackground.setVisibility(View.VISIBLE);
            this.timeBar.setVisibility(View.VISIBLE);
            // The duration is multiplied by 1000 to compare with getCurrentTimeMillis. For
            // example, 240 becomes 240000, and arg1 carries that same value so the handler can
            // refresh without the Video.
            updateProgress(1000 * video.duration);
            // The first refresh is queued one second later; ProgressHandler then reposts itself
            // every second.
            this.progressHandler.sendMessageDelayed(
                    Message.obtain(progressHandler, 0, video.duration * 1000, 0), 1000L);
            this.gradientView.setImageResource(R.drawable.video_gradient_overlay_flipped);
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ALIGN_TOP and ALIGN_LEFT move the title to the top of the thumbnail, away from the
            // time bar.
            titleLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.resizable_thumbnail);
            titleLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.resizable_thumbnail);
            this.titleRegion.setLayoutParams(titleLayoutParams);
            this.durationView.setVisibility(View.GONE);
            this.durationUnderlineView.setVisibility(View.GONE);
            this.queueButton.setVisibility(View.GONE);
            // The item menu is turned off on the playing row and back on in the other branch.
            videoRenderer.setMenuEnabled(false);
        } else {
            this.controllerBackground.setVisibility(View.GONE);
            this.timeBar.setVisibility(View.GONE);
            // Removing message 0 stops the loop. This matters because a recycled view may
            // previously have been the playing row.
            this.progressHandler.removeMessages(0);
            this.gradientView.setImageResource(R.drawable.video_gradient_overlay);
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ALIGN_BOTTOM puts the title back at the thumbnail's bottom edge.
            titleLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.resizable_thumbnail);
            titleLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.resizable_thumbnail);
            this.titleRegion.setLayoutParams(titleLayoutParams);
            this.durationView.setVisibility(View.VISIBLE);
            this.durationUnderlineView.setVisibility(View.VISIBLE);
            this.queueButton.setVisibility(View.VISIBLE);
            // Stores the id where QueuePlayClickListener reads it.
            this.queueButton.setTag(video.id);
            this.videoRenderer.setMenuEnabled(true);
        }
        this.videoRenderer.setVideo(video);
        return this.itemView;
    }

    /**
     * Clamps the remote's current time to the duration, and shows the full duration once the
     * player is ENDED. For example, with a duration of 240000, a reported 250000 shows as 240000,
     * and ENDED also shows 240000.
     */
    final void updateProgress(int duration) {
        int currenTime = duration;
        RemoteControl.RemotePlayerState playerState = owner.remoteControl.getPlayerState();
        if (playerState != RemoteControl.RemotePlayerState.ENDED) {
            currenTime = Math.min((int) owner.remoteControl.getCurrentTimeMillis(), duration);
        }
        this.timeBar.setTime(currenTime, duration, 100);
    }

    @Override
    public final void onScrubEnd() {
    }

    @Override
    public final void onScrubMove(int paramInt) {
    }
}
