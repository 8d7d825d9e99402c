/*
 * Custom view that draws a road of hollow rings, one per BaseRoadMapItem, each in one of two fixed
 * colors picked by the item's type. setData stores the list and prediction flag and invalidates.
 * draw lets Roadmap draw first, then limits the items to the last mColCount columns the same way
 * the other roads do and strokes each ring.
 */
package dm.app.kkw30.Rmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BigEyeClass extends Roadmap {
    private List<BaseRoadMapItem> mData = new ArrayList<>();
    /**
     * Indexed by item.type, so every type must be 0 or 1.
     */
    protected int[] colors = new int[2];

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float deviation=mCWidth/2;
        int x1;
        int x;
        float px;
        float y;
        int type;
        int size= mData.size();
        if (size==0)
            return;
        // x1 anchors the window so the last item's column is the rightmost; the column count is
        // also logged on every draw.
        x1=mData.get(size-1).x-(mColCount-1);
        Log.i("eye",mColCount+"e");
        for(int i = 0;i< mData.size();i++) {
            BaseRoadMapItem item= mData.get(i);
            x = item.x;
            // With prediction on, the last item is left undrawn.
            if(i== mData.size()-1&& isPrev&&x>=x1)return;
            if (x >= x1) {
                x=(x1>0)?(x-x1):x;
                x = (x <= mColCount - 1) ? x : -1;
            } else {
                x = -1;
            }

            if(x==-1)continue;
            y = item.y;
            y = y  * mCWidth ;
            px = x * mCWidth ;
            type = item.type;
            // The stroke is two line widths, and the radius is 0.45 of a cell, centered half a
            // cell in.
            paint.setStrokeWidth(mLineWidth*2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colors[type]);
            canvas.drawCircle(px + deviation, y + deviation, (float) (mCWidth/2*0.9), paint);
        }
    }

    public BigEyeClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBundleSize = 2;
        colors[0] = Color.parseColor("#c51c3b");
        colors[1] = Color.parseColor("#0645a6");
    }
    /**
     * Keeps the given list itself, which must be non-null because draw calls size() on it.
     */
    public void setData(List<BaseRoadMapItem> list,boolean showPrediction) {
        mData = list;
        isPrev=showPrediction;
        invalidate();
    }

}
