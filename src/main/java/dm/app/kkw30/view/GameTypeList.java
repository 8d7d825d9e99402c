/*
 * Builds a vertical list of game-type labels from Constants.gametypetype, with rows alternating
 * between two dark backgrounds, and passes the tapped label to a LobbyInterface delegate through
 * setGameType. It reuses the spinner_limit layout. setData only appends, so remove() must run
 * before a rebuild to avoid duplicate rows.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import dm.app.kkw30.Interface.LobbyInterface;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;

import java.util.ArrayList;
import java.util.List;

public class GameTypeList extends LinearLayout {

    private Context mContext;
    private Resources resources;
    private LinearLayout linearLayout;
    private LobbyInterface delegate;
    /**
     * After setData this holds the shared Constants list itself, not a copy.
     */
    private List<String> gametype = new ArrayList<>();

    public GameTypeList(Context context) {
        this(context, null);
    }

    public GameTypeList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameTypeList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.spinner_limit, this);
        mContext = context;
        linearLayout = findViewById(R.id.spinnerbg);
    }

    public void setData() {

        gametype = Constants.gametypetype;
        resources = mContext.getResources();
        int height = (int) resources.getDimension(R.dimen.x26);
        for (int i = 0; i < gametype.size(); i++) {
            // Row parity picks the background: even rows get the first colour and odd rows the
            // second, so rows 0, 1, 2 alternate first, second, first.
            int cbk = i % 2 == 0 ? 0xff3b241b : 0xff241610;
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParamsMP = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height);
            textView.setTextColor(0xffffe0a7);
            textView.setBackgroundColor(cbk);
            textView.setTextSize(12);
            textView.setClickable(true);
            textView.setGravity(Gravity.CENTER);
            textView.setText(gametype.get(i));
            linearLayout.addView(textView, layoutParamsMP);

            int finalI = i;
            // Reports the label itself, read from the list at tap time. Without a delegate, taps
            // are ignored.
            textView.setOnClickListener(v -> {
                String type = gametype.get(finalI);
                if (delegate != null) {
                    delegate.setGameType(type);
                }
            });
        }

    }

    public void remove() {
        linearLayout.removeAllViews();
    }

    public void setDelegate(LobbyInterface delegate) {
        this.delegate = delegate;
    }
}
