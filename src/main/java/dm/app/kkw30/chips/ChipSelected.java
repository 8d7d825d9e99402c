/*
 * Shows a ring image that spins with the anim_rotate animation to mark the custom chip as
 * selected. ChipsView makes it visible and calls startround when that chip is chosen.
 */
package dm.app.kkw30.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class ChipSelected extends ConstraintLayout {
    ImageView imageView;
    Animation anim;
    public ChipSelected(Context context) {
        this(context,null);
    }

    public ChipSelected(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChipSelected(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chip_selected,this);
        imageView=findViewById(R.id.round);
        // Loaded once and reused on every startround. Fill-after holds the last frame when the
        // animation ends.
        anim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
        anim.setFillAfter(true);

    }

    public void startround(){
        imageView.startAnimation(anim);
    }
}
