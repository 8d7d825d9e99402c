/*
 * Covers the bet history dialog opened from the lobby menu. A search without dates only toasts,
 * and a failed search hides the loading dialog and toasts connection_fail. A search over picked
 * dates sends them as epoch milliseconds and fills the totals and rows from RECORDS. Dates are set
 * on the DatePickers after tapping the matching buttons, which then show the day with 00:00:00 or
 * 23:59:59.
 */
package dm.app.kkw30.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends MenuTest {

    /**
     * Two records, one on G002 and one on G003 with winResult -10. The card renderings expected
     * from their expand fields are asserted below.
     */
    private static final String RECORDS = "{\"status\":200,\"data\":{\"totalBetAmount\":30,\"totalBetValidAmount\":20,"
            + "\"totalWinResult\":-1,\"betRecordList\":{\"items\":["
            + "{\"tableNo\":\"B01\",\"gameNo\":\"B0101\",\"gameTypeNo\":\"G002\",\"gameTypeName\":\"百家乐\",\"gameResult\":\"庄\","
            + "\"betTime\":\"10:00\",\"expand\":{\"betContent\":\"庄:10\",\"winResult\":9.5,\"bankerOne\":\"2114\",\"playerThree\":\"4105\"}},"
            + "{\"tableNo\":\"D01\",\"gameNo\":\"D0101\",\"gameTypeNo\":\"G003\",\"gameTypeName\":\"龙虎\",\"gameResult\":\"虎\","
            + "\"betTime\":\"10:01\",\"expand\":{\"betContent\":\"龙:20\",\"winResult\":-10,\"bankerOne\":\"3135\"}}]}}}";

    @Test
    public void searchNeedsBothDates() throws Exception {
        lobby();
        open(R.id.gnBtn, R.id.historyBtn);
        tap(R.id.search_btn);
        assertEquals(activity.getString(R.string.timeFirst), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpErrorRemovesTheSpinnerAndSaysSo() throws Exception {
        lobby();
        Dialog history = open(R.id.gnBtn, R.id.historyBtn);
        Calendar day = Calendar.getInstance();
        tap(R.id.startTimeBtn);
        ((DatePicker) history.findViewById(R.id.calendarstart)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
        tap(R.id.endTimeBtn);
        ((DatePicker) history.findViewById(R.id.calendarover)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 2);
        tap(R.id.search_btn);
        waitFor(() -> activity.getString(R.string.connection_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Loading._instance.isShowing());
    }

    @Test
    public void searchBetweenPickedDatesFillsRowsAndTotals() throws Exception {
        reply("/common/hall/getBetRecordList", RECORDS);
        lobby();
        Dialog history = open(R.id.gnBtn, R.id.historyBtn);
        Calendar day = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1. Fields are not zero-padded, matching how the
        // buttons print dates.
        String end = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        // The range runs from three days ago to today. day is moved back here and forward again
        // before the end picker is set.
        day.add(Calendar.DAY_OF_MONTH, -3);
        String start = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        tap(R.id.startTimeBtn);
        ((DatePicker) history.findViewById(R.id.calendarstart)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(R.id.endTimeBtn);
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) history.findViewById(R.id.calendarover)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertEquals(start + " 00:00:00", text(history, R.id.startTimeBtn));
        assertEquals(end + " 23:59:59", text(history, R.id.endTimeBtn));

        tap(R.id.search_btn);
        TextView income = history.findViewById(R.id.zsy);
        waitFor(() -> income.getText().length() > 0);
        assertEquals(activity.getString(R.string.betTotal) + 30, text(history, R.id.ztzm));
        assertEquals(activity.getString(R.string.incomeTotal) + -1, income.getText().toString());
        // Skips earlier requests, such as the hall data load, until the history request is found.
        RecordedRequest sent = server.takeRequest();
        while (!sent.getPath().startsWith("/common/hall/getBetRecordList")) {
            sent = server.takeRequest();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        HttpUrl url = sent.getRequestUrl();
        // Start and end are sent as epoch milliseconds for local midnight of the start day and
        // 23:59:59 of the end day.
        assertEquals(format.parse(start + " 00:00:00").getTime(), Long.parseLong(url.queryParameter("timestart")));
        assertEquals(format.parse(end + " 23:59:59").getTime(), Long.parseLong(url.queryParameter("timeend")));

        RecyclerView rows = history.findViewById(R.id.historyRc);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Lets the RecyclerView lay out its rows before their children are read.
        idle();
        View baccarat = rows.getChildAt(0);
        View dragonTiger = rows.getChildAt(1);
        assertEquals("庄", text(baccarat, R.id.bankertittle));
        assertEquals("♥J", text(baccarat, R.id.banker1pic) + text(baccarat, R.id.banker1value));
        assertEquals("♦10", text(baccarat, R.id.player3pic) + text(baccarat, R.id.player3value));
        // A card slot with no card stays empty.
        assertEquals("", text(baccarat, R.id.player1pic));
        assertEquals("龙", text(dragonTiger, R.id.bankertittle));
        assertEquals("虎", text(dragonTiger, R.id.playertittle));
        assertEquals("♣K", text(dragonTiger, R.id.banker1pic) + text(dragonTiger, R.id.banker1value));
        // The losing row's income text takes the colour 0xffEF0000.
        assertEquals(0xffEF0000, ((TextView) dragonTiger.findViewById(R.id.sy)).getCurrentTextColor());
    }

    private static String text(Dialog dialog, int id) {
        // Dialog content is searched from the window's decor view.
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
