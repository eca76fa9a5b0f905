/*
 * Tests ActionHelper.request against a real HTTP server on a loopback port, so each test can read
 * back exactly what the helper sent. start opens the server and points the shared
 * ActionBase.BASE_URL at it before every test. call sends one request and runs the Robolectric
 * main looper until the Reply listener records its callback. The tests expect method 0 to send a
 * GET and method 1 a POST, a non-200 status to arrive as a failure, and a refused connection to
 * arrive as an exception.
 */
package org.belvevex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.belvevex.sdk.base.ActionBase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** ActionHelper against a local HTTP server that echoes method, path, query and body. */
@RunWith(RobolectricTestRunner.class)
public class ActionHelperTest {
    private HttpServer http;
    private final StringBuilder seen = new StringBuilder();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the BASE_URL line; a
        // backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] buf = new byte[1024];
                // Reads the whole request body; the loop ends once read returns -1 at the end of
                // the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                // A GET has no body, so its echo ends in a space ("GET /user/login code=138+00 ");
                // a POST has no query, so getRawQuery gives null and the echo holds the word
                // "null".
                String echo = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " "
                        + ex.getRequestURI().getRawQuery() + " " + body.toString("UTF-8");
                byte[] out = echo.getBytes(StandardCharsets.UTF_8);
                // Any path containing "missing" gets a 404; anything else gets a 200 with the
                // echo's exact byte length.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().contains("missing") ? 404 : 200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        http.start();
        // BASE_URL is static and ends in a slash; getCarriesParamsInTheQuery passes "/user/login"
        // and still expects a single slash in the echoed path.
        ActionBase.BASE_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        http.stop(0);
    }

    private static class Reply implements OnActionListener {
        String kind;
        int id;
        String text;
        boolean onMain;

        @Override
        public void onActionSuccess(int actionId, String result) {
            done("success", actionId, result);
        }

        @Override
        public void onActionFailed(int actionId, int status) {
            done("failed", actionId, String.valueOf(status));
        }

        @Override
        public void onActionException(int actionId, String msg) {
            done("exception", actionId, msg);
        }

        private void done(String kind, int actionId, String text) {
            this.kind = kind;
            this.id = actionId;
            this.text = text;
            // Records the thread of the callback so call can require delivery on the main thread.
            this.onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private Reply call(int method, String path) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        // The space checks encoding: both the query and the form body are expected to carry it as
        // "+".
        params.put("code", "138 00");
        Reply reply = new Reply();
        // Action id 7 must come back unchanged in the callback, as the assertion below checks.
        ActionHelper.request(method, 7, path, params, reply);
        long end = System.currentTimeMillis() + 10000;
        // Robolectric's main looper runs posted work only when it is idled, so the main-thread
        // callback would never run without idle(); the sleep gives the request's other thread
        // time, and the loop gives up after 10 seconds.
        while (reply.kind == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", reply.kind);
        assertEquals(7, reply.id);
        assertTrue("callback off the main thread", reply.onMain);
        return reply;
    }

    @Test
    public void getCarriesParamsInTheQuery() throws Exception {
        Reply reply = call(0, "/user/login");
        assertEquals("success", reply.kind);
        assertEquals("GET /user/login code=138+00 ", reply.text);
    }

    @Test
    public void postCarriesParamsInTheForm() throws Exception {
        Reply reply = call(1, "user/login");
        assertEquals("success", reply.kind);
        assertEquals("POST /user/login null code=138+00", reply.text);
    }

    @Test
    public void anotherStatusIsAFailure() throws Exception {
        Reply reply = call(1, "user/missing");
        assertEquals("failed", reply.kind);
        assertEquals("404", reply.text);
    }

    @Test
    public void refusedConnectionIsAnException() throws Exception {
        // Binding port 0 and closing the socket at once leaves a port with no listener, so the
        // connection is refused.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        ActionBase.BASE_URL = "http://127.0.0.1:" + port + "/";
        Reply reply = call(0, "user/login");
        assertEquals("exception", reply.kind);
    }
}
