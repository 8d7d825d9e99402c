/*
 * Hosts four screens (Line, Login, Lobby, Play fragments) in one container and switches them
 * through OnChangeAppState, which the fragments reach through the delegate set on each of them and
 * which the auto-logout runnable also calls. gameStat records whether the user is in the lobby or
 * a game, and onResume starts MainService only then, while onPause always stops it. Two logout
 * paths, a 5-minute Handler post and a 30-minute Timer, both end in the same runnable that returns
 * to the Line screen. Language and chip-set choices come from stored preferences in onCreate,
 * language again on every onResume, and a connectivity receiver registered in onCreate toggles the
 * network error view until onDestroy unregisters it.
 */
package dm.app.kkw30;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dm.app.kkw30.Interface.IMainView;
import dm.app.kkw30.base.BaseActivity;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.fragment.Line;
import dm.app.kkw30.fragment.Lobby;
import dm.app.kkw30.fragment.Login;
import dm.app.kkw30.fragment.Play;
import dm.app.kkw30.gameDataModule.FeeData;
import dm.app.kkw30.service.MainService;
import dm.app.kkw30.utils.LanguageUtils;
import dm.app.kkw30.view.SharedHelper;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements IMainView {
    /**
     * These tags are matched by findFragmentByTag, so a fragment the FragmentManager restores is
     * reused only while its tag string stays the same.
     */
    static final String TAG_Line = "line";
    static final String TAG_Lobby = "loby";
    static final String TAG_Login = "login";
    static final String TAG_Play = "play";
    SharedPreferences.Editor editor;
    private FragmentManager fragmentManager;
    private IntentFilter intentFilter;
    private Line line;
    private Lobby lobby;
    private Login login;
    private Intent mainservice;
    private NetworkChangeReceiver networkChangeReceiver;
    private TextView networkerror;
    private Play play;
    private MainService service;
    SharedPreferences sp;

    /**
     * Saved under "currentStat" in onSaveInstanceState and read back in onCreate and
     * onRestoreInstanceState, so a recreate keeps the same screen.
     */
    private GameState currentStat = GameState.Line;
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds for LoginNoBetLogout: 1800000 ms is 30 minutes.
     */
    private long time = 1800000;
    private int gameStat = 0;// 0=none 1=enterlobby 2=entergame
    private TimerTask task;
    private Timer timer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentStat = (GameState) savedInstanceState.getSerializable("currentStat");
        }

        hideBottomUIMenu();
        setContentView(R.layout.activity_main);

        // Runs after setContentView so the mainFrame container exists when the replace transaction
        // executes.
        setCurrentState(currentStat);
        mainservice = new Intent(this, MainService.class);
        service = new MainService();

        // The editor is kept in a field and reused by setChipsValue; sp must be set before
        // setChips reads the stored index.
        sp = getSharedPreferences("mainchips", Context.MODE_PRIVATE);
        editor = sp.edit();

        setChips();

        networkerror = findViewById(R.id.networkerror);

        String language = SharedHelper.getSharedString(Constants.LANGUAGE_KEY);
        String sysDefLang = LanguageUtils.getSystemDefaultLanguage();
        // An empty stored value means no language was chosen, so the system default is used.
        if (language.equals("")) {
            setLanguage(sysDefLang);
        } else {
            setLanguage(language);
        }

        // Registers the receiver that onDestroy unregisters, so this must run in every onCreate.
        netWorkCheck();

    }

    /**
     * Maps the state to a tag (any state other than Line, Login or Loby gives "play"), reuses the
     * fragment already under that tag or creates one, stores it in its field, binds this activity
     * as delegate and replaces mainFrame with it.
     */
    private void setCurrentState(GameState state) {
        this.fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.beginTransaction();

        String tag;
        if (state == GameState.Line)
            tag = TAG_Line;
        else if (state == GameState.Login)
            tag = TAG_Login;
        else if (state == GameState.Loby)
            tag = TAG_Lobby;
        else
            tag = TAG_Play;

        Fragment nextFrag = fragmentManager.findFragmentByTag(tag);

        // Keeping the new fragment in its field lets forwarding methods such as Tips and setimg
        // reach it.
        if (nextFrag == null) {
            if (tag.equals(TAG_Line)) {
                nextFrag = this.line = new Line();
                this.line.setDelegate(this);
            } else if (tag.equals(TAG_Login)) {
                nextFrag = this.login = new Login();
                this.login.setDelegate(this);
            } else if (tag.equals(TAG_Lobby)) {
                nextFrag = this.lobby = new Lobby();
                this.lobby.setDelegate(this);
            } else if (tag.equals(TAG_Play)) {
                nextFrag = this.play = new Play();
                this.play.setDelegate(this);
            }
        } else {
            // A restored fragment is rebound here because its delegate is only set by this
            // activity.
            if (tag.equals(TAG_Line)) {
                this.line = (Line) nextFrag;
                this.line.setDelegate(this);
            } else if (tag.equals(TAG_Login)) {
                this.login = (Login) nextFrag;
                this.login.setDelegate(this);
            } else if (tag.equals(TAG_Lobby)) {
                this.lobby = (Lobby) nextFrag;
                this.lobby.setDelegate(this);
            } else {
                this.play = (Play) nextFrag;
                this.play.setDelegate(this);
            }
        }

        if (nextFrag != null) {
            currentStat = state;
            fragmentTransaction.replace(R.id.mainFrame, nextFrag, tag);
            // Each switch pushes a back-stack entry; onKeyDown swallows the back key, so these
            // entries are not popped by it.
            fragmentTransaction.addToBackStack(null);
            // The auto-logout can switch screens while the app is in the background, after the
            // state was saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Line and Login both stop the service, reset gameStat, cancel both logout timers and mark the
     * user out; only Line also clears HaveRandom. Loby and Play set gameStat to 1 and 2 but do not
     * start the service themselves, that happens on the next onResume.
     */
    public void OnChangeAppState(GameState state) {
        if (state == GameState.Line) {
            setCurrentState(GameState.Line);
            ServiceSwitch(false);
            gameStat = 0;
            handler.removeCallbacks(runnable);
            LoginNoBetReset();
            Constants.HaveRandom = false;
            Constants.USER_OUT = true;
        } else if (state == GameState.Login) {
            setCurrentState(GameState.Login);
            ServiceSwitch(false);
            gameStat = 0;
            // As on the Line path: the next login must not be logged out by this session's timers.
            handler.removeCallbacks(runnable);
            LoginNoBetReset();
            Constants.USER_OUT = true;
        } else if (state == GameState.Loby) {
            setCurrentState(GameState.Loby);
            gameStat = 1;
            Constants.USER_OUT = false;
        } else if (state == GameState.Play) {
            setCurrentState(GameState.Play);
            gameStat = 2;
            Constants.USER_OUT = false;
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentStat = (GameState) savedInstanceState.getSerializable("currentStat");
        setCurrentState(currentStat);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentStat", currentStat);
    }

    public void ServiceSwitch(boolean isStart) {
        if (isStart) {
            startService(mainservice);
        } else {
            stopService(mainservice);
        }
    }

    /**
     * Posts the logout runnable after 300000 ms (5 minutes); removeCallbacks on the Line and Login
     * paths or in onDestroy drops every pending post of it.
     */
    public void TestUserLogout() {
        Constants.isClosedbyClient = true;
        handler.postDelayed(runnable, 300000L);
    }

    /**
     * Runs on the thread the Handler was created on, shows the logout toast, then switches to
     * Line, which also cancels the other pending logout.
     */
    Runnable runnable = () -> {
        Toast.makeText(MainActivity.this, "系统自动登出，请重新登录系统，谢谢！", Toast.LENGTH_SHORT).show();
        OnChangeAppState(GameState.Line);
    };

    /**
     * A cancelled Timer cannot schedule again, which is why LoginNoBetLogout creates a new one
     * each time.
     */
    public void LoginNoBetReset() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void LoginNoBetLogout() {
        // A second login must not leave the earlier timer running.
        LoginNoBetReset();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so the UI work is handed to
                // the Handler.
                handler.post(runnable);
            }
        };
        // Fires once, 30 minutes after the call, unless LoginNoBetReset runs first.
        timer.schedule(task, time);
    }

    /**
     * Any code is stored, but only "zh" and "en" trigger an immediate switch and recreate; others
     * take effect at the next onResume, where setLanguage maps them to the default locale.
     */
    public void LanguageChanged(String language) {
        SharedHelper.setShared(Constants.LANGUAGE_KEY, language);
        if (language.equals("zh")) {
            switchLanguage(Locale.CHINESE);
        }
        if (language.equals("en")) {
            switchLanguage(Locale.ENGLISH);
        }
    }

    private void switchLanguage(Locale locale) {
        setLanguage(locale.getLanguage());
        // recreate rebuilds the activity, and the saved currentStat brings back the current
        // screen.
        recreate();
    }

    private void setLanguage(String language) {
        Locale locale;
        if (language.equals("zh")) {
            locale = Locale.CHINESE;
        } else if (language.equals("en")) {
            locale = Locale.ENGLISH;
        } else {
            locale = Locale.getDefault();
        }
        // Stores the raw code even when the locale fell back to the default.
        Constants.LANGUAGE = language;
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        }

        Context context = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context = createConfigurationContext(config);
        }
        // Pushes the new configuration into the base context's resources so later resource lookups
        // use the chosen locale.
        getBaseContext().getResources().updateConfiguration(context.getResources().getConfiguration(), context.getResources().getDisplayMetrics());
    }

    /**
     * These forwarding calls need play to be set, so they only apply after the Play screen was
     * shown in this activity instance.
     */
    public void Tips(FeeData feeData) {
        play.amountupload(feeData);
    }

    public void setPause(String message) {
        play.setPause(message);
    }

    /**
     * Stops video, reloads the game and closes the desk-change panel before notifying Play of the
     * table change.
     */
    public void OnChangTable() {
        play.setVideoStop();
        play.loadgame();
        play.changeDeskSwitch(false, 0);
        play.onchangetable();
    }

    public void closeChangeTable() {
        play.changeDeskSwitch(false, 0);
    }

    public void setimg(boolean open) {
        if (play != null) {
            play.setimg(open);
        }
    }

    public void soundsetimg(boolean enabled) {
        if (play != null) {
            play.soundSetting(enabled);
        }
    }

    public void OnSetCusTomChips(int index) {
        if (play != null) {
            play.setCurChipsvalue(index);
        }
    }

    /**
     * Stored index 0 to 3 selects one of four chip lists; any other stored value throws and stops
     * onCreate.
     */
    private void setChips() {
        int chipsIndex = sp.getInt("chips", 0);
        switch (chipsIndex) {
            case 0:
                Constants.currenChipsList = Constants.chipsValue;
                break;
            case 1:
                Constants.currenChipsList = Constants.chipsValue2;
                break;
            case 2:
                Constants.currenChipsList = Constants.chipsValue3;
                break;
            case 3:
                Constants.currenChipsList = Constants.chipsValue4;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + chipsIndex);
        }
    }

    /**
     * The flag is always persisted, but the live list changes only when Play exists; otherwise
     * setChips applies it on the next onCreate, e.g. flag 2 gives chipsValue3.
     */
    public void setChipsValue(int[] array, int flag) {
        editor.putInt("chips", flag);
        editor.apply();
        if (play != null) {
            play.setChipsValue(array);
            Constants.currenChipsList = array;
        }
    }

    public void hideSelected() {
        if (play != null) {
            play.hideSelected();
        }
    }

    protected void onPause() {
        super.onPause();
        ServiceSwitch(false);
    }

    protected void onResume() {
        super.onResume();
        // gameStat 1 or 2 (lobby or game) restarts the service that onPause stopped.
        if (gameStat != 0) {
            ServiceSwitch(true);
        }
        String language = SharedHelper.getSharedString(Constants.LANGUAGE_KEY);
        String sysDefLang = LanguageUtils.getSystemDefaultLanguage();
        if (language.equals("")) {
            setLanguage(sysDefLang);
        } else {
            setLanguage(language);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // A pending auto-logout must not switch the screens of a destroyed activity.
        handler.removeCallbacks(runnable);
        LoginNoBetReset();
        unregisterReceiver(networkChangeReceiver);
    }

    private void netWorkCheck() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never pops the fragment
        // back stack. All other keys return false.
        return keyCode == KeyEvent.KEYCODE_BACK;//屏蔽手机返回键
    }

    /**
     * A null active network or one reported unavailable shows the error view; any available
     * network hides it.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        //网络变化时会调用onReceive()方法
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取系统服务并获取实例
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            //获取网络的状态并给NetWorkInfo赋值
            NetworkInfo activeNetWorkInfo = connect.getActiveNetworkInfo();

            //如果您的手机没有网络并且没有连接就代表网络异常
            if (activeNetWorkInfo != null && activeNetWorkInfo.isAvailable()) {
                networkerror.setVisibility(View.INVISIBLE);
            } else {
                networkerror.setVisibility(View.VISIBLE);
            }
        }
    }
}
