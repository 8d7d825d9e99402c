package dm.app.kkw30;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import dm.app.kkw30.data.Constants;
import dm.app.kkw30.fragment.GameState;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.module.UserInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.robolectric.annotation.Config;

/**
 * Base of the table screen's tests: a member enters a table as LobbyAdapter does (currenDesk, then
 * OnChangeAppState(Play)), getDetail answered with JSON built here; socket messages arrive as the
 * "Deskdata" broadcasts MainService sends.
 */
@Config(qualifiers = "w800dp-h450dp-land")
public abstract class TableBase extends AppTest {

    /**
     * Set by enter and null before it.
     */
    protected MainActivity activity;

    @Before
    public void resetStatics() {
        // Constants are static and survive between tests. Chip choice, chip list and sound go back
        // to these values before each test.
        Constants.currentChipsPic = -1;
        Constants.currentChips = -1;
        Constants.currenChipsList = Constants.chipsValue;
        Constants.soundplay = true;
    }

    /** A table: id 1-4 baccarat B0n, 5-7 dragon-tiger D0n; extra goes into expand after its defaults. */
    protected static String table(int id, String extra) {
        // Ids 1-4 give baccarat B01-B04 and ids 5-7 dragon-tiger, so table(6, "") gives D02 with
        // G003. extra must start with a comma, since it follows callGunner.
        boolean b = id < 5;
        return "{\"id\":" + id + ",\"tableNo\":\"" + (b ? "B0" + id : "D0" + (id - 4)) + "\",\"gameTypeNo\":\""
                + (b ? "G002\",\"gameTypeName\":\"百家乐\"" : "G003\",\"gameTypeName\":\"龙虎\"")
                + ",\"commandType\":0,\"downLimit\":10,\"upLimit\":5000,\"tieDownLimit\":10,\"tieUpLimit\":1000,"
                + "\"pairDownLimit\":10,\"pairUpLimit\":500,\"visitCode\":\"\",\"cmccLine\":\"rtmp://v.example/live/x\","
                + "\"cuccLine\":\"rtmp://v.example/live/x\",\"expand\":{\"gameNo\":\"G" + id + "\",\"shoeNo\":1,\"juNo\":3,"
                + "\"daoJiShiBetTime\":15,\"resultList\":[10,30,11],\"betFormList\":[],\"resultMemberList\":[],"
                + "\"gameRecordList\":[],\"memberStatus\":3,\"memberId\":1001,\"amount\":1000.0,\"callGunner\":2" + extra + "}}";
    }

    protected static String user(int commandType, int memberType) {
        // Every member built here has id 1001, the same as memberId in table's expand.
        return "{\"id\":1001,\"code\":\"test2\",\"token\":\"tk\",\"commandType\":" + commandType + ",\"memberType\":"
                + memberType + ",\"amount\":1000.0}";
    }

    protected static String ok(String data) {
        return "{\"status\":200,\"description\":\"OK\",\"data\":" + data + "}";
    }

    /** Starts the app, then enters the table as the lobby does; getDetail answers gameTable and data. */
    protected void enter(String user, String gameTable, String data) throws InterruptedException {
        // data must start with a comma, as it follows noticeList. An empty string adds nothing.
        reply("/common/gameTable/getDetail", ok("{\"gameTable\":" + gameTable + ",\"isYourReserverd\":-1,"
                + "\"noticeList\":[{\"content\":\"公告一\"}]" + data + "}"));
        activity = start();
        Gson gson = new Gson();
        // Both statics are set before the state change, which reads them.
        Constants.user = gson.fromJson(user, UserInfo.class);
        Constants.currenDesk = gson.fromJson(gameTable, GameTable.class);
        activity.OnChangeAppState(GameState.Play);
        waitFor(() -> view(R.id.playusrename) != null && !text(R.id.playusrename).isEmpty());
        idle();
        // Fails the test if the table screen never asked for getDetail.
        request("/common/gameTable/getDetail");
    }

    /** A socket message as MainService broadcasts it. */
    protected void socket(String json) {
        // idle runs the receiver on the main looper before this returns.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("Deskdata").putExtra("deskdatalist", json));
        idle();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((android.widget.TextView) view(id)).getText().toString();
    }

    /** The next request to path (others are skipped), with its query. */
    protected String request(String path) throws InterruptedException {
        // Waits up to 5 seconds for each request. Requests to other paths are used up and lost to
        // later calls. The result is null when the URL has no query.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestUrl().encodedPath().equals(path)) {
                return r.getRequestUrl().query();
            }
        }
        throw new AssertionError("no request to " + path);
    }
}
