/*
 * Runs the login screen. It loads a captcha image and keeps the Access-Token header from that
 * reply, then sends either a normal login (username, password, type, phone, captcha) or a trial
 * login (captcha only) through ApiModule's user service, with that token attached. The submit
 * buttons check Constants.agreementBtn, and the type picker writes LoginType into
 * Constants.loginType. On a status-200 reply the user info goes into Constants.user and the
 * delegate switches the app to GameState.Loby. For a first login (firstLogin 0) that switch waits
 * for the PasswordFirst dialog's callback.
 */
package dm.app.kkw30.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import dm.app.kkw30.Interface.IMainView;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Agreement;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.dialog.PasswordFirst;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.LoginData;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;
import dm.app.kkw30.view.RadioBtn;

import java.io.InputStream;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Fragment {

    String url = "http://203.0.113.10:8080/cage_admin/common/public/verifycode/";
    private ImageView verificationPic;
    private ImageView reloadBtn;
    private EditText usernameEt;
    private EditText passwordEt;
    private EditText verificationEt;
    private EditText phoneNoEt;
    private TextView loginBtn;
    private TextView agreenfont;
    private TextView trialBtn;
    private ConstraintLayout type;
    private ConstraintLayout phonebg;
    private TextView typeSpinner;
    private TextView typeText;
    /**
     * Login type sent to the server. It is 2 until the picker selects diantou, which sets it to 1,
     * and only type 1 requires a phone number.
     */
    private int LoginType;

    /**
     * Receives the state change to the lobby. The login and trial callbacks call it without a null
     * check.
     */
    private IMainView delegate;
    private Context mContext;

    private View typeSpinnerbg;
    private int clicktime = 0;
    /**
     * Access-Token header from the last successful captcha fetch, sent with every login and trial
     * request. It is null until a fetch succeeds.
     */
    String token ;
    String username;
    String password;
    String verification;
    String phoneno;
    RadioBtn agreement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, null);
        mContext = this.getContext();
        // Resets the shared close flag each time the login view is built.
        Constants.isClosedbyClient = false;
        verificationPic = view.findViewById(R.id.verificationPic);
        reloadBtn = view.findViewById(R.id.reloadBtn);
        reloadBtn.setOnClickListener((View v) ->{
            reloadCapchaImage();
        });

        usernameEt = view.findViewById(R.id.usernae_ed);
        passwordEt = view.findViewById(R.id.password_ed);
        verificationEt = view.findViewById(R.id.verifi_ed);
        phoneNoEt = view.findViewById(R.id.phone_ed);
        loginBtn = view.findViewById(R.id.loginBtn);
        // Constants.loginType is not written here. It only changes when the picker is used or a
        // trial login succeeds.
        LoginType = 2;
        // Checks run in order: an empty username, password or captcha, then the agreement flag,
        // then an empty phone only when the type is 1. The first failing check shows its toast.
        // When all pass, the loading dialog opens and the request goes out. Example: type 2 with
        // an empty phone still submits.
        loginBtn.setOnClickListener((View v)->{
            username = usernameEt.getText().toString();
            password = passwordEt.getText().toString();
            verification = verificationEt.getText().toString();
            phoneno = phoneNoEt.getText().toString();

            if(username.equals("")||password.equals("")||verification.equals("")){
                ToastUtils.showShortToast(mContext,getString(R.string.item_no));
            }else if(!Constants.agreementBtn){
                ToastUtils.showShortToast(mContext,getString(R.string.agreement_not));
            }else if(phoneno.equals("")&&LoginType==1){
                ToastUtils.showShortToast(mContext,getString(R.string.telephone_not));
            }else{
                Loading.ShowLoading(mContext);
                dologin(username,password,LoginType,phoneno,verification);
            }
            // The picker is hidden on every tap, whether or not the request was sent.
            typeSpinner.setVisibility(View.GONE);
        });
        agreenfont = view.findViewById(R.id.agreenfont);
        // setFlags replaces all of the paint's flags with the underline flag, so anti-aliasing has
        // to be turned back on in the next line.
        agreenfont.getPaint().setFlags(agreenfont.getPaint().UNDERLINE_TEXT_FLAG);
        agreenfont.getPaint().setAntiAlias(true);
        agreenfont.setOnClickListener((View v) ->{
            Agreement.ShowAgreenment(mContext);
        });
        trialBtn = view.findViewById(R.id.trialBtn);

        // Trial login checks only the captcha and the agreement flag. Username, password, phone
        // and type are neither checked nor sent.
        trialBtn.setOnClickListener((View V)->{
            verification = verificationEt.getText().toString();
            Log.i("verification",verification);
            if(verification.isEmpty()){
                ToastUtils.showShortToast(mContext,getString(R.string.verification_not));
            }else if(!Constants.agreementBtn){
                ToastUtils.showShortToast(mContext,getString(R.string.agreement_not));
            }else{
                Loading.ShowLoading(mContext);
                dotrial(verification);
            }
            typeSpinner.setVisibility(View.GONE);
        });

        agreement = view.findViewById(R.id.agreement);
        // Shows the radio in the state held in Constants.agreementBtn, the same flag both submit
        // handlers test.
        agreement.setRadiopic(Constants.agreementBtn);

        typeSpinner = view.findViewById(R.id.typeSpinner);
        typeText = view.findViewById(R.id.type);
        // The picker shows the option that is not selected. A tap copies its text into typeText,
        // swaps the picker to the other option and sets the phone row's visibility from typeText.
        // It also sets LoginType to 1 for diantou and 2 for anything else. Example: the picker
        // reads zhiling, so after a tap typeText reads zhiling, the picker reads diantou and
        // LoginType is 2.
        typeSpinner.setOnClickListener((View v) ->{
            typeSpinner.setVisibility(View.GONE);
            String chosen = typeSpinner.getText().toString();

            typeText.setText(chosen);
            typeSpinner.setText(chosen.equals(mContext.getString(R.string.diantou))? mContext.getString(R.string.zhiling):mContext.getString(R.string.diantou));
            phonebg.setVisibility(typeText.getText().equals(mContext.getString(R.string.diantou))?View.VISIBLE:View.GONE);
            LoginType = chosen.equals(mContext.getString(R.string.diantou))?1:2;
            Constants.loginType = LoginType;
            Log.i("logintype","logintype: "+Constants.loginType);
        });
        phonebg = view.findViewById(R.id.phonebg);
        typeSpinnerbg = view.findViewById(R.id.typeSpinnerbg);
        // Tapping the backdrop closes the picker and the backdrop without changing the type.
        typeSpinnerbg.setOnClickListener(
                (View v) ->{
                    typeSpinner.setVisibility(View.GONE);
                    typeSpinnerbg.setVisibility(View.GONE);
                }
        );
        type = view.findViewById(R.id.type_bg);
        // The type area opens the picker and its backdrop together.
        type.setOnClickListener(
                (View v) ->{
                    typeSpinner.setVisibility(View.VISIBLE);
                    typeSpinnerbg.setVisibility(View.VISIBLE);
                });

        // First captcha fetch, which sets the token that login and trial send.
        reloadCapchaImage();
        return view;
    }

    /**
     * Requests a new captcha, passing the current time in milliseconds. On success it decodes the
     * body into the image view and replaces token with the reply's header. A non-success HTTP
     * reply changes neither the image nor the token, and only a transport failure shows a toast.
     */
    private void reloadCapchaImage(){
        long date = new Date().getTime();
        ApiModule.getUserService().getVerifyCode(date).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    InputStream inputStream = response.body().byteStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    verificationPic.setImageBitmap(bitmap);
                    // OkHttp's header lookup returns null when the header is absent, so such a
                    // reply clears the token.
                    token = response.headers().get("Access-Token");
                    Log.i("timer",date+"-");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(mContext,mContext.getString(R.string.verification_fail));
            }
        });
    }

    /**
     * The loading dialog is removed first, on any reply or failure. On status 200 the user is
     * stored and the lobby opens: at once when firstLogin is 1 or more, after the PasswordFirst
     * callback when it is 0, and not at all when it is negative. Any other status shows the
     * server's description. A non-success HTTP reply does nothing beyond removing the dialog.
     */
    private void dologin(String username, String password, int type, String telephone, String verification ){
        ApiModule.getUserService().Login(username,password,type,telephone,verification,token)
                .enqueue(new Callback<ResponseData<LoginData>>() {
                    @Override
                    public void onResponse(Call<ResponseData<LoginData>> call, Response<ResponseData<LoginData>> response) {
                        Loading.remove(mContext);
                        if(response.isSuccessful()){
                            if(response.body().status == 200) {
                                Constants.user = response.body().data.userInfo;
                                Log.i("bbbbbb",response.body().data.userInfo.firstLogin+"--");
                                if (response.body().data.userInfo.firstLogin >= 1) {
                                    delegate.OnChangeAppState(GameState.Loby);
                                }
                                else if (response.body().data.userInfo.firstLogin == 0){
                                    PasswordFirst.ShowPasswordFirst(mContext,()->{
                                        delegate.OnChangeAppState(GameState.Loby);
                                    });
                                }
                                Log.i("user",""+Constants.user.id);
                                Log.i("user",""+Constants.user.memberType);
                                Log.i("user",""+Constants.user.commandType);
                                Log.i("user",""+Constants.user.commandType);
                                Log.i("user",""+Constants.user.name);
                                Log.i("user",""+Constants.user.name);
                                // Runs right after the lobby switch or the password dialog is
                                // started, not after the dialog finishes.
                                cleanEt();
                            }else{
                                ToastUtils.showShortToast(mContext,response.body().description);
                                // A rejected login gets a new captcha and token, so the old
                                // captcha answer is cleared with it.
                                reloadCapchaImage();
                                verificationEt.setText("");
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseData<LoginData>> call, Throwable t) {
                        Loading.remove(mContext);
                        ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        passwordEt.setText("");
    }

    /**
     * Sends the captcha answer and token for a trial login. On status 200 it stores the user and
     * opens the lobby, then copies the user's commandType into Constants.loginType, overwriting
     * the picker's value. Unlike dologin, a rejected status does not reload the captcha. The
     * loading dialog is removed in every branch.
     */
    private void dotrial(String verification){
        ApiModule.getUserService().Tril(verification,token)
                .enqueue(new Callback<ResponseData<LoginData>>() {
                    @Override
                    public void onResponse(Call<ResponseData<LoginData>> call, Response<ResponseData<LoginData>> response) {
                        if(response.isSuccessful()) {
                            if (response.body().status == 200) {
                                Constants.user = response.body().data.userInfo;
                                delegate.OnChangeAppState(GameState.Loby);
                                Constants.loginType = response.body().data.userInfo.commandType;
                                cleanEt();
                                Loading.remove(mContext);
                            } else {
                                ToastUtils.showShortToast(mContext, response.body().description);
                                Loading.remove(mContext);
                            }
                        } else {
                            Loading.remove(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<LoginData>> call, Throwable t) {
                        ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
                        Loading.remove(mContext);
                    }
                });
    }
    /**
     * Must be called before any login or trial reply arrives, because the callbacks use delegate
     * directly.
     */
    public void setDelegate(IMainView delegate) {
        this.delegate = delegate;
    }

    /**
     * Clears all four inputs after a successful login or trial.
     */
    private void cleanEt(){
        usernameEt.setText("");
        passwordEt.setText("");
        phoneNoEt.setText("");
        verificationEt.setText("");
    }
}
