/*
 * Shows a one-button notice dialog with caller-supplied text; confirming it moves the host
 * activity to GameState.Line and closes the dialog. ShowHint builds a fresh instance on every
 * call, fills the text and sets the animation before show, and onStart sizes the window by screen
 * orientation each time the dialog starts.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.module.ResponseData;

import retrofit2.Call;

public class HintLogout extends BaseDialog {
    public static HintLogout _instance;
    private TextView content;
    private TextView ConfirmBtn;
    private Context mContext;
    private Call<ResponseData> sendApi;
    private int state = -1;

    /**
     * Each call creates a new dialog, so repeated calls stack separate dialogs rather than reusing
     * one; the message is set before show so it is in place when the dialog first draws.
     */
    public static void ShowHint(Context context, String s){
        HintLogout logout = new HintLogout(context, R.style.CommonDialogTheme);
        logout.changetext(s);

        logout.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        logout.show();

    }

    public HintLogout(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_hintlogout);

        mContext = context;
        content = findViewById(R.id.hintlogouttext);
        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        // The cast requires the dialog's context to be a MainActivity; any other context throws
        // ClassCastException on click. The app state is changed before the dialog dismisses
        // itself.
        ConfirmBtn.setOnClickListener(v -> {
            ((MainActivity) mContext).OnChangeAppState(GameState.Line);
            dismiss();
        });
    }

    private void changetext(String content1){
        content.setText(content1);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Portrait makes the window fill the whole screen, landscape shrinks it to the
            // layout's own size; the edited attributes only take effect once written back with
            // setAttributes.
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            } else {
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            }

            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
        }
    }
}
