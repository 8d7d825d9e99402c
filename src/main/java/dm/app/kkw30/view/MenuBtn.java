/*
 * Custom button view that inflates an icon and a label, takes both from XML attributes, and on a
 * tap picks an action by the label it was created with. The actions are hint dialogs, a tips
 * dialog, a bet-mode switch or an open-card request. The two network actions send ids and game
 * numbers from Constants to the user service. They report back through toasts and the
 * PlayInterface delegate, and the bet-mode switch also updates the BetType field and
 * Constants.BetTYpe. showBetType sets BetType from a table before any tap, while changeText,
 * changeBetType, changeStopText and changeDrawable only repaint.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.Interface.PlayInterface;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Hint;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.dialog.Tips;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuBtn extends ConstraintLayout {
    TextView text;
    ImageView drawable;

    ConstraintLayout view;

    Context mContext;
    String textvaleu;

    private PlayInterface delegate;
    /**
     * Value the next tap on the "无声" label sends, either 1 or 2; the constructor starts it at 1.
     */
    private int BetType ;
    public MenuBtn(Context context) {
        this(context, null);
    }

    public MenuBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuBtn(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.menu_btn, this);
        mContext = context;
        text = findViewById(R.id.Btntext);
        drawable = findViewById(R.id.drawable);
        view = findViewById(R.id.Btn);
        BetType = 1;
        // Attribute 0 of the MenuBtn styleable is the label and attribute 1 is the icon; the
        // TypedArray is recycled in finally, so it is released even if reading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MenuBtn, 0, 0);
        try {
            textvaleu = a.getString(0);
            drawable.setImageDrawable(a.getDrawable(1));
        } finally {
            a.recycle();
        }
        text.setText(textvaleu);
        view.setOnClickListener(v -> {
            // The switch reads textvaleu, which is fixed at construction, so a label set later by
            // changeText or showBetType changes what is shown but not which branch runs; a label
            // that matches no case does nothing.
            switch (textvaleu) {
                case "包台":
                    Hint.ShowHint(context, 2);
                    break;
                case "换靴":
                    Hint.ShowHint(context, 0);
                    break;
                case "飞牌":
                    Hint.ShowHint(context, 1);
                    break;
                case "暂停":
                    Hint.ShowHint(context, 5);
                    break;
                case "小费":
                    Tips.ShowTips(context);
                    break;
                case "无声":
                    // BetType is set by showBetType and changed only by a successful OK reply, so
                    // repeated taps before a reply send the same value.
                    switchBetType(BetType);
                    // enqueue returns at once and Retrofit on Android delivers callbacks on the
                    // main thread, so this dialog is already showing before onResponse or
                    // onFailure can remove it.
                    Loading.ShowLoading(context);
                    break;
                case "开牌":
                   doOpenCard();
                    break;
            }

        });
    }
    /**
     * The label and icon show "有声" when the member's callGunner is 1 (a tap then sends 2), else
     * "无声" (a tap sends 1).
     */
    public void showBetType(GameTable gameTable){
        BetType = gameTable.expand.callGunner==1?2:1;
        text.setText(gameTable.expand.callGunner==1?"有声":"无声");
        drawable.setImageResource(gameTable.expand.callGunner==1?R.mipmap.hsound:R.mipmap.silent);
    }
    // Switches the bet mode on the server and mirrors the result locally
    private void switchBetType(final int  type) {
        ApiModule.getUserService().BetType(Constants.user.id,
                Constants.currenDesk.id,
                Constants.currenDesk.expand.shoeNo,
                Constants.currenDesk.expand.juNo,
                Constants.currenDesk.expand.gameNo,
                type,
                Constants.user.token).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // Loading is removed first on every reply, so a non-2xx response just closes the
                // dialog and shows no toast.
                Loading.remove(mContext);
                if (response.isSuccessful()) {
                    if (response.body().description.equals("OK")) {
                        // Worked case: sending 1 with an OK reply sets BetType to 2 and
                        // Constants.BetTYpe to 1. Sending 2 takes the next branch only if BetType
                        // is still 2 when the reply arrives; that branch sets BetType to 1 and
                        // Constants.BetTYpe to 2.
                        if (type == 1) {
                            BetType = 2;
                            ToastUtils.showShortToast(mContext, "您已切换至自主投注模式");
                            if (delegate != null) {
                                delegate.BetType("有声");
                            }
                            Constants.BetTYpe = 1;
                        }else if (BetType == 2) {
                            BetType = 1;
                            ToastUtils.showShortToast(mContext, "您已切换至枪手投注模式");
                            if (delegate != null) {
                                delegate.BetType("无声");
                            }
                            Constants.BetTYpe =2;
                        }
                    }else
                    {
                        // Any description other than OK is shown to the user as the message.
                        ToastUtils.showShortToast(mContext, response.body().description);

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Loading.remove(mContext);
                ToastUtils.showShortToast(mContext, "连接服务器错误");

            }
        });
    }
    /**
     * Asks the server to open cards for the current desk, passing 15 as the third argument, and
     * shows no loading dialog. A body status of 200 hands control to the delegate's AfterOpen; any
     * other status shows the body's description.
     */
    private void doOpenCard(){
        ApiModule.getUserService().openCard(Constants.user.id,
                Constants.currenDesk.id,
                15,
                Constants.user.token).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()){
                    if (response.body().status == 200){
                        delegate.AfterOpen();
                    }else
                        ToastUtils.showShortToast(mContext, response.body().description);
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                ToastUtils.showShortToast(mContext, "连接服务器错误");
            }
        });
    }

  public void changeText(String changeValue){
      text.setText(changeValue);
      // The label "取消包台" is drawn at size 8 and every other label at 12, in scaled pixels, the
      // unit setTextSize(float) uses.
      text.setTextSize(changeValue.equals("取消包台")?8:12);
  }
  public void changeBetType(String changeValue){
        text.setText(changeValue);
      // Any value other than "有声" shows the silent icon.
      drawable.setImageResource(changeValue.equals("有声")?R.mipmap.hsound:R.mipmap.silent);
  }
  public void changeStopText(String changeValue){
      text.setText(changeValue);
  }
    public void changeDrawable(int changevalue){
        drawable.setImageResource(changevalue);
    }
    /**
     * Passing null clears the delegate. After that, switchBetType skips its delegate calls.
     */
    public void setDelegate(PlayInterface delegate) {
        this.delegate = delegate;
    }
}
