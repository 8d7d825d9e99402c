/*
 * Feeds a GUNNER-GIVEFEE push at a table and checks the HintTIps dialog it raises. Confirming
 * posts giveFeeVerify with verifyStatus 1 and the fee. The reply's 950.0 must then show as the
 * play balance and the dialog must close. Cancelling also sends the request, and with no reply
 * staged the loading spinner must still hide.
 */
package dm.app.kkw30.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import dm.app.kkw30.R;
import dm.app.kkw30.TableBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HintTIpsTest extends TableBase {

    @Test
    public void theGunnersTipRequestIsShownAndAnswered() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        socket("{\"type\":\"GUNNER-GIVEFEE\",\"content\":\"c\",\"data\":{\"feeAmount\":50.0}}");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof HintTIps);
        assertEquals("The gunner asks for a tip: 50.0", ((TextView) ask.findViewById(R.id.text)).getText().toString());

        reply("/common/gameTable/giveFeeVerify", ok("{\"amount\":950.0,\"content\":\"打赏成功\"}"));
        ask.findViewById(R.id.agreementconfirmbtn).performClick();
        assertTrue(request("/common/gameTable/giveFeeVerify").contains("status=6&verifyStatus=1&feeAmount=50.0"));
        waitFor(() -> text(R.id.playBalance).equals("950.0") && !ask.isShowing());
    }

    @Test
    public void anHttpErrorRemovesTheSpinner() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        socket("{\"type\":\"GUNNER-GIVEFEE\",\"content\":\"c\",\"data\":{\"feeAmount\":50.0}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.agreementcancelbtn).performClick();
        // Waits for the request to reach the mock server before the spinner is checked.
        request("/common/gameTable/giveFeeVerify");
        waitFor(() -> !Loading._instance.isShowing());
    }
}
