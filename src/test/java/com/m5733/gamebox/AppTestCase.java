package com.m5733.gamebox;

import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.m5733.gamebox.network.OkHttpClientManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.OkHttpClient;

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
    public void setUpHost() throws Exception {
        startHost();
        network(true);
    }

    /** Network up, or down so that every request fails as OkHttp's onFailure. */
    static void network(boolean up) throws Exception {
        Field f = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        f.set(OkHttpClientManager.getInstance(), up ? new OkHttpClient() : new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("network down");
        }).build());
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
