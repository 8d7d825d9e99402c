/*
 * Animates a row of loading icons by lighting one at a time, next to a label that callers can set.
 * start posts a runnable that calls animateLoader every 100 ms on the handler made in the
 * constructor. animateLoader resets every child of the row to its normal image and gives the
 * current child its pressed image. stop calls removeMessages(0) and hides the view.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class VideoLoader extends ConstraintLayout {

    int ticker;
    ImageView img;
    public TextView label;
    Handler handler;
    public LinearLayout stackView;

    int currentIndex = 0;

    /**
     * Normal and Press are indexed by child position, so the row can hold at most four children.
     */
    private static final int[] Normal = {
            R.mipmap.icon_loading1_nor,
            R.mipmap.icon_loading2_nor,
            R.mipmap.icon_loading3_nor,
            R.mipmap.icon_loading4_nor
    };

    private static final int[] Press = {
            R.mipmap.icon_loading1_pre,
            R.mipmap.icon_loading2_pre,
            R.mipmap.icon_loading3_pre,
            R.mipmap.icon_loading4_pre
    };

    CountDownTimer timer;
    public VideoLoader(Context context) {
        this(context, null);
    }

    public VideoLoader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_loader, this);
        handler = new Handler();

        stackView = findViewById(R.id.stack);
        label = findViewById(R.id.vLabel);


    }

    public void animateLoader() {
        // The index moves forward before it is used. From the starting 0, the first call lights
        // child 1, then 2 and 3. After 3 it is set to -1, so the next increment lights child 0,
        // which gives the cycle 1, 2, 3, 0, 1.
        currentIndex++;

        for (int i = 0; i < stackView.getChildCount(); i++) {
            ImageView imageView = (ImageView) stackView.getChildAt(i);

            imageView.setImageResource(Normal[i]);
        }

        // The lit child must exist, so the row needs all four children for the cycle to reach
        // index 3.
        ImageView imageView = (ImageView) stackView.getChildAt(currentIndex);

        imageView.setImageResource(Press[currentIndex]);


        if (currentIndex >= 3)
            currentIndex = -1;
    }


    /**
     * The runnable posts itself again every 100 ms, so the animation keeps running until its
     * callbacks are removed from the handler. A loop already running is removed first.
     */
    public void start() {
        handler.removeMessages(0);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                animateLoader();
                handler.postDelayed(this, 100);
            }
        };

        // With zero delay, the first step runs on the handler's next pass through its looper, not
        // inside start.
        handler.postDelayed(r, 0);
    }


    public void stop() {
        handler.removeMessages(0);
        setVisibility(INVISIBLE);
    }
}
