/*
 * A layout that inflates the win layout and fades its view child from opaque to transparent over
 * 1500 ms, repeating indefinitely from the moment it is constructed.
 */
package dm.app.kkw30.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class WinAnim extends ConstraintLayout {
    View view;

    public WinAnim(@NonNull Context context) {
        this(context,null);
    }

    public WinAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WinAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.win,this);

        view=findViewById(R.id.view);

        //透明度
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);

        alpha.setDuration(1500);
        // A repeat mode of -1 is not ValueAnimator.REVERSE, so each repeat starts again from
        // opaque.
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(-1);


        // Started in the constructor, so the fade loop begins as soon as the view is built, before
        // it is attached or shown.
        alpha.start();

    }
}
