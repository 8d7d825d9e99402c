package dm.app.kkw30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import dm.app.kkw30.data.Constants;
import dm.app.kkw30.fragment.GameState;

import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A member with a balance, other than test2 and test12, is logged out when he places no bet for a while. */
public class NoBetLogoutTest extends TableBase {

    /** The lobby as member u7; returns the no-bet timer's task that it started. */
    private TimerTask lobby() throws InterruptedException {
        reply("/common/hall/getHallData", LobbyJson.lobby(table(1, "")));
        reply("/common/gameTable/getDetail", ok("{\"gameTable\":" + table(1, "") + ",\"isYourReserverd\":-1}"));
        activity = start();
        // The first argument is 0 here, against the 1 the trial tests pass.
        Constants.user = LobbyJson.userInfo(0, 2);
        activity.OnChangeAppState(GameState.Loby);
        waitFor(() -> view(R.id.tableRecycler) != null);
        // The timer's task is read by reflection from the activity's field named task.
        return ReflectionHelpers.getField(activity, "task");
    }

    /** Enters table 1 as the lobby does. */
    private void table() throws InterruptedException {
        Constants.currenDesk = LobbyJson.gameTable(table(1, ""));
        activity.OnChangeAppState(GameState.Play);
        waitFor(() -> view(R.id.playusrename) != null && !text(R.id.playusrename).isEmpty());
    }

    @Test
    public void aMemberWhoPlacesNoBetIsLoggedOutToTheLineScreen() throws Exception {
        TimerTask first = lobby();
        // Back from a table the lobby starts the timer again, and the earlier one is cancelled.
        ReflectionHelpers.setField(activity, "time", 300L);
        table();
        view(R.id.homeBtn).performClick();
        waitFor(() -> view(R.id.lineList) != null);
        // cancel returns false once a task has run or been cancelled. So the first timer is no
        // longer pending after the table and the lobby's restart.
        assertFalse(first.cancel());
        assertEquals("系统自动登出，请重新登录系统，谢谢！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAcceptedBetStopsTheTimer() throws Exception {
        TimerTask task = lobby();
        table();
        reply("/common/lottery/saveBet", ok("{\"gameTable\":" + table(1, "") + "}"));
        view(R.id.chipscalss).performClick();
        view(R.id.bet).findViewById(R.id.bankerView).performClick();
        view(R.id.betConfirmBtn).performClick();
        waitFor(() -> view(R.id.betConfirmBtn).getVisibility() != View.VISIBLE);
        // False here means the task was no longer scheduled after the bet was accepted.
        assertFalse(task.cancel());
    }
}
