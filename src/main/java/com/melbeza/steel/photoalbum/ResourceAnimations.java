/*
 * Holds the album's show and dismiss animation ids, copied from R.anim at class initialisation.
 */
package com.melbeza.steel.photoalbum;

/**
 * Animation resource ids for this package, passed to AnimationUtils.loadAnimation. The values are
 * those of the packaged resources (R).
 */
public final class ResourceAnimations {
	public static final int photo_album_dismiss = R.anim.photo_album_dismiss;
	public static final int photo_album_show = R.anim.photo_album_show;
}
