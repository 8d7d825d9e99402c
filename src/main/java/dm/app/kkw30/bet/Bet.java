/*
 * Custom layout holding five BetView areas that collect pending stakes, cap them against the
 * user's balance, submit them to the bet service, and show each round's placed totals, combined
 * totals and winning areas. Each BetView reports stake changes through OnBet, which keeps the
 * pending amounts in the *Bet fields and shows the confirm and cancel buttons while their sum is
 * above zero. Confirm copies the views' values into the *Value fields and sends them with betApi.
 * A success reloads the user's placed amounts into the *Web fields from the returned bet list, and
 * any failure cancels the pending stakes. State comes from Constants (current user, desk and sound
 * switch), and gameType, derived from the desk's type code, decides whether the banker and player
 * views swap sides. setDelegate must run before a stake is capped or a bet is confirmed, because
 * both paths call the delegate.
 */
package dm.app.kkw30.bet;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.Interface.BetConfirm;
import dm.app.kkw30.Interface.PlayInterface;
import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.gameDataModule.BetItmeData;
import dm.app.kkw30.gameDataModule.GameExpand;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;
import dm.app.kkw30.view.Sound;
import dm.app.kkw30.view.StartBetAn;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BetConfirm so the five BetView children can call OnBet back; the constructor
 * registers this as the delegate of each of them.
 */
public class Bet extends ConstraintLayout implements BetConfirm {
    Context mcontext;
    private PlayInterface delegate;
    private BetView playerpair, bankerpair, banker, player, tie;
    private StartBetAn startBetAn;
    private Button betConfirmbtn, betCancelBtn;
    private BetType currentBetview;
    private String temp[];
    ////已下注
    private double playerWeb = 0, bankerWeb = 0, tieWeb = 0, playerPairWeb = 0, bankerPairWeb = 0;
    ////暫時下注
    private double playerBet = 0, bankerBet = 0, tieBet = 0, playerPairBet = 0, bankerPairBet = 0;
    /**
     * Sum of the pending stakes on every area except the one being changed; OnBet sets it right
     * before checklimit reads it.
     */
    private double allow;
    /**
     * Sum of all five pending stakes after the latest OnBet; a value above zero shows the confirm
     * and cancel buttons.
     */
    private double totalBet;
    ////联和单
    private double playerZTZ = 0, bankerZTZ = 0, tieZTZ = 0, playerPairZTZ = 0, bankerPairZTZ = 0;
    private boolean isPlayeBet = false, isBankerBet = false, isTieBet = false, isPairBet = false, isPlayeBankerMaxBet = false, isTieMaxBet = false, isPairMaxBet = false;
    /**
     * Amounts sent by betApi, filled by getConfrimValue from the views' current values just before
     * the request.
     */
    private double bankerValue, playerValue, tieValue, bankerPairValue, playerPairValue;
    /**
     * 1 when the current desk's type code equals G002, otherwise 2; getConfrimValue and setZtzText
     * recompute it from Constants each time, so they follow the current desk rather than the one
     * at construction.
     */
    private int gameType;



    public Bet(Context context) {
        this(context, null);
    }

    public Bet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates R.layout.bet into this layout, so every findViewById below searches that tree. The
     * context must be a MainActivity, because betApi casts it to one.
     */
    public Bet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        LayoutInflater.from(context).inflate(R.layout.bet, this);

        banker = findViewById(R.id.bankerView);
        player = findViewById(R.id.playerView);
        playerpair = findViewById(R.id.playerpairView);
        bankerpair = findViewById(R.id.bankerpairView);
        tie = findViewById(R.id.tieView);
        startBetAn = findViewById(R.id.startgame);

        // Read at construction, so Constants.currenDesk must already be set when this view is
        // created.
        gameType = (Constants.currenDesk.gameTypeNo.equals("G002") ? 1 : 2);
        Log.i("gameType", gameType + "");
        banker.setDelegate(this);
        player.setDelegate(this);
        playerpair.setDelegate(this);
        bankerpair.setDelegate(this);
        tie.setDelegate(this);

        betConfirmbtn = findViewById(R.id.betConfirmBtn);
        betCancelBtn = findViewById(R.id.betCancleBtn);
        // Values are read before the request is sent and the loading dialog is shown last; every
        // callback path in betApi removes it again.
        betConfirmbtn.setOnClickListener((View v) -> {
            getConfrimValue();
            betApi();
            Loading.ShowLoading(mcontext);
        });

        betCancelBtn.setOnClickListener((View v) ->

                calcel()
        );

    }

    /**
     * Clears the seven bet flags; calcel is its only caller here.
     */
    public void resetflag() {
        isPlayeBet = false;
        isBankerBet = false;
        isTieBet = false;
        isPairBet = false;
        isPlayeBankerMaxBet = false;
        isTieMaxBet = false;
        isPairMaxBet = false;
    }

    /**
     * The type argument is not stored. Type 1 labels the banker and player views with their own
     * strings; any other value relabels them with betArea_tiger and betArea_d, swaps their text
     * colours and hides both pair views.
     */
    public void setGametype(int type) {
        banker.setText(type == 1 ? mcontext.getString(R.string.betArea_b) : mcontext.getString(R.string.betArea_tiger));
        banker.setTextColor(type == 1 ? 0xffeb0600 : 0xff51baf5);
        player.setText(type == 1 ? mcontext.getString(R.string.betArea_p) : mcontext.getString(R.string.betArea_d));
        player.setTextColor(type == 1 ? 0xff51baf5 : 0xffeb0600);
        playerpair.setVisibility(type == 1 ? VISIBLE : GONE);
        bankerpair.setVisibility(type == 1 ? VISIBLE : GONE);

    }

    /**
     * Drops only pending stakes, in fields and views; placed amounts in the *Web fields and the
     * combined totals stay. Called on user cancel and on every failed bet.
     */
    public void calcel() {
        cleanBetvalue();
        playerpair.CancelBet();
        bankerpair.CancelBet();
        banker.CancelBet();
        player.CancelBet();
        tie.CancelBet();
        betConfirmbtn.setVisibility(INVISIBLE);
        betCancelBtn.setVisibility(INVISIBLE);
        resetflag();

    }

    /**
     * Draws the placed chips from the *Web fields, truncating each to int: 150.7 becomes 150.
     */
    private void reDraw() {

        player.setGroupchips(new Double(playerWeb).intValue());
        banker.setGroupchips(new Double(bankerWeb).intValue());
        tie.setGroupchips(new Double(tieWeb).intValue());
        bankerpair.setGroupchips(new Double(bankerPairWeb).intValue());
        playerpair.setGroupchips(new Double(playerPairWeb).intValue());

    }

    /**
     * Touches only the fields, not the views, which is why calcel also calls CancelBet on each
     * view.
     */
    private void cleanBetvalue() {
        playerBet = 0;
        bankerBet = 0;
        tieBet = 0;
        playerPairBet = 0;
        bankerPairBet = 0;
    }

    @Override
    public void OnBet(BetType type, double value) {
        if (type == BetType.Banker) {
            allow = playerBet + tieBet + bankerPairBet + playerPairBet;
            value = checklimit(value, type);
            bankerBet = value;
            banker.setbetvalue(value);

        } else if (type == BetType.Player) {
            allow = bankerBet + tieBet + bankerPairBet + playerPairBet;
            value = checklimit(value, type);
            playerBet = value;
            player.setbetvalue(value);
        } else if (type == BetType.Tie) {
            allow = bankerBet + playerBet + bankerPairBet + playerPairBet;
            value = checklimit(value, type);
            tieBet = value;
            tie.setbetvalue(value);
        } else if (type == BetType.BankerPair) {
            allow = bankerBet + tieBet + playerBet + playerPairBet;
            value = checklimit(value, type);
            bankerPairBet = value;
            bankerpair.setbetvalue(value);
        } else if (type == BetType.PlayerPair) {
            allow = bankerBet + tieBet + bankerPairBet + playerBet;
            value = checklimit(value, type);
            playerPairBet = value;
            playerpair.setbetvalue(value);
        }
        totalBet = playerBet + bankerBet + tieBet + playerPairBet + bankerPairBet;
        setBetBtn(totalBet > 0);
    }

    /**
     * Caps value at the user's amount minus allow and reports the shortfall through the delegate.
     * Example: amount 1000, player 300 and tie 100 pending, banker asks 800: allow is 400, so
     * banker gets 600. A value at or under the limit passes unchanged.
     */
    private double checklimit(double value, BetType type) {
        if (value > Constants.user.amount - allow) {
            value = Constants.user.amount - allow;
            delegate.OnBetinfo(1, mcontext.getString(R.string.InsufficientBalance));
        }
        return value;
    }

    private void getConfrimValue() {
        ////gametype=2(龍虎): banker view holds the player side
        gameType = (Constants.currenDesk.gameTypeNo.equals("G002") ? 1 : 2);
        // Pair and tie values are read the same way for both game types; in type 1 the banker and
        // player views also feed their own sides.
        playerPairValue = playerpair.getBetvalue();
        bankerPairValue = bankerpair.getBetvalue();
        if (gameType == 1) {
            bankerValue = banker.getBetvalue();
            playerValue = player.getBetvalue();
        } else {
            playerValue = banker.getBetvalue();
            bankerValue = player.getBetvalue();
        }
        tieValue = tie.getBetvalue();
    }

    /**
     * Enables or disables all five areas together, including the pair views that setGametype hides
     * for type 2.
     */
    public void betOpen(boolean state) {
        playerpair.setEnabled(state);
        bankerpair.setEnabled(state);
        banker.setEnabled(state);
        player.setEnabled(state);
        tie.setEnabled(state);
    }

    /**
     * Resets each view to its placed total, so checkbetType must have filled the *Web fields
     * first.
     */
    public void setViewValue() {
        player.reset(playerWeb);
        banker.reset(bankerWeb);
        tie.reset(tieWeb);
        playerpair.reset(playerPairWeb);
        bankerpair.reset(bankerPairWeb);


        Log.i("betvalue222", bankerWeb + "-b");
        Log.i("betvalue222", playerWeb + "-p");
        Log.i("betvalue222", tieWeb + "-t");
        Log.i("betvalue222", bankerPairWeb + "-bp");
        Log.i("betvalue222", playerPairWeb + "-pp");
    }

    /**
     * Order matters: combined totals first, then the user's placed amounts are parsed, the views
     * are reset to them, and the chips are drawn from the same values.
     */
    public void setfirstChips(GameExpand info) {

        setZtzText(info);
        checkbetType(info.betFormList);
        setViewValue();
        reDraw();

    }

    /**
     * Runs only after the server accepts a bet: it finalises each view's stake, hides the buttons
     * and asks the delegate to open the cards.
     */
    private void OnConfirm() {
        playerpair.Confirm();
        bankerpair.Confirm();
        banker.Confirm();
        player.Confirm();
        tie.Confirm();
        betConfirmbtn.setVisibility(INVISIBLE);
        betCancelBtn.setVisibility(INVISIBLE);

        delegate.OpenCard();

    }

    /**
     * In type 2 the banker view shows the xian amount and the player view the zhuang amount,
     * matching the swap in getConfrimValue.
     */
    public void setZtzText(GameExpand info) {
        gameType = (Constants.currenDesk.gameTypeNo.equals("G002") ? 1 : 2);
        if (gameType == 1) {
            banker.setZtzValue(info.zhuangAmount);
            player.setZtzValue(info.xianAmount);
            bankerZTZ = info.zhuangAmount;
            playerZTZ = info.xianAmount;
        } else {
            banker.setZtzValue(info.xianAmount);
            player.setZtzValue(info.zhuangAmount);
            bankerZTZ = info.xianAmount;
            playerZTZ = info.zhuangAmount;
        }
        tie.setZtzValue(info.heAmount);
        playerpair.setZtzValue(info.xianDuiAmount);
        bankerpair.setZtzValue(info.zhuangDuiAmount);

        tieZTZ = info.heAmount;
        playerPairZTZ = info.xianDuiAmount;
        bankerPairZTZ = info.zhuangDuiAmount;
    }

    /**
     * Clears placed amounts and combined totals but not pending stakes; calcel handles those.
     */
    public void cleanBet() {
        playerpair.cleanBet();
        bankerpair.cleanBet();
        banker.cleanBet();
        player.cleanBet();
        tie.cleanBet();
        playerWeb = 0;
        bankerWeb = 0;
        tieWeb = 0;
        playerPairWeb = 0;
        bankerPairWeb = 0;

        playerZTZ = 0;
        bankerZTZ = 0;
        tieZTZ = 0;
        playerPairZTZ = 0;
        bankerPairZTZ = 0;

    }

    private void setBetBtn(boolean isShow) {
        betConfirmbtn.setVisibility(isShow ? VISIBLE : INVISIBLE);
        betCancelBtn.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    ////檢驗已經下注哪裡
    public void checkbetType(List<BetItmeData> betFormList) {

            // Totals restart at zero, so an area with no entry for this user reads as empty and an
            // empty list leaves all five at zero.
            playerWeb = 0;
            bankerWeb = 0;
            tieWeb = 0;
            playerPairWeb = 0;
            bankerPairWeb = 0;

            // Only entries whose memberId matches the current user count. A match overwrites the
            // field, so two entries with the same area name leave the later amount, not their sum.
            for (int i = 0; i < betFormList.size(); i++) {
                if (betFormList.get(i).memberId== Constants.user.id) {

                    Log.i("checkbetType",betFormList.get(i).playName);

                    // Both names in each of the first two case groups share one field, so the same
                    // field serves both game types; names matching no case are skipped.
                    switch (betFormList.get(i).playName) {
                        case "龙":
                        case "闲":
                            Log.i("checkbetType", "checkbetType: ");
                            playerWeb = betFormList.get(i).amount;

                            break;
                        case "虎":
                        case "庄":
                            bankerWeb = betFormList.get(i).amount;

                            break;
                        case "和":
                            tieWeb = betFormList.get(i).amount;

                            break;
                        case "庄对":
                            bankerPairWeb = betFormList.get(i).amount;

                            break;
                        case "闲对":
                            playerPairWeb = betFormList.get(i).amount;

                            break;
                    }

                }
            }

    }

    /**
     * Passes i straight to the start animation view.
     */
    public void betAnim(int i) {
        startBetAn.startanmim(i);
    }


    /**
     * Must be called before any stake is capped or any bet is confirmed, since checklimit and
     * OnConfirm call the delegate.
     */
    public void setDelegate(PlayInterface delegate) {
        this.delegate = delegate;

    }

    /**
     * Sends the *Value fields with the current desk's shoe, round and game numbers and the user's
     * token, so getConfrimValue must run first. Retrofit's enqueue runs the request in the
     * background and on Android delivers the callback on the main thread.
     */
    private void betApi() {
        ApiModule.getUserService().Bet(Constants.user.id, Constants.currenDesk.id, Constants.currenDesk.expand.shoeNo, Constants.currenDesk.expand.juNo, Constants.currenDesk.expand.gameNo
                , bankerValue, tieValue, playerValue, bankerPairValue, playerPairValue, Constants.user.token).enqueue(new Callback<ResponseData<BetData>>() {

            @Override
            public void onResponse(Call<ResponseData<BetData>> call, Response<ResponseData<BetData>> response) {
                // A non-2xx HTTP response is handled as a failure.
                if (response.isSuccessful()) {
                    // A 2xx reply can still carry a rejection: any status other than 200 shows the
                    // server's description and drops the pending stakes.
                    if (response.body().status == 200) {
                        if (Constants.soundplay)
                            Sound.playsound(mcontext, R.raw.bet_success);
                        // A member who bets is not logged out for not betting.
                        ((MainActivity) mcontext).LoginNoBetReset();
                        // Views confirm first, then the placed totals come from the server's bet
                        // list, the views are reset to them, and the pending fields are cleared
                        // last.
                        OnConfirm();
                        GameTable info = response.body().data.gameTable;
                        checkbetType(info.expand.betFormList);
                        setViewValue();
                        cleanBetvalue();
                    } else {
                        ToastUtils.showShortToast(mcontext, response.body().description);
                        calcel();
                    }
                    // Removes the loading dialog for both body outcomes; the other two paths
                    // remove it themselves.
                    Loading.remove(mcontext);
                } else {
                    Loading.remove(mcontext);
                    ToastUtils.showShortToast(mcontext, mcontext.getString(R.string.tryAgain));
                    calcel();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<BetData>> call, Throwable t) {
                Loading.remove(mcontext);
                ToastUtils.showShortToast(mcontext, mcontext.getString(R.string.tryAgain));
                calcel();
            }
        });
    }

    /**
     * Hides the win animation on all five areas, including pair views hidden for type 2.
     */
    public void stopAnimation() {

        banker.hideWinAnimation();
        player.hideWinAnimation();
        bankerpair.hideWinAnimation();
        playerpair.hideWinAnimation();
        tie.hideWinAnimation();
    }

    /**
     * Only the segment after the last # decides the outcome: for a#b#31 the code is 31. A code not
     * listed in the switch animates nothing and plays no sound.
     */
    public void Result(String result) {
        Log.i("gameresult", result);
        temp = result.split("\\#");

        String r = temp[temp.length - 1];

        Log.i("gameresult", r);
            // On desks whose type code is not G002, 10 becomes 40 and 30 becomes 60, so 30
            // animates the banker view with the tiger sound rather than the player view.
            if (!Constants.currenDesk.gameTypeNo.equals("G002")) {
                if (r.equals("10")){
                    r="40";
                }
                if (r.equals("30"))
                    r="60";
            }

        // For codes 10 to 33 the tens digit picks the main area (1 banker, 2 tie, 3 player) and
        // the units digit the pairs (1 banker pair, 2 player pair, 3 both); 50 also animates tie,
        // 40 the player view and 60 the banker view. Sound plays only while Constants.soundplay is
        // set.
        switch (r) {
            case "10":
                banker.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.banker_win);
                break;
            case "11":
                banker.setWinAnimation();
                bankerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.b_bpair_win);
                break;
            case "12":
                banker.setWinAnimation();
                playerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.b_ppair_win);
                break;
            case "13":
                banker.setWinAnimation();
                bankerpair.setWinAnimation();
                playerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.b_bppair_win);
                break;
            case "20":
            case "50":
                tie.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.tie);
                break;
            case "21":
                tie.setWinAnimation();
                bankerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.t_bpair);
                break;
            case "22":
                tie.setWinAnimation();
                playerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.t_ppair);
                break;
            case "23":
                tie.setWinAnimation();
                bankerpair.setWinAnimation();
                playerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.t_bppair);
                break;
            case "30":
                player.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.player_win);
                break;
            case "31":
                player.setWinAnimation();
                bankerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.p_bpair_win);
                break;
            case "32":
                player.setWinAnimation();
                playerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.p_ppair_win);
                break;
            case "33":
                player.setWinAnimation();
                bankerpair.setWinAnimation();
                playerpair.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.p_bppair_win);
                break;
            case "40":
                player.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.dragon_win);
                break;
            case "60":
                banker.setWinAnimation();
                if (Constants.soundplay)
                    Sound.playsound(getContext(), R.raw.tiger_win);
                break;
        }
    }

}
