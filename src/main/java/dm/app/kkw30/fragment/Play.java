/*
 * Runs the live table screen. loadgame fetches the table's state over HTTP, and setDesk draws that
 * snapshot onto the video, road map, timer, bet, chip and menu views. After that, local broadcasts
 * carrying web-socket messages keep those views current. Child views report timer, bet-info,
 * open-card and table-change events back through the PlayInterface overrides. The host screen
 * hears about screen-state switches through IMainView. Much state lives in static Constants fields
 * (current table, user, reserve flags, chip picture), so the handlers here overwrite objects that
 * other screens also read. Receivers are registered in onResume and removed in onPause, and every
 * resume reloads the table.
 */
package dm.app.kkw30.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import dm.app.kkw30.Interface.IMainView;
import dm.app.kkw30.Interface.PlayInterface;
import dm.app.kkw30.R;
import dm.app.kkw30.bet.Bet;
import dm.app.kkw30.chips.ChipsView;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Hint;
import dm.app.kkw30.dialog.HintLogout;
import dm.app.kkw30.dialog.HintTIps;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.dialog.Setting;
import dm.app.kkw30.gameDataModule.FeeData;
import dm.app.kkw30.gameDataModule.GameData;
import dm.app.kkw30.gameDataModule.GameExpand;
import dm.app.kkw30.gameDataModule.GameRecord;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.gameDataModule.ResultMember;
import dm.app.kkw30.gunnerDataModule.Gunner;
import dm.app.kkw30.gunnerDataModule.UserOutBy;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.road.RMpagame;
import dm.app.kkw30.utils.ListUtil;
import dm.app.kkw30.utils.NoticeUtil;
import dm.app.kkw30.utils.ToastUtils;
import dm.app.kkw30.view.ChangeTable;
import dm.app.kkw30.view.GameResultWin;
import dm.app.kkw30.view.Hxdh;
import dm.app.kkw30.view.MarqueeView;
import dm.app.kkw30.view.MenuBtn;
import dm.app.kkw30.view.ShowCard;
import dm.app.kkw30.view.Sound;
import dm.app.kkw30.view.SoundBgm;
import dm.app.kkw30.view.TimerDesk;
import dm.app.kkw30.view.VideoStream;
import dm.app.kkw30.view.VoiceControl;
import dm.app.kkw30.webSocketDataModule.MessageType;
import dm.app.kkw30.webSocketDataModule.NewGameWebSocketData;
import dm.app.kkw30.webSocketDataModule.TableVisitModule;
import dm.app.kkw30.webSocketDataModule.WebSocketData;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both as the fragment and as the callback target: onBind hands this instance to the video,
 * timer, bet, table-change and menu views, so their events arrive in the overridden methods below.
 */
public class Play extends Fragment implements PlayInterface {
    private VideoStream player;
    private VoiceControl voiceControl;
    private Button menuBtn;
    private View changeDeskbtn;
    private TextView playusrename;
    private TextView playBalance;
    private ConstraintLayout left, right;
    private RMpagame roadmapgame;
    private GameResultWin winmoney;
    private ConstraintLayout btnGroup;
    private ShowCard gameResult;
    ScaleAnimation scaleAnimation;
    private TextView betinfo;
    private ChangeTable changeTable;
    private ConstraintLayout change;
    private TextView deskTitle;
    private MenuBtn reserve, betType, changeshoes, flyCard, tips, stopBtn, openCard;
    private TimerDesk gametimer;
    private IMainView delegate;
    private TextView betCover;
    public static boolean isplayAsk;
    private Context mContext;

    private ImageView home, switchBtn;
    private ChipsView chipsView;
    private Bet bet;
    private GameData currenGameData;
    private TextView chipsCover;
    private MarqueeView gameNotice;
    /**
     * Holds 1 when gameTypeNo is "G002" and 2 for any other code. The value goes to the road map
     * and bet views, and EndGame reuses it when it redraws the roads.
     */
    private int gametype;
    private Hxdh hxdh;
    /**
     * Only ever carries inforunnable, which hides the bet-info banner.
     */
    private Handler infohandler = new Handler();
    /**
     * Only ever carries hxdhrun, which hides the chip hint animation six seconds after it starts.
     */
    private Handler hxrunnable = new Handler();
    /**
     * Slide distance in pixels for the table-change panel, read from a dimension resource in
     * onBind.
     */
    private int movesize;
    /**
     * Last formatted balance text. DoGunner cases 6 and 11 show it again without parsing a new
     * amount.
     */
    private String balanceStr;
    private boolean isfirsttime = true;
    /**
     * True while the table-change panel is open; it gates whether web-socket table updates are
     * forwarded to changeTable. In this class it is set true only by Onchengedesk and cleared 500
     * ms after the panel closes.
     */
    private boolean isOPenChangeDesk = false;
    /**
     * Stays 0 until the first chip value arrives, then becomes 1 so the hint animation plays once.
     * The home button and the closed-table message reset it to 0, so the hint plays again on the
     * next entry.
     */
    private int firsttime = 0;
    /**
     * Set by OnTimeStart and cleared by setDesk. The stop-bet sound and animation play only when
     * it is true.
     */
    private boolean isTimerAlready = false;
    /**
     * Carries resultRunnable, which starts hiding the result card after six seconds.
     */
    private Handler resultHandler = new Handler();
    /**
     * Kept as a field, so a commandType outside 0 to 2 reuses whatever text an earlier setDesk
     * call stored.
     */
    String desktype = "";
    /**
     * Counts consecutive non-successful HTTP responses in loadgame. It is reset by any successful
     * response, by onchangetable and by DoGunner case 9.
     */
    int conts = 0;
    /**
     * Mirrors whether btnGroup is meant to be shown; switchBtn flips it and the portrait auto-hide
     * forces it to false.
     */
    private boolean isShowBtnGroup = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context captured here is the one that loading dialogs, toasts, hints and receiver
        // registration use for the rest of the fragment's life.
        mContext = getContext();
        try {
            // 引用布局文件 fragment_play.xml
            View view = inflater.inflate(R.layout.fragment_play, container, false);
            // onBind has to run before listener, because every click handler and the auto-hide
            // post touch the views bound here.
            onBind(view);
            listener();
            // The loading dialog is shown here and again in onResume. It is removed in loadgame's
            // callbacks.
            Loading.ShowLoading(mContext);
            return view; // 返回视图
        } catch (Exception e) {
            // 捕获异常并记录日志
            Log.e("FragmentPlay", "Error inflating layout", e);
            // 加载失败时返回 null
            return null;
        }
    }

    private void onBind(View view) {
        // getDimension returns pixels as a float and the cast truncates, so 372.8 px becomes 372.
        movesize = (int) getResources().getDimension(R.dimen.x372);
        this.player = view.findViewById(R.id.playerView);
        // This is the same scale call normal() makes, so the screen starts in the regular,
        // non-enlarged video layout.
        player.setScaleType(true);
        this.voiceControl = view.findViewById(R.id.voiceControl);
        // Each setDelegate call registers this fragment so the view's events reach the
        // PlayInterface overrides below. Views without such a call send no events here.
        voiceControl.setDelegate(this);
        this.home = view.findViewById(R.id.homeBtn);
        this.left = view.findViewById(R.id.left);
        this.right = view.findViewById(R.id.right);
        this.menuBtn = view.findViewById(R.id.playgnBtn);
        this.changeDeskbtn = view.findViewById(R.id.changedeskBtn);
        this.changeTable = view.findViewById(R.id.change_table);
        changeTable.setDelegate(this);
        this.change = view.findViewById(R.id.change);
        this.deskTitle = view.findViewById(R.id.deskTitle);
        this.gametimer = view.findViewById(R.id.gametimer);
        gametimer.setDeledage(this);
        this.playusrename = view.findViewById(R.id.playusrename);
        this.playBalance = view.findViewById(R.id.playBalance);
        this.roadmapgame = view.findViewById(R.id.roadmapmain);
        this.chipsView = view.findViewById(R.id.chipsView);
        this.bet = view.findViewById(R.id.bet);
        bet.setDelegate(this);
        this.chipsCover = view.findViewById(R.id.chipsCover);
        this.btnGroup = view.findViewById(R.id.btnGroup);
        this.betinfo = view.findViewById(R.id.betinfo);
        this.winmoney = view.findViewById(R.id.winmoney);
        this.hxdh = view.findViewById(R.id.hxdh);
        this.reserve = view.findViewById(R.id.reserve);
        this.betType = view.findViewById(R.id.betType);
        betType.setDelegate(this);
        this.changeshoes = view.findViewById(R.id.changeshoes);
        this.flyCard = view.findViewById(R.id.flyCard);
        this.tips = view.findViewById(R.id.tips);
        this.stopBtn = view.findViewById(R.id.stopBtn);
        this.openCard = view.findViewById(R.id.opencardBtn);
        openCard.setDelegate(this);
        this.gameResult = view.findViewById(R.id.GameResult);
        this.betCover = view.findViewById(R.id.betCover);
        this.gameNotice = view.findViewById(R.id.gameNotice);
        this.switchBtn = view.findViewById(R.id.switch_btn);
    }

    //监听按钮点击事件
    private void listener() {
        // Going to the lobby also resets firsttime so the chip hint replays on the next table, and
        // sets the shared chip picture index back to -1.
        home.setOnClickListener((view) -> {
            if (delegate != null)
                delegate.OnChangeAppState(GameState.Loby);
            firsttime = 0;
            Constants.currentChipsPic = -1;
        });
        menuBtn.setOnClickListener((view) -> {
            Setting.ShowSetting(mContext);
        });
        // Slides the panel in by movesize and asks it to load its table list. The forwarding flag
        // is not set here; it changes only when the panel calls Onchengedesk.
        changeDeskbtn.setOnClickListener((view) -> {
            changeDeskSwitch(true, movesize);
            changeTable.loadData();
        });
        // The change overlay acts as a tap-outside area that slides the panel back to translation
        // 0.
        change.setOnClickListener((view) -> {
            changeDeskSwitch(false, 0);
        });
        chipsCover.setOnClickListener((view) -> {
            // Taps do nothing for memberType 1 or on a reserved desk. Otherwise the transfer hint
            // dialog (type 4) opens and the cover text changes.
            if (Constants.user.memberType == 1 || Constants.currenDesk.reserverd == 1) {
                return;
            }
            Hint.ShowHint(mContext, 4);
            chipsCover.setText("申请转入此桌");
        });
        // 显示/隐藏左边按钮组
        if (switchBtn != null) {
            switchBtn.setOnClickListener((view) -> {
                if (!isShowBtnGroup) { // 按钮组未显示时，显示所有按钮组
                    // Showing starts fully transparent, one group width to the left, then animates
                    // to alpha 1 and translation 0 over 300 ms.
                    btnGroup.setVisibility(View.VISIBLE);
                    // 设置初始透明度和位置
                    btnGroup.setAlpha(0f);
                    btnGroup.setTranslationX(-btnGroup.getWidth());
                    // 动画显示按钮组：从左侧平滑滑入
                    btnGroup.animate()
                            .alpha(1f)
                            .translationX(0)
                            .setDuration(300)
                            .setListener(null);
                    switchBtn.setImageResource(R.mipmap.but_changetable_l);
                } else { // 按钮组显示时，隐藏所有按钮组
                    // Hiding slides the group left by its own width while fading. Visibility
                    // becomes GONE only when the animation ends, so the layout does not collapse
                    // mid-slide.
                    btnGroup.animate()
                            .alpha(0f)
                            .translationX(-btnGroup.getWidth()) // 向左滑动
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    btnGroup.setVisibility(View.GONE);
                                }
                            });
                    switchBtn.setImageResource(R.mipmap.but_changetable_r);
                }
                // Flipped after either branch, so the next tap takes the opposite path.
                isShowBtnGroup = !isShowBtnGroup; // 切换状态
            });
        }

        // Schedules the one-time auto-hide 5000 ms after the views are wired; onDestroyView
        // cancels it.
        handler.postDelayed(runnable, 5000);

    }

    /**
     * Main-thread handler used only for the auto-hide runnable below.
     */
    private Handler handler = new Handler();
    /**
     * Auto-hides the left button group once, and only in portrait; in landscape the group stays
     * put. It sets isShowBtnGroup to false so the next switchBtn tap runs the show path.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Returns early when the fragment no longer has a view, since the delayed run can
            // outlast it.
            if (getView() == null) {
                return;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                btnGroup.animate()
                        .alpha(0f)
                        .translationX(-btnGroup.getWidth()) // 向左滑动
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                btnGroup.setVisibility(View.GONE);
                            }
                        });
                switchBtn.setImageResource(R.mipmap.but_changetable_r);
                isShowBtnGroup = false;
            }
        }
    };

    //获取app内台桌的所有信息
    public void setDesk(GameData data) {
        // Runs on every successful loadgame response and rebuilds every view from the snapshot. It
        // must therefore give the same result when run again for the same table after a resume or
        // a status 16 or 17 reload.
        currenGameData = data;
        GameTable gameTable = data.gameTable;
        //初始化数据
        GameExpand gameExpand = gameTable.expand;
        // Stored globally because OpenCard reads it: users with commandType 1 get the open-card
        // button only when it equals 1.
        Constants.BetTYpe = gameExpand.callGunner;
        // For example, "G002" gives 1, and setaskroad then receives 1; "G001" gives 2 for both
        // calls.
        gametype = gameTable.gameTypeNo.equals("G002") ? 1 : 2;
        bet.setGametype(gametype);
        bet.setfirstChips(gameExpand);
        bet.resetflag();

        //设置路总
        roadmapgame.setroad(ListUtil.listUtil(gameExpand.resultList), gametype);
        roadmapgame.setaskroad(gametype == 1 ? 1 : 2);//设置中轨的大小
        // 限红
        roadmapgame.setLimit(data, gametype);

        //计时器
        int timer = gameExpand.daoJiShiBetTime;
        // The started flag is cleared and the old countdown stopped before the new one is set, so
        // the stop-bet cue in OnTimerover plays only after OnTimeStart reports this new countdown.
        isTimerAlready = false;
        gametimer.stoptimer();
        gametimer.settimer(timer);
        // Betting opens only when stopBet is 0. The openPoke check further down can close it
        // again.
        bet.betOpen(gameExpand.stopBet == 0);

        gameNotice.setText(NoticeUtil.notice(data.noticeList));

        //台桌类型
        int commandType = gameTable.commandType;
        // Values 0, 1 and 2 each pick a string resource. Any other value leaves desktype as it
        // was, which is empty on the first call.
        switch (commandType) {
            case 0:
                desktype = getString(R.string.General);
                break;
            case 1:
                desktype = getString(R.string.TbetDesk);
                break;
            case 2:
                desktype = getString(R.string.PbetDesk);
                break;

        }

        //台桌标题
        String title = Constants.currenDesk.gameTypeName.equals("百家乐") ? mContext.getString(R.string.baccarat) : Constants.currenDesk.gameTypeName.equals("龙虎") ? mContext.getString(R.string.DragonTiger) : "";
        // Reads Constants.currenDesk rather than data.gameTable, so the current desk must already
        // be set, as loadgame's request requires anyway. An unrecognised game type name gives an
        // empty prefix before the table number.
        deskTitle.setText(title + Constants.currenDesk.tableNo + getString(R.string.desk) + desktype);
        //用户信息
        playusrename.setText(Constants.user.code);
        // "%.1f" rounds to one decimal in the default locale; an amount of 1234.56 shows as
        // "1234.6".
        balanceStr = String.format("%.1f", gameTable.expand.amount);
        playBalance.setText(balanceStr);
        //台桌状态
        chipsCover.setVisibility(gameTable.expand.memberStatus == 3 ? View.GONE : View.VISIBLE);

        //赋值给全局变量
        Constants.isYourReserverd = data.isYourReserverd;

        // Video streams only when playback is enabled in Constants and both line fields are
        // present; otherwise any running stream is stopped.
        if (Constants.videoplay && data.gameTable.cmccLine != null && data.gameTable.cuccLine != null)
            player.startStream(data.gameTable);
        else
            player.stopVideo();
        // commandType 1 users see the group, minus the stop and open-card buttons, when
        // memberStatus is 3, and INVISIBLE otherwise so it keeps its space. commandType 2 users
        // have every child hidden, then get reserve and tips back only for memberType 0.
        if (Constants.user.commandType == 1) {//编码
            if (gameTable.expand.memberStatus == 3) {
                //在桌上
                btnGroup.setVisibility(View.VISIBLE);
                stopBtn.setVisibility(View.GONE);
                openCard.setVisibility(View.GONE);
            } else {
                btnGroup.setVisibility(View.INVISIBLE);
            }
        } else if (Constants.user.commandType == 2) { //代理
            for (int i = 0; i < btnGroup.getChildCount(); i++)
                btnGroup.getChildAt(i).setVisibility(View.GONE);
            if (Constants.user.memberType == 0) {
                reserve.setVisibility(View.VISIBLE);
                tips.setVisibility(View.VISIBLE);
            }
        }

        //是否包桌
        if (data.gameTable.reserverd == 1) {//包桌
            if (data.isYourReserverd == -1) {
                chipsCover.setText("其它用户包桌中，无法投注");
                chipsCover.setVisibility(View.VISIBLE);
                if (data.gameTable.commandType == 1)
                    reserve.setVisibility(View.GONE);
            }
            if (data.isYourReserverd == 1) {
                reserve.changeText("取消包台");
            }
        }
        // reserverd -1 removes the reserve button whatever branch ran above.
        if (data.gameTable.reserverd == -1) reserve.setVisibility(View.GONE);

        //是否显示翻牌按钮
        if (data.gameTable.expand.openPoke == -1 && data.gameTable.expand.daoJiShiBetTime > 0) {
            openCard.setVisibility(View.VISIBLE);
        }

        // openPoke 1 closes betting even if stopBet 0 opened it a few steps earlier; this order is
        // what lets the opened state win.
        if (data.gameTable.expand.openPoke == 1) {//如果数据是开牌的情况
            bet.betOpen(false);
        }

        //视频流
        player.setReserve(Constants.currenDesk.reserverd == 1);
        player.setGameid(Constants.currenDesk.expand.gameNo);

        //投注类型
        betType.showBetType(gameTable);

        //操作group
        if (data.isYourReserverd == 1) {
            //是你包桌显示暂停按钮
            if (Constants.user.commandType != 1)
                stopBtn.setVisibility(View.VISIBLE);
        }

        //试玩账号无法投注
        if (Constants.user.memberType == 1) {
            // The trial cover is set last, so its text replaces the reserved-table text set above.
            chipsCover.setText("试玩账号，无法投注");
            chipsCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Every resume shows the loading dialog and refetches the table, so state missed while
        // paused is rebuilt from HTTP.
        super.onResume();
        Loading.ShowLoading(mContext);
        loadgame();
        // Receivers for the "Deskdata" and "Error" actions are registered only while resumed, so
        // web-socket messages are handled only between onResume and onPause.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(gamereceiver, new IntentFilter("Deskdata"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(errorreceiver, new IntentFilter("Error"));
    }

    @Override
    public void onPause() {
        // Stops the video, the countdown and both sound players, then unregisters the two
        // receivers added in onResume.
        super.onPause();
        player.stopVideo();
        gametimer.stoptimer();
        SoundBgm.stopsound();
        Sound.stopsound();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(gamereceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(errorreceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the auto-hide runnable is removed here; its getView check covers a late run.
        handler.removeCallbacks(runnable);
    }

    public void setDelegate(IMainView delegate) {
        this.delegate = delegate;
    }

    /**
     * Animates the panel's translationX to size over 500 ms, with movesize to open and 0 to close.
     * Opening shows the overlay and panel at once so the slide is visible. Closing waits 500 ms,
     * matching the animation, before hiding them, clearing the forwarding flag and resetting the
     * limit text.
     */
    public void changeDeskSwitch(boolean change, int size) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(changeTable, "translationX", size);
        animator.setDuration(500);
        animator.start();
        if (change) {
            this.change.setVisibility(View.VISIBLE);
            changeTable.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(() -> {
                Play.this.change.setVisibility(View.GONE);
                changeTable.setVisibility(View.GONE);
                isOPenChangeDesk = false;
                changeTable.setGamelimittext();
            }, 500);

            // If the limit view was left open, it is hidden, and the flag is cleared on either
            // path.
            if (Constants.ischangedesklimit)
                changeTable.limietHide(false);
            Constants.ischangedesklimit = false;


        }
    }

    @Override
    public void zoomOpen() {
        player.zoomSwitch(true);
    }

    @Override
    public void bigVideoOpen() {
        player.setScaleType(false);
        if (Constants.isVideoZoom)
            player.zoomSwitch(false);
        right.setVisibility(View.GONE);
        roadmapgame.setVisibility(View.GONE);
    }

    @Override
    public void normal(int which) {
        player.setScaleType(true);
        if (Constants.isVideoZoom)
            player.zoomSwitch(false);
        right.setVisibility(View.VISIBLE);
        roadmapgame.setVisibility(View.VISIBLE);
    }

    //倒计时结束，停止投注并隐藏翻牌按钮
    @Override
    public void OnTimerover() {
        // For commandType 2 users, countdown end closes and cancels betting; commandType 1 users
        // get the same steps from the STOPBET message. The cue and bet animation 2 play only if
        // OnTimeStart ran since the last setDesk. The open-card button is hidden for everyone.
        if (Constants.user.commandType == 2) {//代理
            bet.betOpen(false);
            bet.calcel();
            if (isTimerAlready) {
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.stop_bet);
                bet.betAnim(2);
            }
        }
        openCard.setVisibility(View.GONE);
    }

    @Override
    public void OnTimeStart() {//倒计时开始执行的方法，解锁投注按钮
        bet.betOpen(true);
        isTimerAlready = true;
    }

    @Override
    public void OnBetinfo(int color, String string) {
        // Colours 0 and 1 each set a background. Any other value keeps the previous background but
        // still shows the text.
        switch (color) {
            case 0://正常错误提示
                betinfo.setBackgroundColor(-2140800417);
                break;
            case 1:
                betinfo.setBackgroundColor(-2130761210);
                break;
        }
        betinfo.setText(string);
        betinfo.setVisibility(View.VISIBLE);
        // The pending hide is cancelled before a new 4000 ms one is posted, so the banner stays 4
        // s after the latest message: messages at 0 s and 3 s hide it at 7 s.
        infohandler.removeCallbacks(inforunnable);
        infohandler.postDelayed(inforunnable, 4000);
    }

    @Override
    public void hideSet() {
        changeshoes.setVisibility(View.GONE);
        flyCard.setVisibility(View.GONE);
        btnGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void BetType(String type) {
        betType.changeBetType(type);
    }

    @Override
    public void OpenCard() {
        // Otherwise the button is left as it is, not hidden. AfterOpen, the timer end and STOPBET
        // are what hide it.
        if (Constants.user.commandType == 1 && Constants.BetTYpe == 1) {//编码打开翻牌按钮
            openCard.setVisibility(View.VISIBLE);
        } else if (Constants.user.commandType == 2 && Constants.isYourReserverd == 1) {//代理你是包桌用户打开翻牌按钮
            openCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void AfterOpen() {
        // After cards are opened, the button goes away and betting closes.
        openCard.setVisibility(View.GONE);
        bet.betOpen(false);
    }

    @Override
    public void CancelBetLogout() {

    }

    @Override
    public void Onchengedesk() { //换台
        isOPenChangeDesk = true;
    }

    /**
     * Lets the host stop the stream without pausing the fragment.
     */
    public void setVideoStop() {
        player.stopVideo();
    }

    /**
     * Resets betting before another table loads: stops the bet animation, clears placed bets and
     * zeroes the retry counter.
     */
    public void onchangetable() {
        bet.stopAnimation();
        bet.cleanBet();
        conts = 0;
    }

    @Override
    public void videoControl(boolean onoff) {


    }

    /**
     * True while setimg(false) has stopped the stream and no setimg(true) has followed.
     */
    private boolean panoramaVideoOpen = false;

    /**
     * For example, setimg(false) stops the stream and sets the flag. A later setimg(true) while
     * resumed reloads the table, and setDesk then restarts the stream if video is enabled.
     * setimg(true) without an earlier false does nothing.
     */
    public void setimg(boolean open) {
        if (open) {
            if (panoramaVideoOpen && isResumed()) loadgame();
            panoramaVideoOpen = false;
        } else {
            player.stopVideo();
            panoramaVideoOpen = true;
        }
    }

    public void setChipsValue(int[] data) {
        // Passes the chip denominations to the chip view.
        chipsView.setChipsValue(data);
    }

    /**
     * The first chip selection after entering a table shows the hint animation; hxdhrun hides it
     * 6000 ms later.
     */
    public void setCurChipsvalue(int value) {
        chipsView.setCurChipsvalue(value);
        if (firsttime == 0) {

            firsttime = 1;
            hxdh.setVisibility(View.VISIBLE);
            hxdh.startAnimation();
            hxrunnable.postDelayed(hxdhrun, 6000);
        }
    }

    public void hideSelected() {
        // Clears the chip selection highlight in the chip view.
        chipsView.hideSelected();
    }

    //请求台桌数据
    public void loadgame() {
        // Sends the user id, the current desk id and the token. A non-2xx response retries at
        // once, until the count reaches 6: failures one to five retry and the sixth gives up, so
        // six requests in total. onFailure, with no response at all, gives up without retrying.
        ApiModule.getUserService().Game(Constants.user.id, Constants.currenDesk.id, Constants.user.token).enqueue(new Callback<ResponseData<GameData>>() {
            @Override
            public void onResponse(Call<ResponseData<GameData>> call, Response<ResponseData<GameData>> response) {
                if (response.isSuccessful()) {
                    // The loading dialog stays up through retries and is removed only on a
                    // successful response or when giving up.
                    Loading.remove(mContext);
                    // Status 200 applies the snapshot, 301 shows the logout hint with
                    // Constants.logoutContext, and any other status shows the server's
                    // description. The retry count resets for all three.
                    if (response.body().status == 200) {
                        setDesk(response.body().data);
                    } else if (response.body().status == 301) {
                        HintLogout.ShowHint(mContext, Constants.logoutContext);
                    } else {
                        ToastUtils.showShortToast(mContext, response.body().description);
                    }
                    conts = 0;

                } else {
                    conts++;
                    if (conts < 6) {
                        loadgame();
                    } else {
                        Loading.remove(mContext);
                        ToastUtils.showShortToast(mContext, "网络连接失败");
                        if (delegate != null) {
                            // After giving up, the host switches to the Line state and turns its
                            // service off.
                            delegate.OnChangeAppState(GameState.Line);
                            delegate.ServiceSwitch(false);
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseData<GameData>> call, Throwable t) {
                Loading.remove(mContext);
                ToastUtils.showShortToast(mContext, "网络连接失败");
                if (delegate != null) {
                    delegate.OnChangeAppState(GameState.Line);
                    delegate.ServiceSwitch(false);
                }
            }
        });
    }

    //-------------------------------webSocket http----------------------------------------------------------//
    public BroadcastReceiver gamereceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The JSON string arrives under "deskdatalist". It is parsed once as a generic
            // WebSocketData only to read the type, upper-cased so "newgame" and "NEWGAME" match,
            // and then parsed again into the class that message needs. Types not listed fall
            // through with no effect.
            String str = intent.getStringExtra("deskdatalist");
            Log.i("ws", str);
            Gson gson = new Gson();
            WebSocketData<Object> dataall = gson.fromJson(str, WebSocketData.class);
            MessageType messageType = new MessageType(dataall.type.toUpperCase());
            Log.i("messageType", messageType.type);
            switch (messageType.type) {
                case "NEWGAME":
                    // The seven game-flow types share NewGameWebSocketData. Each handler compares
                    // the table id with the current desk itself, so messages for other tables
                    // still reach the open table-change panel.
                    NewGameWebSocketData data = gson.fromJson(str, NewGameWebSocketData.class);
                    newGame(data.gameTable);
                    break;
                case "STOPGAME"://TODO: 停止游戏
                    NewGameWebSocketData stopData = gson.fromJson(str, NewGameWebSocketData.class);
                    stopGame(stopData.gameTable);
                    break;
                case "NEWSHOE": //TODO: 换靴
                    NewGameWebSocketData shoeData = gson.fromJson(str, NewGameWebSocketData.class);
                    newShoe(shoeData.gameTable);
                    break;
                case "ENDGAME": //TODO: 游戏结束
                    //显示输赢
                    NewGameWebSocketData enddata = gson.fromJson(str, NewGameWebSocketData.class);
                    EndGame(enddata.gameTable);
                    break;
                case "BET"://TODO: 编码投注
                    NewGameWebSocketData betdata = gson.fromJson(str, NewGameWebSocketData.class);
                    OnBetWs(betdata.gameTable);
                    break;
                case "GUNNERBET": //TODO: 管理人员投注
                    NewGameWebSocketData gunnerbetData = gson.fromJson(str, NewGameWebSocketData.class);
                    OnGunnerBet(gunnerbetData.gameTable);
                    break;
                case "CANCELGAME"://TODO: 取消游戏 平台管理员
                    NewGameWebSocketData cancelgame = gson.fromJson(str, NewGameWebSocketData.class);
                    CancelGame(cancelgame.gameTable);
                    break;
                case "USER-OUT": //TODO: 挤号提示
                    Constants.USER_OUT = true;
                    UserOutBy userOutby = gson.fromJson(str, UserOutBy.class);
                    // A user-out message sets the global USER_OUT flag and sends the host to the
                    // Line state.
                    delegate.OnChangeAppState(GameState.Line);
                    break;
                case "USER-OUT-BY": //TODO: 后台踢掉用户
                    Constants.USER_OUT = true;
                    UserOutBy userOut = gson.fromJson(str, UserOutBy.class);

                    // Only a kick aimed at this user's memberId returns to login and stops the
                    // service; the toast shows in every case.
                    if (userOut.memberId == Constants.user.id) {
                        delegate.OnChangeAppState(GameState.Login);
                        delegate.ServiceSwitch(false);
                    }
                    ToastUtils.showShortToast(mContext, userOut.content);
                    break;
                case "STOPBET": //TODO: 管理员暂停投注
                    // Mirrors OnTimerover for commandType 1 users: closes and cancels betting,
                    // with the cue and animation only after a started countdown. It hides the
                    // open-card button for everyone.
                    if (Constants.user.commandType == 1) {//编码
                        bet.betOpen(false);//编码管理员暂停投注
                        bet.calcel();
                        if (isTimerAlready) {
                            if (Constants.soundplay)
                                Sound.playsound(getContext(), R.raw.stop_bet);
                            bet.betAnim(2);
                        }
                    }
                    openCard.setVisibility(View.GONE);
                    break;
                case "GUNNER-GIVEFEE"://TODO: 管理员给用户加钱
                    Gunner giveFee = gson.fromJson(str, Gunner.class);
                    // Only shows the fee amount in a tip dialog; the balance label does not change
                    // here.
                    HintTIps.ShowHint(mContext, giveFee.data.feeAmount);
                    break;
                case "MEMBERAMOUNT"://TODO: 管理员给用户扣钱
                    Gunner memberAmount = gson.fromJson(str, Gunner.class);
                    // Updates both the label and Constants.user.amount. The toast text comes from
                    // the generic first parse.
                    String balance = String.format("%.1f", memberAmount.data.amount);
                    playBalance.setText(balance);
                    Constants.user.amount = memberAmount.data.amount;
                    ToastUtils.showShortToast(mContext, dataall.content);
                    break;
                case "GUNNER-PLAY": //TODO: 叉掉游戏界面 加钱 取消包台 包台 台转换 禁言账号
                    Gunner gunnerPlay = gson.fromJson(str, Gunner.class);
                    ToastUtils.showShortToast(mContext, gunnerPlay.data.content);
                    break;
                case "MEMBER-PLAY": //总后台力度控制与强制停留
                    Gunner memberPlay = gson.fromJson(str, Gunner.class);
                    // The title is compared with the pause and continue texts. A pause sets
                    // pauseStatus to -1 and covers betting; a continue sets it to 0, and DoGunner
                    // case 3 reads that value. Any other title only shows the toast.
                    if (memberPlay.data.title.equals("暂停")) {
                        betCover.setVisibility(View.VISIBLE);
                        stopBtn.setVisibility(View.GONE);
                        betCover.setText("其他用户暂停游戏");
                        Constants.currenDesk.pauseStatus = -1;
                    } else if (memberPlay.data.title.equals("继续")) {
                        Constants.currenDesk.pauseStatus = 0;
                        stopBtn.setVisibility(View.VISIBLE);
                        betCover.setVisibility(View.GONE);
                    }
                    ToastUtils.showShortToast(mContext, memberPlay.data.content);
                    break;
                case "GUNNER-VERIFY"://TODO: 管理员拉管理员
                    Gunner gunnerdate = gson.fromJson(str, Gunner.class);
                    DoGunner(gunnerdate);
                    break;
                case "TOKEN-EXPIRED": //退出页面重新登录
                    Constants.USER_OUT = true;
                    HintLogout.ShowHint(mContext, Constants.logout);
                    break;
                case "TABLE-VISIT-STATUS":
                    TableVisitModule tableVisit = gson.fromJson(str, TableVisitModule.class);
                    // visitCode is a comma list that split does not trim. With "A1,B2", user "B2"
                    // stays and user "C3" is sent to the lobby with the same resets as the home
                    // button. Messages for other tables are ignored.
                    List<String> codeList = Arrays.asList(tableVisit.visitCode.split(","));
                    if (Constants.currenDesk.id == tableVisit.tableId) {
                        if (!codeList.contains(Constants.user.code)) {//不包含
                            if (delegate != null)
                                delegate.OnChangeAppState(GameState.Loby);
                            firsttime = 0;
                            Constants.currentChipsPic = -1;
                            ToastUtils.showShortToast(mContext, "当前台桌已关闭访问，请选择其他台桌进行投注");

                        } else {
                            Log.i("TAG", "onReceive: ");
                        }
                    }
                    break;
            }
        }
    };
    //websocket错误。
    public BroadcastReceiver errorreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the value "1" shows the logout hint; any other value is only logged.
            String service = intent.getStringExtra("ErrorInfo");
            Log.i("ws", service + "-------");
            if (service.equals("1"))
                HintLogout.ShowHint(mContext, Constants.logout);
        }
    };

    /*
     * @Params: 处理ws 接收到的游戏数据
     * */
    private void newGame(GameTable gameTable) {

        // For the current table, the global desk is replaced, the stream gets the new game number,
        // the start cue and bet animation 1 play and a fresh countdown is set. betOpen is not
        // called here.
        if (gameTable.id == Constants.currenDesk.id) {
            Constants.currenDesk = gameTable;
            GameExpand expand = gameTable.expand;
            player.setGameid(expand.gameNo);
            int time = expand.daoJiShiBetTime;
            if (Constants.soundplay)
                Sound.playsound(getContext(), R.raw.start_bet);
            bet.betAnim(1);
            gametimer.settimer(time);
        }

        if (isOPenChangeDesk)
            changeTable.updatedesk(gameTable);
    }

    private void stopGame(GameTable gameTable) {
        // Resets the countdown from the message, plays the stop cue and cancels pending bets. Only
        // commandType 2 users have betting closed here. Unlike newGame, the global desk is not
        // replaced.
        if (gameTable.id == Constants.currenDesk.id) {
            gametimer.settimer(gameTable.expand.daoJiShiBetTime);
            if (Constants.soundplay) Sound.playsound(getContext(), R.raw.stop_bet);
            bet.calcel();
            if (Constants.user.commandType == 2) { //代理
                bet.betOpen(false);
            }
        }
        if (isOPenChangeDesk)
            changeTable.updatedesk(gameTable);
    }

    private void newShoe(GameTable gameTable) {
        // A new shoe replaces the global desk, recomputes gametype and redraws the roads from the
        // new result list.
        if (gameTable.id == Constants.currenDesk.id) { //更新台桌数据
            Constants.currenDesk = gameTable;
            gametype = gameTable.gameTypeNo.equals("G002") ? 1 : 2;
            roadmapgame.setroad(ListUtil.listUtil(gameTable.expand.resultList), gametype);
            roadmapgame.setaskroad(gametype == 1 ? 1 : 2);//设置中轨的大小
        }
        if (isOPenChangeDesk)
            changeTable.updatedesk(gameTable);
    }

    private void OnBetWs(GameTable gameTable) {
        // Bet totals update only for the current table. The balance updates whenever the bet
        // belongs to this user, on any table.
        if (gameTable.id == Constants.currenDesk.id) {
            bet.setZtzText(gameTable.expand);
        }
        if (gameTable.expand.memberId == Constants.user.id) { //更新自己的数据
            balanceStr = String.format("%.1f", gameTable.expand.amount);
            playBalance.setText(balanceStr);
            Constants.user.amount = gameTable.expand.amount;
        }
    }

    private void OnGunnerBet(GameTable gameTable) {
        // Same two checks as OnBetWs, for bets placed by a manager.
        if (gameTable.id == Constants.currenDesk.id) {
            bet.setZtzText(gameTable.expand);
        }
        if (gameTable.expand.memberId == Constants.user.id) {//更新余额
            balanceStr = String.format("%.1f", gameTable.expand.amount);
            playBalance.setText(balanceStr);
            Constants.user.amount = gameTable.expand.amount;
        }
    }

    private void EndGame(GameTable gameTable) {
        // Every result entry is checked without a break, so if the user appears more than once,
        // the last matching amount ends up shown.
        if (gameTable.expand.resultMemberList.size() > 0) {//更新自己的余额
            for (int i = 0; i < gameTable.expand.resultMemberList.size(); i++) {
                ResultMember rm = gameTable.expand.resultMemberList.get(i);
                if (rm.memberId == Constants.user.id) {
                    Constants.user.amount = rm.amount;
                    balanceStr = String.format("%.1f", rm.amount);
                    playBalance.setText(balanceStr);
                }
            }
        }
        if (gameTable.id == Constants.currenDesk.id) {

            if (gameTable.expand.resultMemberList.size() > 0) {//显示自己的输赢
                for (int i = 0; i < gameTable.expand.resultMemberList.size(); i++) {
                    ResultMember rm = gameTable.expand.resultMemberList.get(i);
                    // The win animation runs only for a non-zero winResult, compared exactly with
                    // 0.00.
                    if (rm.memberId == Constants.user.id && rm.winResult != 0.00) {//有输赢金额
                        winmoney.startanmim(rm.winResult);
                        winmoney.setVisibility(View.VISIBLE);
                    }
                }
            }
            //结束游戏
            roadmapgame.setroad(ListUtil.listUtil(gameTable.expand.resultList), gametype);
            roadmapgame.setaskroad(gametype == 1 ? 1 : 2);//设置中轨的大小
            //游戏结算
            bet.Result(ListUtil.listUtil(gameTable.expand.resultList));
            //赛果展示
            GameRecord gameRecord = gameTable.expand.gameRecordList.get(gameTable.expand.gameRecordList.size() - 1);
            this.gameResult.setData(gameRecord);
            gameResult.setVisibility(View.VISIBLE);
            gameResult.playanim();
            // After 6000 ms, resultRunnable starts the hide animation and removes the card 800 ms
            // later, 6.8 s in total.
            resultHandler.postDelayed(resultRunnable, 6000);

            //清楚数据
            bet.cleanBet();

        }
        if (isOPenChangeDesk)
            changeTable.updatedesk(gameTable);
    }

    private void CancelGame(GameTable gameTable) { //游戏取消

        // Unlike EndGame, this loop stops at the first entry matching the user.
        if (gameTable.expand.resultMemberList.size() > 0) {//更新自己的余额
            for (int i = 0; i < gameTable.expand.resultMemberList.size(); i++) {
                ResultMember rm = gameTable.expand.resultMemberList.get(i);
                if (rm.memberId == Constants.user.id) {
                    Constants.user.amount = rm.amount;
                    balanceStr = String.format("%.1f", rm.amount);
                    playBalance.setText(balanceStr);
                    break;
                }
            }
        }
        // For the current table, the global desk is replaced and bets are cleared. The
        // table-change panel is not updated for cancellations.
        if (gameTable.id == Constants.currenDesk.id) {
            Constants.currenDesk = gameTable;
            //清楚数据
            bet.cleanBet();
        }

    }

    private void DoGunner(Gunner gunnerdate) {
        // Only messages with verifyStatus 1 act. Status codes without a case are ignored.
        if (gunnerdate.data.verifyStatus == 1) {
            switch (gunnerdate.data.status) {
                case 1://用户切换台桌
                    // Status 1 replaces the global desk with the one in the message and refreshes
                    // the open panel.
                    Constants.currenDesk = gunnerdate.data.gameTable;
                    if (isOPenChangeDesk)
                        changeTable.updatedesk(gunnerdate.data.gameTable);
                    ToastUtils.showShortToast(mContext, gunnerdate.data.content);
                    break;
                case 3: //包桌拉管理员 //TODO: 包桌拉管理员 更新台桌的包桌数据
                    // Marks the current desk as reserved by this user and switches the reserve
                    // button to its cancel text.
                    Constants.currenDesk.reserverd = 1;
                    Constants.isYourReserverd = 1;
                    player.setReserve(true);

                    reserve.changeText("取消包台");


                    if (isOPenChangeDesk)
                        changeTable.updatedesk(gunnerdate.data.gameTable);
                    ToastUtils.showShortToast(mContext, gunnerdate.data.content);
                    // commandType 2 users get the stop button only if the table is running
                    // (pauseStatus 0).
                    if (Constants.user.commandType == 2 && Constants.currenDesk.pauseStatus == 0)
                        stopBtn.setVisibility(View.VISIBLE);
                    //监听游戏统计界面包桌，继续游戏按钮
                    if (Constants.user.commandType == 2) {//代理

                        // The paused check runs second, so when both hold, a paused table keeps
                        // its cover even if this user paused it.
                        if (Constants.currenDesk.pauseMemberId == Constants.user.memberId) {
                            betCover.setVisibility(View.GONE);
                        }
                        if (Constants.currenDesk.pauseStatus == -1) {
                            betCover.setVisibility(View.VISIBLE);
                        }
                    }
                    chipsCover.setVisibility(View.GONE);
                    break;
                case 5: //台转入拉管理员
                    GameTable table = gunnerdate.data.gameTable;
                    GameExpand expand = gunnerdate.data.gameTable.expand;
                    // The group shows only for memberStatus 3, and stop and open-card are hidden
                    // in every case.
                    btnGroup.setVisibility(expand.memberStatus == 3 ? View.VISIBLE : View.GONE);
                    stopBtn.setVisibility(View.GONE);
                    openCard.setVisibility(View.GONE);
                    // For the same table, the cover follows memberStatus. For another table, the
                    // cover is shown and the chip picture index resets to -1.
                    if (table.id == Constants.currenDesk.id) {
                        chipsCover.setVisibility(expand.memberStatus != 3 ? View.VISIBLE : View.GONE);
                    } else {
                        chipsCover.setVisibility(View.VISIBLE);
                        //TODO:gametypeno发生改变，要更新
                        Constants.currentChipsPic = -1;
                    }
                    ToastUtils.showShortToast(mContext, gunnerdate.data.content);

                    break;
                case 6://TODO:管理员管理员加减钱  //
                case 11://台转入，取消转入 TODO: 台转入，拉自己加减钱
                    // Statuses 6 and 11 redisplay the cached balance text; no new amount is read
                    // from the message.
                    playBalance.setText(balanceStr);
                    ToastUtils.showShortToast(mContext, gunnerdate.data.content);
                    break;
                case 8: //取消包桌 //TODO: 取消包桌  当前台桌的禁止下注与账户显示的包桌信息
                    // The host moves to the lobby only when this user held the reservation,
                    // cancelled it and isHavePeopleReserverd is 1. The unreserved state below is
                    // applied in every case.
                    if (Constants.isYourReserverd == 1 && gunnerdate.data.memberId == Constants.user.id) {//你取消的台桌
                        if (gunnerdate.data.isHavePeopleReserverd == 1) { //如果有人在台桌上
                            if (delegate != null)
                                delegate.OnChangeAppState(GameState.Loby);
                        }
                    }

                    Constants.currenDesk.reserverd = 0;
                    Constants.isYourReserverd = -1;
                    player.setReserve(false);
                    reserve.changeText("包台");
                    if (isOPenChangeDesk)
                        changeTable.updatedesk(gunnerdate.data.gameTable);
                    ToastUtils.showShortToast(mContext, gunnerdate.data.content);
                    if (Constants.user.commandType == 2) { //代理
                        stopBtn.setVisibility(View.GONE);
                        chipsCover.setVisibility(View.GONE);
                    }
                    break;
                case 9://管理员点击转入退出页面
                    // Leaving via status 9 also clears bets and cancels the three delayed hides,
                    // so none of them fires on views left behind.
                    ToastUtils.showShortToast(mContext, gunnerdate.data.content);
                    if (delegate != null)
                        delegate.OnChangeAppState(GameState.Loby);

                    bet.stopAnimation();
                    bet.cleanBet();
                    conts = 0;
                    infohandler.removeCallbacks(inforunnable);
                    hxrunnable.removeCallbacks(hxdhrun);
                    resultHandler.removeCallbacks(resultRunnable);
                    break;
                case 10: //TODO: 管理员拉自己打折
                    ToastUtils.showShortToast(mContext, gunnerdate.data.content);
                    break;
                case 16://总后台试玩转禁玩包台
                    // For the current table, the desk is marked reserved. Tables whose commandType
                    // is not 2 also reload and show the other-user cover. Chips are hidden, and
                    // users not holding the reservation go to the lobby.
                    if (gunnerdate.data.tableId == Constants.currenDesk.id) {
                        Constants.currenDesk.reserverd = 1;
                        if (Constants.currenDesk.commandType != 2) {
                            loadgame();
                            Constants.currentChipsPic = -1;
                            reserve.setVisibility(View.GONE);
                            chipsCover.setVisibility(View.VISIBLE);
                            chipsCover.setText("其它用户包桌中，无法投注");
                        }
                        player.setReserve(true);
                        chipsView.hidechips();
                        ToastUtils.showShortToast(mContext, gunnerdate.data.content);
                        if (Constants.isYourReserverd != 1) {
                            if (delegate != null)
                                delegate.OnChangeAppState(GameState.Loby);
                        }
                    }

                    // The open panel gets vipUpdate with 1 here and 0 in case 17, for any table
                    // id.
                    if (isOPenChangeDesk)
                        changeTable.vipUpdate(gunnerdate.data, 1);

                    break;
                case 17:
                    // commandType 1 users have the desk unreserved, the cover text changed, the
                    // reserve button shown and the table reloaded. Other users only get the
                    // reserve covers removed and the reserve button shown.
                    if (gunnerdate.data.tableId == Constants.currenDesk.id) {//拉起，拉出Vip包桌
                        if (Constants.user.commandType == 1) {
                            Constants.currenDesk.reserverd = 0;
                            chipsCover.setText("点击转入此桌");
                            reserve.setVisibility(View.VISIBLE);
                            loadgame();
                        } else {
                            player.setReserve(false);
                            chipsCover.setVisibility(View.GONE);
                            betCover.setVisibility(View.GONE);
                            reserve.setVisibility(View.VISIBLE);

                        }

                        ToastUtils.showShortToast(mContext, gunnerdate.data.content);
                    }
                    if (isOPenChangeDesk)
                        changeTable.vipUpdate(gunnerdate.data, 0);
                    break;
            }
        }
    }

    Runnable inforunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the 4 s bet-info display that OnBetinfo schedules.
            betinfo.setVisibility(View.GONE);
        }
    };
    Runnable hxdhrun = new Runnable() {
        @Override
        public void run() {
            // Ends the chip hint animation six seconds after setCurChipsvalue starts it.
            hxdh.setVisibility(View.GONE);
        }
    };

    /**
     * Updates the label and the cached text from the fee data. Constants.user.amount is not
     * changed here.
     */
    public void amountupload(FeeData feeData) {
        balanceStr = String.format("%.1f", feeData.amount);
        playBalance.setText(balanceStr);
        ToastUtils.showShortToast(mContext, feeData.content);
    }

    /**
     * The continue label marks a paused game: it gets the start icon and a visible cover with the
     * paused text. Any other label gets the stop icon and a hidden cover with its text cleared.
     */
    public void setPause(String str) {
        stopBtn.changeStopText(str);
        stopBtn.changeDrawable(str.equals("继续") ? R.mipmap.icon_start : R.mipmap.icon_stop);
        betCover.setVisibility(str.equals("继续") ? View.VISIBLE : View.GONE);
        betCover.setText(str.equals("继续") ? "游戏已暂停" : "");

    }


    Runnable resultRunnable = new Runnable() {
        @Override
        public void run() {
            gameResult.hideanim();
            // The second step is posted on a new Handler 800 ms later, which gives the hide
            // animation time to finish before the card becomes GONE.
            new Handler().postDelayed(hideanim, 800);
        }
    };
    Runnable hideanim = new Runnable() {
        @Override
        public void run() {
            gameResult.setVisibility(View.GONE);
        }
    };

    public void soundSetting(boolean enabled) {
        // Passes the sound switch on to the voice control view.
        voiceControl.sound(enabled);
    }
    //-------------------------------------------------------------------------------------//
}
