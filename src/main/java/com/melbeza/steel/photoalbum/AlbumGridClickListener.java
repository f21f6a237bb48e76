/*
 * Routes a tap on the album grid: rows of view type 3 or 4 are ignored, and the camera cell opens
 * the camera. Any other position is shifted back to an index in the grid adapter's item list and
 * handed to the activity's image or video handler.
 */
package com.melbeza.steel.photoalbum;

import android.view.View;
import android.widget.AdapterView;

import com.melbeza.steel.photoalbum.avatar.Media;

class AlbumGridClickListener implements AdapterView.OnItemClickListener {

    final BaseAlbumActivity album;

    AlbumGridClickListener(BaseAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int itemViewType = album.gridAdapter.getItemViewType(position);
        if (itemViewType == 3 || itemViewType == 4) {
            return;
        }
        if (album.showCameraIcon && position == 3) {
            album.openCamera();
        } else {
            // The first three grid positions, plus the camera cell when it is shown, come before
            // the items; with the camera shown position 5 gives index 1, otherwise index 2.
            int realPosition = album.showCameraIcon ? position - 3 - 1 : position - 3;

            Media.MediaItem gridListItem = album.gridAdapter.getItems().get(realPosition);

            // Images go to the image handler and videos to the video handler; any other
            // item type is ignored.
            if (gridListItem != null && gridListItem instanceof Media.ImageItem) {
                album.onImageSelected((Media.ImageItem) gridListItem, realPosition);
            } else if (gridListItem != null && gridListItem instanceof Media.VideoItem) {
                album.onVideoSelected((Media.VideoItem) gridListItem, realPosition);
            }
        }
    }
}
