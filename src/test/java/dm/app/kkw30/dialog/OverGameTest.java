/*
 * Robolectric tests for the game-over dialog. It shows principal, balance, tips and a result
 * labelled as a win or a loss. On confirm it sends a status call for Constants.currenDesk's table
 * and returns to the login screen. Each test reaches the lobby before showing the dialog, and the
 * confirm tests set currenDesk first because the request reads the table id from it.
 */
package dm.app.kkw30.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.Gson;

import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.GameTable;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class OverGameTest extends MenuTest {

    @Test
    public void showsTheFourValuesWithWinOrLoseColours() throws Exception {
        lobby();
        // The values are passed as numbers and shown as label plus double text, so 1000 appears as
        // "1000.0".
        OverGame.ShowOverGame(activity, 1000, 1200.5, 10, 200.5);
        Dialog won = top();
        assertEquals(activity.getString(R.string.principal) + 1000.0, text(won, R.id.bj));
        assertEquals(activity.getString(R.string.balance) + 1200.5, text(won, R.id.ye));
        assertEquals(activity.getString(R.string.tips2) + 10.0, text(won, R.id.otips));
        // The positive last value (200.5) picks the win label and the colour checked next.
        assertEquals(activity.getString(R.string.win) + 200.5, text(won, R.id.sy));
        assertEquals(0xffffdb49, ((TextView) won.findViewById(R.id.sy)).getCurrentTextColor());
        // The first dialog is cancelled so that the next one shown becomes the top dialog.
        tap(R.id.agreementcancelbtn);

        // A result of exactly 0 takes the lose label and colour, so zero counts as a loss.
        OverGame.ShowOverGame(activity, 1000, 1000, 0, 0);
        assertEquals(activity.getString(R.string.lose) + 0.0, text(top(), R.id.sy));
        assertEquals(0xff91b0fe, ((TextView) top().findViewById(R.id.sy)).getCurrentTextColor());
    }

    @Test
    public void confirmEndsTheGameAndReturnsToLogin() throws Exception {
        reply("/common/gameTable/operatStatus", "{\"status\":200,\"description\":\"OK\"}");
        lobby();
        // Only the id is parsed, and it comes back as tableId=3 in the query.
        Constants.currenDesk = new Gson().fromJson("{\"id\":3}", GameTable.class);
        OverGame.ShowOverGame(activity, 1000, 900, 0, -100);
        tap(R.id.agreementconfirmbtn);
        waitFor(() -> activity.findViewById(R.id.loginBtn) != null);
        assertNull(top());
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        // Other requests can be queued ahead of the status call, so each one is taken in turn
        // until that path appears.
        while (!sent.getRequestUrl().encodedPath().equals("/common/gameTable/operatStatus")) {
            sent = server.takeRequest(5, TimeUnit.SECONDS);
        }
        // On confirm the query carries status=4 along with the member id, table id and token.
        assertEquals("memberId=7&tableId=3&status=4&token=tk", sent.getRequestUrl().query());
    }

    @Test
    public void anHttpErrorRemovesTheSpinnerAndKeepsTheDialog() throws Exception {
        // No reply is set for the status path here, yet the spinner must still close and the
        // game-over dialog must stay on top.
        lobby();
        Constants.currenDesk = new Gson().fromJson("{\"id\":3}", GameTable.class);
        OverGame.ShowOverGame(activity, 1000, 900, 0, -100);
        tap(R.id.agreementconfirmbtn);
        waitFor(() -> !Loading._instance.isShowing());
        assertTrue(top() instanceof OverGame);
    }

    /**
     * A missing id makes this throw a NullPointerException instead of returning empty text.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
