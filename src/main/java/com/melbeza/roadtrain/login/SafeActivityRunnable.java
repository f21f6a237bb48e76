/*
 * Shows the network change dialog on the host's activity when run, unless that activity is
 * finishing.
 */
package com.melbeza.roadtrain.login;

class SafeActivityRunnable implements Runnable {

    final EnvTestOpenCallback host;

    SafeActivityRunnable(EnvTestOpenCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Skips showing the dialog once the activity is finishing.
        if (host.activity.isFinishing()) {
            return;
        }

        host.activity.showChangeNetDialog();
    }

}
