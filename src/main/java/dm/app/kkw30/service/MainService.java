/*
 * Opens one WebSocket at creation and relays its traffic to the app through LocalBroadcastManager.
 * The socket goes to the "websocket" path of the chosen API, with the member id and token as query
 * parameters. A main-thread handler sends a serialized Ping every ten seconds. The volatile
 * stopped flag is shared by the listener threads and onDestroy, which sets it before closing the
 * socket so that the close it starts is not reported as an error.
 */
package dm.app.kkw30.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.GsonBuilder;

import dm.app.kkw30.Wsdata.Ping;
import dm.app.kkw30.data.Constants;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Holds the game WebSocket while the lobby or a game is shown. Each message is broadcast as
 * "Deskdata" (extra "deskdatalist"); a failure or a close the client did not ask for as "Error"
 * (extra "ErrorInfo" = "1").
 */
public class MainService extends Service {

    /**
     * Interval between pings; the first ping also waits this long after onCreate.
     */
    private static final long PING_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built once; serializeNulls writes Ping's null fields as explicit JSON nulls instead of
     * dropping them.
     */
    private final String ping = new GsonBuilder().serializeNulls().create().toJson(new Ping());
    private OkHttpClient client;
    private WebSocket webSocket;
    private volatile boolean stopped;

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself after each send, so it keeps running until onDestroy removes it.
            webSocket.send(ping);
            handler.postDelayed(this, PING_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty Api falls back to DefaultApi; Constants.user must be set before the service
        // starts, since its id and token are read here.
        String api = Constants.Api.isEmpty() ? Constants.DefaultApi : Constants.Api;
        HttpUrl httpUrl = HttpUrl.get(api).newBuilder()
                .addPathSegment("websocket")
                .addQueryParameter("memberId", String.valueOf(Constants.user.id))
                .addQueryParameter("token", Constants.user.token)
                .build();
        // http becomes ws and https wss.
        Request request = new Request.Builder().url(httpUrl.toString().replaceFirst("^http", "ws")).build();
        client = new OkHttpClient();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(@NonNull WebSocket ws, @NonNull String text) {
                broadcast(new Intent("Deskdata").putExtra("deskdatalist", text));
            }

            @Override
            public void onClosing(@NonNull WebSocket ws, int code, @NonNull String reason) {
                // Answers the server's close with the normal close code 1000, then reports it in
                // the same way as a failure.
                ws.close(1000, null);
                error();
            }

            @Override
            public void onFailure(@NonNull WebSocket ws, @NonNull Throwable t, Response response) {
                error();
            }
        });
        handler.postDelayed(pingTask, PING_MS);
    }

    /**
     * Reported once per connection, and not at all once the service is stopping.
     */
    private synchronized void error() {
        // Synchronized because onClosing and onFailure can both arrive on OkHttp's threads; the
        // first call sets stopped, so a second one broadcasts nothing.
        if (!stopped && !Constants.isClosedbyClient) {
            broadcast(new Intent("Error").putExtra("ErrorInfo", "1"));
        }
        stopped = true;
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Set first, so that the onClosing or onFailure caused by the close below stays silent.
        stopped = true;
        // Stops the ping loop before the socket is closed.
        handler.removeCallbacks(pingTask);
        webSocket.close(1000, null);
        // Shutting down the dispatcher's executor lets its threads end with the service.
        client.dispatcher().executorService().shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }
}
