/*
 * Lists game tables in a lobby RecyclerView, showing each table's road map, bet countdown, limits
 * and result counts, and sends a tap either to the play state or to a toast. The constructor fills
 * mdata, but rows come only from filterdata, which only the Filter's publishResults sets, so
 * nothing shows until a filter has run. updatedesk and vipUpdate patch shown entries in place by
 * table number and redraw just those rows, while updateAlldesk redraws everything. A permitted tap
 * stores the table in Constants.currenDesk before asking MainActivity to switch to GameState.Play.
 */
package dm.app.kkw30.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.Rmap.DataRoadMap;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.gameDataModule.GameExpand;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.gunnerDataModule.GunnerInfo;
import dm.app.kkw30.road.RMapTable;
import dm.app.kkw30.utils.ListUtil;
import dm.app.kkw30.utils.ToastUtils;
import dm.app.kkw30.view.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LobbyAdapter extends RecyclerView.Adapter<LobbyAdapter.MyViewHolder> implements Filterable {

    /**
     * Full list copied from the constructor argument. Filtering reads it but never changes it, and
     * it holds the same GameTable objects that filterdata holds.
     */
    private List<GameTable> mdata = new ArrayList<>();
    /**
     * Rows actually shown. publishResults replaces it as a whole, and it may be the very list
     * object held in mdata.
     */
    private List<GameTable> filterdata = new ArrayList<>();
    private Context mContext;
    /**
     * Count summary rebuilt from the result list on each bind, held in one field shared by all
     * rows.
     */
    DataRoadMap sizedata;

    public LobbyAdapter(Context mContext, List<GameTable> data) {
        this.mContext = mContext;
        this.mdata.addAll(data);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click handler casts this context to MainActivity, so the list must live inside that
        // activity.
        mContext = parent.getContext();
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // 1 for baccarat tables (G002), 2 for the others
        int bacca;
        if (filterdata.get(position).gameTypeNo.equals("G002")) {
            bacca = 1;
        } else {
            bacca = 2;
        }
        GameTable gametable = filterdata.get(position);
        GameExpand gameExpand = gametable.expand;
        Log.i("roadmap", ListUtil.listUtil(gameExpand.resultList));
        holder.tableroad.setroad(ListUtil.listUtil(gameExpand.resultList), bacca);
        // Holders are recycled, so the timer is stopped before it takes this table's countdown.
        holder.timer.stoptimer();
        holder.timer.settimer(gameExpand.daoJiShiBetTime);
        String commandtype;
        // Command types 0, 1 and 2 pick a label; any other value leaves the title suffix empty.
        switch (gametable.commandType) {
            case 0:
                commandtype = mContext.getString(R.string.General);
                break;
            case 1:
                commandtype = mContext.getString(R.string.TbetDesk);
                break;
            case 2:
                commandtype = mContext.getString(R.string.PbetDesk);
                break;
            default:
                commandtype = "";
        }
        String gameType;
        // Names are matched exactly, and any other name gives an empty prefix, e.g. 龙虎 with
        // tableNo "5" gives the DragonTiger text, then "5", then the desk word and the command
        // label.
        if (gametable.gameTypeName.equals("百家乐")) {
            gameType = mContext.getString(R.string.baccarat);
        } else if (gametable.gameTypeName.equals("龙虎")) {
            gameType = mContext.getString(R.string.DragonTiger);
        } else {
            gameType = "";
        }
        holder.desktitle.setText(gameType + gametable.tableNo + mContext.getString(R.string.desk) + commandtype);
        // E.g. downLimit 100 and upLimit 5000 show "100-5000", the same form the filter compares
        // against.
        holder.table_limit.setText(gametable.downLimit + "-" + gametable.upLimit);
        // Pair counts are shown only for baccarat rows and are removed from the layout otherwise.
        holder.tableBankerPair_ks.setVisibility(bacca == 1 ? View.VISIBLE : View.GONE);
        holder.tablePlayerpair_ks.setVisibility(bacca == 1 ? View.VISIBLE : View.GONE);
        holder.tableKs_bankerTitle.setText(mContext.getString(bacca == 1 ? R.string.B : R.string.D));
        holder.tableKs_playerTitle.setText(mContext.getString(bacca == 1 ? R.string.P : R.string.T));

        // INVISIBLE rather than GONE, so the row keeps its layout whether or not it is reserved.
        holder.reserve.setVisibility(gametable.reserverd == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.cover.setVisibility(gameExpand.memberStatus == 3 ? View.VISIBLE : View.INVISIBLE);
        sizedata = new DataRoadMap(ListUtil.listUtil(gameExpand.resultList));
        // On non-baccarat rows the two counts are swapped: the box titled D shows playerLength and
        // the box titled T shows bankerLength.
        holder.tableKs_banker.setText((bacca == 1 ? sizedata.bankerLength : sizedata.playerLength) + "");
        holder.tableKs_player.setText((bacca == 1 ? sizedata.playerLength : sizedata.bankerLength) + "");
        holder.tableKs_tie.setText(sizedata.tieLength + "");
        holder.tableKs_bankerpair.setText(sizedata.bankerPairLength + "");
        holder.tableKs_playerpair.setText(sizedata.playerPairLength + "");

        // The listener captures this bind's gametable, and the next bind of the holder replaces
        // it.
        holder.tableitem.setOnClickListener(v -> {

            if (gametable.reserverd == 1) {
                // visitCode is split on commas with no trimming, so "A1,B2" admits B2 but " B2"
                // would not match.
                List<String> temp = Arrays.asList(gametable.visitCode.split(","));
                if (temp.contains(Constants.user.code)) {
                    Constants.currenDesk = gametable;
                    ((MainActivity) mContext).OnChangeAppState(GameState.Play);
                } else {
                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.Reserved));
                }
            } else {
                // Entry is allowed when the user's command type equals the table's, the table is
                // general (0), or the user's memberType is 1.
                if (Constants.user.commandType == gametable.commandType
                        || gametable.commandType == 0
                        || Constants.user.memberType == 1) {
                    // Even when allowed, a command type 1 user without a bound gunner gets a toast
                    // and the state does not change.
                    if (!Constants.IsUserBindGunner) {
                        if (Constants.user.commandType == 1) {
                            ToastUtils.showShortToast(mContext, mContext.getString(R.string.noGuner));
                            return;
                        }
                    }
                    Constants.currenDesk = gametable;
                    ((MainActivity) mContext).OnChangeAppState(GameState.Play);
                } else {
                    // Refused users of command type 1 see the table number with Pdeskonly, and all
                    // others see it with Tdeskonly.
                    if (Constants.user.commandType == 1) {
                        ToastUtils.showShortToast(mContext, gametable.tableNo + mContext.getString(R.string.Pdeskonly));
                    } else {
                        ToastUtils.showShortToast(mContext, gametable.tableNo + mContext.getString(R.string.Tdeskonly));
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Zero until the first publishResults, since filterdata starts as an empty list.
        return filterdata.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // This runs on a worker thread, so the shown list is only swapped in publishResults.
                List<GameTable> result;

                // This constraint returns mdata itself, not a copy, so afterwards filterdata and
                // mdata are one list object.
                if (charString.equals("全部限红")) {
                    result = mdata;
                } else {
                    List<GameTable> temp = new ArrayList<>();
                    // A table passes if its type name or its "down-up" limit string equals the
                    // constraint. E.g. "100-5000" keeps only tables with exactly those limits.
                    // Order is kept, and the else-if adds each table at most once.
                    for (int i = 0; i < mdata.size(); i++) {
                        String Limit = mdata.get(i).downLimit + "-" + mdata.get(i).upLimit;
                        if (mdata.get(i).gameTypeName.equals(charString)) {
                            temp.add(mdata.get(i));
                        } else if (Limit.equals(charString)) {
                            temp.add(mdata.get(i));
                        }
                    }
                    result = temp;
                }

                FilterResults results = new FilterResults();
                results.values = result;


                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is swapped here, on the UI thread, and the adapter is then refreshed as
                // a whole.
                filterdata = (List<GameTable>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout tableitem, tableBankerPair_ks, tablePlayerpair_ks;
        TextView desktitle, table_limit, tableKs_bankerTitle, tableKs_playerTitle,
                tableKs_banker, tableKs_bankerpair, tableKs_player, tableKs_playerpair,
                tableKs_tie, cover;
        RMapTable tableroad;
        ImageView reserve;
        Timer timer;

        public MyViewHolder(View itemView) {
            super(itemView);
            tableitem = itemView.findViewById(R.id.table_items);
            tableroad = itemView.findViewById(R.id.roadmap_table);
            desktitle = itemView.findViewById(R.id.table_deskTitile);
            table_limit = itemView.findViewById(R.id.lobbytable_limit);
            tableBankerPair_ks = itemView.findViewById(R.id.tableBankerPair_ks);
            tablePlayerpair_ks = itemView.findViewById(R.id.tablePlayerpair_ks);
            tableKs_bankerTitle = itemView.findViewById(R.id.tableKs_bankerTitle);
            tableKs_playerTitle = itemView.findViewById(R.id.tableKs_playerTitle);
            tableKs_banker = itemView.findViewById(R.id.tableKs_banker);
            tableKs_player = itemView.findViewById(R.id.tableKs_player);
            tableKs_tie = itemView.findViewById(R.id.tableKs_tie);
            tableKs_bankerpair = itemView.findViewById(R.id.tableKs_bankerpair);
            tableKs_playerpair = itemView.findViewById(R.id.tableKs_playerpair);
            reserve = itemView.findViewById(R.id.tablereserve);
            timer = itemView.findViewById(R.id.tabletimers);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * Copies the countdown, result list and reserved flag into every shown entry with the same
     * tableNo and redraws those rows. Tables that are not in filterdata are left unchanged.
     */
    public void updatedesk(GameTable table) {
        for (int i = 0; i < filterdata.size(); i++) {
            if (table.tableNo.equals(filterdata.get(i).tableNo)) {
                // Only these three fields are copied, so memberStatus and the limits keep their
                // old values.
                filterdata.get(i).expand.daoJiShiBetTime = table.expand.daoJiShiBetTime;
                filterdata.get(i).expand.resultList = table.expand.resultList;
                filterdata.get(i).reserverd = table.reserverd;
                sizedata = new DataRoadMap(ListUtil.listUtil(table.expand.resultList));
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets the reserved code on the gunner's shown table. A code of 1 also sets memberStatus to 0,
     * which hides the cover because the cover needs status 3.
     */
    public void vipUpdate(GunnerInfo gunnerInfo, int reserveCode) {
        for (int i = 0; i < filterdata.size(); i++) {
            if (gunnerInfo.tableNo.equals(filterdata.get(i).tableNo)) {
                filterdata.get(i).reserverd = reserveCode;
                if (reserveCode == 1) filterdata.get(i).expand.memberStatus = 0;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Redraws every row, for changes the per-table methods do not pass in.
     */
    public void updateAlldesk() {
        notifyDataSetChanged();
    }
}
