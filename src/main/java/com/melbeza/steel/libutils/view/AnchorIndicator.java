/*
 * Image view that, after each layout pass, shifts itself horizontally so its centre lines up with
 * the on-screen centre of an anchor view.
 */
package com.melbeza.steel.libutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class AnchorIndicator extends AppCompatImageView {

  private View anchorView;

  /**
   * Shared by every instance as scratch space. Each use reads the array right after
   * getLocationOnScreen fills it.
   */
  private static int [] location = new int[2];

  public AnchorIndicator(Context context){
    super(context);
  }

  public AnchorIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    if(null != anchorView){
      anchorView.getLocationOnScreen(location);
      float anchorLocation = location[0] + anchorView.getWidth()/2f;

      this.getLocationOnScreen(location);
      float indicatorLocation = location[0] + this.getWidth()/2f;

      // The on-screen position already includes the current translation, so the gap is added to
      // it. For example, an anchor centre at 300 and an indicator centre at 250 raise translationX
      // by 50.
      this.setTranslationX(this.getTranslationX() + anchorLocation - indicatorLocation);
    }

  }

  /**
   * No layout is requested here, so the new anchor takes effect on the next layout pass.
   */
  public void setAnchorView(View view){
    this.anchorView = view;
  }
}
