/*
 * Closes the guide screen when run, for code that posts it to a handler or executor.
 */
package com.melbeza.roadtrain.login;

class GuideFinishRunnable implements Runnable {

    final GuideActivity activity;

    GuideFinishRunnable(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
