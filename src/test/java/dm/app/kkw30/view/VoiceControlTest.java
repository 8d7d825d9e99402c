/*
 * Tests a table screen's music switch and video-size buttons, and the two NodePlayer-backed stream
 * views. Private fields are read through Robolectric's ReflectionHelpers, and the asynchronous
 * player starts are awaited with waitFor.
 */
package dm.app.kkw30.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import dm.app.kkw30.R;
import dm.app.kkw30.TableBase;
import dm.app.kkw30.data.Constants;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class VoiceControlTest extends TableBase {

    @Test
    public void switchesTheMusicAndSizesTheVideo() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        view(R.id.music_switch).performClick();
        // The click turns sound off in both places: the static flag and the "info" preferences.
        // The default of true passed on the read means a missing key would fail this check.
        assertFalse(Constants.soundplay);
        assertFalse(activity.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("switch", true));
        Constants.soundplay = true;
        // Building a new VoiceControl sets soundplay back to false after it was forced true, in
        // line with the stored off switch.
        new VoiceControl(activity);
        assertFalse(Constants.soundplay);

        ViewGroup sizes = view(R.id.videosize);
        // The third size button hides the right panel and the road map. The first shows the panel
        // again. The second turns on zoom and disables itself.
        sizes.getChildAt(2).performClick();
        assertEquals(View.GONE, view(R.id.right).getVisibility());
        assertEquals(View.GONE, view(R.id.roadmapmain).getVisibility());
        sizes.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, view(R.id.right).getVisibility());
        sizes.getChildAt(1).performClick();
        assertTrue(Constants.isVideoZoom);
        assertFalse(sizes.getChildAt(1).isEnabled());
    }

    /**
     * Reads the player's private playing flag.
     */
    private static boolean playing(NodePlayer player) {
        return ReflectionHelpers.getField(player, "playing");
    }

    @Test
    public void theShownStreamKeepsPlayingAndANewStreamStartsAfterAStop() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        VideoStream video = view(R.id.playerView);
        waitFor(() -> ReflectionHelpers.getField(video, "isPlay"));
        NodePlayer shown = video.player;
        // the shown stream reconnects and reports its start again
        ((NodePlayerDelegate) ReflectionHelpers.getField(shown, "delegate")).onEventCallback(shown, 1001, "");
        assertTrue(playing(shown));

        VideoStream2 video2 = new VideoStream2(activity);
        video2.startStream(Constants.currenDesk);
        // the race is over when the losers have been stopped, so no late start follows the stop
        List<NodePlayer> players = ReflectionHelpers.getField(video2, "playerList");
        // playerList holds the players started together, and the one that ends up playing must be
        // video2.player and the only one.
        waitFor(() -> playing(video2.player) && players.stream().filter(VoiceControlTest::playing).count() == 1);
        video2.stopVideo();
        // A start after stopVideo must bring the player back to playing.
        video2.startStream(Constants.currenDesk);
        waitFor(() -> playing(video2.player));
        video2.setScaleType(true);
        video2.zoomSwitch(false);
        NodePlayerView realView = video2.findViewById(R.id.player);
        // setScaleType(true) must reach the inner NodePlayerView as ScaleToFill, and
        // zoomSwitch(false) must leave an animation set on it.
        assertEquals(NodePlayerView.UIViewContentMode.ScaleToFill, ReflectionHelpers.getField(realView, "contentMode"));
        assertNotNull(realView.getAnimation());
    }
}
