package com.m5733.gamebox;

import android.os.Looper;

import com.facebook.soloader.SoLoader;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host side for the tests: Fresco's SoLoader in test mode before the application is made, and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestCase {

    static void startHost() {
        SoLoader.setInTestMode();
        StubServer.start(Integer.getInteger("gamebox.port", 8765));
    }

    @Before
    public void setUpHost() {
        startHost();
    }

    /** Runs the main looper (and its clock) for about the given time, so that the server's answers arrive and show. */
    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
