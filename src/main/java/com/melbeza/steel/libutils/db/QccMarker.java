/*
 * Declares no members; QccCompanyInfoUris implements it as a tag.
 */
package com.melbeza.steel.libutils.db;

public interface QccMarker {
}
