package com.melbeza.steel.libutils.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的Handler, 避免重复创建
 */
public class MainThread {
	/**
	 * Created when the class loads. It is bound to the main looper no matter which thread loads
	 * it.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final Thread mainThread = Looper.getMainLooper().getThread();

	public static Handler getMainHandler() {
		return mainHandler;
	}

	/**
	 * 将Runnable加入主线程, 如果已在主线程则立即执行.
	 *
	 * @param runnable the Runnable to be added to the main thread.
	 */
	public static void post(Runnable runnable) {
		// On the main thread the runnable runs before post returns. Otherwise it is queued and
		// runs later.
		if (Thread.currentThread() == mainThread) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}
}
