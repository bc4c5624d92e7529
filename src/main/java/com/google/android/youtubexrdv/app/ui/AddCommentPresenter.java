/*
 * Shows an add-comment header above a paged list of a video's comments and posts what the user
 * types there. setVideo either shows the header and loads the video's comments through the
 * PagedListController, or hides the header and clears the list. A click on the post button shows a
 * wait hint, records the current video and asks the authorizer to sign in. onAuthenticated then
 * checks the text and sends it through the GData client with this object as the async callback.
 * Every completion path (response, error, cancelled or failed sign-in, rejected text) puts the
 * default hint back.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.YouTubeAuthorizer;
import com.google.android.youtubexrdv.app.adapter.CommentsAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.client.GDataClient;
import com.google.android.youtubexrdv.core.model.Comment;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

public final class AddCommentPresenter
    implements android.view.View.OnClickListener, LoadCallback, AsyncCallback {

  /**
   * Every collaborator except the list view is null-checked. The header is inflated and added to
   * the list view, and the adapter and PagedListController are built over that same list view, so
   * later loads and clears go through pagedLoader.
   */
  public AddCommentPresenter(Activity activity, PagedListView pagedlistview, GDataClient gdataclient, YouTubeAuthorizer youtubeauthorizer, AppConfig config, Analytics analytics, AccountSettings accountsettings, boolean flag)
  {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    gdataClient = (GDataClient)Preconditions.checkNotNull(gdataclient, "gdataClient cannot be null");
    youTubeAuthorizer = (YouTubeAuthorizer)Preconditions.checkNotNull(youtubeauthorizer, "youTubeAuthorizer cannot be null");
    this.config = Preconditions.checkNotNull(config, "config cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    errorHelper = (AccountSettings)Preconditions.checkNotNull(accountsettings, "errorHelper cannot be null");
    listView = pagedlistview;
    // The request factory is taken once from the client and reused for every comments request
    // built in setVideo.
    requestFactory = gdataclient.getRequestFactory();
    requireSignIn = false;
    LayoutInflater layoutinflater = activity.getLayoutInflater();
    int layoutRes;
    // Both layout variants must contain add_comment_edit_text and add_comment_post; otherwise
    // findViewById returns null and the lines that follow throw a NullPointerException.
    if(Util.useS2Layout())
        layoutRes = R.layout.s2_add_comment_header;
    else
        layoutRes = R.layout.add_comment_header;
    // The list view is passed as parent for layout params, but attachToRoot is false, so the
    // header joins the list only through addHeaderView below.
    addCommentHeader = layoutinflater.inflate(layoutRes, pagedlistview, false);
    editText = (EditText)addCommentHeader.findViewById(R.id.add_comment_edit_text);
    // The layout's own hint is kept so that setHint can restore it after the wait message.
    defaultHint = editText.getHint();
    postButton = (ImageButton)addCommentHeader.findViewById(R.id.add_comment_post);
    postButton.setOnClickListener(this);
    pagedlistview.addHeaderView(addCommentHeader);
    commentAdapter = new CommentsAdapter(activity);
    // The list controller gets the client's requester and the same AccountSettings instance that
    // this class uses as its error helper.
    pagedLoader = new PagedListController(activity, pagedlistview, commentAdapter, gdataclient.getRequester(), accountsettings);
  }

  /**
   * Delegates to setVideo(null), which hides the header and clears the list.
   */
  public final void clearVideo()
  {
    setVideo(null);
  }

  public final void setVideo(Video video)
  {
    // currentVideo changes at once, even while a post is still pending; onResponse compares it
    // with commentVideo to decide whether to show the new comment.
    currentVideo = video;
    if(currentVideo != null) {
        if(currentVideo.commentsUri != null)
        {
            // A video with no comments URI hides the header and shows a disabled message instead.
            addCommentHeader.setVisibility(View.VISIBLE);
            setHint(defaultHint);
            // load takes an array of requests; here it gets a single comments request for the
            // video's URI.
            pagedLoader.load(new GDataRequest[] {
                requestFactory.commentsRequest(currentVideo.commentsUri)
            });
        } else
        {
            addCommentHeader.setVisibility(View.GONE);
            // The previous video's comments go before the message.
            pagedLoader.clear();
            listView.showStatusMessage(activity.getString(R.string.comments_disabled));
        }
    } else
    {
        // With no video at all, the list is cleared and no status message is shown.
        addCommentHeader.setVisibility(View.GONE);
        pagedLoader.clear();
    }
  }

  @Override
  public final void onClick(View view)
  {
    // The wait hint stays until one of the callbacks below restores defaultHint.
    setHint(activity.getString(R.string.comment_hint_wait));
    // The snapshot fixes which video gets the comment, even if setVideo runs before sign-in
    // finishes.
    commentVideo = currentVideo;
    // This object is the authorization callback, so onAuthenticated, onAuthenticationCancelled or
    // onAuthenticationError follows. The auth mode comes from the app config.
    youTubeAuthorizer.authorize(activity, this, R.string.create_username_to_post_comment_message, config.getAuthMode());
  }

  @Override
  public final void onAuthenticated(UserAuth uauth)
  {
    // The authorization is stored and then passed to addComment below.
    userAuth = uauth;
    if(requireSignIn)
    {
        // Opens the comment dialog instead of posting the inline text
        activity.showDialog(1000);
        setHint(defaultHint);
    } else
    {
        EditText edittext = editText;
        // The text is trimmed before the length check. For example, " a " becomes "a" (length 1)
        // and is rejected, while " ok " becomes "ok" (length 2) and is posted.
        String s = edittext.getText().toString().trim();
        if(s.length() >= 2)
        {
            analytics.trackEvent("Comment");
            // ActivityCallback.wrap ties the result to the activity and routes it to this object's
            // onResponse or onError.
            gdataClient.addComment(commentVideo.commentsUri, userAuth, s, ActivityCallback.wrap(activity, this));
            edittext.setText(null);
            // After sending, the field is emptied, loses focus and the soft keyboard is hidden;
            // the wait hint stays until the response arrives.
            edittext.clearFocus();
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        } else
        {
            // No request follows a rejected text, so the hint is restored here, and the trimmed
            // text is written back for editing.
            errorHelper.showError(R.string.comment_too_short);
            edittext.setText(s);
            setHint(defaultHint);
        }
    }
  }

  @Override
  public final void onError(Object request, Exception exception)
  {
    // Only an HTTP 403 picks the "now" message; a null exception or any other failure gets the
    // generic posting error.
    if(exception == null || !AccountSettings.isHttpStatus(exception, 403))
        errorHelper.showError(R.string.error_posting_comment);
    else
        errorHelper.showError(R.string.error_posting_comment_now);
    setHint(defaultHint);
  }

  @Override
  public final void onResponse(Object request, Object result){
    // The result is the Comment produced by the addComment call started in onAuthenticated.
    Comment comment = (Comment)result;
    Util.showToast(activity, R.string.comment_done, Toast.LENGTH_SHORT);
    // The new comment goes in at position 0 so it shows at the top without reloading the list,
    // while its video is still the one shown.
    if (commentVideo == currentVideo)
        commentAdapter.insert(0, comment);
    setHint(defaultHint);
  }

  @Override
  public final void onAuthenticationCancelled()
  {
    // Cancelled sign-in only undoes the wait hint; nothing is posted.
    setHint(defaultHint);
  }

  @Override
  public final void onAuthenticationError(String s, Exception exception)
  {
    // The hint is restored before the error helper handles the exception.
    setHint(defaultHint);
    errorHelper.handleError(exception);
  }

  private void setHint(CharSequence hint)
  {
    editText.setHint(hint);
  }

  /**
   * The fields below are set once in the constructor, except userAuth, currentVideo and
   * commentVideo, which change with sign-in and setVideo.
   */
  private final Activity activity;
  private final AppConfig config;
  /**
   * AccountSettings instance used for every error shown by this class (showError, handleError).
   */
  private final AccountSettings errorHelper;
  private final GDataClient gdataClient;
  private final YouTubeAuthorizer youTubeAuthorizer;
  private final Analytics analytics;
  private final GDataRequestFactory requestFactory;
  private final CommentsAdapter commentAdapter;
  private final PagedListController pagedLoader;
  private final PagedListView listView;
  private final View addCommentHeader;
  private final EditText editText;
  private final CharSequence defaultHint;
  private final ImageButton postButton;
  private final boolean requireSignIn;
  /**
   * Replaced on every successful sign-in.
   */
  private UserAuth userAuth;
  /**
   * The video whose comments are on screen; null after clearVideo.
   */
  private Video currentVideo;
  /** The video shown when post was clicked, which the comment goes to. */
  private Video commentVideo;
}
