package dm.app.kkw30.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept, so no activity is held statically; init must run
        // before a null context is passed.
        appContext = context.getApplicationContext();
    }

    /**
     * A null context (a screen already gone) falls back to the application context.
     */
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context != null ? context : appContext, message, Toast.LENGTH_SHORT).show();
    }
}
