/*
 * Reacts to the original-size toggle in the selection pager. Checking shows the size text and,
 * below the selection limit, marks the current page's item selected, adds it once to the shared
 * SelectionManager list, and refreshes the total size and badge. Unchecking only hides the size
 * text.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.view.View;
import android.widget.CompoundButton;

import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.avatar.SelectionManager;

class ImageSelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ImageSelectPagerActivity activity;

    ImageSelectCheckListener(ImageSelectPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The text and indicator are updated before the limit check, so at the selection limit
        // the item itself stays unselected and the indicator is set back to its state.
        if(isChecked) {
            activity.originSizeText.setVisibility(View.VISIBLE);
            activity.rightImage.setSelected(true);
            int countLimit = activity.selectLimit;
            // The count comes from the selected image items, while the add below goes to the
            // general item list.
            int countSelected = SelectionManager.getInstance().getSelected().getImageItems().size();
            Media.MediaItem mediaItem = activity.pagerItems.get(activity.pager.getCurrentItem());
            if (countSelected >= countLimit) {
                activity.rightImage.setSelected(mediaItem.isSelected());
                return;
            }
            mediaItem.setSelected(true);
            activity.rightImage.setSelected(true);
            // The contains check keeps the same item from being added twice when the toggle is
            // checked again.
            if (!SelectionManager.getInstance().getSelected().getItems()
                    .contains(mediaItem)) {
                SelectionManager.getInstance().getSelected().getItems().add(mediaItem);
            }
            activity.calculateTotalSize();
            activity.originSizeText.setText("原图(共" + activity.calculateTotalSize() + ")");
            activity.updateSumBadge();
        }else{
            activity.originSizeText.setVisibility(View.GONE);
        }
    }
}
