/*
 * Shows a notice dialog whose close, confirm and cancel controls each only dismiss it. The static
 * helper builds it with the shared dialog theme, sets the entry animation and shows it, and
 * onStart then sizes the window by screen orientation.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;

public class Agreement extends BaseDialog {
    public static Agreement _instance;
    private ImageView CloseBtn;
    private TextView ConfirmBtn;
    private TextView CancelBtn;

    private Context mContext;

    /**
     * Each call makes a new dialog. The animation style is written into the window attributes
     * before show() so it applies when the dialog first appears.
     */
    public static void ShowAgreenment(Context context){
        Agreement mAgreement = new Agreement(context, R.style.CommonDialogTheme);
        mAgreement.getWindow().getAttributes().windowAnimations =R.style.PauseDialogAnimation;
        mAgreement.show();
    }

    public Agreement(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_agreement);
        mContext = context;
        // The layout must contain all three ids; otherwise findViewById returns null and setting
        // the listener throws.
        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(view->{
            this.dismiss();
        });
        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        ConfirmBtn.setOnClickListener(view -> {
            this.dismiss();
        });
        CancelBtn= findViewById(R.id.agreementcancelbtn);
        CancelBtn.setOnClickListener(view->{
            this.dismiss();
        });
    }

    /**
     * Runs each time the dialog is shown. Portrait fills the screen, any other orientation wraps
     * the content, and the window is centred in both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if(window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            Configuration configuration = this.getContext().getResources().getConfiguration();
            int ori = configuration.orientation;
            //dialog全屏
            if(ori == Configuration.ORIENTATION_PORTRAIT){// 如果为竖向
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            }else{// 如果是横向
                wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            // The edited attributes take effect only once they are handed back to the window.
            window.setAttributes(wl);
            window.setGravity(Gravity.CENTER);
        }
    }
}
