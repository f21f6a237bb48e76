/*
 * Stand-in for React Native (not served by any registry here; its engine is native): the type of
 * a value in a map or array passed between JS and Java.
 */
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
