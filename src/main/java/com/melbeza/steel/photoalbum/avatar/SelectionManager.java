/*
 * Process-wide holder of two PhotoList instances, one for selected items and one for items to
 * preview, plus a flag for sending originals. Screens share this state through getInstance.
 * clearAll empties both lists but leaves the origin flag as it is, and release does nothing.
 */
package com.melbeza.steel.photoalbum.avatar;

import com.melbeza.steel.photoalbum.avatar.Media.ImageItem;

public class SelectionManager {

    private static SelectionManager instance;
    private PhotoList selected;
    private PhotoList preview;
    private boolean origin;

    private SelectionManager() {
        selected = new PhotoList();
        preview = new PhotoList();
    }

    public synchronized static SelectionManager getInstance() {
        if (instance == null) {
            instance = new SelectionManager();
        }
        return instance;
    }

    public void clearAll() {
        selected.clear();
        preview.clear();
    }

    public void addSelected(ImageItem imageItem) {
        selected.addItem(imageItem);
    }

    public void release() {
    }

    public void setOrigin(boolean origin) {
        this.origin = origin;
    }

    public PhotoList getPreview() {
        return preview;
    }

    public PhotoList getSelected() {
        return selected;
    }

    public boolean isOrigin() {
        return origin;
    }
}
