/*
 * Once DownloadService is bound, passes the progress callback and the original download intent to
 * its binder, which starts the download. Binders of any other type are ignored, and disconnection
 * does nothing.
 */
package com.melbeza.steel.libutils.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melbeza.steel.libutils.business.DownloadService;

class DownloadServiceConnection implements ServiceConnection {
    final DownloadHelper helper;
    final ProgressListener callback;
    final Intent intent;

    DownloadServiceConnection(DownloadHelper helper, ProgressListener callback, Intent intent) {
        this.helper = helper;
        this.callback = callback;
        this.intent = intent;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A service bound from another process delivers a proxy rather than the local binder
        // object, so this check fails in that case and nothing is started.
        if (service instanceof DownloadService.DownloadBinder) {

            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            binder.setListener(callback);
            binder.download(intent);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
