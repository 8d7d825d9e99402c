/*
 * Shows a start-betting or stop-betting banner over a background, animates both in, and three
 * seconds later starts their exit animations and hides them.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class StartBetAn extends ConstraintLayout
{
    Animation anim;
    View startbg;
    ImageView imageView ;
    public StartBetAn(Context mcontext) {
        this(mcontext, null);
    }

    public StartBetAn(Context mcontext, AttributeSet attrs) {
        this(mcontext, attrs, 0);
    }

    public StartBetAn(Context mcontext, AttributeSet attrs, int defStyle) {
        super(mcontext, attrs, defStyle);
        LayoutInflater.from(mcontext).inflate(R.layout.startbet, this);
        startbg = findViewById(R.id.anbg);
        imageView = findViewById(R.id.textstart);
    }
    /**
     * A type of 1 selects the start image, and every other value selects the stop image. The if
     * covers only that one call, so the lines after it run for both types.
     */
    public void startanmim(int type){
        if(type==1)
            imageView.setImageResource(R.mipmap.effect_startbet);
        else
            imageView.setImageResource(R.mipmap.effect_stopbet);
            startbg.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            this.anim = AnimationUtils.loadAnimation(getContext(), R.anim.start_bet);
        startbg.startAnimation(anim);
        this.anim = AnimationUtils.loadAnimation(getContext(), R.anim.start_bet_text);
        imageView.startAnimation(anim);
        // A Handler made this way is bound to the looper of the calling thread. This method must
        // therefore run on a thread with a looper, such as the UI thread, and the delayed run
        // happens on that thread.
        Handler handler=new Handler();
        // Every call posts its own delayed runnable. Two calls less than three seconds apart
        // therefore hide the banner when the first call's delay ends, not the second's.
        handler.postDelayed(new Runnable(){
            public void run(){
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.start_bet_text_2);
                imageView.startAnimation(anim);
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.start_bet_out);
                startbg.startAnimation(anim);
                startbg.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
        },3000);
    }
}
