/*
 * Common base for full-screen pages. It inherits swipe-back and page-layout handling, pins the
 * font scale to 1, and reports page start and end to the analytics agent. It also gives the shared
 * permission manager the first look at permission results and tracks started and destroyed flags.
 */
package app.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.melbeza.steel.libutils.utils.PermissionManager;

import app.PageHost;

/**
 * Watches touches before normal dispatch for a rightward horizontal swipe that triggers back
 * navigation.
 */
public abstract class BaseActivity extends SwipeBackActivity implements PageHost {
	private boolean started;
	private boolean destroyed;

	@Override
	protected void initSwipeLayout(int layoutId) {
		super.initSwipeLayout(layoutId);
	}

	// Ignore the system font scale so layouts keep their designed size.
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration conf = resources.getConfiguration();
		// Updating the shared Resources in place means later lookups also see scale 1. The copy
		// avoids editing the configuration object the system returned.
		if(conf.fontScale != 1) {
			conf = new Configuration(conf);
			conf.fontScale = 1;
			resources.updateConfiguration(conf, resources.getDisplayMetrics());
		}
		return resources;
	}

	public boolean isActivityDestroyed() {
		if(Build.VERSION.SDK_INT >= 17) {
			return isDestroyed();
		} else {
			// Before API 17 isDestroyed is unavailable, so either the flag set in onDestroy or a
			// finishing activity counts as destroyed.
			return destroyed || isFinishing();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(newConfig.fontScale != 1) {
			// Called only for its side effect of forcing the font scale back to 1 before the
			// superclass handles the change.
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getCanonicalName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// The permission manager sees the result first; the default handling runs only when it
		// returns false.
		if (!PermissionManager.getInstance().onRequestPermissionsResult(requestCode, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getCanonicalName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();

		started = false;
	}

}
