package dm.app.kkw30.Rmap;

import static org.junit.Assert.assertEquals;

import dm.app.kkw30.utils.ListUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The counts under a table (ListUtil's joined results read by DataRoadMap). */
@RunWith(RobolectricTestRunner.class)
public class DataRoadMapTest {

    private static String counts(DataRoadMap map) {
        return map.bankerLength + "/" + map.playerLength + "/" + map.tieLength + "/" + map.bankerPairLength + "/"
                + map.playerPairLength;
    }

    @Test
    public void countsFromAResultList() {
        String joined = ListUtil.listUtil(Arrays.asList(11, 32, 13, 20, 10, 32, 30, 10, 30, 30));
        assertEquals("11#32#13#20#10#32#30#10#30#30#", joined);
        // Tens: 1 banker, 2 tie, 3 player; units: 1 banker pair, 2 player pair, 3 both.
        assertEquals("4/5/1/2/3", counts(new DataRoadMap(joined)));
        assertEquals("", ListUtil.listUtil(null));
        assertEquals("0/0/0/0/0", counts(new DataRoadMap(ListUtil.listUtil(Arrays.asList()))));
    }
}
