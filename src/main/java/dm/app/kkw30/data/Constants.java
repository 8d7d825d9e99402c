/*
 * Holds app-wide mutable state in static fields: login and user data, game tables, chip
 * denominations and images, sound and video switches, and fixed notice texts. getRandom() picks
 * three distinct table indices once into set, and getFilterDesk() turns them into tables, in
 * ascending index order, inside FilterDesk. Call them in that order, after getAllDesk holds at
 * least three tables.
 */
package dm.app.kkw30.data;

import android.util.Log;

import dm.app.kkw30.R;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.module.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Constants {

    public static int loginType;
    public static String DefaultApi = "https://www.game-api.example";
    public static String Api = "";
    public static String kfUrl ="https://messenger.providesupport.net/messenger/YOUR_ACCOUNT_ID.html";
    public static UserInfo user;
    public static boolean agreementBtn;
    public static List<GameTable> getAllDesk;
    public static double currentChips = -1;
    public static int totalTableNum = -1;
    public static GameTable currenDesk = null;
    public static int isYourReserverd;

    public static Random random;
    public static HashSet hs;
    public static Set<Integer> set;
    public static Boolean USER_OUT = true;
    /**
     * Each denomination array holds seven values, matching the seven chip images in chipspic.
     */
    public static int[] chipsValue = {5, 10, 20, 50, 100, 500, 1000};
    public static int[] chipsValue2 = {100, 500, 1000, 2000, 5000, 10000, 50000};
    public static int[] chipsValue3 = {1000, 2000, 5000, 10000, 50000, 100000, 150000};
    public static int[]chipsValue4={5000, 10000, 50000, 100000, 150000, 200000, 250000};
    public static String logoutContext="您的账号已在另一台设备登录，如不是您本人操作，请联系上级紧急处理，以免造成不必要的损失。";
    public static String logout="网络错误，请您稍后重新登录系统，谢谢！";
    public static String Tirallogout="您长时间未投注，请重新登录系统，谢谢！";
    /**
     * Starts as the same array object as chipsValue, so writing into its elements also changes
     * chipsValue.
     */
    public static int[] currenChipsList = chipsValue;

    public static List<String> limittype = new ArrayList<>();
    public static List<String> gametypetype = new ArrayList<>();

    public static List<GameTable> FilterDesk = new ArrayList<GameTable>();

    public static int BetTYpe = 2;

    public static boolean IsUserBindGunner = false;

    public static int currentChipsPic = -1;

    public static int[] chipspic = {
            R.mipmap.chips1,
            R.mipmap.chips2,
            R.mipmap.chips3,
            R.mipmap.chips4,
            R.mipmap.chips5,
            R.mipmap.chips6,
            R.mipmap.chips7,
    };

    public static String LANGUAGE_KEY = "LANGUAGE_KEY";

    public static boolean HaveRandom = false;

    public static Boolean bgmsoundplay = true;

    public static Boolean soundplay = true;

    public static Boolean videoplay = true;

    public static boolean gamesoundplay = true;

    public static String LANGUAGE;

    public static float soundVolume = 30f;

    public static boolean isVideoZoom = false;

    public static boolean ischangedesklimit = false;

    public static boolean isClosedbyClient = false;

    /**
     * Does nothing once HaveRandom is true; with fewer than three tables the loop below never
     * ends.
     */
    public static void getRandom() {
        if (!HaveRandom) {
            random = new Random();
            set = new HashSet<>();

            // pick three distinct table indices
            do {
                // nextInt gives 0 to size minus 1, and repeats are absorbed by the set, so drawing
                // continues until three different indices are held.
                int number = random.nextInt(Constants.getAllDesk.size());
                set.add(number);

            } while (set.size() != 3);

            // Flipping to true stops later calls from redrawing, so the same three tables stay
            // chosen.
            HaveRandom = !HaveRandom;
        }
    }

    /**
     * Appends the table at the given index to FilterDesk; an index outside the list adds nothing.
     */
    public static void SetFilterForTiral(int index) {

        List<GameTable> desks = Constants.getAllDesk;

        for (int i = 0; i < desks.size(); i++) {
            GameTable desk = desks.get(i);
            if (index == i) {
                FilterDesk.add(desk);
            }
        }
    }

    public static List<GameTable> getFilterDesk() {
        // Cleared first so repeated calls rebuild the list rather than add duplicates.
        FilterDesk.clear();

        List list = new ArrayList<>(set);
        // A HashSet has no defined order, so sorting fixes the output: picks 7, 2, 4 give tables
        // 2, 4 then 7.
        Collections.sort(list);

        for (Integer random : (List<Integer>) list) {
            Log.i("random", "" + random);
            SetFilterForTiral(random);
        }

        return FilterDesk;
    }
}
