/*
 * Lets the user pick one of four chip sets, each a ChipsChooseView loaded with its own array from
 * Constants. The chosen index lives in the private preference file "changechips", under the key of
 * the same name, and defaults to 0. It is re-read on open to highlight that set. A click sends the
 * matching array and index to MainActivity.setChipsValue, moves the highlight, saves the index and
 * closes the dialog.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.view.ChipsChooseView;

public class ChipsChange extends BaseDialog {
    public static ChipsChange _instance;

    private Context mContext;
    private ImageView CloseBtn;
    private ChipsChooseView firstchips;
    private ChipsChooseView chipsline2;
    private ChipsChooseView chipsline3;
    private ChipsChooseView chipsline4;
    private ConstraintLayout chipslist;
    private int currentTabIndex = -1;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    public ChipsChange(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_chipschange);
        mContext = context;
        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(view->{
            this.dismiss();
        });
        chipslist = findViewById(R.id.chipslist);
        // Listeners are attached before sp and editor are assigned. That works because editor is
        // only used when a chip is clicked, which happens after the constructor has finished.
        addListener();

        firstchips = findViewById(R.id.firstchips);
        firstchips.setchipsValue(Constants.chipsValue);


        chipsline2 = findViewById(R.id.chips2);
        chipsline2.setchipsValue(Constants.chipsValue2);

        chipsline3 = findViewById(R.id.chips3);
        chipsline3.setchipsValue(Constants.chipsValue3);


        chipsline4 = findViewById(R.id.chips4);
        chipsline4.setchipsValue(Constants.chipsValue4);

        sp =mContext.getSharedPreferences("changechips", Context.MODE_PRIVATE);
        editor = sp.edit();

        // Must run after sp is assigned, since it reads the saved index.
        firstsetChips();
    }

    public static void ShowChips(Context context){
        ChipsChange mChipsChange = new ChipsChange(context, R.style.CommonDialogTheme);
        mChipsChange.getWindow().getAttributes().windowAnimations =R.style.PauseDialogAnimation;
        mChipsChange.show();
    }


    /**
     * Highlights by view id, so a stored 1 marks chips2. Any stored value outside 0 to 3 leaves
     * every set unhighlighted.
     */
    private void firstsetChips(){
        int set = sp.getInt("changechips", 0);
        switch (set){
            case 0:
                //第一组
                firstchips.Selected(true);
                firstchips.setchipsPicture(true);
                break;
            case 1:
                //第二组
                chipsline2.Selected(true);
                chipsline2.setchipsPicture(true);
                break;
            case 2:
                //第3组
                chipsline3.Selected(true);
                chipsline3.setchipsPicture(true);
                break;
            case 3:
                //第4组
                chipsline4.Selected(true);
                chipsline4.setchipsPicture(true);
                break;
            default:
                break;
        }
    }

    private void addListener() {
        // Every child of chipslist is cast to ChipsChooseView, so any other kind of child throws
        // here. The child's position, not its id, picks the array and index sent. Reordering the
        // layout children therefore changes what a click sends, while firstsetChips still
        // highlights by id.
        int n = chipslist.getChildCount();
        for(int i = 0; i < n;i++){
            ChipsChooseView chips = (ChipsChooseView)chipslist.getChildAt(i);
            // Copies the loop index into a local that the click lambda can capture.
            int value = i;
            chips.setOnClickListener(v->{
                // The context must be a MainActivity; the cast throws for any other context.
                MainActivity mActivity = ((MainActivity)mContext);
                if(value==0){
                    if(mActivity!=null){
                        mActivity.setChipsValue(Constants.chipsValue,0);
                    }
                }else if(value==1){
                    if(mActivity!=null){
                        mActivity.setChipsValue(Constants.chipsValue2,1);
                    }
                }else if(value==2){
                    if(mActivity!=null){
                        mActivity.setChipsValue(Constants.chipsValue3,2);
                    }
                }else if(value==3){
                    if(mActivity!=null){
                        mActivity.setChipsValue(Constants.chipsValue4,3);
                    }
                }

                // setSelected also dismisses the dialog, but the lines after it still run, so the
                // index is still saved. apply() writes it in the background.
                setSelected(chips);
                editor.putInt("changechips",value);
                editor.apply();
            });
        }
    }

    /**
     * Clears the selection on every child and re-enables it. It then marks the clicked set
     * selected and disabled, so that set cannot be picked again while this dialog is up.
     */
    private void setSelected(ChipsChooseView chips){
        int n=chipslist.getChildCount();
        for(int i=0;i<n;i++){
            ChipsChooseView c=(ChipsChooseView)chipslist.getChildAt(i);
            c.Selected(false);
            c.Enabled(true);
            c.setchipsPicture(false);
        }

        chips.Selected(true);
        chips.Enabled(false);
        chips.setchipsPicture(true);
        this.dismiss();
    }





    /**
     * Same sizing as the other dialogs: full screen in portrait, wrapped content otherwise,
     * centred in both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if(window != null) {


            //位置 宽高
            WindowManager.LayoutParams wl = window.getAttributes();
            //dialog全屏
            Configuration configuration = this.getContext().getResources().getConfiguration();
            int ori = configuration.orientation;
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
}
