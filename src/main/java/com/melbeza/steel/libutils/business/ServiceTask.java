/*
 * Lifecycle contract that `MelbezaService` drives: start, then per-action commands, then stop.
 */
package com.melbeza.steel.libutils.business;

import android.content.Intent;

public interface ServiceTask {

    void onStart();

    void onCommand(Intent intent, int startId);

    void onStop();
}
