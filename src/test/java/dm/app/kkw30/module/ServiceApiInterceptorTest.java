/*
 * Tests the HTTP layer. ServiceApiInterceptor sends requests built on Constants.DefaultApi to the
 * scheme, host and port in Constants.Api. The login token travels in the Access-Token header but
 * never shows up in java.util.logging output. RetryIntercepter repeats a failed call.
 * Constants.Api is static shared state, so each test sets it back to "" when it is done.
 */
package dm.app.kkw30.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dm.app.kkw30.data.Constants;

import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceApiInterceptorTest {

    /**
     * Set by the capturing interceptor, which answers locally so no network call is made.
     */
    private String sentTo;

    /** The URL a request for the default API goes to when Constants.Api is api. */
    private String send(String api) throws IOException {
        Constants.Api = api;
        // ServiceApiInterceptor is added first, so the capturing interceptor sees the rewritten
        // request and returns a 200 itself.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServiceApiInterceptor()).addInterceptor(chain -> {
            sentTo = chain.request().url().toString();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("", null)).build();
        }).build();
        client.newCall(new Request.Builder().url(Constants.DefaultApi + "/common/hall/getHallData?token=t").build()).execute();
        // Restored before returning so other tests see the default API.
        Constants.Api = "";
        return sentTo;
    }

    @Test
    public void hostSchemeAndPortComeFromTheApi() throws IOException {
        // A trailing slash is dropped, a missing port keeps the scheme's default, and a bare
        // host:port gets http. An empty Api leaves the default host, and the path and query stay
        // unchanged in every case.
        assertEquals("http://node1.example:8091/common/hall/getHallData?token=t", send("http://node1.example:8091"));
        assertEquals("https://node2.example:8443/common/hall/getHallData?token=t", send("https://node2.example:8443/"));
        assertEquals("http://node3.example/common/hall/getHallData?token=t", send("http://node3.example"));
        assertEquals("http://localhost:8000/common/hall/getHallData?token=t", send("localhost:8000"));
        assertEquals("https://www.game-api.example/common/hall/getHallData?token=t", send(""));
    }

    @Test
    public void theTokenHeaderIsNotLoggedAndTheCaptchaLoadsByUrl() throws Exception {
        StringBuilder log = new StringBuilder();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // A handler on the root logger receives records from every java.util.logging logger.
        Logger.getLogger("").addHandler(handler);
        try (MockWebServer server = new MockWebServer()) {
            // The first reply answers Login, where only the request header matters; the second
            // serves the captcha body.
            server.enqueue(new MockResponse().setBody("{\"status\":400}"));
            server.enqueue(new MockResponse().setBody("png"));
            Constants.Api = server.url("/").toString();
            ApiModule.getUserService().Login("u7", "123456", 2, "", "1234", "secret-token").execute();
            // The token must still reach the server in the header.
            assertEquals("secret-token", server.takeRequest().getHeader("Access-Token"));
            // A full URL given to getVerifyCodeByUrl is loaded as given.
            assertEquals("png", ApiModule.getUserService().getVerifyCodeByUrl(server.url("/c/1").toString()).execute().body().string());
        } finally {
            Logger.getLogger("").removeHandler(handler);
            Constants.Api = "";
        }
        // The check runs on everything logged during both calls, after the handler is removed.
        assertFalse(log.toString(), log.toString().contains("secret-token"));
    }

    @Test
    public void eachRequestIsRetriedAfterItsFailedReplyIsClosed() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryIntercepter(1)).build();
        try (MockWebServer server = new MockWebServer()) {
            // The queue runs 500, 200, 500, 200, so each call with one retry meets one failure and
            // then one success.
            for (int code : new int[]{500, 200, 500, 200}) {
                server.enqueue(new MockResponse().setResponseCode(code).setBody("r" + code));
            }
            for (int i = 0; i < 2; i++) {
                // try-with-resources closes each response before the next call.
                try (Response response = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
                    assertEquals("r200", response.body().string());
                }
            }
        }
    }
}
