/*
 * Callbacks for a task's start, integer progress updates and end.
 */
package com.melbeza.steel.libutils.utils;

public interface ProgressListener {

    void onStart();

    void onProgress(int progress);

    void onEnd();
}
