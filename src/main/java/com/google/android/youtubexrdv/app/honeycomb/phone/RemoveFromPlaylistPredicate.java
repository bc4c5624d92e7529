/*
 * Matches list items whose edit address equals that of the video its owning remove callback is
 * removing.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.ItemFilter;

final class RemoveFromPlaylistPredicate
    implements ItemFilter
{
    final RemoveFromPlaylistCallback owner;

    RemoveFromPlaylistPredicate(RemoveFromPlaylistCallback removefromplaylistcallback)
    {
        owner = removefromplaylistcallback;
    }

    @Override
    public final boolean matches(Object obj)
    {
        Video video = (Video) obj;
        // Null items and items without an edit address never match. The owner's edit address is
        // not null-checked, but equals returns false for a null argument.
        return video != null && video.editUri != null && video.editUri.equals(owner.video.editUri);
    }
}
