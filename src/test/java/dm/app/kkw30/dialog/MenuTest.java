package dm.app.kkw30.dialog;

import android.app.Dialog;

import dm.app.kkw30.AppTest;
import dm.app.kkw30.Host;
import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.module.UserInfo;
import dm.app.kkw30.view.Sound;
import dm.app.kkw30.view.SoundBgm;


import org.junit.Before;

/** A logged-in user in the lobby (or at a table), who opens rows of the settings menu. */
public abstract class MenuTest extends AppTest {

    protected MainActivity activity;

    /**
     * Runs before each test. It logs in a user with 100 and video on, and clears both static
     * players so none is left over from an earlier test.
     */
    @Before
    public void user() {
        Constants.user = new UserInfo();
        Constants.user.id = 7;
        Constants.user.token = "tk";
        Constants.user.code = "test2";
        Constants.user.amount = 100;
        Constants.videoplay = true;
        SoundBgm.mediaPlayer = null;
        Sound.mediaPlayer = null;
        // The hall data reply has empty lists, so the lobby loads with no tables.
        reply("/common/hall/getHallData", "{\"status\":200,\"data\":{\"memberAmount\":100,\"gameTableList\":[],"
                + "\"limitList\":[],\"gameTypeBaiJiaLeList\":[],\"gameTypeLongHuList\":[],\"noticeList\":[]}}");
    }

    protected void lobby() throws InterruptedException {
        activity = start();
        activity.OnChangeAppState(GameState.Loby);
        // The lobby is ready once the menu button exists and the loading dialog is gone.
        waitFor(() -> activity.findViewById(R.id.gnBtn) != null && !Loading._instance.isShowing());
    }

    /** Taps the menu button (gnBtn in the lobby, playgnBtn at a table), then the row; returns the top dialog. */
    protected Dialog open(int menuButton, int row) {
        activity.findViewById(menuButton).performClick();
        idle();
        tap(row);
        return top();
    }

    protected void tap(int id) {
        // Assumes a dialog is showing, because top() returns null otherwise.
        top().findViewById(id).performClick();
        idle();
    }

    /** The latest shown dialog that still shows, or null. */
    protected static Dialog top() {
        return Host.top();
    }
}
