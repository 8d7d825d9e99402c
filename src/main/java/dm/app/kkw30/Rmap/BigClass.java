/*
 * Custom view that draws a road of hollow colored rings, one per ItemBig. Items that have ties
 * also get a tie count and a diagonal line, and red or blue pair dots are chosen from the item's
 * pair enum. setData stores the list and prediction flag and invalidates, and draw lets the
 * Roadmap base draw first and then calls drawItem so the rings appear on top. Layout values such
 * as mCWidth, mColCount, mLineWidth, textSize, WColors and paint come from Roadmap. The visible
 * window shows the last mColCount columns, ending at the last item's column.
 */
package dm.app.kkw30.Rmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class BigClass extends Roadmap {
    private List<ItemBig> mData = new ArrayList<>();
    private int type = 1;      // 闲庄（1）或者龙虎（2）
    /**
     * Offsets for the tie-count text, computed once in the constructor.
     */
    private float mBaselineX;
    private float mBaselineY;
    private Paint mCharPaint;
    private Paint mDpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float md_ringWidth;

    @Override
    public void draw(Canvas canvas){
        super.draw(canvas);
        drawItem(canvas);
    }

    /**
     * 画路子
     *
     * @param canvas
     */
    private void drawItem( Canvas canvas) {
        int x1;
        int x;
        float px;
        float y;
        float deviation=mCWidth/2;
        int type;
        int size=mData.size();
        if (size==0)
            return;
        // This is the first visible column, as in the other roads: with mColCount 12 and a last x
        // of 20, x1 is 8 and an item at x 10 lands in column 2.
        x1=mData.get(size-1).x-(mColCount-1);
        for(int i = 0;i< mData.size();i++) {
            ItemBig item= mData.get(i);
            x = item.x;
            // With prediction on, the last item is skipped, since its x always falls inside the
            // window.
            if(i== mData.size()-1&& isPrev&&x>=x1)return;
            if (x >= x1) {
                x=(x1>0)?(x-x1):x;
                x = (x <= mColCount - 1) ? x : -1;
            } else {
                x = -1;
            }

            if(x==-1)continue;
            y = item.y;
            y = y * mCWidth;
            px = x  * mCWidth  ;
            type = item.type;
            // The ring stroke is three line widths, and the ring is centered half a cell into the
            // slot with a radius of 0.45 of a cell.
            paint.setStrokeWidth(mLineWidth*3);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(WColors[type]);
            mCharPaint.setTextSize(textSize);
            canvas.drawCircle(deviation + px, deviation + y, (float) (mCWidth/2*0.9), paint);

            // Ties show only when tieSize is positive: the count is drawn at the cell center plus
            // the constructor's offsets, and then the slash is added.
            if(item.tieSize>0) {
                String s = Integer.toString(item.tieSize);
                canvas.drawText(s, mCWidth / 2 + px + mBaselineX, mCWidth / 2 + y + mBaselineY, mCharPaint);
                drawLineIndicatorOfTie(canvas, px, y);
            }
            // Switches on the enum's ordinal: 1 is red, 2 is blue and 3 is both, while 0 or
            // anything above 3 adds nothing, so reordering the enum changes which dots appear.
            switch (item.pair.ordinal()) {
                case 1:
                    drawRedPair(canvas,px,y);
                    break;
                case 2:
                    drawBluePair(canvas,px,y);
                    break;
                case 3:
                    drawRedPair(canvas,px,y);
                    drawBluePair(canvas,px,y);
                    break;
            }
        }
    }

    /**
     * Draws a line in WColors[1] across the lower cell from (x+0.23w, y+0.9167w) up to (x+0.979w,
     * y+0.5625w); with w at 48 it runs from px+11.04, y+44 to px+46.99, y+27.
     */
    private void drawLineIndicatorOfTie(Canvas canvas,float x,float y) {
        float x1=(float) (x + (mCWidth - mCWidth*0.021));
        float y1=(float) (mCWidth + y - mCWidth*0.4375);
        x = (float) (mCWidth*0.23 + x);
        y = (float) (mCWidth + y - mCWidth*0.0833);
        mDpaint.setStyle(Paint.Style.STROKE);
        mDpaint.setColor(WColors[1]);
        canvas.drawLine(x, y, x1, y1, mDpaint);
    }


    /**
     * Places the red dot toward the upper left with a radius of 0.35 of half a cell: with mCWidth
     * 48 the center is px+12, y+8.16 with radius 8.4, followed by a white ring.
     */
    private void drawRedPair(Canvas canvas,float x,float y) {
        float deviation=mCWidth/2;
        //计算红点
        mDpaint.setStyle(Paint.Style.FILL);
        mDpaint.setColor(WColors[0]);
        x = x - deviation/2  + deviation;
        y = (float) (deviation + (y - 0.66*deviation));
        canvas.drawCircle(x, y, (float) (deviation*0.35), mDpaint);
        mDpaint.setStyle(Paint.Style.STROKE);
        mDpaint.setColor(0xFFFFFFFF);
        mDpaint.setStrokeWidth(md_ringWidth);
        canvas.drawCircle(x, y, (float) (deviation*0.35), mDpaint);
    }

    /**
     * Places the blue dot toward the lower right: with mCWidth 48 the center is px+36, y+39.84
     * with radius 8.4, also ringed in white.
     */
    private void drawBluePair(Canvas canvas,float x,float y) {
        float deviation=mCWidth/2;
        //计算蓝点
        mDpaint.setStyle(Paint.Style.FILL);
        mDpaint.setColor(WColors[2]);
        x = x + deviation/2  + deviation;
        y = (float) (deviation + (y + 0.66*deviation));
        canvas.drawCircle(x, y, (float) (deviation*0.35), mDpaint);
        mDpaint.setStyle(Paint.Style.STROKE);
        mDpaint.setColor(0xFFFFFFFF);
        mDpaint.setStrokeWidth(md_ringWidth);
        canvas.drawCircle(x, y, (float) (deviation*0.35), mDpaint);
    }


    /**
     * The character paint uses WColors[1]; the baseline offsets are fixed here from mCWidth and
     * the paint's metrics as they stand after super, with the Y offset scaled by 0.9, and drawItem
     * reuses them on every draw.
     */
    public BigClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDpaint.setStyle(Paint.Style.FILL);
        md_ringWidth=2.0f;
        mCharPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCharPaint.setStyle(Paint.Style.FILL);
        mCharPaint.setColor(WColors[1]);
        mCharPaint.setStrokeWidth(mLineWidth*5);
        Paint.FontMetricsInt fontMetrics = mCharPaint.getFontMetricsInt();
        mBaselineX = (mCWidth - mCharPaint.measureText("0")) / 2;
        mBaselineY = (mCWidth - fontMetrics.bottom - fontMetrics.top) / 2*0.9f;

    }
    /**
     * Keeps the given list itself, which must be non-null because drawItem calls size() on it;
     * invalidate schedules the redraw.
     */
    public void setData(List<ItemBig> list,int type,boolean showPrediction) {
        this.type=type;
        mData = list;
        isPrev=showPrediction;
        invalidate();
    }
}
