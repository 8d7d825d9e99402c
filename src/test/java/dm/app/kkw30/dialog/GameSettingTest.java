/*
 * Opens the settings dialog from the lobby or table menu through MenuTest and checks its video
 * switch and its two sliders. Turning the video switch off must stop the table's VideoStream,
 * clear Constants.videoplay and store false under 'video'. Turning it back on must restart
 * playback. The bgmSwitch2 and music_switch sliders are moved as user drags. The tests then read
 * the SoundBgm and Sound media players, Constants.soundVolume and the 'bgm' and 'info'
 * preferences, and check that slider positions come back when the dialog is reopened.
 */
package dm.app.kkw30.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.view.Sound;
import dm.app.kkw30.view.SoundBgm;
import dm.app.kkw30.view.VideoStream;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class GameSettingTest extends MenuTest {

    /**
     * A table with both video lines set, used both as the getDetail reply and as currenDesk.
     */
    private static final String TABLE = "{\"id\":1,\"tableNo\":\"B01\",\"gameTypeNo\":\"G002\",\"gameTypeName\":\"百家乐\","
            + "\"cmccLine\":\"rtmp://v.example/live/B01\",\"cuccLine\":\"rtmp://v.example/live/B01\","
            + "\"expand\":{\"gameNo\":\"B01\",\"resultList\":[],\"betFormList\":[],\"stopBet\":1,\"amount\":100}}";

    @Test
    public void videoSwitchStopsAndRestartsTheTableVideo() throws Exception {
        reply("/common/gameTable/getDetail", "{\"status\":200,\"data\":{\"gameTable\":" + TABLE + ",\"noticeList\":[]}}");
        lobby();
        Constants.currenDesk = new Gson().fromJson(TABLE, GameTable.class);
        // Switches to the play state, then waits until the player view exists and its isPlay field
        // is true.
        activity.OnChangeAppState(GameState.Play);
        waitFor(() -> activity.findViewById(R.id.playerView) != null && playing(activity.findViewById(R.id.playerView)));
        VideoStream video = activity.findViewById(R.id.playerView);

        ((CompoundButton) open(R.id.playgnBtn, R.id.gameSettingBtn).findViewById(R.id.videoswitch)).toggle();
        idle();
        // Toggling the switch closes the settings dialog, so no dialog is left on top.
        assertNull(top());
        assertFalse(playing(video));
        assertFalse(Constants.videoplay);
        assertFalse(activity.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("video", true));

        // Reopened, the switch shows the stored off state.
        CompoundButton videoSwitch = open(R.id.playgnBtn, R.id.gameSettingBtn).findViewById(R.id.videoswitch);
        assertFalse(videoSwitch.isChecked());
        videoSwitch.toggle();
        waitFor(() -> playing(video));
        assertTrue(Constants.videoplay);
    }

    @Test
    public void musicAndSoundSlidersPlayBlissAndSetTheVolumes() throws Exception {
        lobby();
        Dialog settings = open(R.id.gnBtn, R.id.gameSettingBtn);
        // At 90 the music slider starts the background player and stores 0.5 as bgmvolume and 90
        // as bgmsound.
        drag(settings, R.id.bgmSwitch2, 90);
        assertNotNull(SoundBgm.getMediaPlayer());
        assertTrue(SoundBgm.getMediaPlayer().isPlaying());
        assertEquals(0.5f, activity.getSharedPreferences("bgm", Context.MODE_PRIVATE).getFloat("bgmvolume", 0), 1e-6);
        assertEquals(90, activity.getSharedPreferences("info", Context.MODE_PRIVATE).getInt("bgmsound", 0));
        drag(settings, R.id.bgmSwitch2, 0);
        // Dragging the slider to 0 releases the background player.
        assertNull(SoundBgm.getMediaPlayer());

        drag(settings, R.id.music_switch, 90);
        // The sound slider sets Constants.soundVolume without starting Sound's player.
        assertNull(Sound.getMediaPlayer());
        assertEquals(0.5f, Constants.soundVolume, 1e-6);
        settings.dismiss();
        ProgressBar music = open(R.id.gnBtn, R.id.gameSettingBtn).findViewById(R.id.bgmSwitch2);
        assertEquals(90, music.getProgress());
    }

    @Test
    public void slidersAtZeroTurnMusicOffAndMuteSoundsAndAreKept() throws Exception {
        lobby();
        Dialog settings = open(R.id.gnBtn, R.id.gameSettingBtn);
        // Playing a sound first gives Sound a player, which dragging the slider to 90 keeps.
        Sound.playsound(activity, R.raw.di2);
        drag(settings, R.id.music_switch, 90);
        assertNotNull(Sound.getMediaPlayer());
        drag(settings, R.id.music_switch, 0);
        assertEquals(0f, Constants.soundVolume, 1e-6);
        drag(settings, R.id.music_switch, 20);
        drag(settings, R.id.bgmSwitch2, 0);
        // A zero music slider stores 'switch' as false in info.
        assertFalse(activity.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("switch", true));
        settings.dismiss();
        Dialog again = open(R.id.gnBtn, R.id.gameSettingBtn);
        assertEquals(20, ((ProgressBar) again.findViewById(R.id.music_switch)).getProgress());
    }

    /** Moves a slider as the user's finger does (fromUser true). */
    private void drag(Dialog dialog, int id, int progress) {
        // setProgressInternal is private, hence ReflectionHelpers. Its fromUser argument of true
        // makes the listener see a user drag, which plain setProgress would not report.
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, dialog.findViewById(id), "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
        idle();
    }

    private static boolean playing(VideoStream video) {
        // isPlay is a private field of VideoStream, read by reflection.
        return ReflectionHelpers.<Boolean>getField(video, "isPlay");
    }
}
