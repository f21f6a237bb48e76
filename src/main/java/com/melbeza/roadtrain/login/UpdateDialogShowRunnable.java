package com.melbeza.roadtrain.login;

class UpdateDialogShowRunnable implements Runnable {

    final UpdateChecker checker;

    UpdateDialogShowRunnable(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.updateDialog.showInstallButton();
    }

}
