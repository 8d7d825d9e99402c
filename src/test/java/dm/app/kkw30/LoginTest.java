/*
 * Drives MainActivity's login screen under Robolectric against AppTest's mock server. It checks
 * the form's own checks, captcha loading and reloading, and how the app handles the server's
 * answers to a login. A @Before step wraps the server's dispatcher: each captcha request gets a
 * fresh "c<n>" Access-Token and an image, and each login submit records the token it carried.
 * Every other path falls through to the dispatcher installed before. Tests reach the screen
 * through loginScreen, fill it with fill, and poll with waitFor for work done off the main thread.
 * loginScreen, tap and type are static so TrialLoginTest can reuse them.
 */
package dm.app.kkw30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Agreement;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.dialog.PasswordFirst;
import dm.app.kkw30.fragment.GameState;

import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen, as a line's tap opens it; the captcha's token goes with the login. */
public class LoginTest extends AppTest {

    /**
     * Body of every captcha reply, decoded once; the reload test only waits for the ImageView to
     * end up with a drawable.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Counts captcha requests; each reply's Access-Token is "c" plus the new count, so the first
     * captcha is c1 and a reload gives c2.
     */
    final AtomicInteger captchas = new AtomicInteger();
    /**
     * Access-Token of the latest login submit, or null if none reached the server; volatile
     * because the server's thread writes it and the test thread reads it.
     */
    volatile String sentToken;

    @Before
    public void captcha() {
        // The dispatcher installed before this wrapper, kept so login and lobby paths still get
        // the replies registered for them.
        Dispatcher api = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/common/public/verifycode/")) {
                    return new MockResponse().setHeader("Access-Token", "c" + captchas.incrementAndGet())
                            .setBody(new Buffer().write(PNG));
                }
                // The token is only recorded here; the answer still comes from the wrapped
                // dispatcher.
                if (request.getPath().startsWith("/user/login/")) {
                    sentToken = request.getHeader("Access-Token");
                }
                return api.dispatch(request);
            }
        });
        // These are statics that would carry over between tests; with agreementBtn false each test
        // starts with the agreement not accepted, as the agreement_not toast below expects.
        Loading._instance = null;
        PasswordFirst._instance = null;
        Constants.agreementBtn = false;
    }

    /**
     * Starts the app, switches to the Login state and runs the main looper so the login view
     * exists before it is returned.
     */
    static MainActivity loginScreen(AppTest test) {
        MainActivity activity = test.start();
        activity.OnChangeAppState(GameState.Login);
        test.idle();
        return activity;
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Fills username, password and captcha code with acceptable values; the agreement still needs
     * a tap on radiopic.
     */
    private View fill(MainActivity activity) {
        View root = activity.findViewById(R.id.mainFrame);
        type(root, R.id.usernae_ed, "u7");
        type(root, R.id.password_ed, "123456");
        type(root, R.id.verifi_ed, "1234");
        return root;
    }

    @Test
    public void fieldsAgreementAndPhoneAreCheckedBeforeSending() {
        MainActivity activity = loginScreen(this);
        // With every field empty, the first check to fail is the one toasting item_no.
        tap(activity.findViewById(R.id.mainFrame), R.id.loginBtn);
        assertEquals(activity.getString(R.string.item_no), ShadowToast.getTextOfLatestToast());
        View root = fill(activity);
        // Fields filled but the agreement not yet accepted.
        tap(root, R.id.loginBtn);
        assertEquals(activity.getString(R.string.agreement_not), ShadowToast.getTextOfLatestToast());

        tap(root, R.id.radiopic);
        // Tapping type_bg and then typeSpinner picks the diantou type, which shows phonebg; login
        // then fails on the empty phone number.
        tap(root, R.id.type_bg);
        tap(root, R.id.typeSpinner);
        assertEquals(activity.getString(R.string.diantou), ((TextView) root.findViewById(R.id.type)).getText());
        assertEquals(View.VISIBLE, root.findViewById(R.id.phonebg).getVisibility());
        tap(root, R.id.loginBtn);
        assertEquals(activity.getString(R.string.telephone_not), ShadowToast.getTextOfLatestToast());

        tap(root, R.id.agreenfont);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Agreement);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // None of the failed checks let a login submit through.
        assertNull(sentToken);
    }

    @Test
    public void aCaptchaThatFailsAfterTheScreenIsGoneOnlyToasts() throws Exception {
        // Holds the captcha reply on the server thread until the activity is destroyed, so the
        // failure arrives after the screen is gone.
        CountDownLatch held = new CountDownLatch(1);
        Dispatcher api = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/common/public/verifycode/")) {
                    held.await();
                    // Drops the connection instead of answering, so the client sees a failed
                    // request.
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                return api.dispatch(request);
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().OnChangeAppState(GameState.Login);
        idle();
        controller.pause().stop().destroy();
        // Released only after destroy; the order is what makes the failure arrive late.
        held.countDown();
        waitFor(() -> controller.get().getString(R.string.verification_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void captchaReloadsAndAWrongCodeShowsTheServersWordsAndANewOne() throws Exception {
        // Status 400 with the server's own message, which must reach the toast unchanged.
        reply("/user/login/submit", LobbyJson.fail(400, "验证码错误"));
        MainActivity activity = loginScreen(this);
        ImageView picture = activity.findViewById(R.id.verificationPic);
        // The first captcha (c1) has been drawn; the reload tap then fetches c2.
        waitFor(() -> picture.getDrawable() != null);
        tap(activity.findViewById(R.id.mainFrame), R.id.reloadBtn);
        waitFor(() -> captchas.get() == 2);

        View root = fill(activity);
        tap(root, R.id.radiopic);
        tap(root, R.id.loginBtn);
        // A rejected login fetches a third captcha.
        waitFor(() -> captchas.get() == 3);
        // The submit carried the token of the captcha on screen at the time, c2, not the first
        // one.
        assertEquals("c2", sentToken);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The code field is emptied for the new captcha.
        assertEquals("", ((TextView) root.findViewById(R.id.verifi_ed)).getText().toString());
    }

    @Test
    public void aGoodLoginOpensTheLobby() throws Exception {
        // Differs from the first-login test only in the last argument of LobbyJson.user, 1 here
        // and 0 there.
        reply("/user/login/submit", LobbyJson.ok("{\"userInfo\":" + LobbyJson.user(0, 2, 1) + "}"));
        reply("/common/hall/getHallData", LobbyJson.lobby());
        MainActivity activity = loginScreen(this);
        View root = fill(activity);
        tap(root, R.id.radiopic);
        tap(root, R.id.loginBtn);
        // The lobby counts as open once lobbyBalance exists and has text.
        waitFor(() -> activity.findViewById(R.id.lobbyBalance) != null
                && ((TextView) activity.findViewById(R.id.lobbyBalance)).length() > 0);
        assertEquals("u7", ((TextView) activity.findViewById(R.id.lobbyusrename)).getText().toString());
    }

    @Test
    public void aFirstLoginChangesThePasswordBeforeTheLobby() throws Exception {
        reply("/user/login/submit", LobbyJson.ok("{\"userInfo\":" + LobbyJson.user(0, 2, 0) + "}"));
        // The password change is answered with status 200 and description OK.
        reply("/user/login/editPasswordSubmit", LobbyJson.fail(200, "OK"));
        MainActivity activity = loginScreen(this);
        View root = fill(activity);
        tap(root, R.id.radiopic);
        tap(root, R.id.loginBtn);
        waitFor(() -> PasswordFirst._instance != null && PasswordFirst._instance.isShowing());
        Dialog dialog = PasswordFirst._instance;
        // The lobby is held back while the password dialog is open.
        assertNull(activity.findViewById(R.id.lobbyBalance));

        // Each bad combination leaves its message in wornginfo: all empty, new password empty,
        // five characters, then a mismatched confirmation.
        assertEquals(activity.getString(R.string.pwdEnter), change(dialog, "", "", ""));
        assertEquals(activity.getString(R.string.emptyNewPwd), change(dialog, "123456", "", ""));
        assertEquals(activity.getString(R.string.lessThan6), change(dialog, "123456", "12345", "12345"));
        assertEquals(activity.getString(R.string.notSame), change(dialog, "123456", "654321", "654322"));
        // A valid change leaves wornginfo empty, closes the dialog and lets the lobby load.
        assertEquals("", change(dialog, "123456", "654321", "654321"));
        waitFor(() -> activity.findViewById(R.id.lobbyBalance) != null);
        assertFalse(dialog.isShowing());
        assertNotNull(activity.findViewById(R.id.tableRecycler));
    }

    /**
     * Types the old, new and confirmation passwords, taps the dialog's confirm button and returns
     * the error text it shows.
     */
    private String change(Dialog dialog, String old, String fresh, String again) {
        // The dialog's root view, reached from oldpwd, holds all the fields being set.
        View root = dialog.findViewById(R.id.oldpwd).getRootView();
        type(root, R.id.oldpwd, old);
        type(root, R.id.newpwd, fresh);
        type(root, R.id.confirmpwd, again);
        tap(root, R.id.agreementconfirmbtn);
        return ((TextView) root.findViewById(R.id.wornginfo)).getText().toString();
    }
}
