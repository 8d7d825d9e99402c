package dm.app.kkw30;

import android.app.Dialog;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The parts of an Android device that Robolectric leaves to its user, for the start and the tests.
 */
public class Host {

    /**
     * Gives MediaPlayer media info for the app's sounds (an hour long: Robolectric doubles a looping
     * player's events at each end), and lets Retrofit see the Android VM it sees on
     * a device, so that its callbacks run on the main thread.
     */
    public static void prepare() throws ClassNotFoundException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        String vm = System.getProperty("java.vm.name");
        // Retrofit picks its platform from java.vm.name when its class initialises; the finally
        // block restores the real name.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true makes the static initialiser run now, while the name reads Dalvik.
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The latest shown dialog that still shows, or null. */
    public static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, skipping ones already dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }
}
