/*
 * Declares no members; ConversationTable and ConversationUris implement it as a tag.
 */
package com.melbeza.steel.libutils.db;

public interface ConversationMarker {
}
