/*
 * A password-change dialog. The user types the current password, a new one and its confirmation,
 * and a confirm tap checks them locally before sending them to the user service. Each call to
 * ShowPassword builds a fresh dialog. The checks run in a fixed order and only the first failure
 * appears in the error line. When every check passes, doPassword sends the request and closes the
 * dialog at once, so the reply is reported only by a toast. The eye image switches the
 * new-password field between masked and plain text.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Password extends BaseDialog{

    public static Password _instance;
    private ImageView CloseBtn,Eyes;
    private TextView ConfirmBtn,CancelBtn,wornginfo;
    private EditText oldpwd,newpwd,newpwdagaig;
    /**
     * Copies of the three fields, taken on each confirm tap. doPassword reads these copies, so
     * they must be filled before it runs.
     */
    private String getOldpwd,getNewpwd,getNewpwdre;
    private Context mContext;

    /**
     * Starts true, so the first tap on the eye sets it false and switches the new password to
     * plain text.
     */
    private boolean isPswvisible  = true;//false 顯示

    public Password(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_password);
        mContext=context;

        oldpwd = findViewById(R.id.oldpwd);
        newpwd = findViewById(R.id.newpwd);
        newpwdagaig = findViewById(R.id.confirmpwd);
        wornginfo = findViewById(R.id.wornginfo);

        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(v->{
            dismiss();
        });
        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        ConfirmBtn.setOnClickListener(v->{
            getOldpwd = oldpwd.getText().toString();
            getNewpwd = newpwd.getText().toString();
            getNewpwdre = newpwdagaig.getText().toString();
            // Checks stop at the first failure: an empty current password, then an empty new
            // password, then a new password under six characters, then a mismatch with the
            // confirmation. For example, "abc12" (length 5) reports the length error even when the
            // confirmation differs.
            if(getOldpwd.isEmpty()) wornginfo.setText(mContext.getString(R.string.pwdEnter));
            else if(getNewpwd.isEmpty()) wornginfo.setText(mContext.getString(R.string.emptyNewPwd));
            else if(getNewpwd.length()<6) wornginfo.setText(mContext.getString(R.string.lessThan6));
            else if(!getNewpwd.equals(getNewpwdre)) wornginfo.setText(mContext.getString(R.string.notSame));
            else {
                // Clears any earlier error before the request, since the dialog closes right after
                // sending.
                wornginfo.setText("");
                doPassword();
            }
        });
        CancelBtn = findViewById(R.id.agreementcancelbtn);
        CancelBtn.setOnClickListener(v->{
            dismiss();
        });

        Eyes = findViewById(R.id.eyes);
        // The eye image toggles the masking of the new-password field only.
        Eyes.setOnClickListener(v->
                setPswVisible()
        );
    }

    public static void ShowPassword(Context dialogcontext) {
        Password newDialog = new Password(dialogcontext, R.style.CommonDialogTheme);
        // The animation style is written into the window attributes before show, so it applies to
        // the opening.
        newDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        newDialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Portrait makes the window fill the screen, while landscape shrinks it to its
            // content; both are centred.
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {

                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
    }

    private void setPswVisible() {
        // Flips the state first, then picks the icon and transformation from the new value.
        // HideReturnsTransformationMethod shows the text plainly.
        isPswvisible = !isPswvisible;
        if(!isPswvisible) {
            Eyes.setImageResource(R.mipmap.pop_password_new_invice);
            this.newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            Eyes.setImageResource(R.mipmap.pop_password_new_invisible);
            this.newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Places the cursor after the last character, for example at 8 for an eight-character
        // password, so typing continues at the end.
        Editable etable = this.newpwd.getText();
        Selection.setSelection(etable,etable.toString().length());

    }

    private void doPassword(){
        // The confirmation is sent along with the new password. The server result, or a network
        // failure, is shown only as a toast.
        ApiModule.getUserService().ChangePwd(Constants.user.id,getOldpwd,getNewpwd,getNewpwdre,Constants.user.token).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // A non-2xx reply shows nothing. A body whose description is "OK" counts as
                // success, and any other description becomes the toast text.
                if(response.isSuccessful()){
                    if(response.body().description.equals("OK")){
                        ToastUtils.showShortToast(mContext,mContext.getString(R.string.pwdChangeSuccess));
                    }else{
                        ToastUtils.showShortToast(mContext,response.body().description);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
            }
        });
        // Runs right after enqueue, before any reply arrives, so the fields are cleared while the
        // request is still in flight. The callbacks use only mContext.
        dismiss();
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, then the inputs, focus and error line are emptied so
        // nothing typed remains in the views.
        super.dismiss();
        oldpwd.setText("");
        newpwd.setText("");
        newpwdagaig.setText("");
        oldpwd.clearFocus();
        newpwd.clearFocus();
        newpwdagaig.clearFocus();
        wornginfo.setText("");
    }
}
