/*
 * Declares no members; ContactUris implements it to tag contact types.
 */
package com.melbeza.steel.libutils.db;

public interface ContactMarker {
}
