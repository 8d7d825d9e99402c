/*
 * Asks the user to confirm one table action and sends it to the server. ShowHint turns the
 * caller's type into a state code and its prompt. Confirm then posts the Retrofit request chosen
 * by that state, with the user id, current desk id and token. On any successful HTTP reply the
 * dialog closes; status 200 then shows a toast for the state, and for pause or resume it also
 * updates Constants.currenDesk.pauseStatus and the MainActivity button label. Other statuses show
 * the server's description.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Hint extends BaseDialog {
    public static Hint _instance;

    private Context mContext;
    private ImageView CloseBtn;
    private TextView ConfirmBtn;
    private TextView CancelBtn;
    private TextView text;
    private Call<ResponseData> sendApi;

    /**
     * -1 means no action. checktype sets 1, 2, 3, 6, 8, 18 or 19, while types 3, 6 and unknown
     * types leave it at -1.
     */
    private int state = -1;

    public Hint(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_hint);
        mContext = context;
        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(view->{
            this.dismiss();
        });
        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        ConfirmBtn.setOnClickListener(view -> {

            // Confirm does not dismiss the dialog by itself; it closes only once a successful HTTP
            // response arrives.
            doApi();
        });
        CancelBtn= findViewById(R.id.agreementcancelbtn);
        CancelBtn.setOnClickListener(view->{
            this.dismiss();
        });
        text=findViewById(R.id.text);
    }

    /**
     * checktype runs before show() so the prompt text is in place when the dialog appears.
     */
    public static void ShowHint(Context context,int type){
        Hint mHint = new Hint(context, R.style.CommonDialogTheme);
        mHint.checktype(type);
        mHint.getWindow().getAttributes().windowAnimations =R.style.PauseDialogAnimation;
        mHint.show();
    }


    /**
     * Maps type to state: 0 to 1 (change shoe), 1 to 2 (fly bet), 2 to 3 or 8 (reserve or cancel),
     * 4 to 6 (enter desk), and 5 to 18 or 19 (pause or continue).
     */
    private void checktype(int type){
        switch (type){
            //换鞋
            case 0:
                state=1;
                text.setText(mContext.getString(R.string.confirmToChangeShoe));
                break;
                //飞注
            case 1:
                state=2;
                text.setText(mContext.getString(R.string.confirmToFly));
                break;
                //预约/取消预约
            case 2:
                //判断谁预约了

                if(Constants.user.commandType==2){
                    // When commandType is 2, the reservation is judged by
                    // Constants.isYourReserverd: -1 offers to reserve, and any other value offers
                    // to cancel.
                    if(Constants.isYourReserverd==-1){
                        //预约
                        state=3;
                    }else{
                        //取消预约
                        state=8;
                    }
                }else{
                    // For any other commandType, the desk's own flag decides: reserverd 1 offers
                    // to cancel (state 8), and anything else offers to reserve (state 3).
                    if(Constants.currenDesk.reserverd==1){
                        state=8;
                    }else{
                        state=3;
                    }
                }

                // One prompt covers both outcomes of type 2, picked by the state just set.
                text.setText(state==8?mContext.getString(R.string.confirmToCancelReserve):mContext.getString(R.string.confirmToReserve));
                break;
            case 3:

                break;
            case 4:
                //进入下一个台
                state=6;
                text.setText(mContext.getString(R.string.confirmToEnterDesk));
                break;
            case 5:
                //暂停/继续: a table this member paused (pauseStatus -1) is resumed
                state=Constants.currenDesk.pauseStatus==-1?19:18;
                text.setText(mContext.getString(state==19?R.string.confirmToContinue:R.string.confirmToPause));
                break;
            case 6:

                break;
            default:
                break;
        }
    }

    /**
     * Full screen in portrait, wrapped content otherwise, centred in both.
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
     * States 1, 3 and 8 share the Hbs call and pass the state itself as the operation code. The
     * fly bet also sends the desk's shoeNo, juNo and gameNo.
     */
    private void doApi(){
        switch (state){
            case 1:
                sendApi = ApiModule.getUserService().Hbs(Constants.user.id, Constants.currenDesk.id, state,Constants.user.token);
                break;
            case 2:
                sendApi = ApiModule.getUserService().FlyBet(Constants.user.id, Constants.currenDesk.id,Constants.currenDesk.expand.shoeNo,Constants.currenDesk.expand.juNo,Constants.currenDesk.expand.gameNo,2,Constants.user.token);
                break;
            case 3:
                sendApi = ApiModule.getUserService().Hbs(Constants.user.id, Constants.currenDesk.id, state,Constants.user.token);
                break;
            case 6:
                // Changing table sends the fixed code 5, not the state 6.
                sendApi = ApiModule.getUserService().changeTable(Constants.user.id,Constants.currenDesk.id,5,Constants.user.token);
                break;
            case 8:
                sendApi = ApiModule.getUserService().Hbs(Constants.user.id, Constants.currenDesk.id, state,Constants.user.token);
                break;
            case 18:
            case 19:
                // Pause and continue both send the state, 18 or 19, as the code.
                sendApi = ApiModule.getUserService().Pause(Constants.user.id,Constants.currenDesk.id,state,Constants.user.token);
                break;
            default:
                // No action (-1, left by types 3 and 6): there is no request to send.
                return;
        }

        // Each state that gets here has just been given a new call.
        sendApi.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // A non-successful HTTP reply does nothing, leaving the dialog open with no
                // message.
                if(response.isSuccessful()){
                    // The dialog closes before the body is checked, so it also closes on an error
                    // status.
                    dismiss();
                    if (response.body().status == 200) {
                        switch (state){
                            case 1:
                                ToastUtils.showShortToast(mContext,mContext.getString(R.string.gunnerChangeShoe));
                                break;
                            case 2:
                                ToastUtils.showShortToast(mContext,mContext.getString(R.string.gunnerFly));
                                break;
                            case 3:
                                ToastUtils.showShortToast(mContext,mContext.getString(R.string.gunnerReserve));
                                break;
                            case 4:
                                ToastUtils.showShortToast(mContext,mContext.getString(R.string.gunnerFinish));
                                break;
                            case 6:
                                ToastUtils.showShortToast(mContext,mContext.getString(R.string.gunnerChangeDesk));
                                break;
                            case 8:
                                // Cancelling a reservation succeeds with no toast.
                                break;
                            case 18:
                                ToastUtils.showShortToast(mContext,mContext.getString(R.string.gunnerPause));
                                // The desk is marked paused (-1) and the label is set to continue,
                                // so the next type 5 prompt resolves to state 19.
                                Constants.currenDesk.pauseStatus=-1;
                                ((MainActivity)mContext).setPause("继续");
                                break;
                            case 19:
                                ToastUtils.showShortToast(mContext,mContext.getString(R.string.gunnerContinue));
                                // Resuming resets pauseStatus to 0, so the next type 5 prompt
                                // resolves to state 18 again.
                                Constants.currenDesk.pauseStatus=0;
                                ((MainActivity)mContext).setPause("暂停");
                                break;
                            case 7:
                                break;
                            default:
                                break;


                        }
                    } else {

                        // Any status other than 200 shows the text the server sent in description.
                        ToastUtils.showShortToast(mContext,response.body().description);
                    }
                }
            }

            // On a network failure a message is shown and the dialog stays open.
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
            }
        });
    }
}
