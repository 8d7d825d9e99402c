/*
 * Drives the app by polling. Each 50 ms turn sleeps in real time and advances the main looper by
 * the same 50 ms. It then handles the host's side: service starts and stops, new toasts and
 * started activities. Any new lines of the input file are run through perform. The activity field
 * is refreshed each turn and read by perform and shot, so commands reach the current activity.
 * When the time runs out or quit is read, a final screenshot is written.
 */
package dm.app.kkw30;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dm.app.kkw30.service.MainService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: Robolectric is the app's host. It creates MainActivity, runs the main looper in step with
 * the clock for launch.seconds (default 20), starts and stops MainService when the app asks, and writes
 * a PNG of the screen to target/screen.png. It stands in for the user's fingers too: each line added to
 * target/launch.in while it runs is done on the top window (a showing dialog, else the activity):
 * "tap ID [CHILD]", "type ID TEXT", "seek ID PROGRESS" (as the user's finger), "date ID YYYY M D",
 * "shot NAME" (target/NAME.png) or "quit". Toasts and started activities are printed.
 * Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class Launch {

    private MainActivity activity;

    @Test
    public void run() throws Exception {
        Host.prepare();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication host = shadowOf((Application) RuntimeEnvironment.getApplication());
        ServiceController<MainService> service = null;
        File input = new File("target/launch.in");
        // Empties the input file so that lines left from an earlier run are not replayed.
        Files.write(input.toPath(), new byte[0]);
        // Number of input lines already handled; the whole file is re-read each turn and only
        // lines from this index on are run.
        int done = 0;
        Toast shown = null;
        boolean quit = false;
        // Deadline taken from the launch.seconds system property, e.g. -Dlaunch.seconds=60 runs
        // for a minute.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 20);
        while (!quit && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity = controller.get(); // a new one after recreate()
            Intent started = host.getNextStartedService();
            // At most one MainService runs; a start request that arrives while one is up is
            // consumed and ignored.
            if (started != null && service == null) {
                // Runs create and then a single onStartCommand with start id 1.
                service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
            }
            if (host.getNextStoppedService() != null && service != null) {
                service.destroy();
                service = null;
            }
            // Compared by identity, so each new toast is printed once even if its text repeats an
            // earlier one.
            if (ShadowToast.getLatestToast() != shown) {
                shown = ShadowToast.getLatestToast();
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            Intent view = host.getNextStartedActivity();
            if (view != null) {
                System.out.println("[activity] " + view);
            }
            List<String> lines = Files.readAllLines(input.toPath());
            for (; done < lines.size() && !quit; done++) {
                // Split into at most three words so that a TEXT or a date keeps its spaces, e.g.
                // "type note two words" gives "type", "note" and "two words".
                String[] words = lines.get(done).trim().split(" ", 3);
                // quit ends both this loop and the outer one; the lines after it are not run.
                quit = words[0].equals("quit");
                // Blank lines are counted but do nothing.
                if (!quit && !words[0].isEmpty()) {
                    System.out.println("[launch] " + lines.get(done) + ": " + perform(words));
                }
            }
        }
        // The final screenshot is written to target/screen.png, after quit as well as on timeout.
        shot("screen");
    }

    private String perform(String[] words) throws IOException {
        if (words[0].equals("shot")) {
            return shot(words.length > 1 ? words[1] : "screen");
        }
        // Commands act on the newest showing dialog if there is one, otherwise on the activity's
        // window.
        Dialog dialog = Host.top();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        // The ID is a resource name looked up in the app's package; an unknown name gives 0.
        int id = activity.getResources().getIdentifier(words[1], "id", activity.getPackageName());
        View view = root.findViewById(id);
        // A name that matches no view in the top window is reported as a result rather than
        // thrown.
        if (view == null) {
            return "no view " + words[1];
        }
        // Anything other than type, seek or date is a tap; with a third word it clicks that child
        // of a ViewGroup, e.g. "tap menu 2" clicks the third child.
        if (words[0].equals("type")) {
            ((TextView) view).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("seek")) {
            // Calls ProgressBar's private setProgressInternal with fromUser true and no animation,
            // so a SeekBar listener sees a change made by the user.
            ReflectionHelpers.callInstanceMethod(ProgressBar.class, view, "setProgressInternal",
                    ClassParameter.from(int.class, Integer.parseInt(words[2])),
                    ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        } else if (words[0].equals("date")) {
            // The month is given as 1 to 12 and passed on as DatePicker's 0-based month.
            String[] ymd = words[2].split(" ");
            ((DatePicker) view).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        } else if (words.length > 2) {
            ((ViewGroup) view).getChildAt(Integer.parseInt(words[2])).performClick();
        } else {
            view.performClick();
        }
        return "done";
    }

    private String shot(String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = Host.top();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Draws the dialog's window centred over the activity, e.g. a 600-pixel-wide dialog on
            // a 1600-pixel-wide screen is shifted right by 500.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "written to " + png.getAbsolutePath();
    }
}
