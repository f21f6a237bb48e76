/*
 * Adds only a constructor, so the right image and the right text share one listener.
 */
package com.melbeza.steel.libutils.view;

/**
 * Right image: the same as the right text, it hands the click to the right listener.
 */
class RightImageClickHandler extends RightTextClickHandler {
    RightImageClickHandler(Titlebar titlebar) {
        super(titlebar);
    }
}
