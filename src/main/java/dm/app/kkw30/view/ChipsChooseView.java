/*
 * Chip picker with a selectable background, a tinted icon and a row of ChipClass chips, all driven
 * by the caller. Selected toggles the background and switches the icon tint between a dark colour
 * and a translucent light colour. setchipsValue and setchipsPicture walk the chipslist children in
 * order and assign values or images by position.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;
import dm.app.kkw30.chips.ChipClass;
import dm.app.kkw30.data.Constants;

public class ChipsChooseView extends ConstraintLayout {

    private ConstraintLayout bg;
    private ConstraintLayout chipslist;
    private ImageView dh;

    public ChipsChooseView(Context context) {
        this(context, null);
    }

    public ChipsChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipsChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.chipschooseview, this);
        bg = findViewById(R.id.chipscossebg);
        dh = findViewById(R.id.dh);
        chipslist = findViewById(R.id.chipslist);
    }


    public void Selected(boolean select) {
        bg.setSelected(select);
        if (select) {
            dh.setColorFilter(0xff462d09);
        } else {
            dh.setColorFilter(0x33ffe6c1);
        }
    }

    public void Enabled(boolean enabled) {
        bg.setEnabled(enabled);
    }

    /**
     * Every chipslist child must be a ChipClass, and value needs at least as many entries as there
     * are children, otherwise the cast or the index throws.
     */
    public void setchipsValue(int[] value) {
        int len = chipslist.getChildCount();
        for (int i = 0; i < len; i++) {
            ChipClass chip = (ChipClass) chipslist.getChildAt(i);
            chip.setChipsvalue(value[i]);
        }
    }

    public void setchipsPicture(boolean sel) {
        int len = chipslist.getChildCount();
        for (int i = 0; i < len; i++) {

            ChipClass chip = (ChipClass) chipslist.getChildAt(i);
            // When unselected, every chip gets the same chips1 image. When selected, child i gets
            // Constants.chipspic[i], so that array must cover all children.
            int pic = sel ? Constants.chipspic[i] : R.mipmap.chips1;
            chip.setChipspic(pic);
        }
    }
}
