/*
 * Prepares process-wide state when the app starts. A static block tries to load the native library
 * "utility" and ignores a failure. onCreate then publishes the instance, installs the crash
 * handler, fills the static device fields and starts the background service. Other code reads
 * those static fields, for example the crash report, so they keep their placeholder text until
 * onCreate has run.
 */
package app.base;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.crash.CrashHandler;
import com.melbeza.steel.libutils.business.ConnectivityMonitor;
import com.melbeza.steel.libutils.business.KeepAliveService;
import com.melbeza.steel.libutils.business.MelbezaService;
import com.melbeza.steel.libutils.utils.AppUtils;

public class App extends Application {
	static {
		try {
			System.loadLibrary("utility");
		} catch (UnsatisfiedLinkError e) {
		}
	}

	public static App instance;

	private Intent serviceIntent;

	public static String hardwareVersion = "No hardware version";
	public static String deviceName = "No device name";

	// 设备基本信息,设备名_手机系统版本_melbeza_应用版本
	public static String deviceInfo = "";

	private String getVersionName() {
		PackageManager pm = this.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(),
					0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppUtils.logError(e);
		}
		// Returns an empty string if the package lookup fails.
		return versionName;
	}

	private void initDeviceInfo() {
		hardwareVersion = Build.VERSION.RELEASE;
		deviceName = Build.MODEL;

		// For example, model "Pixel 5", release "13" and version "2.1" give "Pixel
		// 5_13_melbeza_2.1".
		deviceInfo = deviceName + "_" + hardwareVersion + "_melbeza_"
				+ getVersionName();
	}

	private void initService() {
		MelbezaService.register("com.melbeza.statemonitor_action",
				new ConnectivityMonitor(this));
		MelbezaService.register("com.melbeza.keepalive_action", new KeepAliveService());
		serviceIntent = new Intent(this, MelbezaService.class);
		startService(serviceIntent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The handler is constructed before it is installed, so it captures the previous default
		// handler and can pass crashes on to it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		initDeviceInfo();
		initService();
	}
}
