/*
 * Drives the strip of betting chips. Values come from Constants.currenChipsList, or from
 * Constants.chipsValue if that is null, and images come from Constants.chipspic by position.
 * Tapping a chip stores its value in Constants.currentChips and its position in
 * Constants.currentChipsPic, redraws all chips and calls MainActivity.hideSelected. A highlight
 * appears only after a tap sets isshow, and lasts until hide() clears it.
 */
package dm.app.kkw30.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.chips.ChipClass;
import dm.app.kkw30.chips.ChipSelected;
import dm.app.kkw30.data.Constants;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.MyViewHolder>{
    private Context mContext;
    /**
     * Read once when the adapter is created; if it is null then, binding falls back to
     * Constants.chipsValue.
     */
    private int[] chipsvale=Constants.currenChipsList;
    private ChipAdapter adapter;
    /**
     * False until a chip is tapped, so no highlight shows on first display.
     */
    private boolean isshow;

    public ChipAdapter(Context context) {
        mContext = context;
        adapter=this;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chip_item, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if(null==chipsvale)chipsvale=Constants.chipsValue;
        holder.chipClass.setChipspic(Constants.chipspic[position]);
        holder.chipClass.setChipsvalue(chipsvale[position]);
        holder.chipClass.setOnClickListener(v->{
            isshow=true;
            Constants.currentChips=chipsvale[position];
            adapter.notifyDataSetChanged();
            Constants.currentChipsPic=position;
            ((MainActivity) mContext).hideSelected();
        });
        // Selection is by value, so two positions with the same value would both be highlighted.
        if(Constants.currentChips==chipsvale[position])
        {
            holder.chipSelected.setVisibility(View.VISIBLE);
            holder.chipSelected.startround();
        }else
        {
            holder.chipSelected.setVisibility(View.INVISIBLE);
        }
        if(!isshow)
        {
            holder.chipSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count always comes from Constants.chipsValue, so chipsvale and chipspic must be at
        // least that long.
        return Constants.chipsValue.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        ChipClass chipClass;
        ChipSelected chipSelected;
        public MyViewHolder(View itemView) {
            super(itemView);
            chipClass=itemView.findViewById(R.id.chipscalss);
            chipSelected=itemView.findViewById(R.id.selected);
        }
    }

    /**
     * Passing null makes the next bind fall back to Constants.chipsValue.
     */
    public void setChipsValue(int[] chipsValue) {
        chipsvale=chipsValue;
        notifyDataSetChanged();
    }

    public  void hide()
    {
        isshow=false;
        notifyDataSetChanged();
    }
}
