/*
 * Edits the video, background music and sound effect settings. Each control writes its value to
 * the private preference file "info", mirrors it into Constants and drives playback. The switch
 * toggles video, the music slider starts, stops and scales SoundBgm, and the sound slider scales
 * Sound. switchget restores both sliders from the saved levels before their listeners are
 * attached.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.view.Sound;
import dm.app.kkw30.view.SoundBgm;

public class GameSetting extends BaseDialog {
    public static GameSetting _instance;

    private Context mContext;
    private ImageView CloseBtn;
    private Switch videoswitch;
    private SeekBar bgmSwitch2;
    private SeekBar music_switch;

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private boolean isopenvideo;
    private boolean isopenbgm;
    private boolean isopensound;


    /**
     * Forwards the flag to MainActivity.soundsetimg. The context must be a MainActivity, or the
     * cast throws.
     */
    public void setting(boolean on){

        ((MainActivity)mContext).soundsetimg(on);
    }

    public static void ShowGamesetting(Context context){
        GameSetting mGameSetting = new GameSetting(context, R.style.CommonDialogTheme);
        mGameSetting.getWindow().getAttributes().windowAnimations =R.style.PauseDialogAnimation;
        mGameSetting.show();
    }

    public GameSetting(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_gamesetting);
        mContext = context;

        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(view->{
            this.dismiss();
        });


        videoswitch = findViewById(R.id.videoswitch);
        // The switch is set from Constants before its listener is added, so opening the dialog
        // fires no change.
        videoswitch.setChecked(Constants.videoplay);
        videoswitch.setOnCheckedChangeListener((buttonView, isOn) -> {
            // A toggle saves "video", updates Constants.videoplay, calls Setting.setting with it
            // and closes the dialog. editor is assigned later in the constructor, but it exists by
            // the time a user can toggle.
            isopenvideo = isOn;
            editor.putBoolean("video",isopenvideo);
            Constants.videoplay = isopenvideo;
            editor.apply();
            Setting.setting(Constants.videoplay);
            this.dismiss();
        });


        bgmSwitch2 = findViewById(R.id.bgmSwitch2);
        music_switch = findViewById(R.id.music_switch);

        sp =mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
        editor = sp.edit();

        // Restoring progress here runs before either seek listener exists, so it changes only the
        // sliders. No music starts, no volume is set and nothing is written back.
        switchget();

        bgmSwitch2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Music is on while the level is above zero.
                isopenbgm = i > 0;
                if (i > 0) {
                    // A new player is created only when none exists and Constants.soundplay is
                    // true. Otherwise an existing player just gets the new volume.
                    if (SoundBgm.getMediaPlayer() == null) {
                        if(Constants.soundplay){
                            SoundBgm.playsound(mContext, R.raw.bliss);
                        }
                    }
                    // A log curve maps the level to a volume: i=30 gives about 0.08 and i=90 gives
                    // 0.5, so low levels stay quiet.
                    SoundBgm.setVolume((float) (1 - Math.log(100 - i) / Math.log(100)));
                    editor.putInt("bgmsound",i);
                }else{
                    SoundBgm.stopsound();
                }
                // At zero only the switch flag changes, not the level, so "bgmsound" keeps the
                // last non-zero value.
                editor.putBoolean("switch",isopenbgm);
                Constants.bgmsoundplay = isopenbgm;
                Setting.setting(Constants.videoplay);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        music_switch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is true only for a change made by the user, and soundplay takes that value
                // only when the level is above zero.
                isopensound = b;
                // Same curve as the music slider: i=50 gives about 0.15, and 0 gives 0 (muted).
                // A sound that is playing takes the new volume at once.
                Constants.soundVolume = (float) (1 - Math.log(100 - i) / Math.log(100));
                Sound.setVolume(Constants.soundVolume);
                editor.putInt("sound",i);
                // At zero, soundplay keeps its previous value and no player check is made.
                if (i > 0) {
                    // When no sound player exists, MainActivity is told through setting(true).
                    if (Sound.getMediaPlayer() == null) {
                        setting(true);
                    }
                    Constants.soundplay = isopensound;
                }
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Full screen in portrait, wrapped content otherwise, centred in both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if(window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            Configuration configuration = this.getContext().getResources().getConfiguration();
            int ori = configuration.orientation;
            //dialog全屏
            if(ori == Configuration.ORIENTATION_PORTRAIT){// 如果为竖向
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            }else{// 如果是横向
                wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(wl);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Music defaults to 30 when nothing is saved. The sound slider shows its saved level, else its
     * layout value.
     */
    public void switchget(){
        int bgm = sp.getInt("bgmsound", 30);
        int sound = sp.getInt("sound", music_switch.getProgress());
        if(bgmSwitch2!= null){
            bgmSwitch2.setProgress(bgm);
        }
        music_switch.setProgress(sound);
    }
}
