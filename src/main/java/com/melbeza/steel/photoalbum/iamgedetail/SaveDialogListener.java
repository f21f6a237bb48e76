package com.melbeza.steel.photoalbum.iamgedetail;

import android.content.DialogInterface;

/**
 * Saves the image under the cache key given at construction, whichever dialog button was pressed.
 */
class SaveDialogListener implements DialogInterface.OnClickListener {
    final ImageDetailFragment fragment;
    final String cacheKey;

    SaveDialogListener(ImageDetailFragment fragment, String cacheKey) {
        super();
        this.fragment = fragment;
        this.cacheKey = cacheKey;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.saveImage(fragment.getActivity(), cacheKey);
    }
}
