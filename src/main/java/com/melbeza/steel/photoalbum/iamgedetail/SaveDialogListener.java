package com.melbeza.steel.photoalbum.iamgedetail;

import android.content.DialogInterface;

/**
 * Saves the path given at construction, whichever dialog button was pressed.
 */
class SaveDialogListener implements DialogInterface.OnClickListener {
    final ImageDetailFragment fragment;
    final String path;

    SaveDialogListener(ImageDetailFragment imagedetailfragment, String s) {
        super();
        fragment = imagedetailfragment;
        path = s;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.saveImage(fragment.getActivity(), path);
    }
}
