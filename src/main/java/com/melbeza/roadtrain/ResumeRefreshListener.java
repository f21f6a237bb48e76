/*
 * Whenever ActivityTracker reports the app coming to the foreground, refreshes the selected tab's
 * JS page and checks again for new messages. Background and destroy notifications are ignored.
 */
package com.melbeza.roadtrain;

import com.melbeza.steel.libutils.utils.ActivityTracker;

class ResumeRefreshListener implements ActivityTracker.ForegroundListener {
    final MainActivity activity;

    ResumeRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForeground() {
        // The indices follow the order of MainActivity's tabs array: 0 is home, 1 is message and 2
        // is mine.
        int tabIndex = activity.tabLayout.getSelectedTabPosition();
        if (tabIndex == 0)
            activity.emitEvent("refreshQuoteList");
        if (tabIndex == 1)
            activity.emitEvent("refreshMessageList");
        if (tabIndex == 2)
            activity.emitEvent("refreshMineInfo");
        activity.checkNewMessages();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onDestroy() {

    }
}
