/*
 * A debug action that opens BuyQuoteDetailPage in the titled React page. It fills the launch
 * options with fixed sample values, and every value is a string, including the numbers.
 */
package com.melbeza.roadtrain.rn;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.function.Function;

class OpenQuoteDetailAction implements Function<Void, Void> {
	final DebugListActivity activity;

	OpenQuoteDetailAction(DebugListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void apply(Void unused) {
		final Intent intent = new Intent(activity, ReactPageActivity.class);
		intent.putExtra("componentName", "BuyQuoteDetailPage");

		WritableMap options = Arguments.createMap();
		// Numbers are sent as strings, so the component receives "9998" rather than 9998.
		options.putString("quoteCount", "9998");
		options.putString("price", "5555");
		options.putString("years", "3");
		options.putString("rightDescription", "ljy\n\nllll");
		// The title is read by ReactPageActivity.setupContentView and shown in the title bar.
		options.putString("title", "产品信息");
		intent.putExtra("launchOptions", Arguments.toBundle(options));

		activity.startActivity(intent);
		return null;
	}
}
