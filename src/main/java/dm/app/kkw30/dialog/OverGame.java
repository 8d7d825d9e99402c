/*
 * Shows an end-of-game summary of principal, balance, tips and profit and lets the user confirm
 * leaving. ShowOverGame builds a new dialog, fills the four text fields through setValue and sets
 * the animation before show. Confirm sends the Hbs request and shows the shared Loading spinner,
 * while Cancel and Close only dismiss. Only a 200 response moves the host MainActivity to
 * GameState.Login and closes the dialog; any other result just removes the spinner.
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
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;

import retrofit2.Call;
import retrofit2.Response;

public class OverGame extends BaseDialog {

    private ImageView CloseBtn;
    private TextView ConfirmBtn;
    private TextView CancelBtn;
    private Context mContext;
    public static OverGame _instance;
    private TextView text_bj,text_ye,text_sy,text_tips;
    /**
     * The four values are displayed as given; nothing here rounds or checks them, and they must be
     * set before show so the fields are filled when it first draws.
     */
    public static void ShowOverGame(Context context, double principal, double balance, double tips, double profit){
        OverGame game = new OverGame(context, R.style.CommonDialogTheme);
        game.setValue(principal, balance, tips, profit);

        game.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        game.show();

    }

    public OverGame(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_overgame);

        mContext = context;
        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(v -> dismiss());

        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        // The request is enqueued before the spinner shows; Retrofit delivers the callback later
        // on the main thread, where it removes the spinner.
        ConfirmBtn.setOnClickListener(v -> {
            doApi();
            Loading.ShowLoading(mContext);


        });

        CancelBtn = findViewById(R.id.agreementcancelbtn);
        CancelBtn.setOnClickListener(v -> {
            dismiss();

        });

        text_bj = findViewById(R.id.bj);
        text_ye = findViewById(R.id.ye);
        text_sy = findViewById(R.id.sy);
        text_tips = findViewById(R.id.otips);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Portrait makes the window fill the screen, landscape wraps it to the layout's size.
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

    private void setValue(double principal, double balance, double tips, double profit){
        text_bj.setText(mContext.getString(R.string.principal)+principal);
        text_ye.setText(mContext.getString(R.string.balance)+balance);
        text_tips.setText(mContext.getString(R.string.tips2)+tips);
        // Only a profit above zero gets the win label and the first opaque ARGB color; zero and
        // losses get the lose label and the second. A profit of -12.5 shows the lose string
        // followed by -12.5, and 0 shows the lose string followed by 0.0.
        text_sy.setText((profit>0?mContext.getString(R.string.win):mContext.getString(R.string.lose))+profit);
        text_sy.setTextColor(profit>0?0xffffdb49:0xff91b0fe);
    }

    private void doApi() {
        // Sends user id, desk id, the fixed value 4 and the token, so Constants.user and
        // Constants.currenDesk must already be set.
        ApiModule.getUserService().Hbs(Constants.user.id, Constants.currenDesk.id, 4, Constants.user.token).enqueue(new retrofit2.Callback<ResponseData>(){
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                Loading.remove(mContext);
                if (response.isSuccessful()) {
                    if(response.body().status==200){
                        ((MainActivity) mContext).OnChangeAppState(GameState.Login);
                        dismiss();

                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // A network failure only hides the spinner: no message is shown and the dialog
                // stays open for another try.
                Loading.remove(mContext);
            }
        });
    }
}
