package dm.app.kkw30.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;

/**
 * A single shared spinner dialog, reused through _instance by every call from the same screen.
 */
public class Loading extends BaseDialog {
    public static Loading _instance;
    private Context mContext;
    ImageView loadRoad;
    public static void ShowLoading(Context context){

        // It is built with the caller's context, and built again when a caller gives another
        // context (a new screen), so it never shows on a closed screen's window.
        if (Loading._instance == null || Loading._instance.mContext != context) {
            Loading._instance = new Loading(context, R.style.CommonDialog);

            Loading._instance.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        }

        Loading._instance.show();
    }

    public Loading(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        mContext = context;
        loadRoad = findViewById(R.id.loadpic);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        rotate.setFillAfter(true);
        loadRoad.startAnimation(rotate);
    }

    /**
     * ShowLoading must have run first, or _instance is null. The context argument is not used.
     */
    public static void remove(Context context){
        _instance.dismiss();
        _instance.cancel();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so the spinner cannot be closed while a request runs.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
