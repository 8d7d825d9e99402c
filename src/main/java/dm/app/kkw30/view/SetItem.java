/*
 * Settings row view that inflates an icon and a text label, sets the label from attribute 0 of the
 * Set styleable, and lets callers swap the icon between its selected and normal images.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class SetItem extends ConstraintLayout {
    TextView setNo;
    ConstraintLayout setItem;
    ImageView setPic;
    public SetItem(@NonNull Context context) {
        this(context,null);
    }

    public SetItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SetItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.set_item, this);
        setNo = findViewById(R.id.setNo);
        setItem = findViewById(R.id.setItem);
        setPic = findViewById(R.id.setPic);
        // The TypedArray is recycled in finally, so it is released even if setting the text
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.Set, 0, 0);
        try {
            setNo.setText(a.getString(0));
        } finally {
            a.recycle();
        }
    }
    /**
     * This no-argument method is an overload, not View.setSelected(boolean), so it changes only
     * the image and leaves the view's selected state unchanged.
     */
    public void setSelected(){
        setPic.setImageResource(R.mipmap.set_selected);
    }
    public void setSetNor(){
        setPic.setImageResource(R.mipmap.set);
    }
}
