/*
 * Shows the user's bet history, one row per HistoryItem, from its own list. SetData replaces that
 * list and Clear empties it. Each bind fills the desk, game number, result, game type, bet
 * content, win amount and bet time, plus up to three cards per side. Labels are 庄/闲 for game type
 * G002 and 龙/虎 otherwise. Rows alternate background colors in landscape only.
 */
package dm.app.kkw30.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.HistoryDataModule.HistoryItem;
import dm.app.kkw30.R;
import dm.app.kkw30.utils.CardSpild;
import dm.app.kkw30.utils.CardUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder>{
    /**
     * Own copy of the rows, so the caller's list can change without affecting the display until
     * SetData is called.
     */
    private List<HistoryItem> mdata = new ArrayList<>();
    Context mContext;

    public HistoryAdapter(Context context,List<HistoryItem> data) {
        mdata.addAll(data);
        mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Orientation is read on every bind from the row's own context.
        int orientation = holder.itemView.getContext().getResources().getConfiguration().orientation;
        // Stripes by position: odd positions are grey and even ones white, e.g. position 3 is
        // grey; in portrait the background is not set here.
        if ( orientation==Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时隔行换色
            if (position % 2 == 1) {
                holder.item.setBackgroundColor(0xffcdc8c0);
            } else {
                holder.item.setBackgroundColor(0xffffffff);
            }
        }
        HistoryItem his=mdata.get(position);
        holder.deskno.setText(his.tableNo);
        holder.gameid.setText(his.gameNo);
        holder.gameResult.setText(his.gameResult);
         holder.gametype.setText(his.gameTypeName);
        // Any gameTypeNo other than G002 gets dragon/tiger labels; a null gameTypeNo would throw
        // here.
        boolean isBaccarat = his.gameTypeNo.equals("G002"); //"G002"百家乐
        if(isBaccarat) {
            holder.bankerTittle.setText("庄");
        }else
        {
            holder.bankerTittle.setText("龙");
        }

        if(isBaccarat) {
            holder.playerTittle.setText("闲");
        }else
        {
            holder.playerTittle.setText("虎");
        }
        holder.bettype.setText(his.expand.betContent);
        // A win of 0 counts as non-negative and is shown green; only negative amounts are red.
        holder.sy.setTextColor(his.expand.winResult>=0?0xff199c19:0xffEF0000);
        holder.sy.setText(""+his.expand.winResult);
        holder.rq.setText(his.betTime);

       //游戏结果
        holder.banker1pic.setText("");
        // Holders are recycled, so every card text is blanked first; otherwise a hand with fewer
        // cards would keep the previous row's cards.
        holder.banker1value.setText("");
        holder.banker2pic.setText("");
        holder.banker2value.setText("");
        holder.banker3pic.setText("");
        holder.banker3value.setText("");

        holder.player1pic.setText("");
        holder.player1value.setText("");
        holder.player2pic.setText("");
        holder.player2value.setText("");
        holder.player3pic.setText("");
        holder.player3value.setText("");


        // A null card leaves its slot blank; otherwise the suit text comes from
        // CardSpild.getPorkColor and the rank from CardUtil.cardValue.
        if(null!=his.expand.bankerOne)
        {
            holder.banker1pic.setText(CardSpild.getPorkColor(his.expand.bankerOne));
            holder.banker1value.setText(CardUtil.cardValue(his.expand.bankerOne));
        }
        if(null!=his.expand.bankerTwo)
        {
            holder.banker2pic.setText(CardSpild.getPorkColor(his.expand.bankerTwo));
            holder.banker2value.setText(CardUtil.cardValue(his.expand.bankerTwo));
        }
        if(null!=his.expand.bankerThree)
        {
            holder.banker3pic.setText(CardSpild.getPorkColor(his.expand.bankerThree));
            holder.banker3value.setText(CardUtil.cardValue(his.expand.bankerThree));
        }


        if(null!=his.expand.playerOne)
        {
            holder.player1pic.setText(CardSpild.getPorkColor(his.expand.playerOne));
            holder.player1value.setText(CardUtil.cardValue(his.expand.playerOne));
        }
        if(null!=his.expand.playerTwo)
        {
            holder.player2pic.setText(CardSpild.getPorkColor(his.expand.playerTwo));
            holder.player2value.setText(CardUtil.cardValue(his.expand.playerTwo));
        }
        if(null!=his.expand.playerThree)
        {
            holder.player3pic.setText(CardSpild.getPorkColor(his.expand.playerThree));
            holder.player3value.setText(CardUtil.cardValue(his.expand.playerThree));
        }
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    /**
     * Replaces all rows at once and redraws the whole list.
     */
    public void SetData(List<HistoryItem> list)
    {
        mdata.clear();
        mdata.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list so the view shows no rows.
     */
    public void Clear()
    {
        mdata.clear();
        notifyDataSetChanged();
    }


    /**
     * Holds the row views looked up once per inflated row; the banker and player titles are set
     * per game type in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item;
        private TextView deskno,gameid,gametype,bettype,gameResult,sy,rq;
        private TextView bankerTittle,playerTittle;
        private TextView banker1pic,banker2pic,banker3pic,player1pic,player2pic,player3pic;
        private TextView banker1value,banker2value,banker3value,player1value,player2value,player3value;

        public MyViewHolder(View itemView) {
            super(itemView);
            item=itemView.findViewById(R.id.historyitem);
            deskno=itemView.findViewById(R.id.deskno); //桌别
            gameid=itemView.findViewById(R.id.gameid);//牌局编号
            gametype=itemView.findViewById(R.id.gametype);//游戏类型
            bettype=itemView.findViewById(R.id.bettype);//投注内容
            gameResult=itemView.findViewById(R.id.gameResult);//游戏结果
            sy=itemView.findViewById(R.id.sy);//收益
            rq=itemView.findViewById(R.id.rq);//日期
            //卡牌
            banker1pic=itemView.findViewById(R.id.banker1pic);
            banker1value=itemView.findViewById(R.id.banker1value);

            banker2pic=itemView.findViewById(R.id.banker2pic);
            banker2value=itemView.findViewById(R.id.banker2value);

            banker3pic=itemView.findViewById(R.id.banker3pic);
            banker3value=itemView.findViewById(R.id.banker3value);

            player1pic=itemView.findViewById(R.id.player1pic);
            player1value=itemView.findViewById(R.id.player1value);

            player2pic=itemView.findViewById(R.id.player2pic);
            player2value=itemView.findViewById(R.id.player2value);

            player3pic=itemView.findViewById(R.id.player3pic);
            player3value=itemView.findViewById(R.id.player3value);

            bankerTittle=itemView.findViewById(R.id.bankertittle);
            playerTittle=itemView.findViewById(R.id.playertittle);
        }
    }
}
