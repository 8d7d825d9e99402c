/*
 * Checks the line screen against MockWebServer. Line probes that reach different hosts get
 * different statuses, and only a line that answered leads to Login. The two language buttons
 * switch the line labels and the app name.
 */
package dm.app.kkw30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dm.app.kkw30.data.Constants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LineScreenTest extends AppTest {

    /**
     * The JVM-wide proxy selector is saved here and restored after each test, because the first
     * test replaces it.
     */
    private final ProxySelector system = ProxySelector.getDefault();

    @After
    public void noProxy() {
        ProxySelector.setDefault(system);
    }

    /**
     * The inner lineBtn view of the i-th row; its enabled flag is the line's state.
     */
    private View line(MainActivity activity, int i) {
        return ((ViewGroup) activity.findViewById(R.id.lineList)).getChildAt(i).findViewById(R.id.lineBtn);
    }

    @Test
    public void eachLineIsTriedAndAnAnsweredOneOpensTheLogin() throws Exception {
        // The lines' hosts are reached through the mock server as a proxy; node2 does not answer well.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is sent through the mock server as an HTTP proxy, so requests for the
                // lines' own hosts reach it with their Host header intact.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // Replaces AppTest's path-based dispatcher, since here the lines are told apart by host,
        // not by path.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(request.getHeader("Host").startsWith("node2.example") ? 503 : 200);
            }
        });
        MainActivity activity = start();
        // Three requests, one per entry of R.array.lines; the idle after the wait runs any button
        // update still posted before node2's state is checked.
        waitFor(() -> server.getRequestCount() == 3 && line(activity, 0).isEnabled() && line(activity, 2).isEnabled());
        idle();
        assertFalse(line(activity, 1).isEnabled());

        // A tap on the disabled line leaves the screen on the list, so no login button appears.
        line(activity, 1).performClick();
        idle();
        assertNull(activity.findViewById(R.id.loginBtn));
        line(activity, 0).performClick();
        idle();
        assertNotNull(activity.findViewById(R.id.loginBtn));
        // The tapped line's URL, the first entry of R.array.lines, is now the API base.
        assertEquals("http://node1.example:8091", Constants.Api);
    }

    @Test
    public void languageButtonsSwitchTheStrings() {
        // Needs no server reply; the activity is read from the controller again after each click,
        // as Launch does after recreate().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.languageZh).performClick();
        idle();
        assertEquals("线路 1", label(controller.get()));
        controller.get().findViewById(R.id.languageEn).performClick();
        idle();
        assertEquals("Line 1", label(controller.get()));
        // app_name is checked in English as well.
        assertEquals("Live Games", controller.get().getString(R.string.app_name));
    }

    private String label(MainActivity activity) {
        View line = ((ViewGroup) activity.findViewById(R.id.lineList)).getChildAt(0);
        return ((TextView) line.findViewById(R.id.linetext)).getText().toString();
    }
}
