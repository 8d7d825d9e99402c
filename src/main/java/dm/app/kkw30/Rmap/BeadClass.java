/*
 * Custom view that draws a road of filled colored circles, one per ItemBead, each labeled with a
 * single character and optionally marked with red and blue pair dots. setData stores the list, the
 * label set and the prediction flag, and invalidate then triggers onDraw, which lets the Roadmap
 * base draw first and then calls drawItem. Cell size mCWidth, column count mColCount, the colors
 * WColors, the shared paint and isPrev all come from Roadmap. Only the most recent mColCount
 * columns are shown, shifted so the last item sits in the rightmost column.
 */
package dm.app.kkw30.Rmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class BeadClass extends Roadmap {
    /**
     * drawItem picks WLabel when this is 1 and DLabel for any other value.
     */
    private int type = 1;      // 1庄闲，2龙虎
    private String[] WLabel = {"庄", "和", "闲"};
    private String[] DLabel = {"龙", "和", "虎"};
    private List<ItemBead> mData = new ArrayList<>();
    private String []mStringArray = new String[3];
    private float mBaseLineX;
    private float mBaseLineY;
    private Paint mCharPaint;
    private Paint mDpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float md_ringWidth;


    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawItem(canvas);
    }

    /**
     * 画路子
     *
     * @param canvas     画布
     */
    private void drawItem(Canvas canvas) {
        float deviation=mCWidth/2;
        int x1;
        int x;
        float px;
        float y;
        int type;
        int pair;
        int size=mData.size();
        mCharPaint.setTextSize(mCWidth*0.6f);
        if (size==0)
            return;
        // x1 is the first visible column, so the window ends at the last item's column; with
        // mColCount 10 and a last x of 14, x1 is 5, an item at x 7 is drawn in column 2 and one at
        // x 3 is skipped.
        x1=mData.get(size-1).x-(mColCount-1);
        for(int i = 0;i< mData.size();i++) {
            ItemBead item= mData.get(i);
            x = item.x;
            // With prediction on, the last item is left undrawn; x1 is derived from that item, so
            // its x is at least x1 whenever mColCount is at least 1.
            if(i== mData.size()-1&& isPrev&&x>=x1)return;
            if (x >= x1) {
                // When x1 is zero or negative all the data fits and x stays unchanged; any x past
                // the last column is then marked -1 and skipped.
                x=(x1>0)?(x-x1):x;
                x = (x <= mColCount - 1) ? x : -1;
            } else {
                x = -1;
            }

            if(x==-1)continue;
            y = item.y;
            // Cell indices become pixels through mCWidth; each circle is centered half a cell in,
            // with a radius of 0.45 of a cell.
            y = y  * mCWidth ;
            px = x * mCWidth ;
            pair=item.pair;
            type = item.type;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(WColors[type]);
            canvas.drawCircle(deviation + px, deviation + y, (float) (mCWidth/2*0.9), paint);
            // A pair value of 1 adds a red dot, 2 a blue dot and 3 both; any other value adds
            // none.
            if (pair==1) {
                drawRedPair(canvas,px,y);
            }
            else if(pair==2){
                drawBluePair(canvas,px,y);
            }
            else if(pair==3){
                drawRedPair(canvas,px,y);
                drawBluePair(canvas,px,y);
            }
            // item.type indexes the three-entry label arrays and WColors, so it must be 0, 1 or 2.
            String s =(this.type==1)? WLabel[type]:DLabel[type];
            Paint.FontMetricsInt fontMetrics = mCharPaint.getFontMetricsInt();
            // The X offset centers a glyph as wide as the first label, and the Y offset places the
            // baseline so the text sits mid-cell, because fontMetrics.top is negative.
            mBaseLineX = (mCWidth - mCharPaint.measureText(WLabel[0])) / 2.0f;
            mBaseLineY = (mCWidth - fontMetrics.bottom - fontMetrics.top) / 2.0f;
            canvas.drawText(s, px + mBaseLineX, y + mBaseLineY, mCharPaint);
        }
    }

    /**
     * Places the red dot toward the upper left of the cell: with mCWidth 40 its center is px+10,
     * y+6.8 with radius 4, and a white ring of md_ringWidth is then stroked over the same circle.
     */
    private void drawRedPair(Canvas canvas,float x,float y) {
        float deviation=mCWidth/2;
        //计算红点
        mDpaint.setStyle(Paint.Style.FILL);
        mDpaint.setColor(WColors[0]);
        x = x - deviation/2  + deviation;
        y = (float) (deviation + (y - 0.66*deviation));
        canvas.drawCircle(x, y, (float) (mCWidth/2*0.2), mDpaint);
        mDpaint.setStyle(Paint.Style.STROKE);
        mDpaint.setColor(0xFFFFFFFF);
        mDpaint.setStrokeWidth(md_ringWidth);
        canvas.drawCircle(x, y, (float) (mCWidth/2*0.2), mDpaint);
    }

    /**
     * Places the blue dot as the mirror toward the lower right: with mCWidth 40 its center is
     * px+30, y+33.2 with radius 4, and it gets the same white ring.
     */
    private void drawBluePair(Canvas canvas,float x,float y) {
        float deviation=mCWidth/2;
        //计算蓝点
        mDpaint.setStyle(Paint.Style.FILL);
        mDpaint.setColor(WColors[2]);
        x = x + deviation/2  + deviation;
        y = (float) (deviation + (y + 0.66*deviation));
        canvas.drawCircle(x, y, (float) (mCWidth/2*0.2), mDpaint);
        mDpaint.setStyle(Paint.Style.STROKE);
        mDpaint.setColor(0xFFFFFFFF);
        mDpaint.setStrokeWidth(md_ringWidth);
        canvas.drawCircle(x, y, (float) (mCWidth/2*0.2), mDpaint);
    }

    /**
     * Keeps the given list itself, which must be non-null because drawItem calls size() on it;
     * invalidate schedules the redraw.
     */
    public void setData(List<ItemBead> list,int type,boolean showPrediction) {
        this.type=type;
        mData = list;
        isPrev=showPrediction;
        invalidate();
    }

    /**
     * Fixes the ring width at 2 and makes the character paint white and filled; drawItem sets its
     * text size on every draw.
     */
    public BeadClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDpaint.setStyle(Paint.Style.FILL);
        md_ringWidth=2.0f;
        mCharPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCharPaint.setStyle(Paint.Style.FILL);
        mCharPaint.setColor(0xFFFFFFFF);
    }
}
