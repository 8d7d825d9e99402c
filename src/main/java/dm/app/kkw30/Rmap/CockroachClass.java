/*
 * Custom view that draws a road of short slashes, one per BaseRoadMapItem, colored by the item's
 * type from two fixed colors. setData stores the list and prediction flag and invalidates. draw
 * runs Roadmap's drawing first, then keeps only the items within the last mColCount columns,
 * ending at the last item's column, and draws each slash inside its cell.
 */
package dm.app.kkw30.Rmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class CockroachClass extends Roadmap {
    private List<BaseRoadMapItem> mData = new ArrayList<>();
    /**
     * Indexed by item.type, so every type must be 0 or 1.
     */
    protected int[] colors = new int[2];

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Unlike in the ring roads, deviation here is a whole cell, and it sets the slash's span.
        float deviation=mCWidth;
        int x1;
        int x;
        float px;
        float y;
        int type;
        int size= mData.size();
        if (size==0)
            return;
        // As in the other roads, with mColCount 10 and a last x of 14, x1 is 5 and an item at x 6
        // lands in column 1.
        x1=mData.get(size-1).x-(mColCount-1);
        for(int i = 0;i< mData.size();i++) {
            BaseRoadMapItem item= mData.get(i);
            x = item.x;
            // With prediction on, the last item is skipped.
            if(i== mData.size()-1&& isPrev&&x>=x1)return;
            if (x >= x1) {
                x=(x1>0)?(x-x1):x;
                x = (x <= mColCount - 1) ? x : -1;
            } else {
                x = -1;
            }
            if(x==-1)continue;
            y = item.y;
            y = y  * mCWidth;
            px = x  * mCWidth;
            type = item.type;
            paint.setStrokeWidth(mLineWidth*2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[type]);
            // The slash runs from the lower left up to the upper right across 0.9 of a cell; with
            // mCWidth 30 it goes from px, y+27 to px+27, y.
            canvas.drawLine(px, (float) (deviation*0.9 + y), (float) (px + deviation*0.9), y, paint);
        }

    }
    /**
     * Keeps the given list itself, which must be non-null because draw calls size() on it.
     */
    public void setData(List<BaseRoadMapItem> list,boolean showPrediction) {
        mData = list;
        isPrev=showPrediction;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CockroachClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBundleSize = 2;
        colors[0] = Color.parseColor("#c51c3b");
        colors[1] = Color.parseColor("#0645a6");
    }
}
