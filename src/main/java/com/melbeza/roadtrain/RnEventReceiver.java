/*
 * Handles MainActivity's local broadcasts. RN_EVENT intents are passed to JS through the
 * activity's React manager, and network changes start a new-message check unless the activity is
 * finishing.
 */
package com.melbeza.roadtrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbeza.roadtrain.rn.NativeEventReceiver;
import com.melbeza.steel.libutils.utils.BroadcastActions;

class RnEventReceiver extends BroadcastReceiver {
    final MainActivity activity;

    RnEventReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two actions registered by MainActivity are delivered here.
        String action = intent.getAction();
        if (action.equals("com.melbeza.roadtrain.RN_EVENT")) {
            NativeEventReceiver.sendToJS(activity.reactDelegate, intent);
        } else if (action.equals(BroadcastActions.ACTION_NETWORK_CHANGED)) {
            if (!activity.isFinishing())
                activity.checkNewMessages();
        }
    }
}
