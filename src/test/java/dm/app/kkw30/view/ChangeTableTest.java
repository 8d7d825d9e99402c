/*
 * Tests the change-table panel on the play screen. It lists tables from getHallData and marks the
 * current and the reserved ones. It filters by a limit picked from a spinner, moves to a tapped
 * table through getDetail, reloads per game type from the tab menu and hides when closed. Each
 * reply is set before the tap that triggers its request.
 */
package dm.app.kkw30.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.R;
import dm.app.kkw30.TableBase;
import dm.app.kkw30.dialog.Loading;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

public class ChangeTableTest extends TableBase {

    private RecyclerView rows() {
        return view(R.id.changerv);
    }

    /**
     * Opening is asynchronous; waiting for the first row means the list reply has been bound.
     */
    private void open() throws InterruptedException {
        view(R.id.changedeskBtn).performClick();
        waitFor(() -> rows().getChildCount() > 0);
    }

    @Test
    public void listsFiltersAndMovesToTheChosenTable() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        // Table 2 gets the 100-20000 limit so the filter below keeps only it, and table 3 is
        // reserved with the user's name in visitCode.
        String second = table(2, "").replace("\"downLimit\":10,\"upLimit\":5000", "\"downLimit\":100,\"upLimit\":20000");
        String reserved = table(3, "").replace("\"visitCode\":\"\"", "\"reserverd\":1,\"visitCode\":\"a,test2\"");
        reply("/common/hall/getHallData", ok("{\"gameTableList\":[" + table(1, "") + "," + second + "," + reserved
                + "],\"limitList\":[\"10-5000\",\"100-20000\"]}"));
        open();
        assertEquals(3, rows().getChildCount());
        assertEquals(View.VISIBLE, rows().getChildAt(0).findViewById(R.id.currentdesk).getVisibility());
        // Rows follow the reply order: the current table first and the reserved one third.
        assertEquals(View.VISIBLE, rows().getChildAt(2).findViewById(R.id.creserve).getVisibility());

        view(R.id.changegamelimit).performClick();
        ViewGroup limits = view(R.id.spinnerbg);
        // The spinner has five children here, and the fifth selects "100-20000".
        assertEquals(5, limits.getChildCount());
        limits.getChildAt(4).performClick();
        idle();
        assertEquals("100-20000", text(R.id.limittext));
        // Only table 2 matches that limit.
        assertEquals(1, rows().getChildCount());

        reply("/common/gameTable/getDetail", ok("{\"gameTable\":" + second + ",\"isYourReserverd\":-1}"));
        rows().getChildAt(0).performClick();
        assertTrue(request("/common/gameTable/getDetail").contains("tableId=2"));
        // The panel hides once the detail reply has put B02 in the title.
        waitFor(() -> text(R.id.deskTitle).contains("B02") && view(R.id.change).getVisibility() == View.GONE);

        open();
        ((ViewGroup) view(R.id.cmenu)).getChildAt(1).performClick();
        // request is called twice, and only the second result is checked for gameTypeNo=G002.
        request("/common/hall/getHallData");
        assertTrue(request("/common/hall/getHallData").contains("gameTypeNo=G002"));
        waitFor(() -> rows().getChildCount() == 3);
        // The reserved third row can still be tapped and asks for its detail.
        rows().getChildAt(2).performClick();
        assertTrue(request("/common/gameTable/getDetail").contains("tableId=3"));

        open();
        // a tab whose load fails takes its loading dialog away
        reply("/common/hall/getHallData", new MockResponse().setResponseCode(500));
        ((ViewGroup) view(R.id.cmenu)).getChildAt(2).performClick();
        waitFor(() -> !Loading._instance.isShowing());
        // The change button closes the panel even after a failed load.
        view(R.id.change).performClick();
        waitFor(() -> view(R.id.change_table).getVisibility() == View.GONE);
    }
}
