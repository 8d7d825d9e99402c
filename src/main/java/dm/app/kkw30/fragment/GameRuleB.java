package dm.app.kkw30.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import dm.app.kkw30.R;

/**
 * The rules of baccarat, shown in the rule dialog.
 */
public class GameRuleB extends TextView {

    public GameRuleB(Context context) {
        super(context);
        // Size in sp, so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Adds 30% to each line's height, with no fixed extra spacing.
        setLineSpacing(0, 1.3f);
        setText(R.string.rule_baccarat);
    }
}
