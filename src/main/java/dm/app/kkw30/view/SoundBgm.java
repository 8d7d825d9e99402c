/*
 * Plays looping background music through one static MediaPlayer and stores its volume in the
 * private SharedPreferences file "bgm" under "bgmvolume". Each playsound call reopens the
 * preferences and editor. When Constants.soundplay is set, it then reuses or creates the player,
 * applies the stored volume (0.3 when none is saved), loads the raw resource and starts it
 * looping. setVolume writes through the editor that playsound sets up, so playsound must have run
 * at least once before it.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import dm.app.kkw30.data.Constants;

import java.io.IOException;

public class SoundBgm {

    public static MediaPlayer mediaPlayer;
    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;


    public static void playsound(Context context, int resId) {
        sp=context.getSharedPreferences("bgm",Context.MODE_PRIVATE);
        editor=sp.edit();
        if (Constants.soundplay)
        {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            // The saved volume is applied before loading, so a track restarted after stopsound
            // comes back at the last level the user chose.
            float volume=sp.getFloat("bgmvolume",0.3f);
            mediaPlayer.setVolume(volume,volume);
            //MediaPlayer中的setDataSource就可以直接传入FileDescriptor作为参数
            AssetFileDescriptor file = context.getResources().openRawResourceFd(resId);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Releasing the player leaves the saved volume in place for the next start.
     */
    public static void stopsound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;


        }
    }

    public static void setVolume(float volume) {
        if (mediaPlayer!=null)
          mediaPlayer.setVolume(volume, volume);

        // The volume is saved even when no player exists, so the next playsound starts at this
        // level.
        editor.putFloat("bgmvolume",volume);
        editor.apply();
    }
    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
