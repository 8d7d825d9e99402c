package dm.app.kkw30;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import dm.app.kkw30.service.MainService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: Robolectric is the app's host. It creates MainActivity, runs the main looper in step with
 * the clock for launch.seconds (default 20), starts and stops MainService when the app asks, and writes
 * a PNG of the screen to target/screen.png. Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class Launch {

    @Test
    public void run() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowApplication host = shadowOf((Application) RuntimeEnvironment.getApplication());
        ServiceController<MainService> service = null;
        long end = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 20);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = host.getNextStartedService();
            if (started != null && service == null) {
                service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
            }
            if (host.getNextStoppedService() != null && service != null) {
                service.destroy();
                service = null;
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
