package dm.app.kkw30.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls for ever. It reports itself focused so the marquee runs without
 * taking the focus from other views.
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        // The marquee scrolls only while the view is selected or focused; here both hold.
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
