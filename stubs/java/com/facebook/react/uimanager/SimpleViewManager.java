/*
 * Stand-in for React Native (not served by any registry here; its engine is native): a view
 * manager for a view without children.
 */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
