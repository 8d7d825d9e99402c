/*
 * Tests the play screen for one table. enter() opens the screen with user and table JSON, and
 * socket messages then drive the labels, bet areas, result panel and balance. msg builds
 * table-scoped messages in the type, content and gameTable shape, while member-scoped messages are
 * written out in full. Some messages, or a local "Error" broadcast, raise a logout hint or send
 * the user back to the lobby fragment.
 */
package dm.app.kkw30.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dm.app.kkw30.R;
import dm.app.kkw30.TableBase;
import dm.app.kkw30.bet.Bet;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.HintLogout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends TableBase {

    @Test
    public void entersTheTableAndGoesHome() throws Exception {
        // The title, limits, balance and notice asserted below come from these fixture values.
        enter(user(2, 0), table(1, ""), "");

        assertEquals("Baccarat B01 Table (General)", text(R.id.deskTitle));
        assertEquals("test2", text(R.id.playusrename));
        assertEquals("1000.0", text(R.id.playBalance));
        assertEquals("公告一", text(R.id.gameNotice));
        // The countdown changes with timing, so it is only checked to be 0 to 19.
        assertTrue(text(R.id.ti), text(R.id.ti).matches("1?[0-9]"));
        assertEquals("B/P: 10-5000", text(R.id.bplimit));
        assertEquals("2", text(R.id.banker_value));
        assertEquals(View.GONE, view(R.id.chipsCover).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.reserve).getVisibility());
        assertEquals(View.GONE, view(R.id.changeshoes).getVisibility());
        // The video loader may be GONE or INVISIBLE; the test checks only that it is not visible.
        assertTrue(view(R.id.Videoloader).getVisibility() != View.VISIBLE);

        view(R.id.homeBtn).performClick();
        // Going home swaps in the fragment tagged "loby", and the wait covers the asynchronous
        // transaction.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("loby") != null);
    }

    /**
     * extra is spliced into the table JSON, so it must start with a comma, as every call here
     * does.
     */
    private static String msg(String type, int table, String extra) {
        return "{\"type\":\"" + type + "\",\"content\":\"c\",\"gameTable\":" + table(table, extra) + "}";
    }

    private String area(int area, int field) {
        // Each bet area has its own child views, so the field is looked up inside that area.
        return ((android.widget.TextView) ((Bet) view(R.id.bet)).findViewById(area).findViewById(field)).getText().toString();
    }

    @Test
    public void socketEventsUpdateTheTable() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        Bet bet = view(R.id.bet);

        // Besides the banker and player totals, the amount 900.0 sent with memberId 1001 becomes
        // the shown balance.
        socket(msg("BET", 1, ",\"zhuangAmount\":500,\"xianAmount\":300,\"memberId\":1001,\"amount\":900.0"));
        assertEquals("Total: 500.0", area(R.id.bankerView, R.id.ztz));
        assertEquals("900.0", text(R.id.playBalance));
        // STOPGAME with a zero countdown shows the closed text and disables the bet areas.
        socket(msg("STOPGAME", 1, ",\"daoJiShiBetTime\":0"));
        assertEquals("Bets closed", text(R.id.ti));
        assertFalse(bet.findViewById(R.id.bankerView).isEnabled());

        // ENDGAME shows the result panel with player count 9, shows the win of 95.0 as "+95.0",
        // lights the player area and sets the balance to 1095.0.
        socket(msg("ENDGAME", 1, ",\"resultList\":[10,30,11,30],\"resultMemberList\":[{\"memberId\":1001,"
                + "\"winResult\":95.0,\"amount\":1095.0}],\"gameRecordList\":[{\"bankerOne\":\"1012\",\"bankerTwo\":"
                + "\"2057\",\"playerOne\":\"3137\",\"playerTwo\":\"409D\",\"bankerCount\":8,\"playerCount\":9}]"));
        assertEquals(View.VISIBLE, view(R.id.GameResult).getVisibility());
        assertEquals("9", text(R.id.playerValue));
        assertEquals("+95.0", text(R.id.moneytext));
        assertEquals(View.VISIBLE, bet.findViewById(R.id.playerView).findViewById(R.id.winAnim).getVisibility());
        assertEquals("2", text(R.id.player_value));
        assertEquals("1095.0", text(R.id.playBalance));
        // An empty resultList brings the road counts back to 0.
        socket(msg("NEWSHOE", 1, ",\"resultList\":[]"));
        assertEquals("0", text(R.id.player_value));

        // NEWGAME shows the game number, reopens betting and resets the area totals to 0.0.
        socket(msg("NEWGAME", 1, ",\"gameNo\":\"G77\",\"daoJiShiBetTime\":20"));
        assertTrue(text(R.id.gameidtext).contains("G77"));
        assertEquals(View.VISIBLE, view(R.id.anbg).getVisibility());
        assertTrue(bet.findViewById(R.id.bankerView).isEnabled());
        assertEquals("Total: 0.0", area(R.id.bankerView, R.id.ztz));
        // A cancel for table 3 still sets the balance but leaves currenDesk on table 1.
        socket(msg("CANCELGAME", 3, ",\"resultMemberList\":[{\"memberId\":1001,\"amount\":1200.0}]"));
        assertEquals(1, Constants.currenDesk.id);
        assertEquals("1200.0", text(R.id.playBalance));
        // MEMBERAMOUNT carries the amount under data, with no gameTable.
        socket("{\"type\":\"MEMBERAMOUNT\",\"content\":\"扣款\",\"data\":{\"amount\":700.5}}");
        assertEquals("700.5", text(R.id.playBalance));
        socket("{\"type\":\"MEMBER-PLAY\",\"data\":{\"title\":\"暂停\",\"content\":\"暂停了\"}}");
        assertEquals(View.VISIBLE, view(R.id.betCover).getVisibility());
        socket("{\"type\":\"GUNNER-VERIFY\",\"data\":{\"verifyStatus\":1,\"status\":3,\"content\":\"包台成功\"}}");
        assertEquals("取消包台", text(R.id.Btntext));
        socket("{\"type\":\"GUNNER-PLAY\",\"data\":{\"content\":\"荷官上线\"}}");
        assertEquals("荷官上线", ShadowToast.getTextOfLatestToast());
        // An "Error" broadcast with ErrorInfo "1" shows a HintLogout once the looper runs.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("Error").putExtra("ErrorInfo", "1"));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintLogout);
    }

    @Test
    public void socketOrdersLeaveTheTable() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        // Neither of these two messages removes the user, so the play fragment stays resumed.
        socket("{\"type\":\"TABLE-VISIT-STATUS\",\"tableId\":1,\"visitCode\":\"a,test2\"}");
        socket("{\"type\":\"USER-OUT-BY\",\"memberId\":7,\"content\":\"别人被踢\"}");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("play").isResumed());
        // Once the visit list no longer holds the user's name, the screen returns to the lobby.
        socket("{\"type\":\"TABLE-VISIT-STATUS\",\"tableId\":1,\"visitCode\":\"a\"}");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("loby") != null);
    }
}
