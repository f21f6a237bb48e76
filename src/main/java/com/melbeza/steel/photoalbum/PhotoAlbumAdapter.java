/*
 * Grid adapter for the album. Positions 0 to 2 are blank spacers the height of the title bar. When
 * cameraMode is not NONE, a camera cell follows at position 3, and then comes one cell per media
 * item. The host calls configure to set the camera mode, selection limit and image callback. Item
 * cells load their thumbnails through ItemImageLoaderAdapter, which calls back into that callback.
 * View types are 3 for spacers, 0 for the camera cell, and 2 or 1 for items depending on whether
 * getType is 2.
 */
package com.melbeza.steel.photoalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.view.ImageSquareGridViewItem;
import com.melbeza.steel.photoalbum.view.PhotoAlbumItemView;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {

  private int headerPadding;
  private Context context;
  private LayoutInflater inflater;

  /**
   * getItems replaces null with an empty list, but getCount and getItem read this field directly.
   * It must therefore be non-null whenever the grid asks for counts or views.
   */
  private List<Media.MediaItem> items = new ArrayList<>();
  /**
   * This is package-visible so ItemImageLoaderAdapter can read it. getView calls
   * isVideoBucketSelected on it without a null check, so configure must run before a camera cell
   * is drawn.
   */
  AdapterImageCallback callback = null;
  /**
   * Passed to every item cell on bind.
   */
  private int selectLimit;
  private CameraMode cameraMode = CameraMode.NONE;
  private boolean singleSelect = false;

  public enum CameraMode {
    NONE,
    CAMERA_PHOTO,
    CAMERA_VIDEO,
  }

  public interface AdapterImageCallback {
    void loadImage(final ImageView view, Media.MediaItem item);
    boolean isVideoBucketSelected();
  }


  public PhotoAlbumAdapter(Context context) {
    super();
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  public void setHeaderPadding(int headerPadding) {
  }

  public List<Media.MediaItem> getItems() {
    if (items == null) {
      items = new ArrayList<Media.MediaItem>();
    }
    return items;
  }

  /**
   * notifyDataSetChanged makes the grid recount and rebind at once. This matters because the
   * camera mode shifts every item position by one.
   */
  public void configure(CameraMode cameraMode, boolean singleSelect, int selectLimit, AdapterImageCallback callback) {
    this.singleSelect = singleSelect;
    this.cameraMode = cameraMode;
    this.selectLimit = selectLimit;
    this.callback = callback;
    notifyDataSetChanged();
  }

  /**
   * The list is stored without notifying the grid, so the caller must notify it for the change to
   * show.
   */
  public void setItems(List<Media.MediaItem> items) {
    this.items = items;
  }

  public void onDataChanged() {
  }

  @Override
  public int getCount() {
    // There are three spacer rows, plus one cell for the camera. For example, 10 items give 14
    // with a camera and 13 without.
    int headerFooterSize = 3;
    if (cameraMode != CameraMode.NONE) {
      headerFooterSize++;
    }
    return items.size() + headerFooterSize;
  }

  @Override
  public Media.MediaItem getItem(int i) {
    // Converts a grid position to a list index. With a camera, position 4 maps to items[0];
    // without one, position 3 does. Spacer and camera positions would give a negative index, so
    // only item positions may be passed in.
    if (cameraMode != CameraMode.NONE) {
      return items.get(i - 3 - 1);
    }
    return items.get(i - 3);
  }

  @Override
  public long getItemId(int i) {
    // Ids are grid positions, so they shift whenever the header, the camera mode or the item list
    // changes.
    return i;
  }


  @Override
  public int getItemViewType(int p) {
    if (p < 3) {
      return 3;
    }
    if (cameraMode != CameraMode.NONE) {
      if (p == 3) {
        return 0;
      }
      if (p >= items.size() + 3 + 1) {
        return 4;
      }
    } else {
      if (p >= items.size() + 3) {
        return 4;
      }
    }

    // For example, with a camera and 10 items, position 3 is the camera cell and positions 4 to 13
    // are items. A null entry in items falls through to type 4.
    Media.MediaItem item = getItem(p);
    if (item != null) {
      return item.getType() == 2 ? 2 : 1;
    }

    return 4;
  }

  @Override
  public View getView(int p, View convertView, ViewGroup parent) {
    // Spacers are rebuilt on every call instead of reusing convertView. Their height is the title
    // bar height plus headerPadding.
    if (p < 3) {
      //headerview
      convertView = new View(context);
      convertView.setLayoutParams(new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT,
        context.getResources().getDimensionPixelSize(ResourceDimens.baselayout_title_height) + headerPadding));
      return convertView;
    }

    int type = getItemViewType(p);
    if (type == 0) {
      if (convertView == null) {
        convertView = inflater.inflate(LayoutRes.photo_album_camera_item, null);
      }
      ImageView cameraImage = (ImageView)convertView
        .findViewById(IdRes.photo_album_grideview_camera_image);
      // Background and icon are set on every bind because a reused camera cell may still show the
      // icon for the other bucket kind.
      cameraImage.setBackgroundDrawable(
        context.getResources().getDrawable(ResourceDrawables.compose_photo_photograph_background));
      if (callback.isVideoBucketSelected()) {
        cameraImage.setImageDrawable(
          context.getResources().getDrawable(ResourceDrawables.btn_video_album_camera));
      } else {
        cameraImage.setImageDrawable(
          context.getResources().getDrawable(ResourceDrawables.btn_photo_album_camera));
      }
      return convertView;
    }
    if (type == 1 || type == 2) {

      PhotoAlbumItemView itemView;

      // Types 1 and 2 both produce a PhotoAlbumItemView, and the grid reuses only views of the
      // same type, so this cast holds.
      if (convertView == null) {
        itemView = new PhotoAlbumItemView(context);
      } else {
        itemView = (PhotoAlbumItemView) convertView;
      }

      Media.MediaItem imageItem = getItem(p);
      if (imageItem != null) {
        // The position stored on the item is the grid position, including the spacer and camera
        // offsets, not the list index.
        imageItem.setPosition(p);
      }
      // Each bind gets a fresh bridge to this adapter, so image loads always use the callback
      // current at load time.
      itemView.bind(imageItem, selectLimit, new ItemImageLoaderAdapter(this));
      convertView = itemView;
    } else if (type == 3) {
      convertView = new View(context);
      convertView.setLayoutParams(new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT,
        context.getResources().getDimensionPixelSize(ResourceDimens.baselayout_title_height) + headerPadding));
    } else if (type == 4) {
      // fill the last incomplete row with empty squares, otherwise add bottom spacing
      if (getCount() % 3 != 0 && getCount() - p > getCount() % 3) {
        ImageSquareGridViewItem bottomitem = new ImageSquareGridViewItem(context);
        bottomitem.setLayoutParams(new AbsListView.LayoutParams(
          AbsListView.LayoutParams.MATCH_PARENT,
          AbsListView.LayoutParams.MATCH_PARENT));
        convertView = bottomitem;
      } else {
        convertView = new View(context);
        convertView.setLayoutParams(new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, 
            context.getResources().getDimensionPixelSize(ResourceDimens.photo_album_bottom_height)));
      }
    } else {
      return null;
    }

    return convertView;
  }

  @Override
  public int getViewTypeCount() {
    // Android requires every value from getItemViewType to be below this count; the values
    // returned here are 0 to 4.
    return 6;
  }
}
