/*
 * String constants for in-app broadcasts, shared by senders and receivers so that both match on
 * the same action and extra names.
 */
package com.melbeza.steel.libutils.utils;

/**
 * 应用内广播的 action 与 extra 名称
 */
public class BroadcastActions {
    public static final String FOREGROUND = "com.melbeza.roadtrain.action.FOREGROUND";
    public static final String BACKGROUND = "com.melbeza.roadtrain.action.BACKGROUND";
    public static final String ACTION_PUSH_QUERY = "com.melbeza.roadtrain.action.PUSH_QUERY";
    public static final String ACTION_FOREGROUND_CHANGED = "com.melbeza.roadtrain.action.FOREGROUND_CHANGED";
    public static final String ACTION_NETWORK_CHANGED = "com.melbeza.roadtrain.action.NETWORK_CHANGED";
    public static final String EXTRA_NETWORK_TYPE = "network_type";
}
