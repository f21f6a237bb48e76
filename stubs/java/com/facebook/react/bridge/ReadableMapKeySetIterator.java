/*
 * Stand-in for React Native (not served by any registry here; its engine is native): walks the
 * keys of a map.
 */
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
