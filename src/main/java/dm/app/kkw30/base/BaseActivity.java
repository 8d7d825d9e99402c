package dm.app.kkw30.base;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Screens extending this get hideBottomUIMenu; each screen decides when to call it.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Hides the status and navigation bars; a swipe from the edge shows them for a while.
     */
    public void hideBottomUIMenu() {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // systemBars covers both the status bar and the navigation bar.
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
