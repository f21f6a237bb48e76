package com.melbeza.steel.libutils.utils;

final class AccountHelper$1 implements Runnable {
    final AccountHelper.AliAcountFunc aliAcountFunc;

    AccountHelper$1(AccountHelper.AliAcountFunc aliAcountFunc) {
        this.aliAcountFunc = aliAcountFunc;
    }

    @Override
    public void run() {
        AccountHelper.lock.lock();
        try {
            while (!AccountHelper.ready) {
                try {
                    AccountHelper.readyCondition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } finally {
            AccountHelper.lock.unlock();
        }
        if (aliAcountFunc != null) {
            aliAcountFunc.action();
        }
    }
}
