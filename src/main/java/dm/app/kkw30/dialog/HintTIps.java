/*
 * Asks the user to confirm a tip of a given amount and reports the choice to the server. ShowHint
 * stores the amount on the new dialog and renders it into the prompt. Confirm and Cancel both call
 * doApi, with state 1 or -1, and then show the shared Loading spinner, which doApi's callbacks
 * remove. Only a 200 status hands the returned FeeData to the host MainActivity and closes the
 * dialog; any other outcome leaves it open for another try.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.FeeData;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class HintTIps extends BaseDialog {
    public static HintTIps _instance;
    private ImageView CloseBtn;
    private TextView ConfirmBtn;
    private TextView CancelBtn;
    private TextView text;
    private Context mContext;
    private double amount;


    /**
     * The amount must be stored on the instance before any button is pressed, because doApi reads
     * the field, not the displayed text.
     */
    public static void ShowHint(Context context, double amount){
        HintTIps ips = new HintTIps(context, R.style.CommonDialogTheme);
        ips.amount = amount;
        ips.setText(amount);

        ips.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        ips.show();

    }

    public HintTIps(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_hint);

        mContext = context;
        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(v -> dismiss());

        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        // The request is enqueued first and the spinner shown second; Retrofit delivers the
        // callback later on the main thread, so Loading.remove runs after the spinner is already
        // up.
        ConfirmBtn.setOnClickListener(v -> {
            doApi(1);
            Loading.ShowLoading(mContext);


        });

        CancelBtn = findViewById(R.id.agreementcancelbtn);
        CancelBtn.setOnClickListener(v -> {
            doApi(-1);
            Loading.ShowLoading(mContext);

        });
        text = findViewById(R.id.text);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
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

    private void doApi(int state) {
        // Sends user id, desk id, the fixed value 6, the chosen state, the stored amount and the
        // user token, so Constants.user and Constants.currenDesk must already be set.
        ApiModule.getUserService().GiveFeeVerify(Constants.user.id, Constants.currenDesk.id, 6,state, amount, Constants.user.token).enqueue(new retrofit2.Callback<ResponseData<FeeData>>() {
            @Override
            public void onResponse(Call<ResponseData<FeeData>> call, Response<ResponseData<FeeData>> response) {
                Loading.remove(mContext);
                // An HTTP error or a non-200 status only hides the spinner, with no message, and
                // the dialog stays open.
                if (response.isSuccessful()) {
                    if (response.body().status == 200) {
                       FeeData data = response.body().data;
                        ((MainActivity) mContext).Tips(data);
                        dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseData<FeeData>> call, Throwable t) {
                Loading.remove(mContext);
                // After a network failure the dialog also stays open, so the user can press a
                // button again.
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.connection_fail));

            }
        });
    }

    private void setText(double amount) {
        // The double is appended with Java's default formatting, so an amount of 50 shows as 50.0
        // after the prompt text.
        text.setText(mContext.getString(R.string.askingTip) + amount);
    }
}
