package com.melbeza.roadtrain.login;

class UpdateDialogHideRunnable implements Runnable {

    final UpdateChecker checker;

    UpdateDialogHideRunnable(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.updateDialog.showDownloadButton();
    }

}
