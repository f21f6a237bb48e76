/*
 * Image view that measures itself square, as high as it is wide.
 */
package com.melbeza.steel.photoalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square cell of the album grid: as high as the column is wide.
 */
public class ImageSquareGridViewItem extends ImageView {

    public ImageSquareGridViewItem(Context context) {
        super(context);
    }

    public ImageSquareGridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the height obey the same constraint as
        // the width, so the cell comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
