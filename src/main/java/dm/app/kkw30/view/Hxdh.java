/*
 * Floating effect. startAnimation moves the hxgroub container up 20 pixels and back over each
 * 2-second cycle, repeating without end.
 */
package dm.app.kkw30.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class Hxdh extends ConstraintLayout {

    private ConstraintLayout hxGroup;

    public Hxdh(Context context) {
        this(context, null);
    }

    public Hxdh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hxdh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.hx, this);
        hxGroup = findViewById(R.id.hxgroub);
    }


    public void startAnimation() {
        // Keyframes 0, -20, 0 make each cycle end where it began, so the loop has no jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hxGroup, "translationY", 0f, -20f, 0f);
        animator.setDuration(2000);//时间2s
        animator.setRepeatCount(ValueAnimator.INFINITE);//动画无限循环
        animator.setRepeatMode(ValueAnimator.INFINITE);//从头开始
        // The animator is not kept in a field, so this class cannot stop it, and each call starts
        // another animator on the same view.
        animator.start();//开始执行动画

    }

}
