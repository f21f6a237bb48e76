/*
 * Stand-in for React Native (not served by any registry here; its engine is native): marks a view
 * manager's setter for the JS prop of that name.
 */
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    /**
     * Only name is declared here, unlike React Native's ReactProp, which also has customType and
     * default-value elements.
     */
    String name();
}
