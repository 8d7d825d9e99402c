/*
 * Works like Timer's countdown label, but with smaller text, a beep on each second of the last
 * ten, and callbacks to a PlayInterface delegate. settimer with a positive time starts the
 * countdown and then calls OnTimeStart. onTimestop is reached from a finished countdown or from
 * settimer with zero or less; it writes the end text and calls OnTimerover. Both callbacks are
 * skipped while no delegate is set.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.Interface.PlayInterface;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;

public class TimerDesk extends ConstraintLayout {

    TextView timertext;
    CountDownTimer timer;
    int timeLimit;
    int secondsLeft;
    private PlayInterface deledage;
    boolean isDose = true;
    boolean startgame = false;
    String txtGameStart="游戏中";

    public TimerDesk(Context context) {
        this(context, null);
    }

    public TimerDesk(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerDesk(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.timer, this);
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.Timer, 0, 0).recycle();
        timertext = findViewById(R.id.ti);
        timertext.setTextSize(12);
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
            // The delegate hears about the start only after the new countdown has been created and
            // started.
            if(deledage!=null)
                deledage.OnTimeStart();
        }
    }
    public void times() {
        this.timer = new CountDownTimer((timeLimit + 2) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = (int) (millisUntilFinished / 1000);
                timertext.setText(secondsLeft + "");
                if (secondsLeft > 20)
                    timertext.setTextColor(0xFF00CC00);
                else if (secondsLeft <= 10) {
                    timertext.setTextColor(0xFFFF0000);
                    // Sound.playsound also checks Constants.gamesoundplay, so a beep needs both
                    // flags. Each beep resets the shared effect player and cuts off any other
                    // effect that is playing.
                    if (Constants.soundplay)
                        Sound.playsound(getContext(), R.raw.di2);
                } else if (secondsLeft <= 20)
                    timertext.setTextColor(0xFFEBB352);

            }

            @Override
            public void onFinish() {
                onTimestop();
            }
        }.start();
    }

    private void onTimestop() {
        timertext.setTextColor(0xFFEBB352);
        timertext.setText(getContext().getString(R.string.timerEnd));
        // settimer with zero or less also lands here, so OnTimerover can fire when no countdown
        // has run at all.
        if(deledage!=null)
            deledage.OnTimerover();
    }
    public void setTextsize(int size) {
        timertext.setTextSize(size);
    }
    /**
     * Cancelling a countdown this way reports nothing to the delegate.
     */
    public void stoptimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;

        }
    }
    public void setDeledage(PlayInterface deledage) {
        this.deledage = deledage;
    }
    public void getTimer() {

    }
}
