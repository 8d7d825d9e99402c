/*
 * Same flip as Flop but with its own layout and animations. startFlop runs hon_back on the card
 * image; at its end it swaps in the given face drawable and runs hon_font, so the new face shows
 * only in the second half.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class FlopHon extends ConstraintLayout {
    ImageView porkcard;
    /**
     * Loaded once in the constructor and shared by every flip. Each call replaces the listener
     * attached by the previous one.
     */
    Animation animation;


    public FlopHon(Context context) {
        this(context, null);
    }

    public FlopHon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlopHon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.flophon_card, this);
        porkcard = findViewById(R.id.porkcard);
        animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.hon_back);
    }

    public void startFlop(int pick){
        porkcard.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animN = AnimationUtils.loadAnimation(getContext(), R.anim.hon_font);
                // pick must be a drawable resource id. It is applied before the second animation
                // so that animation plays over the new face.
                porkcard.setImageResource(pick);
                porkcard.startAnimation(animN);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
