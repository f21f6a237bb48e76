package com.melbeza.roadtrain.login;

class SafeActivityRunnable implements Runnable {

    final GuideDelayedTask host;

    SafeActivityRunnable(GuideDelayedTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.activity.isFinishing()) {
            return;
        }

        host.activity.showEnvSwitchDialog();
    }

}
