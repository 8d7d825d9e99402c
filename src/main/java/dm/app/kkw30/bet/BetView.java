/*
 * Renders one betting spot as a layout with a label, a per-spot amount line, a total line, a
 * container of chip views and a win overlay. A tap adds the globally selected chip value
 * (Constants.currentChips) to the pending bet and reports the new sum to the delegate through
 * OnBet. setbetvalue then shows the amount and draws one chip for the part above dhvalue, the last
 * reported amount. Confirm, CancelBet, reset and cleanBet move the value between the pending,
 * confirmed and externally supplied amounts. chipsCount limits a cancel to the chips added since
 * the last reset.
 */
package dm.app.kkw30.bet;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import dm.app.kkw30.Interface.BetConfirm;
import dm.app.kkw30.R;
import dm.app.kkw30.chips.ChipClass;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.utils.ToastUtils;
import dm.app.kkw30.view.Sound;
import dm.app.kkw30.view.WinAnim;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BetView extends ConstraintLayout implements View.OnClickListener {
    TextView txtLabel;
    TextView txtValue, ztzValue;
    ConstraintLayout chipsgroup;
    Context mcontext;
    /**
     * Read in a field initializer, which runs after the ConstraintLayout constructor, so
     * getResources() already has a context; size is both the width and the height of every chip
     * drawn.
     */
    Resources resources = getResources();
    int size = (int) resources.getDimension(R.dimen.x25);
    /**
     * webvBetvalue holds the amount passed to reset, betvalue the pending unconfirmed bet, and
     * betConfirm the sum moved in by Confirm.
     */
    private double webvBetvalue = 0, betvalue = 0, betConfirm = 0;
    Handler handler = new Handler();
    private WinAnim winAnim;
    private double dhvalue = 0, drawChipsValue;
    private BetType betType;
    private BetConfirm delegate;
    private int xl, yl;
    /**
     * Maps chip picture resource to chip value; getKey rebuilds it on every call, so it only
     * mirrors the Constants arrays at that moment.
     */
    Map<Integer, Integer> chips = new HashMap<>();
    /**
     * Counts chips drawn by setbetvalue since the last cancel or reset, so setCancel removes only
     * those.
     */
    private int chipsCount = 0;
    /**
     * Posted by setWinAnimation to hide the overlay after its delay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            winAnim.setVisibility(GONE);
        }
    };

    public BetView(Context context) {
        this(context, null);
    }

    public BetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bet_item, this);
        mcontext = context;
        txtLabel = findViewById(R.id.label);
        txtLabel.setTypeface(ResourcesCompat.getFont(getContext(), R.font.cz));
        chipsgroup = findViewById(R.id.chipsgroups);
        winAnim = findViewById(R.id.winAnim);
        txtValue = findViewById(R.id.dtz);
        ztzValue = findViewById(R.id.ztz);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BetView, 0, 0);
        try {
            txtLabel.setText(array.getString(R.styleable.BetView_betLabel));
            txtLabel.setTextColor(array.getColor(R.styleable.BetView_betColor, 0));
            // The attribute is an enum ordinal and defaults to the first BetType; a value outside
            // the enum's range throws ArrayIndexOutOfBoundsException here.
            betType = BetType.values()[array.getInt(R.styleable.BetView_betType, 0)];

        } finally {
            // Recycling in finally returns the TypedArray even when one of the reads above throws.
            array.recycle();
        }
        setOnClickListener(this);// 设置点击事件
    }

    public void setText(String text) {
        txtLabel.setText(text);
    }

    public void setTextColor(int textColor) {
        txtLabel.setTextColor(textColor);
    }

    public void setZtzValue(double ztzValue) {
        // Concatenating a double always prints a decimal, so 100 shows as the zong string followed
        // by 100.0.
        this.ztzValue.setText(mcontext.getString(R.string.zong) + ztzValue);

    }

    public void cleanBet() {
        betConfirm = 0;
        betvalue = 0;
        webvBetvalue = 0;
        dhvalue = 0;
        // Zeroing the counter together with removeAllViews keeps setCancel from counting chips
        // that are already gone.
        chipsCount = 0;
        ztzValue.setText(mcontext.getString(R.string.zong) + webvBetvalue);
        txtValue.setText(mcontext.getString(R.string.dan) + betvalue);
        txtValue.setTextColor(Color.WHITE);
        ztzValue.setTextColor(Color.WHITE);
        chipsgroup.removeAllViews();
    }

    @Override
    public void onClick(View view) {
        // -1 means no chip is selected; any index from 0 up accepts the tap. With currentChips 50
        // and betvalue 100, OnBet receives 150 and dhvalue becomes 150.
        if (Constants.currentChipsPic > -1) {
            betvalue += Constants.currentChips;
            if (delegate != null) {
                delegate.OnBet(betType, betvalue);
            }
            dhvalue = betvalue;
        } else {
            ToastUtils.showShortToast(mcontext, mcontext.getString(R.string.chipsFirst));
        }

    }

    public double getBetvalue() {
        return betvalue;
    }

    public void CancelBet() {//取消订注
        betvalue = 0;
        dhvalue = 0;
        // The label goes back to white zero only when nothing is confirmed and no reset amount
        // exists; with a confirmed amount and no reset amount, the label is left as it was.
        if (betConfirm == 0 && webvBetvalue == 0) {
            txtValue.setTextColor(Color.WHITE);
            txtValue.setText(mcontext.getString(R.string.dan) + betvalue);
        }
        if (webvBetvalue > 0) {
            txtValue.setText(mcontext.getString(R.string.dan) + webvBetvalue);
            // A reset amount takes precedence on the label and is shown in green.
            txtValue.setTextColor(0xFF15F00A);
        }
        setCancel();
    }

    public void setGroupchips(int groupchips) {
        // Zero or negative totals leave the existing chips untouched.
        if (groupchips > 0)
            reDrawChips(groupchips);
    }

    public void reDrawChips(int groupchips) {
        // The whole total is drawn as one chip. If it equals a denomination, that denomination's
        // picture is used; otherwise the first chip picture is used with the total as its value.
        chipsgroup.removeAllViews();
        if (getKey(groupchips)!=null) {
            int pic=getKey(groupchips);
            drawChips(chips.get(pic), pic);
        } else {
            drawChips(groupchips, R.mipmap.chips1);
        }
    }

    /**
     *  通过值获取对应的key；
     */
    private Integer getKey(int value){
        // Needs at least seven entries in both arrays. A repeated picture overwrites the earlier
        // entry, and if two pictures share a value, the one returned depends on HashMap iteration
        // order.
        chips.put(Constants.chipspic[0], Constants.currenChipsList[0]);
        chips.put(Constants.chipspic[1], Constants.currenChipsList[1]);
        chips.put(Constants.chipspic[2], Constants.currenChipsList[2]);
        chips.put(Constants.chipspic[3], Constants.currenChipsList[3]);
        chips.put(Constants.chipspic[4], Constants.currenChipsList[4]);
        chips.put(Constants.chipspic[5], Constants.currenChipsList[5]);
        chips.put(Constants.chipspic[6], Constants.currenChipsList[6]);
        for (Map.Entry<Integer,Integer> entry:chips.entrySet()) {
            // value is an int, so the Integer is unboxed and compared by number, not by reference.
            if (entry.getValue()==value){
                return entry.getKey();
            }
        }
        return null;
    }

    public void setbetvalue(double betvalue) {//订注的注
        this.betvalue = betvalue;
        // Yellow marks a pending, unconfirmed amount, unlike the green used for a reset amount.
        txtValue.setTextColor(0xFFE8DD5D);
        txtValue.setText(mcontext.getString(R.string.dan) + betvalue);
        if (betvalue <= 0) {
            // CancelBet zeroes the field and dhvalue, but the parameter shadows the field below,
            // so a non-positive argument still gives tzvalue ≤ 0 and draws nothing.
            CancelBet();
        }

        // 投注筹码显示并且投注
        double tzvalue = betvalue - dhvalue;
        if (tzvalue > 0) {
            if (Constants.soundplay)
                Sound.playsound(mcontext, R.raw.add_chip);
            chipsCount++;
            // Forces picture index 0 so the chipspic lookup below has a valid index; this also
            // marks chip 0 as the global selection.
            if (Constants.currentChipsPic == -1) {
                Constants.currentChipsPic = 0;
            }

            // Truncates toward zero, so 12.7 is drawn as a chip of 12.
            int newdrwcount = new Double(tzvalue).intValue();
            drawChips(newdrwcount, Constants.chipspic[Constants.currentChipsPic]);
        }
    }

    public void setCancel() {// 取消订注
        // Removes from the end, where the newest chips sit, and stops removing once the group is
        // empty.
        for (int i = 0; i < chipsCount; i++) {
            if (chipsgroup.getChildCount() > 0)
                chipsgroup.removeViewAt(chipsgroup.getChildCount() - 1);
        }
        chipsCount = 0;
    }

    public void reset(double datavalue) {
        Log.i("betvalue", betvalue + "");
        // A positive amount is shown only while no bet is pending; with a pending bet, the label
        // keeps the pending amount.
        if (datavalue > 0 && betvalue==0) {
            txtValue.setText(mcontext.getString(R.string.dan) + datavalue);
            txtValue.setTextColor(0xFF15F00A);
            webvBetvalue = datavalue;
        }else if (datavalue==0&&betvalue==0){
            webvBetvalue=0;
            betConfirm=0;
            CancelBet();
        }
        // Always zeroed, so chips that exist at reset are never removed by a later cancel.
        chipsCount = 0;
    }


    public void Confirm() {//确定订注
        // The pending amount is added to the confirmed total. Zeroing dhvalue means the next
        // pending bet's first chip is drawn at full value.
        betConfirm += betvalue;
        betvalue = 0;
        dhvalue = 0;

    }

    private void drawChips(final int count, int chipspic) {
        ChipClass chipsmoving = new ChipClass(mcontext);
        chipsmoving.setChipsvalue(count);
        chipsmoving.setChipspic(chipspic);
        chipsmoving.setseize(size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = size;
        params.height = size;
        chipsgroup.addView(chipsmoving, params);

        // Before the first layout pass these are 0, so x and y clamp to size and the chip does not
        // move sideways.
        int width = chipsgroup.getMeasuredWidth();
        int height = chipsgroup.getMeasuredHeight();

        // 筹码随机坐标
        int x=new Random().nextInt(width + 1);//x坐标值
        int y=new Random().nextInt(height+1);//y坐标值
        if (x>width){
            x=x-size;
        }else if (x<size){
                x=size;
            }
        if (y>height){
            y=y-size;
        }else if (y<size){
            y=size;
        }
        // Starts the chip at the bottom of the group and slides it to (x - size, y - size).
        // Fill-after keeps it at the end point, since the layout position itself does not change.
        Animation animation=new TranslateAnimation(0,x-size,height,y-size);
        chipsmoving.setAnimation(animation);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.start();
    }

    public void setWinAnimation() {
        winAnim.setVisibility(View.VISIBLE);
        // Each call posts another hide. hideWinAnimation does not remove a pending one, which
        // still runs later.
        handler.postDelayed(runnable, 6000);
    }

    public void hideWinAnimation() {
        winAnim.setVisibility(View.GONE);
    }

    public void setDelegate(BetConfirm delegate) {
        this.delegate = delegate;
    }
}
