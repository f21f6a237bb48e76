/*
 * Handles clicks on the album screen. Either of the two original-toggle views flips the shared
 * SelectionManager origin flag and refreshes its indicator. The preview view triggers
 * onBucketChanged. The right toolbar button finishes with the selection, or shows a short toast
 * and stays put when nothing is selected.
 */
package com.melbeza.steel.photoalbum;

import android.view.View;
import android.widget.Toast;

import com.melbeza.steel.photoalbum.avatar.SelectionManager;

class PhotoAlbumClickListener implements View.OnClickListener {
  final BaseAlbumActivity activity;

  PhotoAlbumClickListener(BaseAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    final int id = view.getId();
    if (id == IdRes.photo_album_select_show_original
      || view.getId() == IdRes.photo_album_select_show_original_text) {
      // The flag is read and written back inverted, so each click alternates it. The visibility
      // update that follows shows the new value.
      SelectionManager.getInstance().setOrigin(
        !SelectionManager.getInstance()
          .isOrigin());
      activity.updateOriginalVisibility();
    } else if (id == IdRes.photo_album_preview) {
      activity.onBucketChanged();
    } else if (id == IdRes.photoalbum_tool_bar_right_btn) {
      // An empty selection never reaches finishWithResult. ToolbarActionListener applies the same
      // rule to the right toolbar button.
      if (SelectionManager.getInstance().getSelected().getItems().size() == 0) {
        Toast.makeText(
          activity,
          "请至少选择一张图片",
          Toast.LENGTH_SHORT).show();
        return;
      }
      activity.finishWithResult();
    }
  }
}
