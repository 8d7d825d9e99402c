/*
 * A View that paints a white grid of six rows, with square cells one sixth of the view's height,
 * and is the base for the road views. The constructor reads layout attributes and prepares a
 * stroke paint. onMeasure sizes the view from the unit width and column count. onDraw derives cell
 * size and visible columns from the measured size, and draws the lines only when mBundleSize is 1.
 * Subclasses that change mBundleSize still rely on onDraw, reached through draw, to set mCWidth
 * and mColCount.
 */
package dm.app.kkw30.Rmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import dm.app.kkw30.R;

public class Roadmap extends View {

    protected Paint mPaint;
    float mLineWidth =0;
    int mRowCount = 0, mColCount = 0;
    float mCWidth = 0, mWidth=0,mHeigth=0;

    float mPairStokeWidth = 0;
    protected float textSize;
    int mBundleSize= 1;
    boolean isSmall= false;
    boolean notEqual=false;
    int roadList =0;
    boolean isPrev=false;
    protected int[] WColors = new int[3];


    public Roadmap(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        // Index 0 is the roadList attribute, 1 whether the column count is fixed, 2 the column width,
        // 3 the column count.
        mTypeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Roadmap,0,0);
        try {
            roadList = mTypeArray.getInteger(R.styleable.Roadmap_roadList,0);
            mColNum = mTypeArray.getInteger(R.styleable.Roadmap_roadVisibleCols,0);
            mColumnWidth = mTypeArray.getDimension(R.styleable.Roadmap_roadUnitWidth,10);
            setColManually=mTypeArray.getBoolean(R.styleable.Roadmap_roadManual,false);
        }finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            mTypeArray.recycle();
        }

        WColors[0]=Color.parseColor("#c51c3b");
        WColors[1]=Color.parseColor("#1a8504");
        WColors[2]=Color.parseColor("#0645a6");  ;
        paint =new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }
    Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {

        mLineWidth=0.5f;
        mWidth=getMeasuredWidth();
        mHeigth=getMeasuredHeight();

        // A height of 120 gives 20-pixel cells and text size 12.
        mCWidth= mHeigth/6;
        textSize= mCWidth *3/ 5;

        if(setColManually) {
            mColCount = mColNum;
            mWidth = getMeasuredWidth() ;
        }
        else
            mColCount = (int) ( mWidth /( (mCWidth)>0 ? mCWidth : 0.1 ) );



        if(mBundleSize==1)drawGridLines(canvas);

    }
    public void drawGridLines(Canvas canvas){
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.GRAY);
        float colCoordinate,rowCoordinate=0;
        paint.setStrokeWidth(mLineWidth);

        // The loop runs at least to 6, so all 7 horizontal lines are drawn with fewer columns.
        for(int i=0;i<=Math.max(mColCount,6);i++){
            colCoordinate = mCWidth *i;
            // The first line is shifted by half its stroke so that it is not half clipped at the
            // edge.
            if(i==0)colCoordinate+=mLineWidth/2;
            if(i<=mColCount)canvas.drawLine(colCoordinate, 0, colCoordinate, getMeasuredHeight(), paint);
            if(i<=6) {
                rowCoordinate=i* mCWidth;
                if (i == 0) rowCoordinate += mLineWidth/2;
                canvas.drawLine(0, rowCoordinate, mWidth, rowCoordinate, paint);
            }
        }
    }

    private TypedArray mTypeArray;

    protected int mColNum;
    protected float mColumnWidth;
    boolean setColManually;
    private Context ctx;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width becomes mColumnWidth / 6 per column: 60 width and 10 columns give 100. An
        // unspecified spec (as in a scroll container) takes that width and a height of six such
        // cells, mColumnWidth; the others give their size.
        int height = getDefaultSize((int)mColumnWidth, heightMeasureSpec);
        // In manual mode the width spec is ignored, and the width comes from the attributes alone.
        if(setColManually) setMeasuredDimension((int)(mColumnWidth/6*mColNum), height);
        else setMeasuredDimension(getDefaultSize((int)(mColumnWidth/6*mColNum), widthMeasureSpec), height);
    }
}
