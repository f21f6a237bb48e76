/*
 * Click handler for the network-error refresh button. It forwards the click to the view's
 * RefreshListener, read at click time, and does nothing if none is set.
 */
package com.melbeza.roadtrain.widget;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final ListExceptionView exceptionView;

    RefreshClickListener(ListExceptionView listExceptionView) {

        exceptionView = listExceptionView;
    }

    @Override
    public void onClick(View v) {
        if (exceptionView.refreshListener != null) {
            exceptionView.refreshListener.onRefresh();
        }
    }
}
