/*
 * Marks the shared React Native page as the quote list by setting pageName after the base creation
 * step has run.
 */
package com.melbeza.roadtrain.quote;

import android.os.Bundle;

import com.melbeza.roadtrain.rn.ReactNativePage;

public class QuoteListPage extends ReactNativePage {
    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        pageName = "QuoteListPage";
    }
}
