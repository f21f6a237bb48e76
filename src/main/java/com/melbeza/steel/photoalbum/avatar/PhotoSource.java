/*
 * Lists where a photo operation came from; each constant carries a fixed int code in value.
 */
package com.melbeza.steel.photoalbum.avatar;

/**
 * 操作来源,1:拍照，2:选取,3：编辑
 */
public enum PhotoSource {
    CAPTURE(1),
    PICK(2),
    EDIT(3);

    public int value;

    PhotoSource(int value) {
        this.value = value;
    }
}
