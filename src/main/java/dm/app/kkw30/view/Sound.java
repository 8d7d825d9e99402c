/*
 * Plays short sound effects through one static MediaPlayer that every caller shares. playsound
 * does nothing unless Constants.gamesoundplay is set. Otherwise it creates the player if needed,
 * resets it and loads the raw resource, so a new effect cuts off any effect still playing.
 * stopsound releases the player and clears the field, and the next playsound builds a fresh one.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import dm.app.kkw30.data.Constants;

import java.io.IOException;

public class Sound {

    public static MediaPlayer mediaPlayer;

    public static void playsound(Context context, int resId) {
        if (Constants.gamesoundplay)
        {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();

            //MediaPlayer中的setDataSource就可以直接传入FileDescriptor作为参数
            AssetFileDescriptor file = context.getResources().openRawResourceFd(resId);
            try {
                // reset returns a used player to its idle state, which setDataSource requires
                // before it can be called again.
                mediaPlayer.reset();
                // Volume is reapplied from Constants.soundVolume on every play, so a value passed
                // to setVolume lasts only until the next effect.
                mediaPlayer.setVolume(Constants.soundVolume,Constants.soundVolume);
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setVolume(float volume) {
        if (mediaPlayer!=null)
             mediaPlayer.setVolume(volume, volume);
    }

    public static void stopsound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;


        }
    }
    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
