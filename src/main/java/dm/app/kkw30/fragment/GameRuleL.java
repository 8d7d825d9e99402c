package dm.app.kkw30.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import dm.app.kkw30.R;

/**
 * The rules of dragon-tiger, shown in the rule dialog.
 */
public class GameRuleL extends TextView {

    public GameRuleL(Context context) {
        super(context);
        // Same size and spacing as GameRuleB, so both rules read alike.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setLineSpacing(0, 1.3f);
        setText(R.string.rule_dragontiger);
    }
}
