/*
 * Card-flip view. startFlop plays the back animation on the card image; when that ends it swaps in
 * the given face drawable and plays the font animation, so the face appears only at the turn.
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

public class Flop extends ConstraintLayout{
    ImageView porkcard;
    /**
     * Loaded once and reused. Each startFlop sets a new listener on it, which replaces the one
     * from the previous call.
     */
    Animation animation;
    public Flop(Context context) {
        this(context, null);
    }

    public Flop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Flop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.flop_card, this);
        porkcard = findViewById(R.id.porkcard);
        animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.back);
    }

    public void startFlop(int pick){
        porkcard.startAnimation(animation);
        // The listener is set just after starting, and the end callback comes only after the
        // animation has run, so it is still caught.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animN = AnimationUtils.loadAnimation(getContext(), R.anim.font);
                // pick is a drawable resource id. The image changes before the second animation
                // starts.
                porkcard.setImageResource(pick);
                porkcard.startAnimation(animN);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
