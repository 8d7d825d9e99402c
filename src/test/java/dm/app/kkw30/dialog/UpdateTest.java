/*
 * Tests that Update, Loading and PasswordFirst each keep their dialog in a static _instance field.
 * Each of Update's three buttons closes the prompt held there. After the first activity finishes,
 * showing any of the three for a new activity leaves a dialog bound to that new activity.
 */
package dm.app.kkw30.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;

import org.junit.Test;

public class UpdateTest extends MenuTest {

    @Test
    public void eachButtonClosesTheOneSharedPrompt() throws Exception {
        lobby();
        // The static field is cleared so the loop does not start from a prompt left over by
        // another test.
        Update._instance = null;
        for (int button : new int[] {R.id.agreementconfirmbtn, R.id.agreementcancelbtn, R.id.agreementcloseBtn}) {
            Update.ShowUpdate(activity);
            // The looper runs so the dialog is fully shown before isShowing is read.
            idle();
            assertTrue(Update._instance.isShowing());
            assertSame(Update._instance, top());
            assertNotNull(top().findViewById(R.id.agreementconfirmbtn));
            tap(button);
            assertFalse(Update._instance.isShowing());
        }
    }

    @Test
    public void sharedDialogsAreBuiltAgainForANewScreen() throws Exception {
        lobby();
        Update.ShowUpdate(activity);
        Loading.ShowLoading(activity);
        PasswordFirst.ShowPasswordFirst(activity, null);
        // The activity is finished while its dialogs are still held in the static fields.
        activity.finish();
        MainActivity next = start();
        Update.ShowUpdate(next);
        Loading.ShowLoading(next);
        PasswordFirst.ShowPasswordFirst(next, null);
        assertSame(next, screen(Update._instance));
        assertSame(next, screen(Loading._instance));
        assertSame(next, screen(PasswordFirst._instance));
    }

    /** The activity a dialog's window belongs to (under the theme's wrapper). */
    private static Context screen(Dialog dialog) {
        return ((ContextWrapper) dialog.getContext()).getBaseContext();
    }
}
