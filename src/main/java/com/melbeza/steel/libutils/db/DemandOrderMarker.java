/*
 * Declares no members; DemandOrderUris implements it as a tag.
 */
package com.melbeza.steel.libutils.db;

public interface DemandOrderMarker {
}
