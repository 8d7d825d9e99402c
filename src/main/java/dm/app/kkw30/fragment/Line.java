/*
 * Builds the line list when the view is inflated. Each entry of R.array.lines gets a LineBtn
 * labelled with its 1-based index and an asynchronous GET. The outcome of that GET is posted back
 * to the main thread, where it enables the button or leaves it disabled. A tap stores the chosen
 * URL in Constants.Api and asks the delegate for the Login state, so setDelegate must be called
 * before any tap. The two language buttons pass a language code to the same delegate.
 */
package dm.app.kkw30.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dm.app.kkw30.Interface.IMainView;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.view.LineBtn;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First screen: one button per server line, each tested with a GET; a line that answered can be
 * chosen, which leads on to Login.
 */
public class Line extends Fragment {

    /**
     * Set by the host through setDelegate; every click handler here dereferences it.
     */
    private IMainView delegate;
    /**
     * OkHttp calls back on its own threads, so button changes are posted through this main-looper
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line, container, false);
        LinearLayout lineList = view.findViewById(R.id.lineList);
        // One client per inflate, shared by all line probes; callTimeout bounds each whole call at
        // ten seconds, after which onFailure runs.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build();
        String[] lines = getResources().getStringArray(R.array.lines);
        for (int i = 0; i < lines.length; i++) {
            String url = lines[i];
            LineBtn btn = new LineBtn(getContext());
            ((TextView) btn.findViewById(R.id.linetext)).setText(getString(R.string.line_label, i + 1));
            // Disabled until the line answers; the inner view's enabled flag is the line's state.
            btn.setState(false);
            View inner = btn.findViewById(R.id.lineBtn);
            // The same listener goes on the outer button and the inner view, so a tap on either
            // checks the inner view's enabled flag, and a tap on a line that never answered does
            // nothing.
            View.OnClickListener click = v -> {
                if (inner.isEnabled()) {
                    // Later requests use this line as their base, e.g. the WebSocket URL that
                    // MainService builds from Constants.Api.
                    Constants.Api = url;
                    delegate.OnChangeAppState(GameState.Login);
                }
            };
            btn.setOnClickListener(click);
            inner.setOnClickListener(click);
            lineList.addView(btn);

            // As in ServerSpeedTest, a line answered when its reply is successful.
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                // A failed or timed-out probe leaves its button disabled.
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    boolean answered = response.isSuccessful();
                    // Only the status is needed, so the response is closed at once, before the
                    // post, to release it.
                    response.close();
                    // A non-2xx status such as 503 posts false and leaves the button disabled.
                    handler.post(() -> btn.setState(answered));
                }
            });
        }
        // The fragment only supplies the code; applying the language is left to the delegate.
        view.findViewById(R.id.languageZh).setOnClickListener(v -> delegate.LanguageChanged("zh"));
        view.findViewById(R.id.languageEn).setOnClickListener(v -> delegate.LanguageChanged("en"));
        return view;
    }

    public void setDelegate(IMainView delegate) {
        this.delegate = delegate;
    }
}
