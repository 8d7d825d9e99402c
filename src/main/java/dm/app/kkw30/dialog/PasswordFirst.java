/*
 * A password-change dialog whose code closes it only after the server accepts a change, since only
 * confirm and the eye get listeners here. ShowPasswordFirst keeps one static instance per context
 * and attaches a listener on each call. A confirm tap runs the same ordered checks as Password.
 * doPassword dismisses the dialog and calls the listener only when the reply description is "OK".
 * Any other reply, or a network failure, leaves the dialog open with a toast so the user can
 * retry.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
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

public class PasswordFirst extends BaseDialog{

    /**
     * Holds the last dialog built by ShowPasswordFirst; it is replaced whenever a different
     * context is passed.
     */
    public static PasswordFirst _instance;
    private ImageView CloseBtn,Eyes;
    private TextView ConfirmBtn,CancelBtn,wornginfo;
    private EditText oldpwd,newpwd,newpwdagaig;
    private String getOldpwd,getNewpwd,getNewpwdre;
    private Context mContext;

    private boolean isPswvisible  = true;//false 顯示

    /**
     * Set on every ShowPasswordFirst call, replacing the previous listener, and called once a
     * change is accepted.
     */
    private OnButtonClickListener listener;

    public PasswordFirst(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_password_first);
        mContext=context;

        oldpwd = findViewById(R.id.oldpwd);
        newpwd = findViewById(R.id.newpwd);
        newpwdagaig = findViewById(R.id.confirmpwd);
        wornginfo = findViewById(R.id.wornginfo);

        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        ConfirmBtn.setOnClickListener(v->{
            getOldpwd = oldpwd.getText().toString();
            getNewpwd = newpwd.getText().toString();
            getNewpwdre = newpwdagaig.getText().toString();
            // Same order as in Password: only the first failing rule is shown. For example, a
            // five-character new password reports the length error even when the confirmation
            // differs.
            if(getOldpwd.isEmpty()) wornginfo.setText(mContext.getString(R.string.pwdEnter));
            else if(getNewpwd.isEmpty()) wornginfo.setText(mContext.getString(R.string.emptyNewPwd));
            else if(getNewpwd.length()<6) wornginfo.setText(mContext.getString(R.string.lessThan6));
            else if(!getNewpwd.equals(getNewpwdre)) wornginfo.setText(mContext.getString(R.string.notSame));
            else {
                wornginfo.setText("");
                doPassword();
            }
        });

        Eyes = findViewById(R.id.eyes);
        Eyes.setOnClickListener(v->
                setPswVisible()
        );
    }

    /**
     * One shared instance is created lazily and reused on later calls with the same context. Another
     * context (a new screen) gets a new instance, tied to it.
     */
    public static void ShowPasswordFirst(Context dialogcontext,OnButtonClickListener listener) {
        if(_instance==null || _instance.mContext!=dialogcontext) {
            _instance = new PasswordFirst(dialogcontext,R.style.CommonDialog);
            _instance.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        _instance.show();
        // Stored on every call, so a reused instance reports to the newest caller. The request
        // needs a confirm tap, so the listener is in place before any reply.
        _instance.listener = listener;

    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Only the gravity field is changed here; unlike Password, the window size is not
        // adjusted.
        wlp.gravity = Gravity.CENTER;
    }

    private void setPswVisible() {
        // Same toggle as in Password: the field flips between plain and masked text and the cursor
        // goes back to the end.
        isPswvisible = !isPswvisible;
        if(!isPswvisible) {
            Eyes.setImageResource(R.mipmap.pop_password_new_invice);
            this.newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            Eyes.setImageResource(R.mipmap.pop_password_new_invisible);
            this.newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable etable = this.newpwd.getText();
        Selection.setSelection(etable,etable.toString().length());

    }

    private void doPassword(){
        ApiModule.getUserService().ChangePwd(Constants.user.id,getOldpwd,getNewpwd,getNewpwdre,Constants.user.token).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // Success is the one path that closes this dialog. The listener runs before
                // dismiss clears the fields.
                if(response.isSuccessful()){
                    if(response.body().description.equals("OK")){
                        ToastUtils.showShortToast(mContext,mContext.getString(R.string.pwdChangeSuccess));
                        if (listener!=null){
                            listener.onButtonClick();
                        }
                        dismiss();
                    }else{
                        ToastUtils.showShortToast(mContext,response.body().description);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // The dialog stays open with its inputs intact, so the user can confirm again.
                ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        oldpwd.setText("");
        newpwd.setText("");
        newpwdagaig.setText("");
        oldpwd.clearFocus();
        newpwd.clearFocus();
        newpwdagaig.clearFocus();
        wornginfo.setText("");
    }

    /**
     * Callback for the caller, fired once for each accepted change.
     */
    public interface OnButtonClickListener{
        void onButtonClick();
    }
}
