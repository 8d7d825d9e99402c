/*
 * A notice dialog whose three buttons all just close it. ShowUpdate keeps one static instance per
 * context and shows it, and onStart centres the window.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;

public class Update extends BaseDialog{

    /**
     * Replaced whenever ShowUpdate receives a different context than the stored instance holds.
     */
    public static Update _instance;
    private ImageView CloseBtn;
    private TextView ConfirmBtn,CancelBtn;
    private Context mContext;

    /**
     * One shared instance is created on first use and tied to that context. Later calls with the
     * same context show it again; another context (a new screen) gets a new one.
     */
    public static void ShowUpdate(Context dialogcontext) {
        if(_instance==null || _instance.mContext!=dialogcontext) {
            _instance = new Update(dialogcontext,R.style.CommonDialogTheme);
            _instance.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        _instance.show();
    }


    public Update(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_update);
        mContext=context;



        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(v->{
            dismiss();
        });
        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        // Confirm does nothing beyond closing, the same as the close and cancel buttons.
        ConfirmBtn.setOnClickListener(v->{
            dismiss();
        });
        CancelBtn = findViewById(R.id.agreementcancelbtn);
        CancelBtn.setOnClickListener(v->{
            dismiss();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Only gravity is changed; the window size is left as it is here.
        wlp.gravity = Gravity.CENTER;
    }
}
