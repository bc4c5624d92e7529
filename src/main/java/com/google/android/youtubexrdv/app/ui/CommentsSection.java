/*
 * Builds and runs a video's comments section as an outline: a section header over a body made of
 * the add-comment header view, a paged comments list and a button/status row. The private
 * constructor registers this object as listener on both the comments outline and the status row.
 * Load-state callbacks from the list therefore decide what the row shows, and the row's retry and
 * load-more clicks go back to the list. Tapping the text field starts sign-in, and onAuthenticated
 * opens dialog 1000. The dialog from createCommentDialog posts through PostClickListener, which
 * reads this object's package-private fields and reports to onResponse or onError.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.YouTubeAuthorizer;
import com.google.android.youtubexrdv.app.adapter.CommentRenderer;
import com.google.android.youtubexrdv.app.adapter.PagedCommentsOutline;
import com.google.android.youtubexrdv.app.adapter.PagedOutlineListener;
import com.google.android.youtubexrdv.app.adapter.SectionHeaderOutline;
import com.google.android.youtubexrdv.app.adapter.ViewOutline;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.client.GDataClient;
import com.google.android.youtubexrdv.core.model.Comment;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.outline.OutlineConfig;
import com.google.android.youtubexrdv.core.outline.PagedOutline;
import com.google.android.youtubexrdv.core.ui.DialogBuilder;
import com.google.android.youtubexrdv.core.utils.Util;
import com.google.android.ytremote.util.Checks;

public final class CommentsSection extends PagedOutline
    implements android.view.View.OnClickListener, PagedOutlineListener, Outline, LoadCallback, AsyncCallback 
{

  /**
   * pageSize, maxSize and firstPageSize configure the paged comments list; pageSize is also kept
   * for the first request in setVideo. itemConfig goes to the list and sectionConfig to the
   * section header.
   */
  public static CommentsSection create(Activity activity, YouTubeAuthorizer youtubeauthorizer, AppConfig appconfig, Analytics analytics, GDataClient gdataclient, AccountSettings accountsettings, int pageSize,
   int maxSize, int firstPageSize, OutlineConfig itemConfig, OutlineConfig sectionConfig)
  {
      String title = activity.getResources().getString(R.string.comments);
      String loadMoreLabel = activity.getResources().getString(R.string.load_more_label);
      // The header is inflated with no parent, so it gets no parent layout params; the same view
      // is passed to the constructor for the hint and click handling.
      View view = activity.getLayoutInflater().inflate(Util.useS2Layout() ? R.layout.s2_add_comment_header : R.layout.add_comment_header, null);
      ViewOutline headerOutline = new ViewOutline(view);
      PagedCommentsOutline commentsOutline = new PagedCommentsOutline(activity, R.layout.comment_item, new CommentRenderer(activity), gdataclient.getRequester(), accountsettings, pageSize, maxSize, firstPageSize, itemConfig);
      ButtonStatusOutline buttonstatusoutline = new ButtonStatusOutline(activity.getLayoutInflater(), null, loadMoreLabel);
      // The body order is the add-comment header, then the comments list, then the status row.
      PagedOutline pagedoutline = new PagedOutline(headerOutline, commentsOutline, buttonstatusoutline);
      SectionHeaderOutline sectionOutline = new SectionHeaderOutline(activity, sectionConfig, title, pagedoutline);
      return new CommentsSection(activity, youtubeauthorizer, appconfig, analytics, gdataclient, accountsettings, pageSize, view, sectionOutline, pagedoutline, commentsOutline, buttonstatusoutline);
  }

  private CommentsSection(Activity activity, YouTubeAuthorizer youtubeauthorizer, AppConfig appconfig, Analytics analytics, GDataClient gdataclient, AccountSettings accountsettings, int pageSize, View view, SectionHeaderOutline sectionOutline, PagedOutline pagedoutline, 
          PagedCommentsOutline commentsOutline, ButtonStatusOutline buttonstatusoutline)
  {
    // The section itself is a PagedOutline of the section header, the body and a separator row.
    super(sectionOutline, pagedoutline, VideoDetailPresenter.createSeparator(activity.getLayoutInflater()));
    commentAdapter = Checks.checkNotNull(commentsOutline, "pagedOutline cannot be null");
    // This object receives the list's load-state callbacks (onCleared, onLoading, onLoaded,
    // onEmpty, onMoreAvailable, onLoadError).
    commentAdapter.setListener(this);
    buttonStatus = Checks.checkNotNull(buttonstatusoutline, "buttonStatusOutline cannot be null");
    // This object receives the status row's onRetry and onLoadMore.
    buttonStatus.setListener(this);
    bodyOutline = Checks.checkNotNull(pagedoutline, "bodyOutline cannot be null");
    this.activity = Checks.checkNotNull(activity, "activity cannot be null");
    youTubeAuthorizer = Checks.checkNotNull(youtubeauthorizer, "youTubeAuthorizer cannot be null");
    config = Checks.checkNotNull(appconfig, "config cannot be null");
    this.analytics = Checks.checkNotNull(analytics, "analytics cannot be null");
    this.gdataClient = Checks.checkNotNull(gdataclient, "gdataClient cannot be null");
    requestFactory = gdataclient.getRequestFactory();
    errorHelper = Checks.checkNotNull(accountsettings, "errorHelper cannot be null");
    addCommentHeader = Checks.checkNotNull(view, "addCommentHeader cannot be null");
    editText = (EditText)view.findViewById(R.id.add_comment_edit_text);
    defaultHint = editText.getHint();
    // The click listener sits on the text field itself, so tapping it starts sign-in instead of
    // typing inline.
    editText.setOnClickListener(this);
    this.pageSize = pageSize;
    noCommentsText = activity.getResources().getString(R.string.no_comments_found);
  }

  public final void clearVideo()
  {
    // Delegates to setVideo(null), which hides the header and clears the list.
    setVideo(null);
  }

  public final void setVideo(Video video)
  {
    // PostClickListener reads this field when the post button is pressed, so the comment goes to
    // the video shown at that moment.
    this.video = video;
    if(video != null)
    {
        if(video.commentsUri != null)
        {
            addCommentHeader.setVisibility(View.VISIBLE);
            setHint(defaultHint);
            // Requests pageSize comments per page.
            commentAdapter.load(new GDataRequest[] {
                requestFactory.commentsPageRequest(video.commentsUri, pageSize)
            });
        } else
        {
            addCommentHeader.setVisibility(View.GONE);
            // A video with no comments URI gets a fixed message instead of a load, once the
            // previous video's comments are gone.
            commentAdapter.clear();
            buttonStatus.showMessage(activity.getResources().getString(R.string.comments_disabled), false);
        }
    } else
    {
        // With no video, the list is cleared and the header hidden; the clear triggers onCleared,
        // which hides the status row.
        addCommentHeader.setVisibility(View.GONE);
        commentAdapter.clear();
    }
  }

  @Override
  public final void onCleared()
  {
    // A cleared or fully loaded list leaves the status row hidden.
    buttonStatus.hide();
  }

  @Override
  public final void onLoading()
  {
    buttonStatus.showProgress();
  }

  @Override
  public final void onLoaded()
  {
    buttonStatus.hide();
  }

  @Override
  public final void onEmpty()
  {
    // Shown when a load returns no comments.
    buttonStatus.showMessage(noCommentsText, false);
  }

  @Override
  public final void onMoreAvailable()
  {
    // The load-more button appears only when the list reports more pages.
    buttonStatus.showButton();
  }

  @Override
  public final void onLoadError(String message, boolean retry)
  {
    buttonStatus.showError(message, retry);
  }

  /**
   * Every call inflates a new EditText, shared by the post, cancel and show listeners of that
   * dialog.
   */
  public final Dialog createCommentDialog()
  {
    EditText edittext = (EditText)activity.getLayoutInflater().inflate(R.layout.add_comment_dialog, null, false);
    AlertDialog dialog = (new DialogBuilder(activity)).setTitle(R.string.comment_dialog_title).setPositiveButton(activity.getString(R.string.comment_post_button), new PostClickListener(this, edittext)).setNegativeButton(activity.getString(android.R.string.cancel), new CancelClickListener(this, edittext)).create();
    // AlertDialog.setView takes these spacing values in pixels, so the field gets 5 px on each
    // side.
    dialog.setView(edittext, 5, 5, 5, 5);
    dialog.setOnShowListener(new DialogShowListener(this, edittext));
    return dialog;
  }

  @Override
  public final void onRetry()
  {
    // Reached from the status row's retry action after onLoadError.
    commentAdapter.retry();
  }

  @Override
  public final void onLoadMore()
  {
    commentAdapter.loadMore();
  }

  public final void showBody(boolean visible)
  {
    // Only the body is toggled; the section header, which the body was wrapped in, stays visible.
    bodyOutline.setVisible(visible);
  }

  @Override
  public final void onClick(View view)
  {
    // The wait hint remains until onAuthenticated, an error or a cancel restores it.
    setHint(activity.getString(R.string.comment_hint_wait));
    youTubeAuthorizer.authorize(activity, this, R.string.create_username_to_post_comment_message, config.getAuthMode());
  }

  @Override
  public final void onAuthenticated(UserAuth uauth)
  {
    // userAuth is stored before the dialog opens, because PostClickListener reads it when posting.
    userAuth = uauth;
    // Opens the comment dialog; posting happens from its positive button
    activity.showDialog(1000);
    // The hint is restored right away, since the post itself happens later from the dialog.
    setHint(defaultHint);
  }

  @Override
  public final void onError(Object request, Exception exception)
  {
    // Only an HTTP 403 picks the "now" message; a null exception or any other failure gets the
    // generic error.
    if(exception == null || !AccountSettings.isHttpStatus(exception, 403))
        errorHelper.showError(R.string.error_posting_comment);
    else
        errorHelper.showError(R.string.error_posting_comment_now);
    setHint(defaultHint);
  }

  @Override
  public final void onResponse(Object request, Object result)
  {
    Comment comment = (Comment)result;
    Util.showToast(activity, R.string.comment_done, Toast.LENGTH_SHORT);
    // The comment is inserted at the top of the list now loaded, without a reload.
    commentAdapter.insert(0, comment);
    setHint(defaultHint);
  }

  @Override
  public final void onAuthenticationCancelled()
  {
    setHint(defaultHint);
  }

  @Override
  public final void onAuthenticationError(String accountName, Exception exception)
  {
    setHint(defaultHint);
    errorHelper.handleError(exception);
  }

  @Override
  public final boolean handleItemClick(int position)
  {
    // Item clicks are not consumed by this section.
    return false;
  }

  private void setHint(CharSequence hint)
  {
    editText.setHint(hint);
  }

  /**
   * The package-private fields are read directly by PostClickListener and DialogShowListener.
   */
  final Activity activity;
  private final AppConfig config;
  final AccountSettings errorHelper;
  final GDataClient gdataClient;
  private final YouTubeAuthorizer youTubeAuthorizer;
  final Analytics analytics;
  private final GDataRequestFactory requestFactory;
  private final PagedCommentsOutline commentAdapter;
  private final ButtonStatusOutline buttonStatus;
  private final PagedOutline bodyOutline;
  private final View addCommentHeader;
  private final EditText editText;
  private final CharSequence defaultHint;
  private final int pageSize;
  private final String noCommentsText;
  /**
   * The video currently shown; null after clearVideo.
   */
  Video video;
  /**
   * Last successful authorization, used when the dialog posts.
   */
  UserAuth userAuth;
}
