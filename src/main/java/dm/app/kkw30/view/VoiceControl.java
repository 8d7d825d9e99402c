/*
 * A slide-out control panel with a background-music toggle and three video-size buttons. The
 * constructor inflates video_control, routes size-button clicks to the PlayInterface delegate,
 * restores the music state saved under "switch" in the "info" preferences, and posts a task that
 * slides the panel away after 5 seconds. The music toggle flips the state through sound, writes
 * Constants.soundplay back to the preferences and stops Sound when turned off. The control switch
 * slides bg_switch between 0 and -movesize along translationX.
 */
package dm.app.kkw30.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.Interface.PlayInterface;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;

public class VoiceControl extends ConstraintLayout {
    Context mcontext;
    ImageView music_switch;
    /**
     * true while the panel sits at translationX 0; the control switch and the delayed task keep it
     * in step with the slide.
     */
    Boolean Isshow=true;
    /**
     * Pixel size of the x160 dimension; the panel slides left by this amount to hide.
     */
    int movesize;
    ConstraintLayout bg_switch,videosize;
    ImageView ptBtn;
    ImageView controlSwitch;
    /**
     * new Handler() binds to the looper of the thread building the view, so the delayed slide runs
     * on that thread.
     */
    Handler handler=new Handler();
    boolean play=false;
    boolean videoplay=true;
    boolean bigvideo=false;

    /**
     * The last chosen size mode (0, 1 or 2); it is passed to delegate.normal before being reset to
     * 0.
     */
    int style=0;
    public VoiceControl(Context context) {
        this(context,null);
    }

    public VoiceControl(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public VoiceControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_control,this);
        mcontext=context;
        controlSwitch=findViewById(R.id.control_switch);
        music_switch=findViewById(R.id.music_switch);
        videosize=findViewById(R.id.videosize);
        ptBtn=findViewById(R.id.ptBtn);
        // This button starts selected and disabled, the same way setSelected marks the active size
        // button.
        ptBtn.setSelected(true);
        ptBtn.setEnabled(false);

        addListener();
         sp=context.getSharedPreferences("info",Context.MODE_PRIVATE);
         editor=sp.edit();
        // The saved value defaults to the current Constants.soundplay, and sound starts or stops
        // the background music to match.
        switchget();
        movesize=(int)getResources().getDimension(R.dimen.x160);
        music_switch.setOnClickListener((view)->{
            // sound(!play) flips the state; commit writes to storage synchronously before the
            // click returns.
            sound(!play);
            editor.putBoolean("switch",Constants.soundplay);
            editor.commit();

            if(!play){
                Sound.stopsound();
            }

        });
        controlSwitch.setOnClickListener((view)->{
            if(!Isshow){
                right();
            }else{
                left();
            }
            Isshow=!Isshow;

        });
        music_switch.setOnClickListener(view -> {
            sound(!play);
            editor.putBoolean("switch",Constants.soundplay);
            editor.commit();
            if(!play){
                Sound.stopsound();
            }
        });


        bg_switch=findViewById(R.id.bg_switch);

        // Posted once per construction: after 5000 ms the panel slides to -movesize and is marked
        // hidden.
        handler.postDelayed(runnable,5000);

        controlSwitch=findViewById(R.id.control_switch);
    }

    private void addListener() {
        int childCount = videosize.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = videosize.getChildAt(i);
            final int index=i;
            childAt.setOnClickListener(view -> {
                if(index==0){
                    if (delegate != null) {
                        // normal receives the previous style, so switching back from zoom passes 1
                        // and from the big video passes 2.
                        delegate.normal(style);
                    }
                    style=0;
                }else if(index==1){
                    if (delegate != null) {
                        delegate.zoomOpen();
                    }
                    style=1;
                }else if(index==2){
                    if (delegate != null) {
                        delegate.bigVideoOpen();
                    }
                    style=2;
                }
                // Children past index 2 only update the selection, without a delegate call or a
                // style change.
                setSelected(childAt);
            });
        }
    }

    /**
     * Afterwards exactly one child is selected and disabled, so the active size cannot be clicked
     * again.
     */
    private void setSelected(View view) {
        int childCount = videosize.getChildCount();
        for (int i=0;i<childCount;i++) {
            View childAt = videosize.getChildAt(i);
            childAt.setSelected(false);
            childAt.setEnabled(true);
        }
        view.setSelected(true);
        view.setEnabled(false);
    }

    private void left() {
        animator(-movesize);
    }
    private void right() {
        animator(0);
    }
    private void animator(int value){
        ObjectAnimator translationX = ObjectAnimator.ofFloat(bg_switch, "translationX", value);
        translationX.setDuration(500);
        translationX.start();
        // The icon follows the target: close when the panel is shown (0), open when it is hidden.
        controlSwitch.setImageResource(value==0?R.mipmap.close:R.mipmap.open);
    }

    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            animator(-movesize);
            Isshow=false;
        }
    };

    /**
     * Sets the global sound flag, the icon and play, then starts or stops the bliss track through
     * SoundBgm.
     */
    public void sound(boolean on) {
        Constants.soundplay=on;
        music_switch.setImageDrawable(getResources().getDrawable(on?R.mipmap.music_on:R.mipmap.music_off));
        play=on;
        if(on){
            SoundBgm.playsound(mcontext,R.raw.bliss);
        }else{
            SoundBgm.stopsound();
        }


    }

    PlayInterface delegate;
     SharedPreferences sp;
    SharedPreferences.Editor editor;
    public void setDelegate(PlayInterface delegate) {
        this.delegate=delegate;
    }

    public void switchget() {
        sound(getContext().getSharedPreferences("info",Context.MODE_PRIVATE).getBoolean("switch",Constants.soundplay));
    }
}
