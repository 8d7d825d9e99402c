package dm.app.kkw30.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dm.app.kkw30.R;

import org.junit.Test;

public class UpdateTest extends MenuTest {

    @Test
    public void eachButtonClosesTheOneSharedPrompt() throws Exception {
        lobby();
        Update._instance = null;
        for (int button : new int[] {R.id.agreementconfirmbtn, R.id.agreementcancelbtn, R.id.agreementcloseBtn}) {
            Update.ShowUpdate(activity);
            idle();
            assertTrue(Update._instance.isShowing());
            assertSame(Update._instance, top());
            assertNotNull(top().findViewById(R.id.agreementconfirmbtn));
            tap(button);
            assertFalse(Update._instance.isShowing());
        }
    }
}
