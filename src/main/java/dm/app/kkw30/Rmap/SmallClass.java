/*
 * Draws a derived road as filled circles over the Roadmap layout: red for type 0, blue for type 1.
 * The view scrolls so the newest item sits in the last visible column. The constructor sets
 * mBundleSize to 2, so the parent's onDraw skips grid lines but still computes mCWidth and
 * mColCount, which draw reads after super.draw. setData swaps in the item list and asks for a
 * redraw.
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

public class SmallClass extends Roadmap {
    private List<BaseRoadMapItem> mData = new ArrayList<>();

    public SmallClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBundleSize=2;
        isSmall=true;
        colors[0]= Color.parseColor("#c51c3b");
        colors[1]= Color.parseColor("#0645a6");
    }

    protected int[] colors = new int[2];

    public float s;
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        float radius =  (mCWidth) /2;
        float x,y;

        int curSize= mData.size();
        if(curSize==0)return;

        // First column shown. If the last item has x=20 and 15 columns fit, lastPos is 6: x=6
        // draws at column 0, x=20 at column 14, and items left of 6 are skipped.
        int lastPos =(mData.get(curSize-1).x)-(mColCount-1);

        Log.i("eye",mWidth+"s");

        boolean display;
        for(int i=0;i<mData.size();i++){


            BaseRoadMapItem item= mData.get(i);
            int column= item.x;
            display=true;

            // With showPrediction set, the final item is left undrawn.
            if(i==mData.size()-1 && isPrev && column>=lastPos) return;

            // shift columns so the latest item stays within the visible area
            if(column<lastPos){
                display=false;
            }else {
                if(lastPos > 0)column-=(lastPos);
                display = column<=mColCount-1;
            }



            if(!display)continue;

            y=(item.y*mCWidth);
            x=(column*mCWidth);
            
            paint.setStrokeWidth(mLineWidth *2);
            paint.setStyle(Paint.Style.FILL);
            // Item types must be 0 or 1, or this index goes out of bounds.
            paint.setColor(colors[item.type]);
            // Centred in its cell at 90% of half the cell width, leaving a small gap between
            // neighbours.
            canvas.drawCircle((x +(radius)) ,(y+(radius)),(float)(radius * 0.9),paint);
            
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(List<BaseRoadMapItem> data, boolean showPrediction) {
        // Keeps the caller's list itself, so later changes to it show on the next draw.
        mData = data;
        isPrev=showPrediction;
        invalidate();

    }
}
