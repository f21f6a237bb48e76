/*
 * Titlebar right-button handler that toggles the item at pendingIndex, the page last reported by
 * the page listener. It flips the item's flag, the indicator and the item's membership in the
 * shared selection together, so all three stay in step.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import com.melbeza.steel.libutils.view.Titlebar;
import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.avatar.SelectionManager;

class ImageSelectTitlebarListener implements Titlebar.OnRightClickListener{
    private final ImageSelectPagerActivity activity;

    ImageSelectTitlebarListener(ImageSelectPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Media.MediaItem item = activity.pagerItems.get(activity.pendingIndex);
        if(item.isSelected()){
            item.setSelected(false);
            activity.rightImage.setSelected(false);
            SelectionManager.getInstance().getSelected().removeItem(item);
        }else{
            item.setSelected(true);
            activity.rightImage.setSelected(true);
            SelectionManager.getInstance().getSelected().addItem(item);
        }
    }
}
