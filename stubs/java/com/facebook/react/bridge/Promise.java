/*
 * Stand-in for React Native (not served by any registry here; its engine is native): the JS
 * promise a module method settles.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable throwable);
}
