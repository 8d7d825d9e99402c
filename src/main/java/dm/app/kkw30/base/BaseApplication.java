/*
 * Sets up the "MyPrefs" shared-preferences helper and the toast utility once, when the app process
 * starts.
 */
package dm.app.kkw30.base;

import android.app.Application;

import dm.app.kkw30.utils.ToastUtils;
import dm.app.kkw30.view.SharedHelper;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedHelper.init(this, "MyPrefs");
        ToastUtils.init(this);
    }
}
