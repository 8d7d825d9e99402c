/*
 * Shows game rules, with two tab buttons in btngroup that swap the content of ll_content. The
 * first child loads a GameRuleB view and any other child loads a GameRuleL view; the tapped tab is
 * then marked selected and disabled. The constructor opens on the GameRuleB rules with bjlBtn
 * marked selected, and onStart sizes the window by orientation.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.fragment.GameRuleB;
import dm.app.kkw30.fragment.GameRuleL;

public class GameRule extends BaseDialog {
    public static GameRule _instance;

    private Context mContext;
    private ImageView CloseBtn;
    LinearLayout linearLayout;
    ConstraintLayout btngroup;
    private Button bjlBtn;
    private Button lhBtn;
    private ScrollView scrollView;

    public static void ShowRule(Context context){
        GameRule mGameRule = new GameRule(context, R.style.CommonDialogTheme);
        mGameRule.getWindow().getAttributes().windowAnimations =R.style.PauseDialogAnimation;
        mGameRule.show();
    }

    public GameRule(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_rule);
        mContext = context;
        bjlBtn = findViewById(R.id.bjlBtn);
        lhBtn = findViewById(R.id.lhBtn);
        // The first tab starts selected but stays enabled. Tapping it still runs the handler and
        // rebuilds the same rules view.
        bjlBtn.setSelected(true);
        bjlBtn.setEnabled(true);

        linearLayout=findViewById(R.id.ll_content);

        scrollView=findViewById(R.id.scrollView);

        btngroup=findViewById(R.id.btngroup);

        // The listeners need btngroup, so they are added after it is looked up. addBjl likewise
        // needs linearLayout to be looked up first.
        addListener();

        addBjl();

        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(view->{
            this.dismiss();
        });
    }

    private void addListener() {
        int n=btngroup.getChildCount();
        for(int i =0;i<n;i++){
            int index=i;
            // Index 0 means the first child. Every other index, including any extra child, loads
            // GameRuleL.
            btngroup.getChildAt(i).setOnClickListener(v->{
                if(index==0){
                    addBjl();
                }else{
                    addLh();
                }
                setSelected(v);
            });

        }
    }

    /**
     * Resets every tab to unselected and enabled, then selects and disables only the tapped one,
     * so the current tab ignores further taps.
     */
    private void setSelected(View view){
        int n=btngroup.getChildCount();

        for(int i=0;i<n;i++){
            View v= btngroup.getChildAt(i);
            v.setSelected(false);
            v.setEnabled(true);
        }

        view.setSelected(true);
        view.setEnabled(false);
    }

    /**
     * Clearing first keeps exactly one rules view in the container; a fresh GameRuleB is built on
     * each call.
     */
    private void addBjl(){
        linearLayout.removeAllViews();
        GameRuleB g=new GameRuleB(mContext);
        // Margins are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 30);
        linearLayout.addView(g,params);
    }

    /**
     * Same steps as addBjl but with a GameRuleL, including the 30-pixel top and bottom margins.
     */
    private void addLh(){
        linearLayout.removeAllViews();
        GameRuleL g=new GameRuleL(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 30);
        linearLayout.addView(g,params);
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
}
