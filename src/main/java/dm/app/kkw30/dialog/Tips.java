/*
 * A dialog that sends a whole-number amount through the Tips call for the current desk, then hands
 * the returned fee data to MainActivity. An empty field does nothing. Zero, negatives or
 * unparsable text show the amount error instead. A loading overlay covers the wait and is removed
 * on every outcome, including HTTP errors and network failures. A status of 200 closes the dialog;
 * any other status empties the field and shows the server's description.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.FeeData;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tips extends BaseDialog{

    public static Tips _instance;
    private ImageView CloseBtn;
    private TextView ConfirmBtn,CancelBtn,wrongText;
    private Context mContext;
    private EditText tips_ed;

    public static void ShowTips(Context dialogcontext) {

        Tips newDialog = new Tips(dialogcontext, R.style.CommonDialogTheme);
        newDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        newDialog.show();
    }


    public Tips(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_tips);
        mContext=context;



        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(v->{
            dismiss();
        });


        tips_ed = findViewById(R.id.tips_ed);
        wrongText = findViewById(R.id.wrongText);
        ConfirmBtn = findViewById(R.id.agreementconfirmbtn);
        ConfirmBtn.setOnClickListener(v->{
            String text = tips_ed.getText().toString();
            // Empty text returns with no message. The text is not trimmed, so " 5" fails parseInt
            // and ends up as 0.
            if(text.equals("")){
                return;
            }else{
                // Non-numeric text or a value outside the int range counts as 0. Only values of
                // at least 1 reach the request.
                int num;
                try {
                    num = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    num = 0;
                }
                if(num>0){
                    // The request is enqueued before the overlay is shown. Retrofit delivers
                    // callbacks on the main thread, so the overlay is up before Loading.remove
                    // runs.
                    TipsApi(num);
                    Loading.ShowLoading(mContext);
                }else{
                    wrongText.setVisibility(View.VISIBLE);
                    wrongText.setText(mContext.getString(R.string.amountCheck));
                }
            }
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
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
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

    private void TipsApi(int amount){
        // Reads Constants.currenDesk, so a desk must be set before a confirm tap reaches this.
        ApiModule.getUserService().Tips(Constants.user.id, Constants.currenDesk.id,amount,6, Constants.user.token).enqueue(new Callback<ResponseData<FeeData>>() {
            @Override
            public void onResponse(Call<ResponseData<FeeData>> call, Response<ResponseData<FeeData>> response) {
                if (response.isSuccessful()) {
                    Loading.remove(mContext);
                    wrongText.setVisibility(View.GONE);
                    // Success is judged by the body's status code, whereas the password dialogs
                    // check the description.
                    if (response.body().status == 200) {
                        FeeData feeData = response.body().data;
                        ((MainActivity) mContext).Tips(feeData);
                        dismiss();
                    } else {
                        // A reply with another status clears the input but keeps the dialog open
                        // for a new amount.
                        tips_ed.setText("");
                        ToastUtils.showShortToast(mContext, "" + response.body().description);
                    }
                } else {
                    Loading.remove(mContext);
                    ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseData<FeeData>> call, Throwable t) {
                Loading.remove(mContext);
                ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
            }
        });
    }

    @Override
    public void dismiss() {
        // Clears the texts but not wrongText's visibility; the error line is hidden again only on
        // a successful HTTP reply.
        super.dismiss();
        tips_ed.setText("");
        wrongText.setText("");
    }
}
