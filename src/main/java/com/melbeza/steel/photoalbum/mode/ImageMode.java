/*
 * Lists image kinds with stable int codes (original 0, normal 1, GIF 2); fromValue maps a code
 * back to its constant.
 */
package com.melbeza.steel.photoalbum.mode;

/**
 * 图片类型，取值原图，普通图,gif图
 */

public enum ImageMode {

    ORIGIN(0), NORMAL(1), GIF(2);

    private int value;

    ImageMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes such as 7 or -1 fall back to ORIGIN.
     */
    public static ImageMode fromValue(int value) {
        if (value == ORIGIN.getValue()) {
            return ORIGIN;
        } else if (value == NORMAL.getValue()) {
            return NORMAL;
        } else if (value == GIF.getValue()) {
            return GIF;
        } else {
            return ORIGIN;//默认是原图
        }
    }
}
