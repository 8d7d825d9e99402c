/*
 * Tests three function-menu entries. Online service starts a view intent for Constants.kfUrl. Game
 * rules keeps one rule view in a container and swaps it per tab. Change user logs out, and the
 * test covers a dropped connection, a refused logout and a successful one that returns to the line
 * list and stops MainService.
 */
package dm.app.kkw30.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.fragment.GameRuleB;
import dm.app.kkw30.fragment.GameRuleL;
import dm.app.kkw30.service.MainService;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends MenuTest {

    @Test
    public void onlineServiceOpensTheServiceUrl() throws Exception {
        lobby();
        // open returns null because this entry starts another activity instead of showing a
        // dialog.
        assertNull(open(R.id.gnBtn, R.id.onlieServiceBtn));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Constants.kfUrl, view.getDataString());
    }

    @Test
    public void gameRulesShowBaccaratThenDragonTiger() throws Exception {
        lobby();
        LinearLayout content = open(R.id.gnBtn, R.id.gameruleBtn).findViewById(R.id.ll_content);
        // The baccarat rules show first, and each tab replaces the single child instead of adding
        // one.
        assertTrue(content.getChildAt(0) instanceof GameRuleB);
        tap(R.id.lhBtn);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof GameRuleL);
        // The tab now shown has its button disabled.
        assertFalse(top().findViewById(R.id.lhBtn).isEnabled());
        tap(R.id.bjlBtn);
        assertTrue(content.getChildAt(0) instanceof GameRuleB);
    }

    @Test
    public void aLogoutLostOnTheNetworkIsReportedAndUndone() throws Exception {
        // DISCONNECT_AT_START drops the connection before any reply, so the failure is a network
        // error rather than an HTTP status.
        reply("/user/login/logout", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        lobby();
        open(R.id.gnBtn, R.id.changeUser);
        waitFor(() -> activity.getString(R.string.connection_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Loading._instance.isShowing());
        // After the failure isClosedbyClient is false again, unlike the successful logout below,
        // which leaves it true.
        assertFalse(Constants.isClosedbyClient);
    }

    @Test
    public void logoutReturnsToTheLineScreenAndStopsTheService() throws Exception {
        // A 400 answer toasts its description and leaves the play menu on screen.
        reply("/user/login/logout", "{\"status\":400,\"description\":\"busy\"}");
        lobby();
        open(R.id.gnBtn, R.id.changeUser);
        waitFor(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(activity.findViewById(R.id.gnBtn));

        reply("/user/login/logout", "{\"status\":200,\"description\":\"OK\"}");
        open(R.id.gnBtn, R.id.changeUser);
        // The flag is already true right after the tap, before the reply is handled.
        assertTrue(Constants.isClosedbyClient);
        waitFor(() -> activity.findViewById(R.id.lineList) != null);
        assertNull(activity.findViewById(R.id.gnBtn));
        // The stop is read from Robolectric's record of stopped services.
        assertEquals(MainService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
