/*
 * Tests the TimerDesk and Timer countdowns by advancing the main looper's clock instead of
 * waiting. Each check reads the shown text and colour. The PlayInterface delegate is a dynamic
 * proxy that records each call by name, so the order and number of start and time-over reports can
 * be compared as a list.
 */
package dm.app.kkw30.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import dm.app.kkw30.Host;
import dm.app.kkw30.Interface.PlayInterface;
import dm.app.kkw30.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * Robolectric keeps the main looper paused, so this moves its clock forward by ms and runs
     * every message due in that span.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void countsDownToBetsClosedAndTellsTheTable() throws Exception {
        Host.prepare();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        TimerDesk desk = new TimerDesk(activity);
        // The handler adds each invoked method's name to calls in order and returns null, since
        // both branches of the ternary are null.
        desk.setDeledage((PlayInterface) Proxy.newProxyInstance(PlayInterface.class.getClassLoader(),
                new Class<?>[]{PlayInterface.class}, (p, m, a) -> calls.add(m.getName()) ? null : null));
        TextView text = desk.findViewById(R.id.ti);

        desk.settimer(25);
        pass(10);
        assertEquals("27", text.getText().toString());
        assertEquals(0xFF00CC00, text.getCurrentTextColor());
        pass(18_000);
        assertEquals("9", text.getText().toString());
        assertEquals(0xFFFF0000, text.getCurrentTextColor());
        assertEquals(List.of("OnTimeStart"), calls);
        pass(10_000);
        assertEquals("Bets closed", text.getText().toString());
        assertEquals(List.of("OnTimeStart", "OnTimerover"), calls);

        // A countdown stopped right after it starts reports its start but no time-over, even after
        // 6 s.
        desk.settimer(3);
        desk.stoptimer();
        pass(6_000);
        assertEquals(List.of("OnTimeStart", "OnTimerover", "OnTimeStart"), calls);
        // A time of zero reports time-over at once, with no looper time passed.
        desk.settimer(0);
        assertEquals("OnTimerover", calls.get(3));
        // a new time while a countdown runs replaces it: no early time-over from the old one
        desk.settimer(5);
        desk.settimer(8);
        pass(8_000);
        // Had the 5 s countdown kept running it would have ended within these 8 s, so seeing only
        // the two starts shows it was dropped.
        assertEquals(List.of("OnTimeStart", "OnTimeStart"), calls.subList(4, calls.size()));

        // No delegate is set on the lobby Timer, so only its text is checked.
        Timer lobby = new Timer(activity);
        TextView lobbyText = lobby.findViewById(R.id.ti);
        lobby.settimer(4);
        lobby.settimer(1);
        pass(10);
        assertEquals("3", lobbyText.getText().toString());
        pass(4_000);
        assertEquals("Bets closed", lobbyText.getText().toString());
    }
}
