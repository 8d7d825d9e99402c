/*
 * Checks Constants.getRandom with getFilterDesk on six tables. After HaveRandom is cleared, each
 * draw must give three distinct tables in list order. A repeat call without clearing must give the
 * same three. Over 200 draws all six tables must appear, and HaveRandom is left false for later
 * tests.
 */
package dm.app.kkw30.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dm.app.kkw30.LobbyJson;
import dm.app.kkw30.gameDataModule.GameTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Constants.getRandom and getFilterDesk: the three tables a trial account sees. */
@RunWith(RobolectricTestRunner.class)
public class TrialDrawTest {

    @Test
    public void threeDistinctTablesInListOrderKeptUntilTheNextDraw() {
        Constants.getAllDesk = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Constants.getAllDesk.add(LobbyJson.gameTable(LobbyJson.table(i, "B" + i, "G002", 0, "10-500", 0, "", 0, "")));
        }
        Set<GameTable> everSeen = new HashSet<>();
        for (int draw = 0; draw < 200; draw++) {
            // Clearing HaveRandom forces a fresh draw, while the second getRandom below runs with
            // it as the first call left it.
            Constants.HaveRandom = false;
            Constants.getRandom();
            List<GameTable> shown = new ArrayList<>(Constants.getFilterDesk());
            assertEquals(3, new HashSet<>(shown).size());
            // Each table's index in getAllDesk must rise through the three, e.g. 0, 2, 5 passes
            // and 2, 0, 5 fails.
            assertTrue(Constants.getAllDesk.indexOf(shown.get(0)) < Constants.getAllDesk.indexOf(shown.get(1)));
            assertTrue(Constants.getAllDesk.indexOf(shown.get(1)) < Constants.getAllDesk.indexOf(shown.get(2)));
            everSeen.addAll(shown);
            // A reload of the lobby keeps the same three.
            Constants.getRandom();
            assertEquals(shown, Constants.getFilterDesk());
        }
        assertEquals(6, everSeen.size());
        Constants.HaveRandom = false;
    }
}
