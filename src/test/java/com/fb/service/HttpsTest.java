/*
 * Checks that the app's HTTP clients reach the test backend at https URLs and that the backend
 * records each request with its host and parameters. One test runs the app's user-lookup service
 * with a callback that collects results, waits for it, and reads the user from the result it
 * reshaped. The other sends a request for an unknown path through the app's POST helper, an OkHttp
 * client built by the app and Apache's DefaultHttpClient, and expects a 404 from each.
 */
package com.fb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.api.OkHttpUtils;
import com.fb.exception.InternetException;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FreebaoHttpService;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Request;
import okhttp3.OkHttpClient;

/** The code's https:// URLs reach the stand-in backend over TLS, with the certificate checked. */
@RunWith(RobolectricTestRunner.class)
public class HttpsTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aServiceOfTheAppGetsItsAnswerOverHttps() throws Exception {
        // The handler echoes the requested id back in the nickname; getLong falls back to 0 when
        // the parameter is missing.
        server.backend.route("clientUser/searchUserById.html", req -> {
            Map<String, Object> user = new HashMap<>();
            user.put("userId", req.getLong("searchUserId", 0));
            user.put("nickname", "user " + req.get("searchUserId"));
            Map<String, Object> out = Backend.ok();
            out.put("resultMap", java.util.Collections.singletonMap("user", user));
            return out;
        });
        List<Object[]> successes = new ArrayList<>();
        FindUserByUserIdService task = new FindUserByUserIdService();
        task.setContext(app);
        task.setCallback(new IFreebaoCallback() {
            public void onSuccess(Object... args) { successes.add(args); }
            public void onError(Object... args) {}
            // An exception reported by the service fails the test with its message.
            public void onException(Object... args) { throw new AssertionError("exception: " + args[1]); }
            public void onUpdateUI(Object... args) {}
        });
        // The second argument reaches the backend as userId (checked below), and the third as
        // searchUserId, which shows up in the nickname.
        task.execute("pass", "7", "1234");
        // Polls up to 100 times at 50 ms each, at most about 5 s, and stops at the first success.
        for (int i = 0; i < 100 && successes.isEmpty(); i++) Screens.settle(50);

        assertEquals(1, successes.size());
        // The service hands back a list whose first entry holds the user under childItems, not the
        // raw backend map.
        HashMap<?, ?> first = (HashMap<?, ?>) ((List<?>) successes.get(0)[1]).get(0);
        HashMap<?, ?> user = (HashMap<?, ?>) ((List<?>) first.get("childItems")).get(0);
        assertEquals("user 1234", user.get("nickname"));
        Request req = server.backend.calls("clientUser/searchUserById.html").get(0);
        assertEquals("api.app.example", req.host);
        assertEquals("7", req.get("userId"));
    }

    @Test
    public void anUnknownPathGetsTheStandInsNotFoundFromEachClient() throws Exception {
        try {
            // The POST helper turns a non-2xx answer into an InternetException whose message
            // contains the status.
            FreebaoHttpService.httpPost("https://api.service.example/no/such.html", null, new HashMap<>());
            throw new AssertionError("no error");
        } catch (InternetException e) {
            assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("HTTP 404"));
        }
        OkHttpClient ok = OkHttpUtils.newInstance(app).build();
        try (okhttp3.Response r = ok.newCall(new okhttp3.Request.Builder().url("https://am.service.example/no/such.html").build()).execute()) {
            assertEquals(404, r.code());
            // OkHttp gives back the 404 as a response, and the body is the backend's text naming
            // the host and path.
            assertEquals("no stand-in for am.service.example/no/such.html", r.body().string());
        }
        org.apache.http.HttpResponse r = new DefaultHttpClient().execute(new HttpGet("https://m.translator.example/no/such.html"));
        assertEquals(404, r.getStatusLine().getStatusCode());
        // Calls are counted by path alone, so the three requests to three different hosts add up
        // to 3.
        assertEquals(3, server.backend.calls("no/such.html").size());
    }
}
