/*
 * Drives LobbyAdapter under Robolectric through its filter, its row binding and its row click,
 * using tables built from LobbyJson. show starts the activity, builds the adapter and records each
 * table number in numbers, so it must run before filter or tap. filter and tap read results back
 * by binding rows into fresh holders. filter matches the row titles against numbers to recover
 * which tables are listed. tap clears Constants.currenDesk and the Robolectric toasts first, so
 * each call reports only its own click.
 */
package dm.app.kkw30.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.AppTest;
import dm.app.kkw30.LobbyJson;
import dm.app.kkw30.MainActivity;
import dm.app.kkw30.R;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.GameTable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LobbyAdapterTest extends AppTest {

    private MainActivity activity;
    private LobbyAdapter adapter;
    /**
     * Holds the table numbers in the order show added them, and filter searches row titles for
     * these numbers. JUnit builds a new instance for each test method, so the list starts empty
     * per test.
     */
    private final List<String> numbers = new ArrayList<>();

    private void show(String... json) throws InterruptedException {
        activity = start();
        List<GameTable> tables = new ArrayList<>();
        for (String table : json) {
            tables.add(LobbyJson.gameTable(table));
            // Takes the number from the parsed table, so the expected list matches what the
            // adapter holds.
            numbers.add(tables.get(tables.size() - 1).tableNo);
        }
        adapter = new LobbyAdapter(activity, tables);
        // '全部限红' is the constraint that lists every table. This check confirms all tables appear,
        // in input order, before a test narrows them.
        assertEquals(numbers.toString(), filter("全部限红", json.length));
    }

    /** The table numbers shown once the filter has run. */
    private String filter(String constraint, int count) throws InterruptedException {
        adapter.getFilter().filter(constraint);
        // Filter.filter publishes asynchronously, so this waits for the expected count. With a
        // count of 0 the loop below then binds nothing and the result is "[]".
        waitFor(() -> adapter.getItemCount() == count);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String title = ((TextView) bind(i).itemView.findViewById(R.id.table_deskTitile)).getText().toString();
            // Matches by contains, so the title may carry other text around the number. Each
            // number found is added in the order of numbers.
            numbers.stream().filter(title::contains).forEach(shown::add);
        }
        return shown.toString();
    }

    private RecyclerView.ViewHolder bind(int i) {
        // Each call makes a new holder on a throwaway FrameLayout parent with view type 0, so no
        // RecyclerView is needed and no holder carries state from an earlier bind.
        LobbyAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, i);
        return holder;
    }

    /** Taps table i: the number of the table entered, or the toast shown. */
    private String tap(int i) {
        // With both cleared, a non-null currenDesk or a toast afterwards can only come from this
        // click.
        Constants.currenDesk = null;
        ShadowToast.reset();
        bind(i).itemView.findViewById(R.id.table_items).performClick();
        return Constants.currenDesk != null ? Constants.currenDesk.tableNo : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void filterByLimitTextAndByGameTypeName() throws Exception {
        show(LobbyJson.table(1, "B01", "G002", 0, "10-500", 0, "", 0, ""),
                LobbyJson.table(2, "B02", "G002", 0, "100-2000", 0, "", 0, ""),
                LobbyJson.table(3, "D01", "G003", 0, "10-500", 0, "", 0, ""));
        // Only D01 is listed for '龙虎', and both G002 tables are listed for '百家乐', so the filter
        // also matches by game type name.
        assertEquals("[D01]", filter("龙虎", 1));
        assertEquals("[B01, B02]", filter("百家乐", 2));
        // Expects no match: '10-50' occurs inside '10-500', so the limit filter compares whole
        // texts, not substrings.
        assertEquals("[]", filter("10-50", 0));
        assertEquals("[B01, B02, D01]", filter("全部限红", 3));
    }

    @Test
    public void entryByVisitCodeCommandTypeAndBoundGunner() throws Exception {
        show(LobbyJson.table(1, "R1", "G002", 2, "10-500", 1, "u8,u7", 0, ""),
                LobbyJson.table(2, "R2", "G002", 0, "10-500", 1, "u70, u7", 0, ""),
                LobbyJson.table(3, "T1", "G002", 1, "10-500", 0, "", 0, ""),
                LobbyJson.table(4, "P1", "G002", 2, "10-500", 0, "", 0, ""),
                LobbyJson.table(5, "G1", "G002", 0, "10-500", 0, "", 0, ""));
        // A phone-bet user (command type 1) without a bound gunner.
        Constants.user = LobbyJson.userInfo(0, 1);
        Constants.IsUserBindGunner = false;
        // Taps by list position: index 1 is R2, 2 is T1, 3 is P1 and 4 is G1.
        assertEquals(activity.getString(R.string.noGuner), tap(2));
        // P1 refuses this user, and the toast reads the table number followed by the Pdeskonly
        // text.
        assertEquals("P1" + activity.getString(R.string.Pdeskonly), tap(3));
        assertEquals(activity.getString(R.string.noGuner), tap(4));
        Constants.IsUserBindGunner = true;
        assertEquals("T1", tap(2));
        assertEquals("G1", tap(4));
        // A command user (type 2), then a trial account, which may sit at any open table.
        Constants.user = LobbyJson.userInfo(0, 2);
        assertEquals("T1" + activity.getString(R.string.Tdeskonly), tap(2));
        assertEquals("P1", tap(3));
        Constants.user = LobbyJson.userInfo(1, 2);
        assertEquals("T1", tap(2));
        // R2 refuses even the trial account and shows the Reserved toast.
        assertEquals(activity.getString(R.string.Reserved), tap(1));
    }

    /** Runs a filter's work step on another thread, as Android does (Robolectric's Filter does all at once). */
    private static void work(Filter filter, String constraint) throws Exception {
        // performFiltering is protected, so it is reached by reflection.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        // Only performFiltering runs on the worker. publishResults is never called, so the
        // adapter's shown list must stay as it was.
        Thread worker = new Thread(() -> {
            try {
                perform.invoke(filter, constraint);
            } catch (ReflectiveOperationException e) {
                // The Runnable lambda cannot throw checked exceptions, so the reflective failure
                // is rethrown unchecked.
                throw new AssertionError(e);
            }
        });
        worker.start();
        // join makes the filtering finish before the item counts are read.
        worker.join();
    }

    @Test
    public void theShownTablesChangeOnlyWhenTheFilterPublishes() throws Exception {
        String b01 = LobbyJson.table(1, "B01", "G002", 0, "10-500", 0, "", 0, "");
        String d01 = LobbyJson.table(3, "D01", "G003", 0, "10-500", 0, "", 0, "");
        show(b01, d01);
        // A second adapter over the same two tables is held to the same rule.
        ChangeAdapter change = new ChangeAdapter(activity, Arrays.asList(LobbyJson.gameTable(b01), LobbyJson.gameTable(d01)));
        // Lists both tables through a complete filter call before the work-only run.
        change.getFilter().filter("全部限红");
        work(adapter.getFilter(), "龙虎");
        work(change.getFilter(), "龙虎");
        // Both adapters still show 2 items after filtering for '龙虎', which would leave only D01
        // once published.
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, change.getItemCount());
        // A full filter call, which does publish, then narrows the list to D01.
        assertEquals("[D01]", filter("龙虎", 1));
    }
}
