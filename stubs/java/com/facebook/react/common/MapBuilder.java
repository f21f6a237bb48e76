/*
 * Stand-in for React Native (not served by any registry here; its engine is native): builds the
 * constant maps a view manager exports.
 */
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private final Map<K, V> map = new HashMap<>();

        public Builder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }

        /**
         * Repeat calls return the same map, while React Native's builder throws once its map is
         * built.
         */
        public Map<K, V> build() {
            return map;
        }
    }
}
