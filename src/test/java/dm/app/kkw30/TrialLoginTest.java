/*
 * Covers the trial (guest) login. It checks that the captcha code is required and that a failed
 * request dismisses the Loading dialog. For a trial user, the lobby lists three distinct tables
 * out of the five the server returns. Bets are covered by a notice, and after five minutes the
 * user is sent back to the line list. It reuses LoginTest's static helpers on the same screen. It
 * advances the main looper with idleFor to fire the timer without real waiting.
 */
package dm.app.kkw30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.fragment.GameState;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A trial account: three random tables of more, no betting, logged out after five minutes. */
public class TrialLoginTest extends AppTest {

    @Test
    public void trialNeedsTheCode() throws Exception {
        MainActivity activity = LoginTest.loginScreen(this);
        View root = activity.findViewById(R.id.mainFrame);
        LoginTest.tap(root, R.id.radiopic);
        LoginTest.tap(root, R.id.trialBtn);
        // Without a captcha code the trial button only toasts verification_not.
        assertEquals(activity.getString(R.string.verification_not), ShadowToast.getTextOfLatestToast());

        // A 500 reply: the Loading dialog shown on the tap must close once the request fails.
        reply("/user/login/guestSubmit", new MockResponse().setResponseCode(500));
        LoginTest.type(root, R.id.verifi_ed, "1234");
        LoginTest.tap(root, R.id.trialBtn);
        assertTrue(Loading._instance.isShowing());
        waitFor(() -> !Loading._instance.isShowing());
    }

    /** A trial account's lobby; its auto-logout is then pending. */
    private ActivityController<MainActivity> trialLobby() throws InterruptedException {
        reply("/common/hall/getHallData", LobbyJson.lobby(LobbyJson.table(1, "B01", "G002", 0, "10-500", 0, "", 20, "11")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A lobby entered with a first argument of 1, as the trial user(1, 2, 1) in the last test.
        Constants.user = LobbyJson.userInfo(1, 2);
        controller.get().OnChangeAppState(GameState.Loby);
        waitFor(() -> controller.get().findViewById(R.id.tableRecycler) != null);
        return controller;
    }

    @Test
    public void theAutoLogoutWaitsForTheAppAndEndsWithTheActivityOrTheSession() throws Exception {
        ActivityController<MainActivity> controller = trialLobby();
        // Backgrounded with its state saved, then five minutes pass while the activity is stopped.
        controller.pause().stop().saveInstanceState(new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Back in front, the pending logout has taken the app to the line list.
        controller.start().resume();
        idle();
        assertNotNull(controller.get().findViewById(R.id.lineList));

        // A trial lobby destroyed while its logout is pending; the test only needs to carry on
        // afterwards.
        trialLobby().pause().stop().destroy();
        // Back at the login, this session's logout must not reach the next one.
        MainActivity activity = trialLobby().get();
        activity.OnChangeAppState(GameState.Login);
        Constants.user = LobbyJson.userInfo(0, 2);
        // Through Login and back into the lobby as a member whose first argument is 0.
        activity.OnChangeAppState(GameState.Loby);
        // Cleared so only toasts from the next five minutes count.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(ShadowToast.showedToast("系统自动登出，请重新登录系统，谢谢！"));
        assertNotNull(activity.findViewById(R.id.tableRecycler));
    }

    @Test
    public void trialSeesThreeTablesCannotBetAndIsLoggedOutAfterFiveMinutes() throws Exception {
        // Static values reset so nothing from an earlier test carries into this one.
        Loading._instance = null;
        Constants.HaveRandom = false;
        String[] tables = new String[5];
        for (int i = 0; i < 5; i++) {
            tables[i] = LobbyJson.table(i + 1, "B0" + (i + 1), "G002", 0, "10-500", 0, "", 20, "11");
        }
        reply("/user/login/guestSubmit", LobbyJson.ok("{\"userInfo\":" + LobbyJson.user(1, 2, 1) + "}"));
        reply("/common/hall/getHallData", LobbyJson.lobby(tables));
        reply("/common/gameTable/getDetail", LobbyJson.ok("{\"gameTable\":" + tables[0] + ",\"isYourReserverd\":-1}"));
        MainActivity activity = LoginTest.loginScreen(this);
        View root = activity.findViewById(R.id.mainFrame);
        LoginTest.type(root, R.id.verifi_ed, "1234");
        LoginTest.tap(root, R.id.radiopic);
        LoginTest.tap(root, R.id.trialBtn);
        waitFor(() -> activity.findViewById(R.id.tableRecycler) != null
                && ((RecyclerView) activity.findViewById(R.id.tableRecycler)).findViewHolderForAdapterPosition(0) != null);

        RecyclerView list = activity.findViewById(R.id.tableRecycler);
        // Only three of the five tables are listed, and their table numbers in
        // Constants.FilterDesk are all different.
        assertEquals(3, list.getAdapter().getItemCount());
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            seen.add(Constants.FilterDesk.get(i).tableNo);
        }
        assertEquals(3, seen.size());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu).getVisibility());

        // Entering a table shows chipsCover with the trial notice in place of the chips.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.table_items).performClick();
        waitFor(() -> activity.findViewById(R.id.chipsCover) != null
                && activity.findViewById(R.id.chipsCover).getVisibility() == View.VISIBLE
                && ((TextView) activity.findViewById(R.id.chipsCover)).getText().toString().equals("试玩账号，无法投注"));

        // Five minutes in the table end with the logout toast and the line list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(ShadowToast.showedToast("系统自动登出，请重新登录系统，谢谢！"));
        assertNotNull(activity.findViewById(R.id.lineList));
    }
}
