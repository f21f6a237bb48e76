/*
 * Drives platform connectivity through ShadowConnectivityManager and connectivity broadcasts. It
 * then compares the state NetworkMonitor keeps with what NetworkUtils reads directly from the
 * platform. NetworkMonitor changes only when a broadcast arrives, so each step sets the active
 * network first and then broadcasts through changed.
 */
package com.melbeza.steel.libutils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.melbeza.roadtrain.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;


public class NetworkStateTest extends AppTestCase {

    /**
     * Builds a connected, available NetworkInfo of the given type with subtype 0.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * The broadcast is delivered on the main looper, so the looper must be idled before the
     * monitor shows the change.
     */
    private static void changed(Application app, boolean lost) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, lost);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectionTypeAndStateFollowThePlatform() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        changed(app, false);
        assertEquals(NetworkMonitor.NetworkState.WIFI, monitor.getNetworkState());
        assertTrue(monitor.isConnected());
        assertEquals(NetworkUtils.NetworkType.WIFI, NetworkUtils.getNetworkType(app));

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        changed(app, false);
        assertEquals(NetworkMonitor.NetworkState.MOBILE, monitor.getNetworkState());
        assertEquals(NetworkUtils.NetworkType.MOBILE, NetworkUtils.getNetworkType(app));
        assertFalse(NetworkUtils.isMobileAvailable(app));

        // The lost flag alone moves the monitor to NONE while the active info is still mobile.
        // NetworkUtils reads the platform directly, so it reports NOTHING only once the active
        // info is null.
        changed(app, true);
        assertEquals(NetworkMonitor.NetworkState.NONE, monitor.getNetworkState());
        assertFalse(monitor.isConnected());
        connectivity.setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NetworkType.NOTHING, NetworkUtils.getNetworkType(app));
    }
}
