/*
 * Counts a number of seconds down in a text label and tints the label by the time left. settimer
 * starts a fresh countdown for a positive time, cancelling any running one. For zero or less it
 * shows the end text at once. times builds the CountDownTimer, and onTimestop writes the final
 * text.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class Timer extends ConstraintLayout {

    TextView timertext;
    CountDownTimer timer;
    int timeLimit;
    int secondsLeft;
    boolean isDose = true;
    boolean startgame = false;
    String txtGameStart="游戏中";

    public Timer(Context context) {
        this(context, null);
    }

    public Timer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Timer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.timer, this);
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.Timer, 0, 0).recycle();
        timertext = findViewById(R.id.ti);

    }

    public void settimer(int time) {
        if (time <= 0) {
            onTimestop();
            if (timer != null) {
                timer.cancel();
                timer = null;

            }
        }
        else {
            timeLimit = time;
            // A countdown still running is cancelled first, so only the new one writes the label.
            stoptimer();
            times();
        }
    }
    public void times() {
        // The total runs two seconds longer than the limit and ticks every second. secondsLeft is
        // the whole-second part of the time left, so a limit of 30 runs for 32000 ms and the label
        // starts slightly above 30.
        this.timer = new CountDownTimer((timeLimit + 2) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = (int) (millisUntilFinished / 1000);
                timertext.setText(secondsLeft + "");
                // Above 20 is green, 10 and below is red, and 11 to 20 is amber. The last test
                // needs no lower bound because the red branch has already taken 10 and under. For
                // example, 15 falls through to amber.
                if (secondsLeft > 20)
                    timertext.setTextColor(0xFF00CC00);
                else if (secondsLeft <= 10)
                    timertext.setTextColor(0xFFFF0000);
                else if (secondsLeft <= 20)
                    timertext.setTextColor(0xFFEBB352);

            }

            @Override
            public void onFinish() {
                onTimestop();
            }
        }.start();
    }

    /**
     * The end text always uses amber, whatever colour the last tick set.
     */
    private void onTimestop() {
        timertext.setTextColor(0xFFEBB352);
        timertext.setText(getContext().getString(R.string.timerEnd));
    }
    public void setTextsize(int size) {
        timertext.setTextSize(size);
    }
    /**
     * Cancelling stops any further onTick and onFinish calls, so the label keeps its last number
     * and does not switch to the end text.
     */
    public void stoptimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;

        }
    }
}
