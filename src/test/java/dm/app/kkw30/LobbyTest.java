/*
 * Exercises the lobby against canned JSON. lobby() sets the user, serves the hall and table-detail
 * replies and switches MainActivity to the Loby state. The tests then check the rows, header and
 * dialogs, the requests that tabs and lists send, and how Deskdata broadcasts change the screen.
 * Socket messages go straight through LocalBroadcastManager, the same channel MainService uses, so
 * no WebSocket is opened.
 */
package dm.app.kkw30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.HintLogout;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.dialog.Setting;
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.fragment.Lobby;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LobbyTest extends AppTest {

    /**
     * Baccarat table 1: commandType 0, limits 10-500, reserved, visit list u8 and u7, a 15-second
     * countdown and three results.
     */
    static final String B01 = LobbyJson.table(1, "B01", "G002", 0, "10-500", 1, "u8,u7", 15, "11,30,23");
    /**
     * Dragon-tiger table 2: commandType 2, limits 100-2000, not reserved, an empty visit list and
     * a countdown of 0.
     */
    static final String D01 = LobbyJson.table(2, "D01", "G003", 2, "100-2000", 0, "", 0, "10,30,30");

    /**
     * Kept so that a test can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity lobby() throws InterruptedException {
        // Reset again because lobby() builds its own activity after AppTest's setup.
        Loading._instance = null;
        // A user with memberType 0 and commandType 2 whose code, u7, is on B01's visit list.
        Constants.user = LobbyJson.userInfo(0, 2);
        reply("/common/hall/getHallData", LobbyJson.lobby(B01, D01));
        reply("/common/gameTable/getDetail", LobbyJson.ok("{\"gameTable\":" + B01 + ",\"isYourReserverd\":-1}"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.OnChangeAppState(GameState.Loby);
        // Ready once the second row is bound, so both tables are on screen.
        waitFor(() -> list(activity) != null && list(activity).findViewHolderForAdapterPosition(1) != null);
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.tableRecycler);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only valid for a bound row; an unbound position throws on the null holder.
     */
    private static View row(MainActivity activity, int i) {
        return list(activity).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void tablesHeaderAndGearShowAndATableOpens() throws Exception {
        MainActivity a = lobby();
        View b = row(a, 0), d = row(a, 1);
        // The title is the game name, the table number, the desk word and a kind that follows
        // commandType: 0 gives General here, and 2 gives PbetDesk below.
        assertEquals(a.getString(R.string.baccarat) + "B01" + a.getString(R.string.desk) + a.getString(R.string.General),
                text(b, R.id.table_deskTitile));
        assertEquals("10-500", text(b, R.id.lobbytable_limit));
        // Per-outcome counts from B01's three results, in the order banker, player, tie, banker
        // pair, player pair.
        assertEquals("1/1/1/2/1", text(b, R.id.tableKs_banker) + "/" + text(b, R.id.tableKs_player) + "/"
                + text(b, R.id.tableKs_tie) + "/" + text(b, R.id.tableKs_bankerpair) + "/" + text(b, R.id.tableKs_playerpair));
        assertEquals(View.VISIBLE, b.findViewById(R.id.tablereserve).getVisibility());
        assertTrue(Integer.parseInt(text(b.findViewById(R.id.tabletimers), R.id.ti)) <= 17);
        // Dragon-tiger: the D slot shows the 3x count, the T slot the 1x count; no pair counts.
        assertEquals(a.getString(R.string.DragonTiger) + "D01" + a.getString(R.string.desk) + a.getString(R.string.PbetDesk),
                text(d, R.id.table_deskTitile));
        assertEquals("2/1", text(d, R.id.tableKs_banker) + "/" + text(d, R.id.tableKs_player));
        assertEquals(View.GONE, d.findViewById(R.id.tableBankerPair_ks).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.tablereserve).getVisibility());
        // A countdown of 0 shows the timer-end text.
        assertEquals(a.getString(R.string.timerEnd), text(d.findViewById(R.id.tabletimers), R.id.ti));

        // The header balance comes from the lobby's memberAmount, not from the user's amount of
        // 500.
        assertEquals("1234.5", text(a.getWindow().getDecorView(), R.id.lobbyBalance));
        // The name, the login kind and the notice come from the user's code, the user set in
        // lobby(), and the single noticeList entry.
        assertEquals("u7", text(a.getWindow().getDecorView(), R.id.lobbyusrename));
        assertEquals(a.getString(R.string.zhiling), text(a.getWindow().getDecorView(), R.id.logintype));
        assertEquals("公告一", text(a.getWindow().getDecorView(), R.id.lobbynotice));

        a.findViewById(R.id.gnBtn).performClick();
        // The gear opens a showing Setting dialog, which is then dismissed so that it does not
        // cover the next tap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof Setting);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // B01 is reserved, but u7 is on its visit list, so the tap opens it; the game screen is
        // ready once deskTitle has text.
        b.findViewById(R.id.table_items).performClick();
        assertEquals("B01", Constants.currenDesk.tableNo);
        waitFor(() -> a.findViewById(R.id.deskTitle) != null && ((TextView) a.findViewById(R.id.deskTitle)).length() > 0);
    }

    private HttpUrl lastHall() throws InterruptedException {
        HttpUrl last = null;
        // Drains every recorded request, stopping after 200 ms with none, and returns the URL of
        // the last hall request or null; later calls then see only newer requests.
        for (RecordedRequest r; (r = server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            if (r.getPath().startsWith("/common/hall/getHallData")) {
                last = r.getRequestUrl();
            }
        }
        return last;
    }

    @Test
    public void tabsAndListsReloadAndFilterTheTables() throws Exception {
        MainActivity a = lobby();
        // Discards the requests made while the lobby loaded.
        lastHall();
        // Each tab or list choice below is expected to cost exactly one hall request over this
        // count.
        int n = server.getRequestCount();
        ((ViewGroup) a.findViewById(R.id.menu)).getChildAt(2).performClick();
        // The third tab asks for dragon-tiger tables (G003) and relabels the type selector.
        waitFor(() -> server.getRequestCount() == n + 1);
        assertEquals("G003", lastHall().queryParameter("gameTypeNo"));
        assertEquals(a.getString(R.string.AllDragonTiger), text(a.getWindow().getDecorView(), R.id.gametypetext));

        a.findViewById(R.id.gametypelimit).performClick();
        ViewGroup types = a.findViewById(R.id.gametype).findViewById(R.id.spinnerbg);
        // Child 2 is the second name of gameTypeBaiJiaLeList in the hall reply.
        assertEquals("极速百家乐", ((TextView) types.getChildAt(2)).getText().toString());
        types.getChildAt(2).performClick();
        waitFor(() -> server.getRequestCount() == n + 2);
        HttpUrl fast = lastHall();
        // That choice sends baccarat with dealType 2 and fastType 1.
        assertEquals("G002/2/1", fast.queryParameter("gameTypeNo") + "/" + fast.queryParameter("dealType") + "/"
                + fast.queryParameter("fastType"));
        // The mock still answers with both tables, so the row count stays 2, and the closed
        // selector has no children left.
        waitFor(() -> list(a).getAdapter().getItemCount() == 2 && ((ViewGroup) a.findViewById(R.id.gametype)
                .findViewById(R.id.spinnerbg)).getChildCount() == 0);

        a.findViewById(R.id.gamelimit).performClick();
        ViewGroup limits = a.findViewById(R.id.limitList).findViewById(R.id.spinnerbg);
        // Child 2 of the limit list is 100-2000, the second limitList entry.
        limits.getChildAt(2).performClick();
        // The hall reply is unchanged, so the drop to one row shows the app filtering by limit
        // itself.
        waitFor(() -> list(a).getAdapter().getItemCount() == 1);
        assertEquals("100-2000", text(a.getWindow().getDecorView(), R.id.limittext));
        waitFor(() -> list(a).findViewHolderForAdapterPosition(0) != null);
        assertEquals("100-2000", text(row(a, 0), R.id.lobbytable_limit));
    }

    @Test
    public void aResumedLobbyKeepsItsTabAndAnUnknownGameTypeDropsTheLoading() throws Exception {
        MainActivity a = lobby();
        lastHall();
        int n = server.getRequestCount();
        ((ViewGroup) a.findViewById(R.id.menu)).getChildAt(1).performClick();
        // The second tab asks for baccarat (G002).
        waitFor(() -> server.getRequestCount() == n + 1);
        // Resuming reloads the hall once more, with the tab that was chosen before the pause.
        controller.pause().resume();
        waitFor(() -> server.getRequestCount() == n + 2);
        assertEquals("G002", lastHall().queryParameter("gameTypeNo"));

        ((Lobby) a.getSupportFragmentManager().findFragmentByTag("loby")).setGameType("新游戏");
        // A game type name that matches no list still leaves the loading dialog closed.
        assertFalse(Loading._instance.isShowing());
    }

    private void socket(MainActivity activity, String json) {
        // Delivered the same way MainService delivers socket text; idle then runs the receivers.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("Deskdata").putExtra("deskdatalist", json));
        idle();
    }

    @Test
    public void socketMessagesUpdateTheTablesAndBalance() throws Exception {
        MainActivity a = lobby();
        // A newgame message replaces B01's data, and its banker count follows the new results.
        socket(a, "{\"type\":\"newgame\",\"gameTable\":"
                + LobbyJson.table(1, "B01", "G002", 0, "10-500", 1, "u8,u7", 20, "11,11,10") + "}");
        assertEquals("3", text(row(a, 0), R.id.tableKs_banker));

        // GUNNER-VERIFY with status 17 clears B01's reserve mark, and status 16 sets D01's.
        socket(a, "{\"type\":\"GUNNER-VERIFY\",\"data\":{\"verifyStatus\":1,\"status\":17,\"tableNo\":\"B01\"}}");
        assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.tablereserve).getVisibility());
        socket(a, "{\"type\":\"GUNNER-VERIFY\",\"data\":{\"verifyStatus\":1,\"status\":16,\"tableNo\":\"D01\"}}");
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.tablereserve).getVisibility());

        // MEMBERAMOUNT sets the balance and toasts the message's content.
        socket(a, "{\"type\":\"MEMBERAMOUNT\",\"content\":\"额度已更新\",\"data\":{\"amount\":88.8}}");
        assertEquals("88.8", text(a.getWindow().getDecorView(), R.id.lobbyBalance));
        assertEquals("额度已更新", ShadowToast.getTextOfLatestToast());

        // Reserved D01 lets in the codes of its visit list.
        row(a, 1).findViewById(R.id.table_items).performClick();
        // D01 is now reserved and u7 is not on its empty list, so the tap is refused with a toast.
        assertEquals(a.getString(R.string.Reserved), ShadowToast.getTextOfLatestToast());
        socket(a, "{\"type\":\"TABLE-VISIT-STATUS\",\"tableId\":2,\"visitCode\":\"u9,u7\"}");
        // After TABLE-VISIT-STATUS puts u7 on table 2's list, the same tap opens D01.
        row(a, 1).findViewById(R.id.table_items).performClick();
        assertEquals("D01", Constants.currenDesk.tableNo);
    }

    @Test
    public void socketMessagesLogTheUserOut() throws Exception {
        MainActivity a = lobby();
        // USER-OUT-BY for another member id only shows a toast, and the lobby stays.
        socket(a, "{\"type\":\"USER-OUT-BY\",\"memberId\":8,\"content\":\"u8 已登出\"}");
        assertEquals("u8 已登出", ShadowToast.getTextOfLatestToast());
        assertNotNull(a.findViewById(R.id.tableRecycler));

        // TOKEN-EXPIRED shows the HintLogout dialog.
        socket(a, "{\"type\":\"TOKEN-EXPIRED\",\"content\":\"expired\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintLogout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // USER-OUT-BY for the user's own id, 7, returns to the Login screen.
        socket(a, "{\"type\":\"USER-OUT-BY\",\"memberId\":7,\"content\":\"已在另一台设备登录\"}");
        assertNotNull(a.findViewById(R.id.loginBtn));

        // After a return to the lobby, USER-OUT goes back all the way to the line list.
        a.OnChangeAppState(GameState.Loby);
        waitFor(() -> list(a) != null && list(a).getAdapter() != null);
        socket(a, "{\"type\":\"USER-OUT\",\"content\":\"out\"}");
        assertNotNull(a.findViewById(R.id.lineList));
    }
}
