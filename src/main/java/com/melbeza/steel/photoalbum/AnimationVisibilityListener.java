/*
 * Makes the activity's empty layout visible when the animation it listens to ends; the start and
 * repeat callbacks do nothing.
 */
package com.melbeza.steel.photoalbum;

import android.view.View;
import android.view.animation.Animation;

class AnimationVisibilityListener implements Animation.AnimationListener {

    final BaseAlbumActivity album;

    AnimationVisibilityListener(BaseAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null layout means the end of the animation changes nothing.
        if (album.emptyLayout != null) {
            if (album.emptyLayout.getVisibility() != View.VISIBLE) {
                album.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
