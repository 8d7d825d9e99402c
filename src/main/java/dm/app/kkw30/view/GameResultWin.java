/*
 * Shows a win or loss amount as animated text. startanmim writes the signed value into the
 * moneytext label and plays the win_money animation on it.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class GameResultWin extends ConstraintLayout {

    private TextView money;
    Animation anim;


    public GameResultWin(Context context) {
        this(context, null);
    }

    public GameResultWin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameResultWin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.game_result_money, this);
        money = findViewById(R.id.moneytext);

    }

    public void startanmim(double value) {
        money.setVisibility(VISIBLE);
        // Only positive values get a plus sign. 12.5 gives "+12.5", -3.0 gives "-3.0" and 0.0
        // gives "0.0", using Java's default double-to-string formatting.
        String text = value > 0 ? "+" + value : "" + value;
        money.setText(text);
        anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.win_money);
        money.startAnimation(anim);
        money.setVisibility(INVISIBLE);
    }


}
