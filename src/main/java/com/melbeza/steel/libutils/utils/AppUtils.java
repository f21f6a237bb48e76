/*
 * Static helpers about the running app and device: version parsing, the external storage path,
 * process name lookup, hardware acceleration through a reflected window flag, broadcasts to a
 * fixed package, logging through Logger and a top-activity check. isMainProcess compares the name
 * from getCurrentProcessName, which matches this pid against running processes and falls back to
 * /proc, with the declared name from getProcessName. Each lookup result is kept in a static field,
 * so later calls skip the work.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 本软件相关的环境信息工具类
 */
public class AppUtils {

	/**
	 * Resolve px int.
	 *
	 * @param originalDp the original dp
	 * @return the px value
	 */
	public static int resolvePx(int originalDp) {
		return ScreenUtils.dpToPx(originalDp);
	}

	public static long getVersionCode(String pkgName, Context mContext) {

		// Returned unchanged when the package is missing, the name is empty, it has fewer than
		// three parts or a part is not a number, since each of these skips or throws into the
		// catch blocks.
		long version = 0x7fffffff;
		try {
			String versionName = mContext.getPackageManager().getPackageInfo(
					pkgName, 0).versionName;

			if (!TextUtils.isEmpty(versionName)) {
				// split takes a regex, so the dot is escaped; an unescaped "." would match every
				// character.
				String arr[] = versionName.split("\\.");

				int buildVersion = 0;
				if (arr.length >= 4) {
					buildVersion = Integer.valueOf(arr[arr.length - 1]);
				}
				version = (long) (Integer.valueOf(arr[0]) << 24) + (Integer.valueOf(arr[1]) << 16) + (Integer.valueOf(arr[2]) << 8) + buildVersion;
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns null when external storage is not mounted, so callers must check before building
	 * paths.
	 */
	public static String getExternalStoragePath() {
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			file = Environment.getExternalStorageDirectory();
		}
		return (file != null) ? file.toString() : null;
	}

	/**
	 * Set only when the pid is found among running processes; the /proc fallback does not set it,
	 * so that path is read again on each call.
	 */
	private static String currentProcessName;

	/**
	 * 获取当前进程名称.
	 *
	 * @param context Context
	 * @return 当前进程名称
	 */
	public static String getCurrentProcessName(Context context) {
		if (!TextUtils.isEmpty(currentProcessName)) {
			return currentProcessName;
		}
		final int pid = android.os.Process.myPid();
		final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null)
			return "";

		List<ActivityManager.RunningAppProcessInfo> appProcess = manager.getRunningAppProcesses();
		if (appProcess != null && !appProcess.isEmpty()) {
			for (ActivityManager.RunningAppProcessInfo process : appProcess) {
				if (process.pid == pid) {
					currentProcessName = process.processName;
					break;
				}
			}
		}

		if (TextUtils.isEmpty(currentProcessName)) {
			return readProcessNameFromProc();
		}
		return currentProcessName;
	}

	/**
	 * The cmdline file holds the arguments separated by NUL bytes; read returns 0 at the first NUL
	 * and -1 at end of file, and the loop stops on either, so only the first argument is kept. Any
	 * failure yields an empty string.
	 */
	private static String readProcessNameFromProc() {

		final int pid = android.os.Process.myPid();

		BufferedReader cmdlineReader = null;
		try {
			cmdlineReader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/" + pid + "/cmdline")));
			StringBuilder processName = new StringBuilder();
			int c;
			while ((c = cmdlineReader.read()) > 0) {
				processName.append((char) c);
			}
			return processName.toString();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return "";
		} finally {
			try {
				if (cmdlineReader != null) {
					cmdlineReader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Enable hardware view on Activity.
	 * 为指定的Activity以及它的子窗口开启硬件加速
	 *
	 * @param activity the activity
	 */
	public static void enableHardwareAccelerated(Activity activity) {
		int mask = getHardwareAccelFlag();
		// setFlags(mask, mask) turns on only the bits in mask and leaves other window flags as
		// they are; -1 means the lookup failed.
		if (mask != -1) {
			activity.getWindow().setFlags(mask, mask);
		}
	}

	/**
	 * Send to application.
	 *
	 * @param context the Context
	 * @param intent  the Intent.
	 */
	public static void sendToApp(Context context, Intent intent) {
		// Setting the package limits delivery to that package's receivers; the ordered broadcast
		// runs them one at a time by priority, and the null permission puts no requirement on
		// receivers.
		intent.setPackage("com.melbeza.roadtrain");
		context.sendOrderedBroadcast(intent, null);
	}

	/**
	 * Log info.
	 *
	 * @param message the message.
	 */
	public static void logInfo(CharSequence message) {
		if (!TextUtils.isEmpty(message)) {
			Logger.info("applog", message.toString());
		}
	}

	/**
	 * Log error.
	 *
	 * @param exception the Throwable instance
	 */
	public static void logError(Throwable exception) {
		if ((exception != null)) {
			Logger.error("applog", "", exception);
		}
	}

	/**
	 * Get the current system sdk version.
	 *
	 * @return the sdk version
	 */
	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Get the current Activity on top.
	 *
	 * @param context Context instance.
	 * @return the top ComponentName or null
	 */
	public static ComponentName getTopComponent(@NonNull Context context) {
		if (context == null) {
			return null;
		} else {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			try {
				// Asks for at most one task; an empty list or a null service throws inside this
				// try and ends in a null return.
				List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
				ActivityManager.RunningTaskInfo rti = tasks.get(0);
				return rti.topActivity;
			} catch (Exception e) {
			}

			return null;
		}
	}

	/**
	 * Gets hardware accel flag.
	 *
	 * @return the hardware accel flag value, or -1 if something wrong
	 */
	private static int getHardwareAccelFlag() {
		String errorMsg = null;
		try {
			// The field is static, so the object given to getInt is ignored; any failure leaves
			// errorMsg set and falls through to return -1.
			return WindowManager.LayoutParams.class.getField("FLAG_HARDWARE_ACCELERATED").getInt(WindowManager.LayoutParams.class);
		} catch (IllegalArgumentException e) {
			errorMsg = e.getMessage();
		} catch (IllegalAccessException e) {
			errorMsg = e.getMessage();
		} catch (SecurityException e) {
			errorMsg = e.getMessage();
		} catch (NoSuchFieldException e) {
			errorMsg = e.getMessage();
		}

		AppUtils.logInfo(errorMsg);
		return -1;
	}

	/**
	 * The cached current process name.
	 */
	private static String cachedProcessName;


	/**
	 * Current process name.
	 *
	 * @param appContext the app Context instance
	 */
	public static String getProcessName(Context appContext) {

		String pkgName = null;

		// Kept apart from currentProcessName: this is the process name declared for the
		// application, which need not be the process running this code.
		if (!TextUtils.isEmpty(cachedProcessName)) {
			return cachedProcessName;
		}

		try {
			pkgName = appContext.getPackageName();

			ApplicationInfo foundInfo = appContext.getPackageManager().getApplicationInfo(pkgName, 0);
			cachedProcessName = foundInfo.processName;
			return cachedProcessName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getVersionName(Context mContext) throws PackageManager.NameNotFoundException {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);

		return packageInfo == null ? null : (packageInfo.versionName + "." + packageInfo.versionCode);
	}

	/**
	 * -1 means not yet computed, 0 not the main process, 1 the main process; once set it is never
	 * recomputed.
	 */
	private static int cachedState = -1;


	/**
	 * 是否主进程.
	 *
	 * @param context the context
	 * @return true if the current process is main
	 */
	public static boolean isMainProcess(Context context) {

		if (cachedState >= 0) {
			return cachedState == 1;
		}
		String processName = AppUtils.getCurrentProcessName(context);
		// An unknown process name is cached as not main, so a failed lookup decides every later
		// call.
		if (TextUtils.isEmpty(processName)) {
			cachedState = 0;
			return false;
		} else {
			boolean result;
			String appName = AppUtils.getProcessName(context);
			String pkg = context.getPackageName();

			// The process counts as main when its name equals the declared process name or the
			// package name.
			if (processName.equals(appName) || processName.equals(pkg)) {
				result = true;
			} else {
				result = false;
			}
			if (result)
				cachedState = 1;
			else
				cachedState = 0;

			return result;
		}
	}

	/**
	 * 获取当前位于顶部的activity是不是本项目的页面，如果是返回true，不是返回false
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAppOnTop(Context context) {
		ComponentName cn = AppUtils.getTopComponent(context);
		if (cn != null) {
			String name = cn.getClassName();
			String pkgName = cn.getPackageName();
			// && binds tighter than ||, so either a class name or a package name starting with the
			// fixed prefix is enough.
			if ((name != null) && name.startsWith("com.melbeza.roadtrain")
					|| (pkgName != null)
					&& pkgName.startsWith("com.melbeza.roadtrain")) {
				return true;
			}

		}
		return false;
	}
}
