/*
 * Inflates the bar layout and keeps its three button containers in an array indexed by
 * ToolbarButton ordinal, with each container's first child kept as its text view. Every setter
 * reaches its button through that index. Only the left and right containers listen for clicks, and
 * onClick maps a tap to LEFT or RIGHT for the registered listener.
 */
package com.melbeza.steel.photoalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbeza.steel.photoalbum.IdRes;
import com.melbeza.steel.photoalbum.LayoutRes;

/**
 * The album's title bar: a left, a middle and a right button. Each shows a text, or a view put in
 * its place, and a tap on the left or right one goes to the listener.
 */
public class PhotoalbumToolbar extends RelativeLayout implements View.OnClickListener {

    public enum ToolbarButton {
        LEFT,
        MIDDLE,
        RIGHT
    }

    public interface ToolbarClickListener {
        void onToolbarClick(ToolbarButton button);
    }

    private final ViewGroup[] buttons;
    private final TextView[] texts;
    private ToolbarClickListener listener;

    public PhotoalbumToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.photoalbum_toolbar, this);
        // The array order must follow the enum (LEFT, MIDDLE, RIGHT), since every lookup uses
        // ordinal().
        buttons = new ViewGroup[]{findViewById(IdRes.photoalbum_tool_bar_left_btn),
            findViewById(IdRes.photoalbum_tool_bar_middle), findViewById(IdRes.photoalbum_tool_bar_right_btn)};
        texts = new TextView[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            // Each container's first child must be a TextView, or this cast throws when the bar is
            // created.
            texts[i] = (TextView) buttons[i].getChildAt(0);
        }
        buttons[ToolbarButton.LEFT.ordinal()].setOnClickListener(this);
        // The middle container gets no listener, so onClick only ever sees the left and right
        // ones.
        buttons[ToolbarButton.RIGHT.ordinal()].setOnClickListener(this);
    }

    public void setOnToolbarClickListener(ToolbarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the view in the place of the button's text.
     */
    public void addButtonView(View view, ToolbarButton button) {
        ViewGroup container = buttons[button.ordinal()];
        // After this the button's original text view is gone from the container, but texts still
        // holds it, so setButtonText for this button no longer changes what is shown.
        container.removeAllViews();
        container.addView(view);
    }

    public void setButtonText(String text, ToolbarButton button) {
        texts[button.ordinal()].setText(text);
    }

    public void setButtonVisibility(int visibility, ToolbarButton button) {
        buttons[button.ordinal()].setVisibility(visibility);
    }

    public void setButtonEnabled(boolean enabled, ToolbarButton button) {
        buttons[button.ordinal()].setEnabled(enabled);
        // Enabling a container does not reach its children, so the text view is set too.
        texts[button.ordinal()].setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any view other than the left container is treated as the right one; this holds
            // because only those two containers were registered.
            listener.onToolbarClick(v == buttons[ToolbarButton.LEFT.ordinal()] ? ToolbarButton.LEFT : ToolbarButton.RIGHT);
        }
    }
}
