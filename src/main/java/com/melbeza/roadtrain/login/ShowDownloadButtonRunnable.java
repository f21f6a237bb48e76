/*
 * A Runnable that shows the download button on the checker's updateDialog, reading that field when
 * it runs.
 */
package com.melbeza.roadtrain.login;

class ShowDownloadButtonRunnable implements Runnable {

    final UpdateChecker checker;

    ShowDownloadButtonRunnable(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.updateDialog.showDownloadButton();
    }

}
