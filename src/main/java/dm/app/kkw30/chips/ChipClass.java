/*
 * Shows a single chip as a picture with its value drawn as text, inflated from chip_class. BetView
 * creates one per drawn chip and sets its picture, value and size.
 */
package dm.app.kkw30.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class ChipClass extends ConstraintLayout {
    ImageView chipspic;
    TextView chipsvalue;

    public ChipClass(Context context) {
        this(context, null);
    }

    public ChipClass(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chip_class, this);
        chipspic = findViewById(R.id.chip);
        chipsvalue = findViewById(R.id.chipsText);
    }

    public void setChipspic(int pic) {
        chipspic.setImageResource(pic);
    }

    public void setChipsvalue(double chipsvalue) {
        // The number is formatted by Number.toNumber before display.
        this.chipsvalue.setText(dm.app.kkw30.utils.Number.toNumber(chipsvalue));
    }
    /**
     * The picture gets square size×size params. setTextSize(float) uses scaled pixels, so the
     * value text is 9sp.
     */
    public void setseize(int size){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        chipspic.setLayoutParams(params);
        chipsvalue.setTextSize(9);
    }

    /**
     * Returns the displayed text, so it carries whatever formatting Number.toNumber applied rather
     * than the raw number.
     */
    public String getChipsvalue() {
        return chipsvalue.getText().toString();
    }
}
