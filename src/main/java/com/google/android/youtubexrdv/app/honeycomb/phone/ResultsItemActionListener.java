/*
 * Handles every item action on the results screen the same way, whatever the action id. It asks
 * the user authorizer to authenticate and passes an authenticated video action for the chosen
 * video, built with the screen's client and error helper. It always reports the action as handled.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.ui.AuthenticatedVideoAction;
import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.core.model.Video;

final class ResultsItemActionListener
    implements ItemActionListener
{

    final ResultsActivity activity;

    ResultsItemActionListener(ResultsActivity resultsactivity)
    {
        activity = resultsactivity;
    }

    @Override
    public final boolean onItemAction(int itemId, Object item)
    {
        ((YouTubeApplication)activity.getApplication()).getUserAuthorizer().authenticate(activity, new AuthenticatedVideoAction((Video) item, activity, activity.gdataClient, activity.errorHelper));
        return true;
    }
}
