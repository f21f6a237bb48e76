/*
 * Declares no members; MessageUris implements it as a tag.
 */
package com.melbeza.steel.libutils.db;

public interface MessageMarker {
}
