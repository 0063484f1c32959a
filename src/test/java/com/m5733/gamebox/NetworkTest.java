/*
 * Checks the app's network layer against the host's server. Asynchronous requests through NetWork
 * and OkHttpClientManager must end in a callback on the test's own thread, and GetDataImpl's login
 * is called synchronously and returns its result.
 */
package com.m5733.gamebox;

import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.domain.RealLoginResult;
import com.m5733.gamebox.network.GetDataImpl;
import com.m5733.gamebox.network.HttpUrl;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;

import org.junit.Test;

import java.util.HashMap;

import okhttp3.Request;

import static org.junit.Assert.*;

public class NetworkTest extends AppTestCase {

    /**
     * Records whichever callback fires and the thread it ran on. await returns once thread is set,
     * so a request whose callback never comes fails assertSame against null after 100 rounds of
     * settle(50).
     */
    class Got extends OkHttpClientManager.ResultCallback<AllGameResult> {
        AllGameResult result;
        Exception error;
        Thread thread;

        public void onError(Request request, Exception e) {
            error = e;
            thread = Thread.currentThread();
        }

        public void onResponse(AllGameResult response) {
            result = response;
            thread = Thread.currentThread();
        }

        Got await() throws InterruptedException {
            for (int i = 0; i < 100 && thread == null; i++) settle(50);
            // Callbacks must be delivered on the thread that started the request, not on an OkHttp
            // worker.
            assertSame(Thread.currentThread(), thread);
            return this;
        }
    }

    // A page parsed into AllGameResult on the main thread, page 2 after page 1; a closed port and an HTML page reach onError.
    @Test
    public void callbacks() throws Exception {
        Got p1 = new Got(), p2 = new Got(), closed = new Got(), html = new Got();
        NetWork.getInstance().requestAllGameMessage("0", 1, "", "", p1);
        NetWork.getInstance().requestAllGameMessage("0", 2, "", "", p2);
        // Port 1 on the loopback address is expected to refuse the connection, which must reach
        // onError.
        OkHttpClientManager.getInstance().getAsyn("http://127.0.0.1:1/", new HashMap<String, String>(), closed);
        // The agreement page is HTML, so parsing it as AllGameResult must fail into onError and
        // leave result null.
        OkHttpClientManager.getInstance().getAsyn(HttpUrl.URL_RELEASE + "User/agreement", new HashMap<String, String>(), html);
        assertEquals(8, p1.await().result.getLists().size());
        assertEquals("青云御剑录", p1.result.getLists().get(0).getGamename());
        assertEquals(6, p2.await().result.getLists().size());
        assertEquals("侠客风云志", p2.result.getLists().get(0).getGamename());
        assertNotNull(closed.await().error);
        assertNotNull(html.await().error);
        assertNull(html.result);
    }

    // Login: a wrong password is refused with the server's message, the right one accepted.
    @Test
    public void loginRefusesWrongPassword() {
        RealLoginResult refused = GetDataImpl.getInstance(null).requestLoginUrl("tester01", "wrong", "");
        // A refusal comes back as a result, not an exception: getA is "0" and getB carries the
        // message.
        assertEquals("0", refused.getA());
        assertEquals("用户名或密码错误", refused.getB());
        assertEquals("1", GetDataImpl.getInstance(null).requestLoginUrl("tester01", "pass1234", "").getA());
    }
}
