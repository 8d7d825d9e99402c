/*
 * A settings menu that hangs from the top-right of the screen at full height. Each of its seven
 * entries first closes the menu, then opens another dialog, a browser page or a logout. The
 * context is kept in a static field, so the static setting helper and soundSetting reach the
 * MainActivity of the most recently built menu, even after it closes. Logout shows a loading
 * overlay and calls the user service. On an "OK" reply it switches the activity state and turns
 * the service off. Constants.isClosedbyClient records whether the next disconnect was requested by
 * the user.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Setting extends BaseDialog implements View.OnClickListener{

    public static Setting _instance;
    /**
     * Static and overwritten by each new Setting; other code reaches it through setting(), which
     * casts it to MainActivity.
     */
    private static Context mContext;

    private Resources r;
    /**
     * onClick tells the entries apart by comparing the clicked view against these references.
     */
    private ConstraintLayout onlieServiceBtn,gameruleBtn,gameSettingBtn,changePwdBtn,chipsSet,historyBtn,changeUser;

    public static void ShowSetting(Context context) {
        Setting newDialog = new Setting(context,R.style.CommonDialogTheme);
        newDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        newDialog.show();
    }


    public Setting(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.setting);
        mContext = context;

        onlieServiceBtn = findViewById(R.id.onlieServiceBtn);
        gameruleBtn = findViewById(R.id.gameruleBtn);
        gameSettingBtn = findViewById(R.id.gameSettingBtn);
        changePwdBtn = findViewById(R.id.changePwdBtn);
        chipsSet = findViewById(R.id.chipsSet);
        historyBtn = findViewById(R.id.historyBtn);
        changeUser = findViewById(R.id.changeUser);
        r = mContext.getResources();



        onlieServiceBtn.setOnClickListener(this);
        gameruleBtn.setOnClickListener(this);
        gameSettingBtn.setOnClickListener(this);
        changePwdBtn.setOnClickListener(this);
        chipsSet.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        changeUser.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Moves the window down by the x30 dimension. With TOP | END gravity, it sits at the right
        // edge below that gap.
        params.y = (int) r.getDimension(R.dimen.x30);
        params.gravity = Gravity.TOP | Gravity.END;
        window.setAttributes(params);

        // A transparent window background leaves only the layout itself visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View view) {
        // Closes the menu before acting, so the next dialog or the browser opens without it
        // behind.
        dismiss();
        if (view == onlieServiceBtn) {
            // Opens Constants.kfUrl in whatever app handles ACTION_VIEW for that URI.
            Uri uri = Uri.parse(Constants.kfUrl);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }else if(view == gameruleBtn){
            GameRule.ShowRule(mContext);
        }else if (view == gameSettingBtn){
            GameSetting.ShowGamesetting(mContext);
        }else if(view == changePwdBtn){
            Password.ShowPassword(mContext);
        }else if(view == chipsSet){
            ChipsChange.ShowChips(mContext);
        }else if(view == historyBtn){
            History.ShowHistory(mContext);
        }else if(view==changeUser){
            Loading.ShowLoading(mContext);
            logout();
            // Set right after the request is queued, before any reply; the failure callback resets
            // it to false.
            Constants.isClosedbyClient = true;
        }else{
            Constants.isClosedbyClient=false;
        }

    }

    private void logout (){
        ApiModule.getUserService().Logout(Constants.user.id, Constants.user.token).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // The loading overlay is removed on every HTTP reply and on a network failure.
                Loading.remove(mContext);
                if (response.isSuccessful()){
                    // Only an "OK" description moves the activity to GameState.Line and stops the
                    // service. Other descriptions show as a toast and leave the user logged in.
                    if (response.body().description.equals("OK")){
                        ((MainActivity)mContext).OnChangeAppState(GameState.Line);
                        ((MainActivity)mContext).ServiceSwitch(false);
                        dismiss();
                    }else {
                        ToastUtils.showShortToast(mContext,response.body().description);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // Still logged in, so a later disconnect is no longer one the user asked for.
                Loading.remove(mContext);
                Constants.isClosedbyClient = false;
                ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
            }
        });
    }

    public static void setting(boolean isPressed) {
        // Reads the static context of the last Setting built; it does nothing while none has been
        // built, as mContext is then null.
        MainActivity mainActivity = ((MainActivity) mContext);
        if(mainActivity!=null){
            mainActivity.setimg(isPressed);
        }
    }

    /**
     * An instance method, but it reads the same static context, so any Setting instance reaches
     * the latest activity.
     */
    public void soundSetting(boolean on) {
        MainActivity mainActivity = ((MainActivity) mContext);
        if(mainActivity!=null){
            mainActivity.soundsetimg(on);
        }
    }
}
