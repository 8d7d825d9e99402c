/*
 * Builds a vertical list of limit labels from the shared Constants.limittype and passes the tapped
 * label to a ChangeTableInterface delegate. setData appends one fixed-height white text row per
 * entry into the inflated spinnerbg container, with a one-pixel divider between rows. remove
 * clears those rows. Because setData only appends, the caller runs remove() before rebuilding, as
 * ChangeTable does.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dm.app.kkw30.Interface.ChangeTableInterface;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;

import java.util.ArrayList;
import java.util.List;

public class ChangeLimitList extends LinearLayout {
    private Context mContext;
    private Resources resources;
    private LinearLayout linearLayout;
    private ChangeTableInterface delegate;
    /**
     * setData points this at the shared Constants.limittype list itself, not a copy, so a click
     * handler reads whatever that list holds at the moment the row is tapped.
     */
    private List<String> newlimittype = new ArrayList<>();

    public ChangeLimitList(Context context) {
        this(context, null);
    }

    public ChangeLimitList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeLimitList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.spinner_limit, this);
        mContext = context;
        linearLayout = findViewById(R.id.spinnerbg);
    }

    public void setData() {

        newlimittype = Constants.limittype;
        resources = mContext.getResources();
        // Row height in pixels, taken from the x26 dimension resource and truncated to int.
        int height = (int) resources.getDimension(R.dimen.x26);
        for (int i = 0; i < newlimittype.size(); i++) {
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParamsMP = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            textView.setClickable(true);
            textView.setGravity(Gravity.CENTER);
            textView.setText(newlimittype.get(i));
            linearLayout.addView(textView, layoutParamsMP);

            // A divider is created for every row but added only when the row is not the last, so n
            // entries give n-1 dividers. With three entries, dividers follow rows 0 and 1.
            View view = new View(getContext());
            LinearLayout.LayoutParams linViewParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 1);
            view.setBackgroundColor(0xffcdbb74);
            if (i != newlimittype.size() - 1) {
                linearLayout.addView(view, linViewParams);
            }
            // Copies the loop index into an effectively final local so the anonymous listener can
            // capture it.
            int finalI = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String limit = newlimittype.get(finalI).toString();

                    // With no delegate set, taps do nothing.
                    if (delegate != null) {
                        delegate.setLimit(limit);
                    }
                }
            });
        }

    }

    public void remove() {
        linearLayout.removeAllViews();
    }

    public void setDelegate(ChangeTableInterface delegate) {
        this.delegate = delegate;
    }
}
