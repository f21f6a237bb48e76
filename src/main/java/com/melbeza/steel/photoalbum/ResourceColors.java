/*
 * Holds the album's colour ids, copied from R.color. They are resource ids, not colour values, and
 * must be resolved through Resources before use as colours.
 */
package com.melbeza.steel.photoalbum;

/**
 * Colour resource ids for this package, passed to getResources().getColor(). The values are
 * those of the packaged resources (R).
 */
public final class ResourceColors {
	public static final int common_background = R.color.common_background;
	public static final int empty_view_text_color = R.color.empty_view_text_color;
	public static final int navigationbar_button_disabled_text_color = R.color.navigationbar_button_disabled_text_color;
	public static final int navigationbar_common_text_color = R.color.navigationbar_common_text_color;
	public static final int navigationbar_title_color = R.color.navigationbar_title_color;
}
