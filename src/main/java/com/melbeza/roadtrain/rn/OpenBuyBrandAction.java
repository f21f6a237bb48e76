/*
 * A debug list action that opens the BuyBrandPartner component in the titled React page. Its
 * launch options carry a title, which ReactPageActivity shows in its title bar.
 */
package com.melbeza.roadtrain.rn;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.function.Function;

class OpenBuyBrandAction implements Function<Void, Void> {
	final DebugListActivity activity;

	OpenBuyBrandAction(DebugListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void apply(Void unused) {
		final Intent intent = new Intent(activity, ReactPageActivity.class);
		intent.putExtra("componentName", "BuyBrandPartner");

		WritableMap options = Arguments.createMap();
		options.putString("title", "购买品牌拍档");
		// Arguments.toBundle turns the WritableMap into a Bundle, because an Intent extra needs a
		// Parcelable value.
		intent.putExtra("launchOptions", Arguments.toBundle(options));

		activity.startActivity(intent);
		return null;
	}
}
