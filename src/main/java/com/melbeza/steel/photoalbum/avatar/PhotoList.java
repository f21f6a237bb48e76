/*
 * Serializable, ordered list of media items with add, remove and clear, plus a filtered view that
 * keeps only ImageItem entries. The instance initializer sets enabled and creates the list, so
 * every new instance starts empty.
 */
package com.melbeza.steel.photoalbum.avatar;

import com.melbeza.steel.photoalbum.avatar.Media.ImageItem;
import com.melbeza.steel.photoalbum.avatar.Media.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoList implements Serializable {
    private List<MediaItem> items;
    private boolean enabled;

    {
        enabled = true;
        items = new ArrayList<>();
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void addItem(MediaItem mediaItem) {
        items.add(mediaItem);
    }

    /**
     * Builds a new list on each call, so changing it leaves items untouched; order is kept and
     * entries that are not ImageItem are dropped.
     */
    public List<ImageItem> getImageItems() {
        List<ImageItem> imageItemList = new ArrayList<>();
        for (MediaItem mediaItem : items) {
            if (mediaItem instanceof ImageItem) {
                imageItemList.add((ImageItem) mediaItem);
            }
        }
        return imageItemList;
    }

    public void removeItem(MediaItem mediaItem) {
        // List.remove(Object) drops only the first entry that equals the argument and does nothing
        // when there is none.
        items.remove(mediaItem);
    }

    public int size() {
        return items != null ? items.size() : 0;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }
}
