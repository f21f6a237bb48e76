/*
 * Maps toolbar buttons to actions: LEFT cancels the pick, RIGHT finishes with the current
 * selection, and any other button does nothing. RIGHT with zero selected items shows a toast and
 * returns, so finishWithResult runs only when at least one item is selected. This is the same rule
 * PhotoAlbumClickListener applies.
 */
package com.melbeza.steel.photoalbum;

import android.widget.Toast;

import com.melbeza.steel.photoalbum.avatar.SelectionManager;
import com.melbeza.steel.photoalbum.view.PhotoalbumToolbar;

class ToolbarActionListener implements PhotoalbumToolbar.ToolbarClickListener {
  final BaseAlbumActivity activity;

  ToolbarActionListener(BaseAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onToolbarClick(PhotoalbumToolbar.ToolbarButton button) {
    if (button == PhotoalbumToolbar.ToolbarButton.LEFT) {
      activity.cancelPick();
    } else if (button == PhotoalbumToolbar.ToolbarButton.RIGHT) {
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
