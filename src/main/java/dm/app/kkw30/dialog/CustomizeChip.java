/*
 * Asks for a custom chip amount in a text field. Confirm parses the text and passes a positive
 * result to MainActivity.OnSetCusTomChips. Close, confirm and cancel all dismiss the dialog, and
 * the dismiss override clears the field afterwards.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;

public class CustomizeChip extends BaseDialog {
    public static CustomizeChip _instance;

    private Context mContext;
    private ImageView CloseBtn;
    private TextView ConfirmBtn;
    private TextView CancelBtn;
    /**
     * The field must exist in the layout as R.id.value, because both the confirm handler and
     * dismiss read or write it.
     */
    private EditText editChip;
    private int value;

    public static void ShowCusChip(Context context){
        CustomizeChip mCustomizeChip = new CustomizeChip(context, R.style.CommonDialogTheme);
        mCustomizeChip.getWindow().getAttributes().windowAnimations =R.style.PauseDialogAnimation;
        mCustomizeChip.show();
    }

    public CustomizeChip(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_customizechip);
        mContext = context;
        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(view->{
            this.dismiss();
        });

        // The text is read only when confirm is pressed; nothing is parsed while the user types.
        editChip = findViewById(R.id.value);

        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        ConfirmBtn.setOnClickListener(view -> {
            // Empty input skips parsing; non-numeric or too-large text counts as 0.
            if(editChip.getText().toString().length()!=0){
                try {
                    value = Integer.parseInt(editChip.getText().toString());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                // Only values above zero are passed on. "250" sends 250 and "0012" sends 12, while
                // "0", "-5" or "abc" (which becomes 0) send nothing.
                if(value>0){
                    ((MainActivity)context).OnSetCusTomChips(value);
                }
            }else{
                value=0;
            }
            // The dialog closes whether or not an amount was sent.
            this.dismiss();
        });
        CancelBtn= findViewById(R.id.agreementcancelbtn);
        CancelBtn.setOnClickListener(view->{
            this.dismiss();
        });
    }

    /**
     * Portrait fills the screen and other orientations wrap the content; the window is centred
     * either way.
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
            window.setAttributes(wl);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * All three buttons end in this override, so the field is emptied after each one closes the
     * dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        editChip.setText("");
    }
}
