/*
 * A layout view that plays a game table's live video by starting one player per host and showing
 * whichever first reports event 1001. The constructor inflates video_layout, binds an initial
 * player to the speed-test view with buffer times read from the default shared preferences, and
 * labels the desk type from Constants.currenDesk.commandType. startStream builds each host's URL
 * from the path part of the game's cucc or cmcc line, and the player callbacks choose the winner
 * under a lock on this view. The shared playerList, isPlay and player fields tie startStream to
 * stopVideo, which releases every player so that startStream can run again.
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
import java.util.List;

public class VideoStream extends ConstraintLayout {
    /**
     * Order matters: the first entry is paired with the cucc path and every later entry with the
     * cmcc path.
     */
    List<String> ipList = new ArrayList<>(Arrays.asList("https://video-a.example", "https://video-b.example"));

    public NodePlayer player;
    /**
     * Field initializers run after the super constructor, so this holds the constructor's context;
     * the callbacks cast it to Activity, so the view must be built with an Activity context.
     */
    private Context mContext = getContext();
    private NodePlayerView realView;
    private NodePlayerView playerForSpeedTestView;
    private ImageView play_reserve;
    private VideoLoader vLoader;
    Animation animation;
    /**
     * Set by the first 1001 event and cleared only in stopVideo; it is read and written under the
     * lock on this view.
     */
    private boolean isPlay = false;
    private List<NodePlayer> playerList = new ArrayList<>();
    private TextView gameid,dt;

    public VideoStream(@NonNull Context context) {
        this(context, null);
    }

    public VideoStream(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStream(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_layout, this);
        handleVideo();
    }

    private void handleVideo() {
        // This must be assigned before getPreferenceValue is called below, because that method
        // reads the field directly.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        playerForSpeedTestView = findViewById(R.id.playerForSpeedTest);
        realView = findViewById(R.id.player);
        // This player is bound to the speed-test view until startStream replaces the field with
        // whichever stream starts first. It is kept in playerList so that stopVideo releases it.
        player = new NodePlayer(mContext);
        playerList.add(player);
        playerForSpeedTestView.setRenderType(NodePlayerView.RenderType.SURFACEVIEW);
        player.setPlayerView(playerForSpeedTestView);
        // Integer.parseInt throws if the stored value is not numeric, and getString throws if the
        // key holds a non-string value; in this class only the initial player receives these
        // settings.
        int buffertime = getPreferenceValue("buffertime", "300");
        int maxbuffertime = getPreferenceValue("maxbuffertime", "1000");
        player.setBufferTime(buffertime);
        player.setMaxBufferTime(maxbuffertime);


        play_reserve = findViewById(R.id.play_reserve);
        vLoader = findViewById(R.id.Videoloader);
        gameid = findViewById(R.id.gameidtext);
        dt = findViewById(R.id.dt);
        String deskType = "";
        // Any commandType other than 0, 1 or 2 leaves deskType empty, so the label shows blank
        // text.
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
            // The comparison is by value, so a later entry equal to the first host would also get
            // the cucc path.
            if (host.equals(ipList.get(0))) {
                streamUrl = host + cuccStream;
            } else {
                streamUrl = host + cmccStream;
            }

            NodePlayer streamPlayer = new NodePlayer(mContext);
            // Each player is kept so that stopVideo can stop and release the ones that lost the
            // race as well as the winner.
            playerList.add(streamPlayer);
            streamPlayer.setNodePlayerDelegate((p, event, msg) -> {
                Log.i("playerEvent", event + "---");
                switch (event) {
                    case 1001:
                        ((Activity) mContext).runOnUiThread(() -> vLoader.stop());
                        // the first stream to start is shown, later ones are stopped; the shown
                        // one reports 1001 again when it reconnects and keeps playing
                        synchronized (VideoStream.this) {
                            if (!isPlay) {
                                isPlay = true;
                                // From here on, player points at the winner; the initial player
                                // stays in playerList, still bound to the speed-test view.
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

                    // Both events reset the loader's label and make it visible again, undoing the
                    // stop done on 1001 or 1102.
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


            // The URL must be set before start, because start begins connecting to the input.
            streamPlayer.setInputUrl(streamUrl);
            streamPlayer.start();  //开始播放
        }


    }

    /**
     * Every player, the shown one included, is in playerList and is stopped and released here.
     * isPlay is cleared so that the next startStream can pick a new winner; the list is cleared so
     * that the same players are not released twice.
     */
    public void stopVideo() {
        for (NodePlayer streamPlayer : playerList) {
            streamPlayer.stop();
            streamPlayer.release();
        }
        playerList.clear();
        isPlay = false;
    }

    private int getPreferenceValue(String key, String defaultValue) {
        // Every key read through here must be stored as a numeric string, as with the defaults
        // "300" and "1000".
        return Integer.parseInt(sharedPreferences.getString(key, defaultValue));
    }

    private SharedPreferences sharedPreferences;


    public void zoomSwitch(boolean zoom) {

        // The zoom state is also written to a global flag, while the animation is applied only to
        // the visible player view.
        Constants.isVideoZoom = zoom;
        if (zoom) {

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_big);
        } else {

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_small);
        }

        realView.startAnimation(animation);
    }

    public void setScaleType(boolean fill) {
        // true stretches the video to fill the view; false keeps its aspect ratio inside the view.
        realView.setUIViewContentMode(fill ? NodePlayerView.UIViewContentMode.ScaleToFill : NodePlayerView.UIViewContentMode.ScaleAspectFit);
    }

    public void setReserve(boolean reserved) {
        // INVISIBLE rather than GONE, so the marker keeps its space in the layout.
        play_reserve.setVisibility(reserved ? View.VISIBLE : View.INVISIBLE);
    }


    public void setGameid(String gameNo) {
        // A closing parenthesis is appended after gameNo, so "123" gives the gameId text followed
        // by "123)".
        this.gameid.setText(mContext.getString(R.string.gameId)+gameNo+")");
    }



}
