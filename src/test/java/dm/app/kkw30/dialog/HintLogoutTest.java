/*
 * In the lobby, sends an 'Error' local broadcast with ErrorInfo '1' and expects the top dialog's
 * hintlogouttext to equal Constants.logout. Confirming must leave no dialog showing and bring up
 * the line list screen.
 */
package dm.app.kkw30.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;

import org.junit.Test;

public class HintLogoutTest extends MenuTest {

    @Test
    public void showsTheReasonItIsGivenAndConfirmReturnsToTheLineScreen() throws Exception {
        lobby();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("Error").putExtra("ErrorInfo", "1"));
        idle();
        assertEquals(Constants.logout, ((TextView) top().findViewById(R.id.hintlogouttext)).getText().toString());
        tap(R.id.agreementconfirmbtn);
        assertNull(top());
        assertNotNull(activity.findViewById(R.id.lineList));
    }
}
