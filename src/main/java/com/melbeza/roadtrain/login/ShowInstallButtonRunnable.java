/*
 * A Runnable that shows the install button on the checker's updateDialog, reading that field when
 * it runs.
 */
package com.melbeza.roadtrain.login;

class ShowInstallButtonRunnable implements Runnable {

    final UpdateChecker checker;

    ShowInstallButtonRunnable(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.updateDialog.showInstallButton();
    }

}
