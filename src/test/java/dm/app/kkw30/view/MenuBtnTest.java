/*
 * Tests the button row on the play screen. Each button opens a confirm dialog, sends one gameTable
 * request whose status or operateType value is checked, and updates labels, covers or the balance
 * once the reply or a later socket message arrives. confirm reads the dialog's text before
 * confirming, and label reads a button's caption. Each reply is set before the tap that sends its
 * request.
 */
package dm.app.kkw30.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import dm.app.kkw30.R;
import dm.app.kkw30.TableBase;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Hint;
import dm.app.kkw30.dialog.Loading;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuBtnTest extends TableBase {

    /**
     * Success body for calls whose reply carries no data.
     */
    private static final String OK = "{\"status\":200,\"description\":\"OK\"}";

    /** Taps the menu button, then confirm in the dialog it opens; returns that dialog's text. */
    private String confirm(int button) {
        view(button).findViewById(R.id.Btn).performClick();
        // ShadowDialog returns the most recently created dialog, which is the one the click just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.text);
        dialog.findViewById(R.id.agreementconfirmbtn).performClick();
        // Some confirm dialogs have no R.id.text view, so they give an empty string instead of
        // throwing.
        return text == null ? "" : text.getText().toString();
    }

    private String label(int button) {
        // Every menu button has its own Btntext, so it is looked up under that button.
        return ((TextView) view(button).findViewById(R.id.Btntext)).getText().toString();
    }

    @Test
    public void reservesPausesAndTips() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        reply("/common/gameTable/operatStatus", OK);
        // Reserving sends status=3, but the label changes only when the GUNNER-VERIFY message
        // arrives.
        assertEquals("Reserve this table?", confirm(R.id.reserve));
        assertTrue(request("/common/gameTable/operatStatus").contains("status=3"));
        waitFor(() -> "Table reserved".equals(ShadowToast.getTextOfLatestToast()));
        socket("{\"type\":\"GUNNER-VERIFY\",\"data\":{\"verifyStatus\":1,\"status\":3,\"content\":\"包台成功\"}}");
        assertEquals("取消包台", label(R.id.reserve));
        // The pause button appears only after the table is reserved.
        assertEquals(View.VISIBLE, view(R.id.stopBtn).getVisibility());

        reply("/common/gameTable/pause", OK);
        assertEquals("Pause the game?", confirm(R.id.stopBtn));
        // Pause sends 18 and resume sends 19 to the same path, and the label and bet cover flip
        // after each reply.
        assertTrue(request("/common/gameTable/pause").contains("status=18"));
        waitFor(() -> label(R.id.stopBtn).equals("继续") && view(R.id.betCover).getVisibility() == View.VISIBLE);
        assertEquals("Resume the game?", confirm(R.id.stopBtn));
        assertTrue(request("/common/gameTable/pause").contains("status=19"));
        waitFor(() -> label(R.id.stopBtn).equals("暂停") && view(R.id.betCover).getVisibility() == View.GONE);
        assertEquals("Cancel the reservation of this table?", confirm(R.id.reserve));
        // Cancelling the reservation sends status=8 to operatStatus.
        assertTrue(request("/common/gameTable/operatStatus").contains("status=8"));

        reply("/common/gameTable/giveFee", ok("{\"amount\":900.0,\"content\":\"打赏成功\"}"));
        view(R.id.tips).findViewById(R.id.Btn).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        ((TextView) tips.findViewById(R.id.tips_ed)).setText("0");
        tips.findViewById(R.id.agreementconfirmbtn).performClick();
        assertEquals("Enter an amount greater than 0", ((TextView) tips.findViewById(R.id.wrongText)).getText().toString());
        ((TextView) tips.findViewById(R.id.tips_ed)).setText("100");
        tips.findViewById(R.id.agreementconfirmbtn).performClick();
        // The amount goes out as 100.0 with status=6; the reply's amount 900.0 becomes the balance
        // and the dialog closes.
        assertTrue(request("/common/gameTable/giveFee").contains("feeAmount=100.0&status=6"));
        waitFor(() -> text(R.id.playBalance).equals("900.0") && !tips.isShowing());
    }

    @Test
    public void oddInputOrAnHttpErrorLeavesTheDialogsUsable() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        // A Hint with argument 3 is confirmed before the tips steps begin.
        Hint.ShowHint(activity, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.agreementconfirmbtn).performClick();

        view(R.id.tips).findViewById(R.id.Btn).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        ((TextView) tips.findViewById(R.id.tips_ed)).setText("99999999999");
        tips.findViewById(R.id.agreementconfirmbtn).performClick();
        assertEquals("Enter an amount greater than 0", ((TextView) tips.findViewById(R.id.wrongText)).getText().toString());
        ((TextView) tips.findViewById(R.id.tips_ed)).setText("100");
        tips.findViewById(R.id.agreementconfirmbtn).performClick();
        // No giveFee reply is set in this test; whatever comes back, the loading dialog must
        // close.
        request("/common/gameTable/giveFee");
        waitFor(() -> !Loading._instance.isShowing());
    }

    @Test
    public void aCommandMemberJoinsTheTableAndCallsTheGunner() throws Exception {
        // A member with status 1 and callGunner 1 starts with the chip cover shown.
        enter(user(1, 0), table(1, ",\"memberStatus\":1,\"callGunner\":1"), "");
        assertEquals(View.VISIBLE, view(R.id.chipsCover).getVisibility());
        reply("/common/gameTable/changeTable", OK);
        view(R.id.chipsCover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreementconfirmbtn).performClick();
        // Joining sends status=5. The cover goes only when a GUNNER-VERIFY with status 5 brings a
        // table whose memberStatus is 3.
        assertTrue(request("/common/gameTable/changeTable").contains("status=5"));
        socket("{\"type\":\"GUNNER-VERIFY\",\"data\":{\"verifyStatus\":1,\"status\":5,\"content\":\"已转入\",\"gameTable\":"
                + table(1, ",\"memberStatus\":3") + "}}");
        assertEquals(View.GONE, view(R.id.chipsCover).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnGroup).getVisibility());

        reply("/common/gameTable/operatStatus", OK);
        confirm(R.id.changeshoes);
        // Changing shoes sends status=1, and the fly-card button sends status=2.
        assertTrue(request("/common/gameTable/operatStatus").contains("status=1"));
        reply("/common/gameTable/flyBet", OK);
        confirm(R.id.flyCard);
        assertTrue(request("/common/gameTable/flyBet").contains("status=2"));

        reply("/common/gameTable/callGunner", OK);
        assertEquals("有声", label(R.id.betType));
        // Each tap sends operateType 2 or 1 in turn and swaps the label after the reply; after two
        // taps Constants.BetTYpe is 1.
        view(R.id.betType).findViewById(R.id.Btn).performClick();
        assertTrue(request("/common/gameTable/callGunner").contains("operateType=2"));
        waitFor(() -> label(R.id.betType).equals("无声"));
        view(R.id.betType).findViewById(R.id.Btn).performClick();
        assertTrue(request("/common/gameTable/callGunner").contains("operateType=1"));
        waitFor(() -> label(R.id.betType).equals("有声"));
        assertEquals(1, Constants.BetTYpe);
        // A 500 reply must still close the loading dialog.
        reply("/common/gameTable/callGunner", new MockResponse().setResponseCode(500));
        view(R.id.betType).findViewById(R.id.Btn).performClick();
        waitFor(() -> !Loading._instance.isShowing());

        reply("/common/lottery/saveBet", ok("{\"gameTable\":" + table(1, "") + "}"));
        reply("/common/gameTable/openPoke", ok("null"));
        // A chip is picked, banker is tapped and the bet confirmed, and the saveBet reply makes
        // the open-card button appear.
        view(R.id.chipscalss).performClick();
        view(R.id.bet).findViewById(R.id.bankerView).performClick();
        view(R.id.betConfirmBtn).performClick();
        waitFor(() -> view(R.id.opencardBtn).getVisibility() == View.VISIBLE);
        view(R.id.opencardBtn).findViewById(R.id.Btn).performClick();
        // Opening cards sends status=15, hides the button and leaves the banker area disabled.
        assertTrue(request("/common/gameTable/openPoke").contains("status=15"));
        waitFor(() -> view(R.id.opencardBtn).getVisibility() == View.GONE);
        assertFalse(view(R.id.bet).findViewById(R.id.bankerView).isEnabled());
    }
}
