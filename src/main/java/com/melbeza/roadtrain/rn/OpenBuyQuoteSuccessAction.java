/*
 * A debug action that opens BuyQuoteSuccessPage in the titled React page with no launch options.
 * ReactPageActivity then creates a bundle holding only pageIdentity.
 */
package com.melbeza.roadtrain.rn;

import android.content.Intent;

import java.util.function.Function;

class OpenBuyQuoteSuccessAction implements Function<Void, Void> {
	final DebugListActivity activity;

	OpenBuyQuoteSuccessAction(DebugListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void apply(Void unused) {
		final Intent intent = new Intent(activity, ReactPageActivity.class);
		intent.putExtra("componentName", "BuyQuoteSuccessPage");
		activity.startActivity(intent);
		return null;
	}
}
