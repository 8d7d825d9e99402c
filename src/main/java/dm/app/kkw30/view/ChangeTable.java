/*
 * Panel for switching game tables, made of a game-type menu, a limit dropdown and a RecyclerView
 * of tables. Picking a game type stores its code in gameType and calls loadData, which requests
 * the lobby through ApiModule. On success it replaces Constants.limittype and
 * Constants.getAllDesk, notifies the PlayInterface delegate and builds a fresh ChangeAdapter
 * filtered to the first limit entry. The dropdown is a ChangeLimitList whose taps return through
 * setLimit, which filters the adapter and closes the list. Constants.ischangedesklimit is true
 * while the dropdown is open and false once it closes.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.Interface.ChangeTableInterface;
import dm.app.kkw30.Interface.PlayInterface;
import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.adapter.ChangeAdapter;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Loading;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.gunnerDataModule.GunnerInfo;
import dm.app.kkw30.lobbyDataModule.LobbyData;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeTable extends ConstraintLayout implements ChangeTableInterface {
    RecyclerView changerv;
    ChangeAdapter mAdapter;
    Context mContext;
    RecyclerView.LayoutManager layoutManager;
    private Animation animation;

    private TextView allGameBtn;
    private ConstraintLayout gamelimit;
    private TextView limittext;
    private ImageView close;
    private ConstraintLayout llMenu;
    private ChangeLimitList changelimitList;

    private int dealType;
    private String gameType = "";
    private int fastType;
    private View viewbg;
    private boolean islimitshow = false;
    /**
     * Optional listener that gets Onchengedesk after each successful lobby load.
     */
    private PlayInterface delegate;

    public ChangeTable(Context context) {
        this(context, null);
    }

    public ChangeTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.change_table, this);
        mContext = context;
        llMenu = findViewById(R.id.cmenu);
        allGameBtn = findViewById(R.id.allGameBtn);
        // Starts with the all-games button selected and disabled, matching the empty gameType, so
        // it cannot be requested again until another type is picked.
        allGameBtn.setSelected(true);
        allGameBtn.setEnabled(false);
        gameType = "";
        addListener();


        changerv = findViewById(R.id.changerv);
        changerv.setHasFixedSize(true);
        ((DefaultItemAnimator) changerv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Created once and set on the RecyclerView again after each successful load.
        layoutManager = new LinearLayoutManager(context);
        gamelimit = findViewById(R.id.changegamelimit);
        viewbg = findViewById(R.id.limitbg);
        changelimitList = findViewById(R.id.changelimitList);
        // Routes the dropdown's taps to setLimit on this view.
        changelimitList.setDelegate(this);
        limittext = findViewById(R.id.limittext);
        close = findViewById(R.id.close);

        // setData appends rows, and remove() only runs 300 ms after hiding, so rows still there
        // from a close less than 300 ms ago are removed first. The list is rebuilt on each opening.
        gamelimit.setOnClickListener(v -> {
            changelimitList.remove();
            changelimitList.setData();
            limietHide(true);
            Constants.ischangedesklimit = true;
        });

        viewbg.setOnClickListener(v -> {
            limietHide(false);
            Constants.ischangedesklimit = false;
        });

        // Requires the context to be MainActivity, otherwise the cast throws.
        close.setOnClickListener(v -> {
            ((MainActivity) mContext).closeChangeTable();
        });

    }


    /**
     * The list is made GONE right away, but its rows are cleared only 300 ms later so the hide
     * animation plays over the old content, unless the list has been opened again by then.
     */
    public void limietHide(boolean ishow) {
        // Kept in a field so the delayed clear below can tell whether the list was reopened in the
        // meantime.
        islimitshow = ishow;
        if (islimitshow) {
            animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.limit_show);
        } else {
            animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.limit_hide);
        }
        viewbg.setVisibility(islimitshow ? VISIBLE : GONE);
        changelimitList.setVisibility(islimitshow ? VISIBLE : GONE);
        changelimitList.startAnimation(animation);
        if (!ishow) {
            // Handler() binds to the calling thread's looper, which is the UI thread because this
            // runs from click handlers and setLimit.
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> {
                if (!islimitshow) changelimitList.remove();
            }, 300);
        }
    }

    private void addListener() {
        // Child position decides the game code: 0 clears gameType, 1 and 2 pick fixed codes, and
        // any later child keeps the previous gameType.
        final int len = llMenu.getChildCount();
        for (int j = 0; j < len; j++) {
            View childView = llMenu.getChildAt(j);
            final int i = j;
            childView.setOnClickListener(v -> {
                if (i == 0) {
                    gameType = "";

                } else if (i == 1) {
                    gameType = "G002";

                } else if (i == 2) {
                    gameType = "G003";

                }
                // The chosen child is also disabled, so tapping it again does not reload.
                setSelected(childView);

                loadData();
                // Resets the label to the all-limits text, which matches the filter loadData
                // applies to the new adapter.
                limittext.setText(mContext.getString(R.string.allLimit));
                // enqueue returns at once and its callbacks run later, so this indicator, shown
                // after the request, stays up until onResponse or onFailure removes it.
                Loading.ShowLoading(mContext);
            });

        }
    }

    private void setSelected(View childView) {
        final int len = llMenu.getChildCount();
        for (int i = 0; i < len; i++) {
            View view = llMenu.getChildAt(i);
            view.setSelected(false);
            view.setEnabled(true);

        }
        childView.setSelected(true);
        childView.setEnabled(false);
    }



    public void setGamelimittext(){
        limittext.setText(mContext.getString(R.string.allLimit));
    }

    public void loadData() {
        // Sends the menu's gameType together with the login type and user token held in Constants.
        ApiModule.getUserService().Lobby(gameType, dealType, fastType, Constants.loginType, Constants.user.token).enqueue(new Callback<ResponseData<LobbyData>>() {
            @Override
            public void onResponse(Call<ResponseData<LobbyData>> call, Response<ResponseData<LobbyData>> response) {
                Loading.remove(mContext);
                if (response.isSuccessful()) {
                    if (response.body().status == 200) {
                        LobbyData dataBean = response.body().data;
                        // The server's limit list becomes Constants.limittype, and the all-limits
                        // entry is inserted at index 0, so ChangeLimitList shows it as the first
                        // row.
                        Constants.limittype = dataBean.limitList;
                        Constants.limittype.add(0, "全部限红");
                        Constants.getAllDesk = dataBean.gameTableList;
                        if (delegate != null) {
                            delegate.Onchengedesk();
                        }

                        changerv.setLayoutManager(layoutManager);
                        // Members of type 1 get Constants.getFilterDesk() instead of the full
                        // table list.
                        if (Constants.user.memberType == 1){
                            mAdapter = new ChangeAdapter(mContext, Constants.getFilterDesk());
                        }else {
                            mAdapter = new ChangeAdapter(mContext, Constants.getAllDesk);
                        }

                        changerv.setAdapter(mAdapter);
                        // Filters by the same string that was inserted as the first limit entry,
                        // so a fresh adapter starts on that choice.
                        mAdapter.getFilter().filter("全部限红");

                    } else {
                        // A non-200 status shows the server's description as a toast.
                        ToastUtils.showShortToast(mContext,response.body().description);
                    }
                } else {
                    // An unsuccessful response carries no body
                    ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseData<LobbyData>> call, Throwable t) {
                // A network failure also clears the loading indicator before the toast.
                Loading.remove(mContext);
                ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
            }
        });

    }


    /**
     * Needs mAdapter, which exists only after a successful loadData. A null table is ignored.
     */
    public void updatedesk(GameTable gameTable) {
        if (gameTable != null)
            mAdapter.updatedesk(gameTable);
    }

    /**
     * Also needs mAdapter from an earlier successful load.
     */
    public void vipUpdate(GunnerInfo bean, int index) {
        mAdapter.vipUpdate(bean, index);
    }

    /**
     * Called by ChangeLimitList with the tapped label. It shows the label, filters the current
     * adapter by it, closes the dropdown and clears the open flag, and it needs mAdapter to exist.
     */
    @Override
    public void setLimit(String limit) {
        limittext.setText(limit);
        mAdapter.getFilter().filter(limit);
        limietHide(false);
        Constants.ischangedesklimit = false;
    }

    public void setDelegate(PlayInterface delegate) {
        this.delegate = delegate;
    }
}
