/*
 * Inflates a radio icon that toggles on each tap and copies its new state into the shared
 * Constants.agreementBtn flag; setRadiopic repaints the icon from outside.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;

public class RadioBtn extends ConstraintLayout {
    /**
     * Starts false; this view never reads Constants.agreementBtn, so it does not pick up an
     * earlier value of that flag.
     */
    boolean checked = false;
    ImageView radiopic ;

    public RadioBtn(@NonNull Context context) {
        this(context, null);
    }

    public RadioBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.radio_button, this);
        radiopic = findViewById(R.id.radiopic);
        radiopic.setOnClickListener(view -> {
            // Tap trace from false: the icon becomes radio_on, agreementBtn is set to true, then
            // checked flips to true; the next tap reverses all three.
            radiopic.setImageResource(checked?R.mipmap.radio_off:R.mipmap.radio_on);
            Constants.agreementBtn = !checked;

            checked=! checked;
        });
    }

    /**
     * This changes only the icon; it does not update the checked field or Constants.agreementBtn.
     */
    public void setRadiopic(boolean checked) {
        this.radiopic.setImageResource(checked?R.mipmap.radio_on:R.mipmap.radio_off);
    }

}
