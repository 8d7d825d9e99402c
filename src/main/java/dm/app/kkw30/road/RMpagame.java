/*
 * Shows a game's road maps together with ask-road buttons, next-result icons, win counters and bet
 * limits. setroad parses the road string into the live DataRoadMap and also builds red and blue
 * variants with a suffix appended; these feed both the blinking ask-road preview and the three
 * icon pairs. Tapping an ask button starts a CountDownTimer whose ticks, through loadNxtData,
 * redraw the five road views from the chosen variant, alternating the prediction flag, until
 * stopTimer restores the live data. Constants.currenDesk.gameTypeNo decides, in several methods,
 * whether the G002 (type 1) or the other mapping applies.
 */
package dm.app.kkw30.road;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;
import dm.app.kkw30.Rmap.BeadClass;
import dm.app.kkw30.Rmap.BigClass;
import dm.app.kkw30.Rmap.BigEyeClass;
import dm.app.kkw30.Rmap.CockroachClass;
import dm.app.kkw30.Rmap.DataRoadMap;
import dm.app.kkw30.Rmap.SmallClass;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.GameData;

public class RMpagame extends ConstraintLayout {
    /**
     * Holds the live road. It starts empty so stopTimer and reloadPrediction have something to
     * draw before the first setroad.
     */
    private DataRoadMap data=new DataRoadMap("");
    private BeadClass bead;
    private BigClass big;
    private BigEyeClass bigeye;
    private SmallClass small;
    private CockroachClass cockroach;
    private View banker_ask;
    private View player_ask;
    private TextView banker_ask_text;
    private TextView player_ask_text;
    private ConstraintLayout bankerpair;
    private ConstraintLayout palyerpair;
    private TextView banker_ks;
    private TextView player_ks;
    private TextView banker_value;
    private TextView player_value;
    private TextView tie_value;
    private TextView bankerpair_value;
    private TextView playerpair_value;
    private TextView bplimit;
    private TextView tielimit;
    private TextView pairlimit;
    /**
     * 0 until the first tap. 1 selects the red variant and 2 the blue one, and loadNxtData treats
     * any value other than 2 as red.
     */
    private int currentPredictionType=0;
    /**
     * Blink counter, decremented once per tick from 14. The cycle ends when it reaches 1, so
     * counts 13 down to 2 give twelve alternating redraws.
     */
    private int countDown=14;
    /**
     * The b-prefixed icons are bound to the player_*_ask views and filled from the blue variant;
     * the r-prefixed ones are bound to banker_*_ask and filled from red.
     */
    ImageView bSmallRoad,bBigEye,bCockroach, rSmallRoad,rBigEye, rCockroach;

    /**
     * Empty like data until the first setroad, so an ask-road tap before it blinks an empty road.
     */
    DataRoadMap redPredictionData=new DataRoadMap(""),bluePredictionData=new DataRoadMap("");
    /**
     * Built from the same suffixed strings as the two maps above, and read only by the three
     * *NxtData methods for their last entries.
     */
    DataRoadMap dataPredictionRed,dataPredictionBlue;
    /**
     * The running blink timer, or null when none is active. stopTimer is the only place that
     * clears it.
     */
    private CountDownTimer cTimer;


    public RMpagame(Context context) {
        this(context,null);
    }

    public RMpagame(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RMpagame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.roadgame,this);
         bBigEye = findViewById(R.id.player_bigeye_ask);
         bSmallRoad = findViewById(R.id.player_small_ask);
         bCockroach = findViewById(R.id.player_co_ask);
         rBigEye = findViewById(R.id.banker_bigeye_ask);
         rSmallRoad = findViewById(R.id.banker_small_ask);
         rCockroach = findViewById(R.id.banker_co_ask);

        bead = findViewById(R.id.gBead);
        big = findViewById(R.id.gBig);
        bigeye = findViewById(R.id.gBigeye);
        small = findViewById(R.id.gSmall);
        cockroach = findViewById(R.id.gCockroach);
        banker_ask=findViewById(R.id.bankewl);
        player_ask=findViewById(R.id.playerwl);

        banker_ask_text=findViewById(R.id.bwlt);
        player_ask_text=findViewById(R.id.pwlt);
        banker_ask.setOnClickListener(askListener);
        player_ask.setOnClickListener(askListener);

        bankerpair=findViewById(R.id.roadbankerpair);
        palyerpair=findViewById(R.id.roadpalyerpair);

        banker_ks=findViewById(R.id.banker_ks);
        player_ks=findViewById(R.id.player_ks);
        banker_value=findViewById(R.id.banker_value);
        player_value=findViewById(R.id.player_value);
        tie_value=findViewById(R.id.tie_value);
        bankerpair_value=findViewById(R.id.bankerpair_value);
        playerpair_value=findViewById(R.id.playerpair_value);

        bplimit=findViewById(R.id.bplimit);
        tielimit=findViewById(R.id.tielimit);
        pairlimit=findViewById(R.id.pairlimit);


    }

    //设置问路公式
    OnClickListener askListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // On G002 the banker button blinks red and the player button blue. On any other game
            // type the pairing is swapped, matching the suffix swap in setroad.
            if(v==banker_ask){
                if(Constants.currenDesk.gameTypeNo.equals("G002")){
                    handleRedPrediction();
                }else{
                    handleBluePrediction();
                }
            }else if(v==player_ask){
                if(Constants.currenDesk.gameTypeNo.equals("G002")){
                    handleBluePrediction();
                }else{
                    handleRedPrediction();
                }
            }
        }
    };
    /**
     * Marks blue as the variant to blink. stopTimer first cancels any running blink and resets
     * countDown to 14, so a second tap restarts the cycle instead of stacking timers.
     */
    private void handleBluePrediction() {
        //蓝色公式预测--2
        this.currentPredictionType=2;
        stopTimer();
        // The restart in onFinish keeps this short timer firing, so loadNxtData keeps getting
        // ticks until it stops the timer itself.
        cTimer=new CountDownTimer(400, 400)
        {
            @Override
            public void onTick(long pMillis)
            {
                loadNxtData();
            }

            @Override
            public void onFinish()
            {
                cTimer.start();
            }
        };
        cTimer.start();
    }

    private void handleRedPrediction() {
        //红色公式预测--1
        this.currentPredictionType=1;
        stopTimer();
        cTimer=new CountDownTimer(400, 400)
        {
            @Override
            public void onTick(long pMillis)
            {
                loadNxtData();
            }

            @Override
            public void onFinish()
            {
                cTimer.start();
            }
        };
        cTimer.start();
    }
    /**
     * One blink step: odd counts draw the variant with the prediction flag off and even counts
     * with it on. For example, the first tick makes countDown 13 (flag false) and the next makes
     * it 12 (flag true). This continues until the tick that reaches 1, which calls stopTimer
     * instead of drawing.
     */
    private void loadNxtData(){
        countDown--;
        if (countDown == 1)
        {
            stopTimer();
        }
        else
        {
            if (countDown % 2 == 0)
            {
                if(currentPredictionType==2){
                    reloadPrediction(bluePredictionData,true);
                }else{
                    reloadPrediction(redPredictionData,true);
                }

            }
            else
            {
                //显示预测数据
                if(currentPredictionType==2){
                    reloadPrediction(bluePredictionData,false);
                }else{
                    reloadPrediction(redPredictionData,false);
                }

            }
        }
    }
    /**
     * Always redraws the live data, even when no timer is running. The counter is reset only when
     * a timer existed, ready for the next tap.
     */
    public void stopTimer(){
        reloadPrediction(data, false);
        if (cTimer != null)
        {
            cTimer.cancel();
            cTimer= null;
            countDown = 14;
        }
    }
    /**
     * Pushes one DataRoadMap into all five road views. Bead and big get type 1 for G002 and 2
     * otherwise, read from the desk at call time rather than from setroad's argument.
     */
    private void reloadPrediction(DataRoadMap map, boolean showPrediction)
    {
        bead.setData(map.beads,Constants.currenDesk.gameTypeNo.equals("G002")?1:2,showPrediction);
        big.setData(map.bigs,Constants.currenDesk.gameTypeNo.equals("G002")?1:2,showPrediction);
        bigeye.setData(map.bigEye,showPrediction);
        small.setData(map.smalls,showPrediction);
        cockroach.setData(map.cockroach,showPrediction);
    }






    //set road ask name
    public void setaskroad(int type){
        banker_ask_text.setText(getContext().getString(type==1? R.string.bAsk:R.string.dAsk));
        player_ask_text.setText(getContext().getString(type==1? R.string.pAsk:R.string.tAsk));
        banker_ks.setText(getContext().getString(type==1? R.string.B:R.string.D));
        player_ks.setText(getContext().getString(type==1? R.string.P:R.string.T));
        bankerpair.setVisibility(type==1? VISIBLE:GONE);
        palyerpair.setVisibility(type==1? VISIBLE:GONE);
    }

    /**
     * Besides the live views, this rebuilds every prediction map and then refreshes the icons and
     * counters. The icon methods must run after the maps are rebuilt, since they read the last
     * entries.
     */
    public void setroad(String roaddata, int tableType){
        data=new DataRoadMap(roaddata);
        bead.setData(data.beads,tableType,false);
        big.setData(data.bigs,tableType,false);
        bigeye.setData(data.bigEye,false);
        small.setData(data.smalls,false);
        cockroach.setData(data.cockroach,false);
        //红色公式预测--1 10# 30#
        String redroaddata=tableType==1?roaddata+"10#":roaddata+"30#";
        redPredictionData=new DataRoadMap(redroaddata);
        //蓝色公式预测--2
        String blueroaddata=tableType==1?roaddata+"30#":roaddata+"10#";
        bluePredictionData=new DataRoadMap(blueroaddata);
        String redNxtdata=tableType==1?roaddata+"10#":roaddata+"30#";
        dataPredictionRed=new DataRoadMap(redNxtdata);
        String blueNxtdata=tableType==1?roaddata+"30#":roaddata+"10#";
        dataPredictionBlue=new DataRoadMap(blueNxtdata);
        bigeyeNxtData();
        smallRoadNxtData();
        cockroachRoadNxtData();
        setroadSize(data);
    }
    private void setroadSize(DataRoadMap data){
        // The counts come from the given map, but the swap depends on the desk game type. On type
        // 2, banker_value shows playerLength and player_value shows bankerLength.
        int tableType= Constants.currenDesk.gameTypeNo.equals("G002")?1:2;
        //唯独 庄 闲 和 数
        banker_value.setText(tableType==1?data.bankerLength+"":data.playerLength+"");
        player_value.setText(tableType==1?data.playerLength+"":data.bankerLength+"");
        tie_value.setText(data.tieLength+"");
        bankerpair_value.setText(data.bankerPairLength+"");
        playerpair_value.setText(data.playerPairLength+"");

    }

    //大眼路
    private void bigeyeNxtData(){
        // Only the blue list's size is tested. When it is non-empty, the last entry of each
        // variant picks its icon; when it is empty, both icons are cleared.
        if(dataPredictionBlue.bigEye.size()!=0){
            int redres = dataPredictionRed.bigEye.get(dataPredictionRed.bigEye.size() - 1).type;
            int blueres = dataPredictionBlue.bigEye.get(dataPredictionBlue.bigEye.size() - 1).type;
            int tableType= Constants.currenDesk.gameTypeNo.equals("G002")?1:2;
            // On type 1, a last type of 0 shows the banker icon and any other value the player
            // icon. On other types the mapping is reversed.
            if(tableType==1){
                rBigEye.setImageResource(redres==0?R.mipmap.banker_bigeye_ask:R.mipmap.player_bigeye_ask);
                bBigEye.setImageResource(blueres==0?R.mipmap.banker_bigeye_ask:R.mipmap.player_bigeye_ask);
            }else{
                rBigEye.setImageResource(redres==0?R.mipmap.player_bigeye_ask:R.mipmap.banker_bigeye_ask);
                bBigEye.setImageResource(blueres==0?R.mipmap.player_bigeye_ask:R.mipmap.banker_bigeye_ask);
            }

        }else{
            bBigEye.setImageDrawable(null);
            rBigEye.setImageDrawable(null);
        }
    }
    /**
     * Same scheme as bigeyeNxtData, applied to the smalls lists and the small-road icons.
     */
    private void smallRoadNxtData(){

        if(dataPredictionBlue.smalls.size()!=0){
            int redres = dataPredictionRed.smalls.get(dataPredictionRed.smalls.size() - 1).type;
            int blueres = dataPredictionBlue.smalls.get(dataPredictionBlue.smalls.size() - 1).type;
            int tableType= Constants.currenDesk.gameTypeNo.equals("G002")?1:2;
            if(tableType==1){
                rSmallRoad.setImageResource(redres==0?R.mipmap.banker_small_ask:R.mipmap.player_small_ask);
                bSmallRoad.setImageResource(blueres==0?R.mipmap.banker_small_ask:R.mipmap.player_small_ask);
            }else{
                rSmallRoad.setImageResource(redres==0?R.mipmap.player_small_ask:R.mipmap.banker_small_ask);
                bSmallRoad.setImageResource(blueres==0?R.mipmap.player_small_ask:R.mipmap.banker_small_ask);
            }


        }else{
            rSmallRoad.setImageDrawable(null);
            bSmallRoad.setImageDrawable(null);
        }
    }
    /**
     * Same scheme, applied to the cockroach lists and icons.
     */
    private void cockroachRoadNxtData(){
        if(dataPredictionBlue.cockroach.size()!=0){
            int redres = dataPredictionRed.cockroach.get(dataPredictionRed.cockroach.size() - 1).type;
            int blueres = dataPredictionBlue.cockroach.get(dataPredictionBlue.cockroach.size() - 1).type;
            int tableType= Constants.currenDesk.gameTypeNo.equals("G002")?1:2;
            if(tableType==1){
                rCockroach.setImageResource(redres==0?R.mipmap.banker_co_ask:R.mipmap.player_co_ask);
                bCockroach.setImageResource(blueres==0?R.mipmap.banker_co_ask:R.mipmap.player_co_ask);
            }else{
                rCockroach.setImageResource(redres==0?R.mipmap.player_co_ask:R.mipmap.banker_co_ask);
                bCockroach.setImageResource(blueres==0?R.mipmap.player_co_ask:R.mipmap.banker_co_ask);
            }

        }else{
            rCockroach.setImageDrawable(null);
            bCockroach.setImageDrawable(null);
        }

    }

    /**
     * Each label is its prefix string followed by lower-upper limits from data.gameTable. For
     * example, limits 10 and 500 give the prefix then 10-500.
     */
    public void setLimit(GameData data,int tableType){
        bplimit.setText(getContext().getString(tableType==1?R.string.BandP:R.string.DandT)+data.gameTable.downLimit+"-"+data.gameTable.upLimit);
        tielimit.setText(getContext().getString(R.string.T)+data.gameTable.tieDownLimit+"-"+data.gameTable.tieUpLimit);
        // The pair limit appears only on type 1; otherwise its text is cleared.
        pairlimit.setText(tableType==1? getContext().getString(R.string.duizi)+data.gameTable.pairDownLimit+"-"+data.gameTable.pairUpLimit:"");
    }

}
