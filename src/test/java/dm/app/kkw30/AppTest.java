package dm.app.kkw30;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Loading;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests that run the app against a MockWebServer: Constants.Api points at it, and each
 * path (without its query) answers the JSON that the test gives with reply().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MockWebServer server;
    /**
     * Concurrent because the dispatcher reads on the server's thread while the test writes.
     */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Runs before any app code, so Retrofit's Platform is first loaded under the Dalvik VM
        // name.
        Host.prepare();
        // Left by an earlier test: the broadcast manager with its screens' receivers, and the
        // loading dialog of its activity.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Loading._instance = null;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query, so one reply serves every query string for
                // that path.
                MockResponse reply = replies.get(request.getRequestUrl().encodedPath());
                // Any path without a reply gets a 404.
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        Constants.Api = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void reply(String path, String json) {
        // Status 200 by default; a later reply for the same path replaces the earlier one.
        replies.put(path, new MockResponse().setBody(json));
    }

    protected void reply(String path, MockResponse response) {
        replies.put(path, response);
    }

    protected MainActivity start() {
        // setup runs create, start and resume before the looper is idled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has due, letting 50 ms pass on its clock. */
    protected void idle() {
        // Robolectric's paused looper runs only tasks whose time has come on its own clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper, with real time passing for the network, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds with a 50 ms sleep each come to about 5 s of real time.
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in 5 s");
    }
}
