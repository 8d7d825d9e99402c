package dm.app.kkw30.utils;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The system's language code ("zh", "en", ...), read from the system resources, which the
     * app's own locale changes don't touch.
     */
    public static String getSystemDefaultLanguage() {
        Locale locale;
        // getLocales needs API 24 (N); below that, the single deprecated locale field is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Index 0 is the user's first preferred language.
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        return locale.getLanguage();
    }
}
