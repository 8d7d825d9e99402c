/*
 * Tests the change-password dialog opened from the function menu. Local checks run in a fixed
 * order, and only the first failing one shows its message in wornginfo, with no request sent. A
 * valid form closes the dialog, submits old and new passwords, and toasts either the success
 * string or the server's description.
 */
package dm.app.kkw30.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import dm.app.kkw30.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends MenuTest {

    /**
     * Fills all three fields of the top dialog and presses confirm. It returns that dialog so it
     * can still be read after it closes.
     */
    private Dialog fill(String old, String fresh, String again) {
        Dialog password = top();
        ((TextView) password.findViewById(R.id.oldpwd)).setText(old);
        ((TextView) password.findViewById(R.id.newpwd)).setText(fresh);
        ((TextView) password.findViewById(R.id.confirmpwd)).setText(again);
        tap(R.id.agreementconfirmbtn);
        return password;
    }

    @Test
    public void checksRunInOrderAndOnlyTheFirstFailureShows() throws Exception {
        lobby();
        TextView wrong = open(R.id.gnBtn, R.id.changePwdBtn).findViewById(R.id.wornginfo);
        // The count is taken before any attempt, so the final assert proves that no failing
        // attempt sent a request.
        int requests = server.getRequestCount();
        // An empty old password is reported first, even though the confirmation also mismatches.
        fill("", "", "x");
        assertEquals(activity.getString(R.string.pwdEnter), wrong.getText().toString());
        fill("123456", "", "");
        assertEquals(activity.getString(R.string.emptyNewPwd), wrong.getText().toString());
        // Five matching characters fail the length check without reaching the mismatch check.
        fill("123456", "12345", "12345");
        assertEquals(activity.getString(R.string.lessThan6), wrong.getText().toString());
        fill("123456", "654321", "654320");
        assertEquals(activity.getString(R.string.notSame), wrong.getText().toString());
        // Pending work is run so that any late request would be counted.
        idle();
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void submitShowsSuccessOrTheServersDescription() throws Exception {
        reply("/user/login/editPasswordSubmit", "{\"status\":200,\"description\":\"OK\"}");
        lobby();
        open(R.id.gnBtn, R.id.changePwdBtn);
        fill("123456", "654321", "654321");
        // A valid form closes the dialog at once, before the reply is handled.
        assertNull(top());
        waitFor(() -> activity.getString(R.string.pwdChangeSuccess).equals(ShadowToast.getTextOfLatestToast()));
        RecordedRequest sent = server.takeRequest();
        while (!sent.getPath().startsWith("/user/login/editPasswordSubmit")) {
            sent = server.takeRequest();
        }
        assertEquals("123456", sent.getRequestUrl().queryParameter("oldPassword"));
        assertEquals("654321", sent.getRequestUrl().queryParameter("newPassword2"));

        // A non-200 status toasts the server's description in place of the success text.
        reply("/user/login/editPasswordSubmit", "{\"status\":400,\"description\":\"old password wrong\"}");
        open(R.id.gnBtn, R.id.changePwdBtn);
        fill("111111", "654321", "654321");
        waitFor(() -> "old password wrong".equals(ShadowToast.getTextOfLatestToast()));
    }
}
