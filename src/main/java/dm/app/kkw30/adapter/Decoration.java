/*
 * Sets spacing around RecyclerView items from two dimension resources. In landscape, positions
 * come in pairs like a two-column grid: even positions get big left and small right gaps, odd
 * positions get none on the left and big on the right, and positions 0 and 1 get a big top gap. In
 * portrait, only position 0 gets the big top gap. Orientation is read once in the constructor, so
 * an instance made before a rotation keeps the old rule.
 */
package dm.app.kkw30.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.R;

public class Decoration extends RecyclerView.ItemDecoration{
    private int bigsize, smallsize,orientation;
    private Context mContext;

    public Decoration( Context context) {
        mContext=context;
         orientation=mContext.getResources().getConfiguration().orientation;
    }

    /**
     * 设置item上下左右的距离
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        Resources resources = mContext.getResources();
        // Dimensions are re-read on every call and stored in the fields.
        bigsize = (int)resources.getDimension(R.dimen.x7);
        smallsize = (int)resources.getDimension(R.dimen.x5);

        if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
            //双数
                outRect.left = bigsize;
                outRect.right = smallsize;
            } else {
                outRect.left = 0;
                outRect.right = bigsize;
            }


            // The first two positions form the top row in landscape, so both get the larger top
            // gap.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.top = bigsize;
            } else {
                outRect.top = smallsize;
            }
        }else
        {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = bigsize;
            } else {
                outRect.top = smallsize;
            }
        }
    }
}
