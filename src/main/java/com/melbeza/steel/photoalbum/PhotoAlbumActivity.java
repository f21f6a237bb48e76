/*
 * Picker screen built on BaseAlbumActivity. It disables swiping and uses the ALL source kind when
 * mediaType is 3, otherwise the IMAGE kind. For ALL it swaps in the photo-and-video empty texts.
 * When a child screen returns OK with close_activity set, it forwards that result and finishes. It
 * refreshes the save button, preview state and original toggle after creation, after each media
 * load and on reload.
 */
package com.melbeza.steel.photoalbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;

public class PhotoAlbumActivity extends BaseAlbumActivity {
  @Override
  protected boolean canSwipe(MotionEvent ev) {
    return false;
  }

  @Override
  protected void onButtonClick(int tag) {
  }

  @Override
  protected SourceKind getSourceKind() {
    // Only mediaType 3 yields ALL. Any other value yields IMAGE.
    return mediaType == 3 ? SourceKind.ALL : SourceKind.IMAGE;
  }

  @Override
  protected String getEmptySubText() {
    if (getSourceKind() == SourceKind.ALL) {
      return getResources().getString(ResourceStrings.photo_album_empty_photo_video_sub_text);
    }
    return super.getEmptySubText();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Lets a chain of screens close together: this screen returns the child's data unchanged and
    // skips the base class handling.
    if (resultCode == RESULT_OK
        && data != null
        && data.getBooleanExtra("close_activity", false)) {
      setResult(RESULT_OK, data);
      finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    updateSaveButton();
    disablePreview();
    updateOriginalVisibility();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The event fires on every resume, including each return from a child screen, not only on
    // first open.
    MobclickAgent.onEvent(getApplicationContext(), "portrait_page_opencount");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);
    // Only a restore from saved state triggers a reload here. A fresh start reloads from initViews
    // instead, in multi-select mode.
    if (savedInstanceState != null) {
      reloadAlbum();
    }
  }

  @Override
  protected String getEmptyText() {
    if (getSourceKind() == SourceKind.ALL) {
      return getResources().getString(ResourceStrings.photo_album_empty_photo_video_text);
    }
    return super.getEmptyText();
  }

  @Override
  protected void readIntent() {
    super.readIntent();
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Single-select mode skips this immediate reload.
    if (!isSingleSelect()) {
      reloadAlbum();
    }
  }

  @Override
  protected void onMediaLoaded() {
    // onLoadFinished runs before the grid hears of the change, and then the toolbar state is
    // refreshed to match the new data.
    onLoadFinished();
    if (gridAdapter != null) {
      gridAdapter.onDataChanged();
    }
    updateSaveButton();
    disablePreview();
    updateOriginalVisibility();
  }
  
  /**
   * gridAdapter is used without a null check, so this may only run once gridAdapter has been set.
   * Unlike onMediaLoaded, it refreshes the original text rather than its visibility.
   */
  private void reloadAlbum() {
    updateSaveButton();
    disablePreview();
    updateOriginalText();
    gridAdapter.notifyDataSetChanged();
  }
}
