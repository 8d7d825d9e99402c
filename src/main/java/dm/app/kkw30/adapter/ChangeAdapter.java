/*
 * Lists game tables in a RecyclerView and lets the user switch to one of them. The constructor
 * copies the tables into mdata, but rows are drawn from filterdata, which starts empty, so nothing
 * shows until getFilter().filter(...) publishes a result. Each bind draws the road map, countdown,
 * title, limit and result counts, and attaches a tap handler. If the reservation or command-type
 * rules allow it, the handler stores the table in Constants.currenDesk and tells MainActivity to
 * change table and enter GameState.Play. updatedesk and vipUpdate edit displayed rows in place by
 * tableNo; these are the same GameTable objects held in mdata.
 */
package dm.app.kkw30.adapter;

import android.content.Context;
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

public class ChangeAdapter extends RecyclerView.Adapter<ChangeAdapter.MyViewHolder> implements Filterable {
    /**
     * Source list for filtering; copied in the constructor, so later edits to the caller's list
     * are not seen.
     */
    private List<GameTable> mdata;
    private Context mContext;
    /**
     * Rows actually shown; getItemCount is 0 until publishResults replaces this list.
     */
    private List<GameTable> filterdata=new ArrayList<>();
    public int selectedIndex=-1;
    private boolean clicked;
    /**
     * Result counts for the row most recently bound or updated; onBindViewHolder rebuilds it
     * before reading it.
     */
    private DataRoadMap sizedata;

    public ChangeAdapter(Context context, List<GameTable> data) {
        mdata=new ArrayList<>();
        mContext = context;
        mdata.addAll(data);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.changetable_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Type 1 for game type G002, type 2 for every other code; it picks labels, pair boxes and
        // count order below.
        int type=filterdata.get(position).gameTypeNo.equals("G002")?1:2;//"G002"百家乐
        GameTable gobject=filterdata.get(position);
        GameExpand gameExpand=gobject.expand;

        holder.tableroad.setroad(ListUtil.listUtil(gameExpand.resultList),type);
        // Holders are recycled, so the countdown is stopped before this table's bet time is set.
        holder.timer.stoptimer();
        holder.timer.settimer(gameExpand.daoJiShiBetTime);
        String betDesk="";
        int commandType=gobject.commandType;//0：通用台
       // Values 1 and 2 pick their own labels; a value outside 0 to 2 leaves betDesk empty.
       switch (commandType)
       {
           case 0:
               betDesk=mContext.getString(R.string.General);
               break;
           case 1:
               betDesk=mContext.getString(R.string.TbetDesk);
               break;
           case 2:
               betDesk=mContext.getString(R.string.PbetDesk);
               break;
       }
       String gamName="";
       // A game type name other than these two leaves gamName empty, so the title starts with the
       // table number.
       if(gobject.gameTypeName.equals("百家乐"))
       {
           gamName=mContext.getString(R.string.baccarat);
       }else if(gobject.gameTypeName.equals("龙虎"))
       {
           gamName=mContext.getString(R.string.DragonTiger);
       }
        holder.desktitle.setText(gamName+gobject.tableNo+mContext.getString(R.string.desk)+betDesk);
      holder.table_limit.setText(gobject.downLimit+"-"+gobject.upLimit);

      // Pair counts only make sense for type 1, so the pair boxes are removed from layout for
      // other games.
      holder.tableBankerPair_ks.setVisibility(type==1?View.VISIBLE:View.GONE);
      holder.tablePlayerpair_ks.setVisibility(type==1?View.VISIBLE:View.GONE);
      holder.tableKs_bankerTitle.setText(mContext.getString(type==1?R.string.B:R.string.D));
      holder.tableKs_playerTitle.setText(mContext.getString(type==1?R.string.P:R.string.T));

      // INVISIBLE rather than GONE keeps the icon's space, so unreserved rows stay aligned with
      // reserved ones.
      holder.reserve.setVisibility(gobject.reserverd==1?View.VISIBLE:View.INVISIBLE);
      sizedata=new DataRoadMap(dm.app.kkw30.utils.ListUtil.listUtil(gameExpand.resultList));
      // For type 2 the two slots are swapped: the first shows playerLength and the second
      // bankerLength, matching the D and T titles set above.
      holder.tableKs_banker.setText((type==1?sizedata.bankerLength:sizedata.playerLength)+"");
      holder.tableKs_player.setText((type==1?sizedata.playerLength:sizedata.bankerLength)+"");
      holder.tableKs_tie.setText(""+sizedata.tieLength);
      holder.tableKs_bankerpair.setText(""+sizedata.bankerPairLength);
      holder.tableKs_playerpair.setText(""+sizedata.playerPairLength);

        // The lambda captures gobject, so each tap acts on the table bound at that moment.
        holder.tableitem.setOnClickListener(v -> {
            if (gobject.reserverd==1) {
                String code=Constants.user.code;
                // Matching is exact per entry: with visitCode "a, b" the second entry is " b", and
                // the code "b" would not match.
                String[] codelist=gobject.visitCode.split(",");
                List<String> list=Arrays.asList(codelist);
                if(list.contains(code))
                {
                    Constants.currenDesk =gobject;
                    ((MainActivity) mContext).OnChangTable();
                    ((MainActivity) mContext).OnChangeAppState(GameState.Play);
                }else
                {

                    ToastUtils.showShortToast(mContext,mContext.getString(R.string.Reserved));
                }
            }else {
                // Entry is allowed when the user's commandType equals the table's, when the table
                // is general (0), or when memberType is 1.
                if (Constants.user.commandType== gobject.commandType||gobject.commandType==0||Constants.user.memberType==1) {
                    Constants.currenDesk = gobject;
                    MainActivity activity = (MainActivity) mContext;
                    activity.OnChangTable();
                    activity.OnChangeAppState(GameState.Play);
                } else {
                    // The refusal text depends on the user's commandType: 1 gives the Pdeskonly
                    // message, any other value gives Tdeskonly.
                    if(Constants.user.commandType==1)
                    {
                        ToastUtils.showShortToast(mContext,gobject.tableNo+mContext.getString(R.string.Pdeskonly));
                    }else
                    {
                        ToastUtils.showShortToast(mContext,gobject.tableNo+mContext.getString(R.string.Tdeskonly));
                    }

                }
            }
        });
      // Dereferences Constants.currenDesk, so a current desk must already be set, or binding
      // throws NullPointerException.
      holder.currentdesk.setVisibility(gobject.tableNo.equals(Constants.currenDesk.tableNo)?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return filterdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout tableitem;
        RMapTable tableroad;
        TextView desktitle,table_limit;
        Timer timer;
        ConstraintLayout tableBankerPair_ks,tablePlayerpair_ks;
        TextView tableKs_bankerTitle,tableKs_playerTitle,tableKs_banker,tableKs_player,tableKs_tie,tableKs_bankerpair,tableKs_playerpair,currentdesk;
        ImageView reserve;
        public MyViewHolder(View itemView) {
            super(itemView);
            tableitem=itemView.findViewById(R.id.ctable_items);
            tableroad=itemView.findViewById(R.id.roadmap_ctable);
            desktitle=itemView.findViewById(R.id.table_deskTitile);
            table_limit=itemView.findViewById(R.id.table_limit);
            timer=itemView.findViewById(R.id.tabletimer);
            currentdesk=itemView.findViewById(R.id.currentdesk);
            tableBankerPair_ks=itemView.findViewById(R.id.tableBankerPair_ks);
            tablePlayerpair_ks=itemView.findViewById(R.id.tablePlayerpair_ks);
            tableKs_bankerTitle=itemView.findViewById(R.id.tableKs_bankerTitle);
            tableKs_playerTitle=itemView.findViewById(R.id.tableKs_playerTitle);
            tableKs_banker=itemView.findViewById(R.id.tableKs_banker);
            tableKs_player=itemView.findViewById(R.id.tableKs_player);
            tableKs_tie=itemView.findViewById(R.id.tableKs_tie);
            tableKs_bankerpair=itemView.findViewById(R.id.tableKs_bankerpair);
            tableKs_playerpair=itemView.findViewById(R.id.tableKs_playerpair);
            reserve=itemView.findViewById(R.id.creserve);
        }
    }

    @Override
    public Filter getFilter() {

        // A new Filter is built on each call; its result is delivered in publishResults on the
        // main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on a worker thread, so the shown list is only swapped in publishResults.
                List<GameTable> result;
                //条件筛选
                if (charString.equals("全部限红")) {
                    // The "全部限红" value returns mdata itself, so filterdata then becomes the same
                    // list object as mdata.
                    result = mdata;
                } else {
                    List<GameTable> filteredList = new ArrayList<>();
                    // A table matches on either its game type name or its limit text, e.g.
                    // downLimit 10 and upLimit 1000 give "10-1000".
                    for (int i=0;i<mdata.size();i++) {
                        String limit= mdata.get(i).downLimit+"-"+ mdata.get(i).upLimit;
                        if (mdata.get(i).gameTypeName.equals(charString)) {
                            filteredList.add(mdata.get(i));
                        } else if (limit.equals(charString)) {
                            filteredList.add(mdata.get(i));
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResult) {
                  // Replaces the shown list wholesale, so every row is rebound.
                  filterdata  = (List<GameTable>) filterResult.values;
                    notifyDataSetChanged();
            }

        };

    }

    /**
     * Only displayed rows are searched; a table outside the current filter is left unchanged. Only
     * the countdown and result list are copied from newtable.
     */
    public void updatedesk(GameTable newtable) {
        for(int i=0;i<filterdata.size();i++)
        {
            if(newtable.tableNo.equals(filterdata.get(i).tableNo))
            {
                filterdata.get(i).expand.daoJiShiBetTime=newtable.expand.daoJiShiBetTime;
                filterdata.get(i).expand.resultList=newtable.expand.resultList;
                sizedata=new DataRoadMap(dm.app.kkw30.utils.ListUtil.listUtil(newtable.expand.resultList));
                // Rebinding the row redraws the road map, timer and counts from the copied fields.
                notifyItemChanged(i);
            }
        }

    }

    /**
     * Sets the reserved flag reserveCode on the matching visible row; when it is 1 it also resets
     * memberStatus to 0.
     */
    public void vipUpdate(GunnerInfo vip, int reserveCode) {
        // Every displayed row with the same tableNo is updated; rows outside the current filter
        // are not.
        for(int i=0;i<filterdata.size();i++) {
            if (vip.tableNo.equals(filterdata.get(i).tableNo)) {
                    filterdata.get(i).reserverd=reserveCode;
                    if(reserveCode==1)
                    {
                        filterdata.get(i).expand.memberStatus=0;
                    }
                    notifyItemChanged(i);
            }
        }
    }
}
