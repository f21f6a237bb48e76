/*
 * Click handler for the network-error details button: starts NetErrorSolveActivity using the
 * context of the view it was built with.
 */
package com.melbeza.roadtrain.widget;

import android.content.Intent;
import android.view.View;

import com.melbeza.roadtrain.mine.NetErrorSolveActivity;

class NetErrorClickListener implements View.OnClickListener {

    final ListExceptionView exceptionView;

    NetErrorClickListener(ListExceptionView listExceptionView) {

        exceptionView = listExceptionView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(exceptionView.getContext(), NetErrorSolveActivity.class);
        exceptionView.getContext().startActivity(intent);
    }
}
