/*
 * A standalone View that paints a white grid of three rows, with square cells one third of the
 * view's height and as many columns as fit the width. Sizes are computed in draw after super.draw.
 * Lines are drawn only while mBundleSize is 1, its starting value.
 */
package dm.app.kkw30.Rmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmallGrid extends View {

    protected Paint mPaint;
    float mLineWidth =0;
    int mRowCount = 0, mColCount = 0;
    float mCWidth = 0, mWidth=0,mHeigth=0;

    float mPairStokeWidth = 0;
    protected float textSize;
    int mBundleSize= 1;

    public SmallGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint =new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }
    Paint paint;
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mLineWidth=0.5f;
        mWidth=getMeasuredWidth();
        mHeigth=getMeasuredHeight();
        mCWidth= mHeigth/3;
        textSize= mCWidth *3/ 5;
        // Width 200 and height 60 give 20-pixel cells and 10 columns. The 0.1 guard avoids
        // dividing by zero.
        mColCount = (int) ( mWidth /( (mCWidth)>0 ? mCWidth : 0.1 ) );
        if(mBundleSize==1)drawGridLines(canvas);
    }
    public void drawGridLines(Canvas canvas){
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.GRAY);
        float colCoordinate,rowCoordinate=0;
        paint.setStrokeWidth(mLineWidth);

        // The loop runs to at least 3, so all four horizontal lines are drawn even when fewer
        // columns fit.
        for(int i=0;i<=Math.max(mColCount,3);i++){
            colCoordinate = mCWidth *i;
            if(i==0)colCoordinate+=mLineWidth/2;
            if(i<=mColCount)canvas.drawLine(colCoordinate, 0, colCoordinate, getMeasuredHeight(), paint);

            if(i<=3) {
                rowCoordinate=i* mCWidth;
                if (i == 0) rowCoordinate += mLineWidth/2;
                canvas.drawLine(0, rowCoordinate, mWidth, rowCoordinate, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Size comes from the default View measuring, based on the specs given.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
