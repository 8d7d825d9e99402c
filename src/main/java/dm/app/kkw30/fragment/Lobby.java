/*
 * Shows the lobby of game tables. It loads the lobby from a Retrofit service for the chosen game
 * type and filters, fills a RecyclerView through a LobbyAdapter, and keeps the rows current by
 * applying websocket messages that arrive as local broadcasts. The three menu tabs and the
 * game-type and limit pop-up lists all lead either to loadLobby or to the adapter's filter. Each
 * successful load rebuilds the adapter and refreshes shared state in Constants: the limit list,
 * the game-type list, the table list and the totals. onCreateView calls the delegate on most
 * paths, so setDelegate is expected before the view is created; the receivers exist only between
 * onResume and onPause.
 */
package dm.app.kkw30.fragment;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dm.app.kkw30.Interface.IMainView;
import dm.app.kkw30.Interface.LobbyInterface;
import dm.app.kkw30.R;
import dm.app.kkw30.adapter.Decoration;
import dm.app.kkw30.adapter.LobbyAdapter;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.HintLogout;
import dm.app.kkw30.dialog.HintTIps;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.dialog.Setting;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.gunnerDataModule.Gunner;
import dm.app.kkw30.gunnerDataModule.UserOutBy;
import dm.app.kkw30.lobbyDataModule.LobbyData;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.NoticeUtil;
import dm.app.kkw30.utils.ToastUtils;
import dm.app.kkw30.view.GameTypeList;
import dm.app.kkw30.view.LimitList;
import dm.app.kkw30.view.MarqueeView;
import dm.app.kkw30.webSocketDataModule.MessageType;
import dm.app.kkw30.webSocketDataModule.NewGameWebSocketData;
import dm.app.kkw30.webSocketDataModule.TableVisitModule;
import dm.app.kkw30.webSocketDataModule.WebSocketData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LobbyInterface so that GameTypeList and LimitList, which receive this fragment
 * through setDelegate, can call back setGameType and setLimit when an entry is picked.
 */
public class Lobby extends Fragment implements LobbyInterface {

    private Context mContext;
    /**
     * Replaced by a new instance on every successful load and null until the first one; the
     * receiver, DoGunner and setLimit always act on whichever instance is current.
     */
    public LobbyAdapter tableAdapter;
    private IMainView delegate;

    private ConstraintLayout llMenu;
    /**
     * Index of the active child of llMenu; onCreateView sets it to 0 and each tab click updates
     * it, so onResume replays the last clicked tab.
     */
    private int currentTabIndex = -1;

    RecyclerView mainRecyclerView;
    RecyclerView.LayoutManager layoutManager;

    private Animation animation;
    private int dealType;
    private int fastType;
    /**
     * Holds the game-type code of the last clicked tab: "", "G002" or "G003".
     */
    private String gameType = "";
    private GameTypeList gameTypeList;
    private LimitList limitList;
    private TextView gametyeplimittext;

    private View limitbg;
    private TextView limittext,lobbyBalance;
    ConstraintLayout limittype,gametypelimit;
    private ConstraintLayout menuBtn;
    private ArrayAdapter<String> adapter;
    private TextView allGameBtn,logintype;
    private TextView usrename;
    private ImageView gametypeIcon;
    private MarqueeView Lobbynotice;



    /**
     * Handles "Deskdata" broadcasts. The JSON in the "deskdatalist" extra is parsed once as
     * WebSocketData only to read its type, then parsed again into the class that matches that
     * type. Types with no case are ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String responseString = intent.getStringExtra("deskdatalist");
            Gson gson = new Gson();
            WebSocketData data = gson.fromJson(responseString, WebSocketData.class);
            // Upper-casing makes the match case-insensitive, so a type of "newgame" still reaches
            // the "NEWGAME" case.
            MessageType type = new MessageType(data.type.toUpperCase());
            switch (type.type) {
                case "NEWGAME":
                case "ENDGAME":
                case "NEWSHOE":
                case "STOPGAME":
                    // All four game-state messages carry a whole table, and the adapter replaces
                    // that desk's row with it.
                    NewGameWebSocketData ndata = gson.fromJson(responseString, NewGameWebSocketData.class);
                    tableAdapter.updatedesk(ndata.gameTable);
                    break;
                case "GUNNER-VERIFY":
                    Gunner gunner = gson.fromJson(responseString, Gunner.class);
                    DoGunner(gunner);
                    break;
                case "SERVER-PONG":
                    Log.i("abcdesk", responseString);
                    break;
                case "TOKEN-EXPIRED":
                    Constants.USER_OUT = true;
                    HintLogout.ShowHint(mContext, Constants.logout);
                    break;
                case "USER-OUT":
                    Constants.USER_OUT = true;
                    UserOutBy ud = gson.fromJson(responseString, UserOutBy.class);
                    // Unlike USER-OUT-BY, this case switches state without comparing member ids.
                    delegate.OnChangeAppState(GameState.Line);
                    break;
                case "USER-OUT-BY":
                    Constants.USER_OUT = true;
                    UserOutBy us = gson.fromJson(responseString, UserOutBy.class);
                    // Only the member named in the message is sent to the login state and has the
                    // service switched off, but every user still sees the toast.
                    if (us.memberId == Constants.user.id) {
                        delegate.OnChangeAppState(GameState.Login);
                        delegate.ServiceSwitch(false);
                    }
                    ToastUtils.showShortToast(mContext, us.content);

                    break;
                case "GUNNER-GIVEFEE":
                    Gunner gun = gson.fromJson(responseString, Gunner.class);
                    HintTIps.ShowHint(mContext,gun.data.feeAmount);
                    break;
                case "MEMBERAMOUNT":
                    Gunner memberAmount = gson.fromJson(responseString, Gunner.class);
                    // "%.1f" rounds to one decimal, so an amount of 1234.56 is shown as "1234.6".
                    String balances = String.format("%.1f", memberAmount.data.amount);
                    lobbyBalance.setText(balances);
                    ToastUtils.showShortToast(mContext, data.content);
                    break;
                case "TABLE-VISIT-STATUS": {
                    TableVisitModule tableVisitModule = gson.fromJson(responseString, TableVisitModule.class);
                    Log.i("TAG", tableVisitModule.visitCode);
                    GameTable gameTable = null;
                    Log.i("DFFDAADFSFASASA", Constants.getAllDesk.size() + "");
                    // Scans the whole shared table list, so if several tables share the id, the
                    // last one wins. The visit code is written into the shared object itself. If
                    // no id matches, gameTable stays null and null is passed to updatedesk.
                    for (GameTable t : Constants.getAllDesk) {
                        if (tableVisitModule.tableId == t.id) {
                            t.visitCode = tableVisitModule.visitCode;
                            gameTable = t;
                        }
                    }
                    tableAdapter.updatedesk(gameTable);
                    break;
                }
            }
        }
    };
    /**
     * Listens on "Error". Only an "ErrorInfo" value of exactly "1" shows the logout hint; any
     * other value is only logged.
     */
    public BroadcastReceiver errorreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String responseString = intent.getStringExtra("ErrorInfo");
            Log.i("ws", responseString + "-------");
            if (responseString.equals("1")) {
                HintLogout.ShowHint(mContext, Constants.logout);
            }
        }

    };

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lobby, null);
        mContext = getContext();
        // This dialog is removed by the loadLobby callback started when onResume clicks the
        // current tab.
        Loading.ShowLoading(mContext);
        allGameBtn = rootView.findViewById(R.id.allGameBtn);
        // Starts in the same state that setSelected gives the active tab: selected and disabled,
        // so it cannot be clicked again.
        allGameBtn.setSelected(true);
        allGameBtn.setEnabled(false);
        gameType = "";

        //General setting
        menuBtn = rootView.findViewById(R.id.gnBtn);
        menuBtn.setOnClickListener(v -> {
            Setting.ShowSetting(mContext);
        });
        llMenu = rootView.findViewById(R.id.menu);
        // Must run after llMenu is found. Setting the index to 0 afterwards makes onResume click
        // the first tab.
        addListener();
        currentTabIndex = 0;



        mainRecyclerView = rootView.findViewById(R.id.tableRecycler);
        mainRecyclerView.setHasFixedSize(true);
        // do not animate item change.
        DefaultItemAnimator animator = ((DefaultItemAnimator) mainRecyclerView.getItemAnimator());
        animator.setSupportsChangeAnimations(false);

        //Decoration for recycler view.
        Decoration decoration = new Decoration(mContext);
        mainRecyclerView.addItemDecoration(decoration);
        // Sets the starting column count; onConfigurationChanged repeats this when the orientation
        // changes.
        setLayoutManager(getResources().getConfiguration().orientation);

        gameTypeList = rootView.findViewById(R.id.gametype);
        gameTypeList.setDelegate(this);
        limitList = rootView.findViewById(R.id.limitList);
        limitList.setDelegate(this);
        limitbg = rootView.findViewById(R.id.limitbg);
        limittext = rootView.findViewById(R.id.limittext);
        gametyeplimittext = rootView.findViewById(R.id.gametypetext);
        // Tapping the dimmed background closes both lists.
        limitbg.setOnClickListener(view -> SetLimitList(false));
        gametypelimit = rootView.findViewById(R.id.gametypelimit);
        // Either button refreshes only its own list's data, but SetLimitList(true) shows both
        // lists and the background together.
        gametypelimit.setOnClickListener(view -> {
            gameTypeList.setData();
            SetLimitList(true);
        });
        limittype = rootView.findViewById(R.id.gamelimit);

        limittype.setOnClickListener(view -> {
            limitList.setData();
            SetLimitList(true);
        });
        usrename = rootView.findViewById(R.id.lobbyusrename);
        lobbyBalance = rootView.findViewById(R.id.lobbyBalance);
        usrename.setText(Constants.user.code);
        Lobbynotice = rootView.findViewById(R.id.lobbynotice);


        gametypeIcon = rootView.findViewById(R.id.gametypeicon);
        logintype = rootView.findViewById(R.id.logintype);
        // A commandType of 1 selects one label and icon; any other value selects the other pair.
        logintype.setText(getString(Constants.user.commandType ==1?R.string.diantou:R.string.zhiling));
        gametypeIcon.setImageResource(Constants.user.commandType ==1? R.mipmap.red_circle:R.mipmap.flag);
        Log.i("logintype",Constants.user.memberType+"---");
        // For memberType 1, the tab menu and both filter buttons are hidden. The other branch
        // makes only the menu and the limit button visible and leaves gametypelimit as it is.
        if(Constants.user.memberType == 1){
            delegate.TestUserLogout();
            llMenu.setVisibility(View.INVISIBLE);
            gametypelimit.setVisibility(View.INVISIBLE);
            limittype.setVisibility(View.INVISIBLE);
        } else {
            Log.i("TAG",Constants.user.code);
            // A balance of zero or less calls TestUserLogout. Otherwise LoginNoBetLogout is
            // called, unless the user code is one of the two listed codes.
            if(Constants.user.amount<=0){
                delegate.TestUserLogout();
            }else if(!Constants.user.code.equals("test2") && !Constants.user.code.equals("test12")){
                delegate.LoginNoBetLogout();
            }
            llMenu.setVisibility(View.VISIBLE);
            limittype.setVisibility(View.VISIBLE);

        }
        return rootView;
    }

    //Set recycler view layout manager by screen orientation.
    private void setLayoutManager(int orientation) {
        // Landscape gives two columns; portrait and any other value give one.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getContext(), 2);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 1);
        }
        mainRecyclerView.setLayoutManager(layoutManager);
    }

    //Change recycler view layout manager while screen change orientation.
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutManager(newConfig.orientation);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The lobby is reloaded every time the fragment resumes, with the selected tab's filter.
        llMenu.getChildAt(currentTabIndex).callOnClick();
        // Receivers are live only while the fragment is resumed. Broadcasts sent while it is
        // paused are missed, and the reload clicked just above fetches the full table list again
        // instead.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("Deskdata"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(errorreceiver, new IntentFilter("Error"));

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(errorreceiver);
    }

    private void addListener() {

        // Gives each menu child its own listener. Its index is copied into finalI because the
        // lambda can capture only an effectively final variable. A child at index 3 or above still
        // becomes selected and resets the limit label, but starts no load.
        int childCount = llMenu.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = llMenu.getChildAt(i);
            int finalI = i;
            child.setOnClickListener(v -> {
                if (finalI == 0) {
                    gameType = "";
                    // Tab loads always pass 0 for both type and single, so each tab shows every
                    // table of its code.
                    loadLobby("", 0, 0, "全部游戏");
                    gametyeplimittext.setText(getString(R.string.allGame));
                } else if (finalI == 1) {
                    gameType = "G002";
                    loadLobby("G002", 0, 0, "百家乐全部游戏");
                    gametyeplimittext.setText(getString(R.string.AllBaccarat));
                } else if (finalI == 2) {
                    gameType = "G003";
                    loadLobby("G003", 0, 0, "龙虎全部游戏");
                    gametyeplimittext.setText(getString(R.string.AllDragonTiger));
                }


                currentTabIndex = finalI;
                setSelected(child);

                limittext.setText(getString(R.string.allLimit));

                // Shown after the request is enqueued, which is still safe: Retrofit delivers the
                // callback on the main thread, so it cannot run before this click handler returns.
                Loading.ShowLoading(mContext);
            });
        }

    }

    /**
     * Clears selection and re-enables every tab, then marks only the given tab selected and
     * disabled so it cannot be clicked again while active.
     */
    private void setSelected(View itemView) {
        int childCount = llMenu.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = llMenu.getChildAt(i);
            child.setSelected(false);
            child.setEnabled(true);
        }
        itemView.setSelected(true);
        itemView.setEnabled(false);
    }

    public void setDelegate(IMainView delegate) {
        this.delegate = delegate;
    }

    /**
     * gametype is "" for all games or a code such as "G002"; type and single are the pairs chosen
     * by the callers, for example 2 and -1 or 1 and 1. ptitle becomes the first game-type entry.
     * The user's commandType and token go with every request.
     */
    private void loadLobby(String gametype, int type, int single, String ptitle) {
        ApiModule.getUserService().Lobby(gametype, type, single, Constants.user.commandType,Constants.user.token).enqueue(new Callback<ResponseData<LobbyData>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData<LobbyData>> call, @NonNull Response<ResponseData<LobbyData>> response) {
                if (response.isSuccessful()) {
                    Loading.remove(mContext);
                    // The status inside the body is checked separately from HTTP success. 200
                    // applies the data, 301 shows the logout hint, and any other value shows the
                    // server's description. The loading dialog is removed first in every case.
                    if (response.body().status == 200) {
                        LobbyData data = response.body().data;
                        Constants.limittype = data.limitList;
                        // Inserts the catch-all entry into the response's own list at index 0.
                        // This makes it the first row of LimitList and the value that the filter
                        // below matches.
                        Constants.limittype.add(0, "全部限红");
                        // Joins the two response lists in order and puts ptitle first: lists [a,
                        // b] and [c] with title "全部游戏" give ["全部游戏", a, b, c].
                        List<String> list = new ArrayList<>();
                        list.addAll(data.gameTypeBaiJiaLeList);
                        list.addAll(data.gameTypeLongHuList);
                        Constants.gametypetype = list;
                        Constants.IsUserBindGunner = data.bindGunner;
                        Log.i("icon",data.bindGunner?"true":"false");
                        Constants.gametypetype.add(0, ptitle);
                        Constants.totalTableNum = data.totalTableNum;
                        String balance = String.format("%.1f", data.memberAmount);
                        lobbyBalance.setText(balance);
                        Lobbynotice.setText(NoticeUtil.notice(data.noticeList));
                        Log.i("55555", data.gameTableList.size()+"");
                        Constants.getAllDesk = data.gameTableList;
                        // Sets again the layout manager that setLayoutManager last built for the
                        // current orientation.
                        mainRecyclerView.setLayoutManager(layoutManager);
                        Log.i("55555", Constants.user.memberType+"");

                        if(Constants.user.memberType ==1){
                            // For memberType 1 with more than three tables, the adapter gets
                            // Constants.getFilterDesk, and Constants.getRandom runs first. Three
                            // or fewer tables, or any other member type, get the full list.
                            if(Constants.getAllDesk.size()>3){
                                Constants.getRandom();
                                tableAdapter = new LobbyAdapter(mContext, Constants.getFilterDesk());
                            } else {
                                tableAdapter = new LobbyAdapter(mContext, Constants.getAllDesk);
                            }
                        }else {
                            tableAdapter = new LobbyAdapter(mContext, Constants.getAllDesk);
                        }
                        mainRecyclerView.setAdapter(tableAdapter);
                        // A new adapter is built on every load, so the "全部限红" filter is applied
                        // again here, and the limit label shows it, as the list shows every limit
                        // after each reload.
                        tableAdapter.getFilter().filter("全部限红");
                        limittext.setText(mContext.getString(R.string.allLimit));
                        // The service is switched on only after a successful load, and only when a
                        // delegate is set.
                        if (delegate != null)
                            delegate.ServiceSwitch(true);
                    }else if(response.body().status == 301){
                        HintLogout.ShowHint(mContext, Constants.logoutContext);
                    } else {
                        ToastUtils.showShortToast(mContext, response.body().description);
                    }

                } else {
                    // Retrofit leaves body null for non-2xx responses, and then the toast shows
                    // the HTTP status message instead.
                    ToastUtils.showShortToast(mContext, response.body() != null ? response.body().description : response.message());
                    Loading.remove(mContext);
                }


            }

            @Override
            public void onFailure(@NonNull Call<ResponseData<LobbyData>> call, @NonNull Throwable t) {
                // A network failure shows a toast and sends the app to GameState.Line.
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.connection_fail));
                delegate.OnChangeAppState(GameState.Line);
                Loading.remove(mContext);
            }
        });
    }


    /**
     * Acts only when verifyStatus is 1. Statuses 1, 3 and 8 replace one desk; 16 and 17 call
     * vipUpdate with flag 1 or 0; 5, 9 and 10 reload the whole lobby and show the message content.
     * Any other status is ignored.
     */
    private void DoGunner(Gunner data) {
        if (data.data.verifyStatus == 1) {
            switch (data.data.status) {
                case 1:
                case 3:
                case 8:
                    tableAdapter.updatedesk(data.data.gameTable);
                    break;
                case 16:
                    tableAdapter.vipUpdate(data.data, 1);
                    break;
                case 17:
                    tableAdapter.vipUpdate(data.data, 0);
                    break;
                case 5:
                    // The title passed here becomes the first game-type entry, as in the tab
                    // reloads.
                    loadLobby("", 0, 0, "全部游戏");
                    ToastUtils.showShortToast(mContext, data.data.content);
                    break;
                case 9:
                case 10:
                    loadLobby("", 0, 0, "全部游戏");
                    ToastUtils.showShortToast(mContext, data.data.content);
                    break;
            }

        }
    }


    @Override
    public void setLimit(String type) {
        limittext.setText(type);
        tableAdapter.getFilter().filter(type);
        SetLimitList(false);
    }

    @Override
    public void setGameType(String title) {
        // Shown before the switch, so every title below starts a request except the default case.
        Loading.ShowLoading(mContext);

        // Titles that match none of these cases still update the label and close the list, but
        // start no load, so the loading dialog is removed.
        switch (title) {
            case "全部游戏":
                loadLobby("", 0, 0, "全部游戏");
                break;
            case "传统百家乐":
                // Each title maps to a code, a type, a single value and the heading title. For
                // example, "极速龙虎" loads ("G003", 2, 1, "龙虎全部游戏"). currentTabIndex is not changed,
                // so the next onResume reloads with the tab's filter and not this one.
                loadLobby("G002", 2, -1, "百家乐全部游戏");
                break;
            case "极速百家乐":
                loadLobby("G002", 2, 1, "百家乐全部游戏");
                break;
            case "百家乐全部游戏":
                loadLobby("G002", 0, 0, "百家乐全部游戏");
                break;
            case "传统龙虎":
                loadLobby("G003", 2, -1, "龙虎全部游戏");
                break;
            case "极速龙虎":
                loadLobby("G003", 2, 1, "龙虎全部游戏");
                break;
            case "龙虎全部游戏":
                loadLobby("G003", 0, 0, "龙虎全部游戏");
                break;
            case "先发牌极速百家乐":
                loadLobby("G002", 1, 1, "百家乐全部游戏");
                break;
            case "先发牌极速龙虎":
                loadLobby("G003", 1, 1, "龙虎全部游戏");
                break;
            default:
                Loading.remove(mContext);
                break;
        }

        gametyeplimittext.setText(title);
        SetLimitList(false);
    }

    /**
     * One animation object is started on both lists, and visibility changes right after, so both
     * lists appear or disappear together.
     */
    private void SetLimitList(boolean isShow) {
        if (isShow) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.limit_show);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.limit_hide);
        }
        limitList.startAnimation(animation);
        gameTypeList.startAnimation(animation);
        limitList.setVisibility(isShow ? View.VISIBLE : View.GONE);
        gameTypeList.setVisibility(isShow ? View.VISIBLE : View.GONE);
        limitbg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            // When hiding, both lists' remove() is delayed by 300 ms on the main thread instead of
            // being called at once.
            new Handler().postDelayed(() -> {
                limitList.remove();
                gameTypeList.remove();
            }, 300);
        }

    }

}
