/*
 * Button made of a label and a status image. The label comes from the first LineBtn XML attribute,
 * and setState switches the enabled flag, background and icon together between an on look and an
 * off look.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;

public class LineBtn extends ConstraintLayout {

    private TextView linetext;
    private ImageView linepic;
    private ConstraintLayout lineBtn;

    public LineBtn(Context context) {
        this(context, null);
    }

    public LineBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.line_btn, this);

        linetext = findViewById(R.id.linetext);
        lineBtn = findViewById(R.id.lineBtn);
        linepic = findViewById(R.id.linepic);
        // When attrs is null, as with the code-only constructor, no attribute is found and the
        // label receives null, which a TextView shows as empty.
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LineBtn, 0, 0);
        try {
            // Index 0 is the first attribute declared in the LineBtn styleable.
            linetext.setText(array.getString(0));
        } finally {
            // Recycling inside finally returns the TypedArray even if setText throws.
            array.recycle();
        }


    }

    public void setState(boolean state) {
        // true enables the inner button with the confirm background and green icon; false disables
        // it with the test background and red icon.
        lineBtn.setEnabled(state);
        int lineBtnBg = state ? R.mipmap.but_login_confirm : R.mipmap.but_login_test;
        lineBtn.setBackgroundResource(lineBtnBg);
        int pic = state ? R.mipmap.dh_green : R.mipmap.cw_red;
        linepic.setImageResource(pic);

    }
}
