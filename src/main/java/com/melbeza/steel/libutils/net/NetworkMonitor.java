/*
 * Tracks the current active network for the app as a process-wide singleton. init creates it once,
 * reads the active NetworkInfo and registers a receiver for connectivity broadcasts. Each
 * broadcast replaces the stored NetworkInfo under a lock and then notifies every listener.
 * getNetworkState and isConnected read that stored value under the same lock. getInstance returns
 * null until init has run.
 */
package com.melbeza.steel.libutils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态监视
 */
public class NetworkMonitor {

  private static NetworkMonitor instance;

  /**
   * Guards networkInfo, which the receiver writes and callers read from any thread.
   */
  private final Object lock = new Object();

  private final ConnectivityManager connectivityManager;
  private final BroadcastReceiver receiver;
  /**
   * Copy-on-write lets listeners be added or removed while a change notification is running
   * through the list.
   */
  private final CopyOnWriteArrayList<ConnectivityListener> listeners =
      new CopyOnWriteArrayList<ConnectivityListener>();
  private NetworkInfo networkInfo;

  public enum NetworkState {
    NONE, // 没有网络
    UNKNOWN, // 未知网络
    MOBILE, // 移动网络
    WIFI, // 无线网络
    ETHERNET, // 以太网
    BLUETOOTH, // 蓝牙网络
  }

  public interface ConnectivityListener {
    /**
     *
     * 当前网络变化时调用
     *
     */
    void onNetworkChanged();
  }

  /**
   * Returns null before init has been called.
   */
  public static NetworkMonitor getInstance() {
    return instance;
  }

  /**
   * 如过没有初始化则初始化，否则不作任何处理
   */
  public synchronized static void init(Context context) {
    // A repeat call keeps the first instance and ignores the new context.
    if (instance != null) {
      return;
    }

    instance = new NetworkMonitor(context);
  }

  private NetworkMonitor(Context context) {
    connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Seeds the state so it is valid before the first broadcast arrives. This can be null when no
    // network is active.
    networkInfo = connectivityManager.getActiveNetworkInfo();
    receiver = new ConnectivityReceiver();

    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // The given context owns the registration, so it should live as long as the monitor.
    context.registerReceiver(receiver, filter);
  }
  private void onConnectivityChanged(Intent intent) {

    // When the broadcast says there is no connectivity, the state is cleared without asking the
    // manager.
    boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
        false);

    if (noConnectivity) {
      synchronized (lock) {
        networkInfo = null;
      }
    } else {
      // The manager is queried outside the lock, so only the assignment is guarded.
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      synchronized (lock) {
        networkInfo = info;
      }
    }

    // Listeners run after the lock is released, so a listener can call getNetworkState without
    // holding up other readers.
    for (ConnectivityListener listener : listeners ) {
      listener.onNetworkChanged();
    }
  }

  /**
   * 返回网络状态
   */
  public NetworkState getNetworkState() {
    synchronized (lock) {
      if (networkInfo == null) {
        return NetworkState.NONE;
      }

      // Any type not listed below, such as a VPN, stays UNKNOWN.
      NetworkState state = NetworkState.UNKNOWN;
      switch (networkInfo.getType()) {
        case ConnectivityManager.TYPE_MOBILE: {
          state = NetworkState.MOBILE;
          break;
        }
        case ConnectivityManager.TYPE_WIFI: {
          state = NetworkState.WIFI;
          break;
        }
        case ConnectivityManager.TYPE_ETHERNET: {
          state = NetworkState.ETHERNET;
          break;
        }
        case ConnectivityManager.TYPE_BLUETOOTH: {
          state = NetworkState.BLUETOOTH;
          break;
        }
        default: {
          break;
        }
      }

      return state;
    }
  }

  /**
   * 是否联网
   * @return true表示连接到任何网路
   */
  public boolean isConnected() {
    synchronized (lock) {
      // A null state counts as not connected. Otherwise, a network known but still connecting also
      // returns false.
      return networkInfo == null ? false : networkInfo.isConnected();
    }
  }

  private class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
        return;
      }

      onConnectivityChanged(intent);
    }

  }

}
