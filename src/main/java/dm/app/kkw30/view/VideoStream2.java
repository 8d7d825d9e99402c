/*
 * A layout view that plays a game table's live video by starting one player for each of three
 * hosts and showing whichever first reports event 1001. The constructor inflates video_layout,
 * binds an initial player to the speed-test view and reads buffer times from the default shared
 * preferences, then labels the desk type from Constants.currenDesk.commandType. startStream joins
 * each host with the path part of the game's cucc or cmcc line, gives each player the same buffer
 * settings, and lets the callbacks choose the winner under a lock on this view. The playerList,
 * isPlay and player fields are shared between startStream and stopVideo, which releases every
 * player and resets the winner flag.
 */
package dm.app.kkw30.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerView;

import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.GameTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Same race-to-first-start playback as VideoStream, but with three hosts and a static instance
 * field.
 */
public class VideoStream2 extends ConstraintLayout {
    public static VideoStream2 instance;
    /**
     * Only the first entry is paired with the cucc path; the other two get the cmcc path. With
     * three hosts, one startStream call adds three players, so playerList then holds four.
     */
    List<String> ipList = new ArrayList<>(
            Arrays.asList(
                    "https://video-c.example",
                    "https://video-a.example",
                    "https://video-b.example"
            ));
    private Map<String, Float> ipPingTimes = new HashMap<>();

    private String url;

    public NodePlayer player;
    /**
     * Initializers run after the super constructor, so this is the constructor's context; the
     * callbacks cast it to Activity, so an Activity context is required.
     */
    private Context mContext = getContext();
    private NodePlayerView realView;
    private NodePlayerView playerForSpeedTestView;
    private ImageView play_reserve;
    private VideoLoader vLoader;
    Animation animation;
    /**
     * Set by the first 1001 event and cleared in stopVideo; it is accessed under the lock on this
     * view.
     */
    private boolean isPlay = false;
    private List<NodePlayer> playerList = new ArrayList<>();
    private TextView gameid,dt;

    public VideoStream2(@NonNull Context context) {
        this(context, null);
    }

    public VideoStream2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStream2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_layout, this);
        handleVideo();
    }

    private void handleVideo() {
        // Assigned first because getPreferenceValue reads this field directly.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        playerForSpeedTestView = findViewById(R.id.playerForSpeedTest);
        realView = findViewById(R.id.player);
        player = new NodePlayer(mContext);
        playerList.add(player);
        playerForSpeedTestView.setRenderType(NodePlayerView.RenderType.SURFACEVIEW);
        playerForSpeedTestView.setRenderType(NodePlayerView.RenderType.SURFACEVIEW);
        player.setPlayerView(playerForSpeedTestView);
        // Integer.parseInt throws if the stored value is not numeric; the defaults are 300 and
        // 1000. startStream gives its stream players the same settings.
        int buffertime = getPreferenceValue("buffertime", "300");
        int maxbuffertime = getPreferenceValue("maxbuffertime", "1000");
        player.setBufferTime(buffertime);
        player.setMaxBufferTime(maxbuffertime);


        play_reserve = findViewById(R.id.play_reserve);
        vLoader = findViewById(R.id.Videoloader);
        gameid = findViewById(R.id.gameidtext);
        dt = findViewById(R.id.dt);
        String deskType = "";
        // Values of commandType other than 0, 1 or 2 leave deskType empty, so the label shows
        // nothing.
        switch (Constants.currenDesk.commandType) {
            case 0:
                deskType =mContext.getString(R.string.General);
                break;
            case 1:
                deskType =mContext.getString(R.string.TbetDesk);
                break;
            case 2:
                deskType =mContext.getString(R.string.PbetDesk);
                break;
        }

        dt.setText(deskType);
    }


    public void startStream(GameTable game) {
        int cuccindex = game.cuccLine.indexOf('/', game.cuccLine.indexOf("//") + 2);
        int cmccindex = game.cmccLine.indexOf('/', game.cmccLine.indexOf("//") + 2);

        String cuccStream = game.cuccLine.substring(cuccindex);
        String cmccStream = game.cmccLine.substring(cmccindex);

        for (String host : ipList) {

            String streamUrl = "";
            // Compared by value, so only hosts equal to the first entry take the cucc path.
            if (host.equals(ipList.get(0))) {
                streamUrl = host + cuccStream;
            } else {
                streamUrl = host + cmccStream;
            }

            // Each player is kept so that stopVideo can stop and release the ones that lost the
            // race as well as the winner.
            NodePlayer streamPlayer=new NodePlayer(mContext);
            playerList.add(streamPlayer);
            // The preferences are read and parsed again for each player, so a non-numeric stored
            // value throws here on every call.
            streamPlayer.setBufferTime(getPreferenceValue("buffertime", "300"));
            streamPlayer.setMaxBufferTime(getPreferenceValue("maxbuffertime", "1000"));
            // Loader changes are posted to the UI thread through the Activity, while the winner
            // choice runs in the callback itself under the lock.
            streamPlayer.setNodePlayerDelegate((p, event, msg) -> {
                Log.i("playerEvent", event + "---");
                switch (event) {
                    case 1001:
                        ((Activity) mContext).runOnUiThread(() -> vLoader.stop());
                        // the first stream to start is shown, later ones are stopped; the shown
                        // one reports 1001 again when it reconnects and keeps playing
                        synchronized (VideoStream2.this) {
                            if (!isPlay) {
                                isPlay = true;
                                // player now refers to the winner; the initial player remains in
                                // playerList, bound to the speed-test view.
                                player = streamPlayer;
                                streamPlayer.setPlayerView(realView);
                                Log.i("video22", "onStart");
                            } else if (p != player) {
                                p.stop();
                                Log.i("video22", "onStop");
                            }
                        }

                        break;
                    case 1102:
                        ((Activity) mContext).runOnUiThread(() -> vLoader.stop());
                        break;

                    // Either event restores the loading label and shows and restarts the loader,
                    // reversing the stop done on 1001 or 1102.
                    case 1101:
                    case 1103:

                        ((Activity) mContext).runOnUiThread(() -> {
                            vLoader.label.setText(mContext.getString(R.string.videoLoading));
                            vLoader.stackView.setVisibility(View.VISIBLE);
                            vLoader.setVisibility(View.VISIBLE);
                            vLoader.start();
                        });
                        break;

                }
            });


            // The input URL is set before start so that the player connects to this host's stream.
            streamPlayer.setInputUrl(streamUrl);
            streamPlayer.start();  //开始播放
        }

    }

    /**
     * Every player, the shown one included, is in playerList and is stopped and released here.
     * isPlay is cleared so that the next startStream can pick a new winner.
     */
    public void stopVideo() {
        for (NodePlayer streamPlayer : playerList) {
            streamPlayer.stop();
            streamPlayer.release();
        }
        // The list is emptied so that a later stopVideo does not stop and release the same players
        // again.
        playerList.clear();
        isPlay = false;
    }


    private int getPreferenceValue(String key, String defaultValue) {
        // The defaults are passed as strings, so stored values must also be numeric strings, or
        // getString or parseInt throws.
        return Integer.parseInt(sharedPreferences.getString(key, defaultValue));
    }

    private boolean getPreferenceValue(String key, boolean defaultValue) {
        // A boolean-valued overload: getBoolean returns the default when the key is absent.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    private SharedPreferences sharedPreferences;


    public void zoomSwitch(boolean zoom) {

        // The zoom choice is stored in a global flag before the matching grow or shrink animation
        // runs on the visible player view.
        Constants.isVideoZoom = zoom;
        if (zoom) {

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_big);
        } else {

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_small);
        }

        realView.startAnimation(animation);
    }

    public void setScaleType(boolean fill) {
        // true stretches the video to fill the view; false fits it while keeping the aspect ratio.
        realView.setUIViewContentMode(fill ? NodePlayerView.UIViewContentMode.ScaleToFill : NodePlayerView.UIViewContentMode.ScaleAspectFit);
    }

    public void setReserve(boolean reserved) {
        // INVISIBLE keeps the marker's layout space, so nearby views do not shift.
        play_reserve.setVisibility(reserved ? View.VISIBLE : View.INVISIBLE);
    }


    public void setGameid(String gameNo) {
        // gameNo is followed by ")": for "123" the label reads the gameId text plus "123)".
        this.gameid.setText(mContext.getString(R.string.gameId)+gameNo+")");
    }
}
