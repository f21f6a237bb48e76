/*
 * Marks the shared React Native page as the message list by setting pageName after the base
 * creation step has run.
 */
package com.melbeza.roadtrain.message;

import android.os.Bundle;

import com.melbeza.roadtrain.rn.ReactNativePage;

public class MessageListPage extends ReactNativePage {
    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        pageName = "MessageListPage";
    }
}
