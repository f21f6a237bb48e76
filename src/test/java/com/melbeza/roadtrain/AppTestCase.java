package com.melbeza.roadtrain;

import com.melbeza.host.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Tests run on the Robolectric host; the application is created on first use, after the host
 * set-up.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestCase {
    @Before
    public void setUpHost() {
        Host.setUp();
    }
}
