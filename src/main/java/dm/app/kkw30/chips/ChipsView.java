/*
 * Builds the chip picker: a horizontal RecyclerView of standard chips fed by ChipAdapter, plus one
 * custom chip. Taps on the custom chip go through a Handler to tell a single tap from a double
 * tap. A single tap is delayed as message 1, and a second tap within 300 ms cancels it and sends
 * message 2 instead. Selecting the custom chip writes Constants.currentChips and sets
 * currentChipsPic to 0, which BetView.onClick reads to accept bets.
 */
package dm.app.kkw30.chips;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.R;
import dm.app.kkw30.adapter.ChipAdapter;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.CustomizeChip;

public class ChipsView extends ConstraintLayout {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ChipAdapter chipAdapter;
    ChipClass cur_chips;
    TextView curChipsvalue;
    /**
     * 0 means no custom value has been set yet, so a single tap opens the editor instead of
     * selecting.
     */
    int curvaleu=0;
    ChipSelected chipSelected;
    Context mcontext;
    /**
     * Times of the two latest taps on the custom chip, in milliseconds; both start at 0, so the
     * first tap is always treated as a single tap.
     */
    long mLastTime=0;
    long mCurTime=0;
    public ChipsView(Context context) {
        this(context,null);
    }

    public ChipsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chips,this);
        mcontext=context;
        recyclerView=findViewById(R.id.chipsRecyclerView);
        layoutManager=new LinearLayoutManager(mcontext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chipAdapter=new ChipAdapter(mcontext);
        recyclerView.setAdapter(chipAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        cur_chips=findViewById(R.id.cur_chips);
        curChipsvalue=findViewById(R.id.cur_text);
       chipSelected=findViewById(R.id.cuschipsselected);
        cur_chips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {/**双击自定义，单击开启下注*/
                mLastTime=mCurTime;
                mCurTime=System.currentTimeMillis();
                // Taps at 1000 and 1200 ms differ by 200, so they count as a double tap. Zeroing
                // both times makes a third quick tap count as a single tap again.
                if ((mCurTime - mLastTime)<300) {//double click
                    mCurTime=0;
                    mLastTime=0;
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(2);
                } else {
                    // The 310 ms delay is longer than the 300 ms window, so a second tap can still
                    // remove message 1 before it fires.
                    handler.sendEmptyMessageDelayed(1,310);
                }


            }
        });
    }
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * view.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (curvaleu==0) {
                        CustomizeChip.ShowCusChip(mcontext);
                    }else {
                        chipSelected.setVisibility(View.VISIBLE);
                        chipSelected.startround();
                        Constants.currentChips=curvaleu;
                        // Index 0 marks a chip as selected, so BetView.onClick stops showing its
                        // choose-a-chip toast.
                        Constants.currentChipsPic=0;
                    }
                    break;
                case 2:
                    // Double tap opens the editor whether or not a custom value exists, since the
                    // pending single tap was removed.
                    CustomizeChip.ShowCusChip(mcontext);//自定义筹码
                    break;
            }
            // Runs after either message, so the adapter's list selection is hidden whichever way
            // the custom chip was used.
            chipAdapter.hide();
        }
    };

    public void setChipsValue(int[] valuelist) {
        chipAdapter.setChipsValue(valuelist);
    }
    public void setCurChipsvalue(int  curChipsvalue) {
        // Setting a value selects the custom chip at once, without waiting for a tap.
        this.curChipsvalue.setText(""+curChipsvalue);
        curvaleu=curChipsvalue;
        Constants.currentChips=curChipsvalue;
        chipSelected.setVisibility(View.VISIBLE);
        chipSelected.startround();
        Constants.currentChipsPic=0;
    }
    public void  hidechips(){
        chipAdapter.hide();
    }

    public void hideSelected(){
        // INVISIBLE hides the ring but keeps its space in the layout.
        chipSelected.setVisibility(View.INVISIBLE);
    }
}
