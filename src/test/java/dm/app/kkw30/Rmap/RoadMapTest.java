package dm.app.kkw30.Rmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View.MeasureSpec;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoadMapTest {

    /** Each item as type@x,y (a ! after a big-road cell with a tie, a p with a pair). */
    private static String cells(List<? extends BaseRoadMapItem> items) {
        StringBuilder sb = new StringBuilder();
        for (BaseRoadMapItem i : items) {
            sb.append(i.type).append('@').append(i.x).append(',').append(i.y);
            if (i instanceof ItemBig && ((ItemBig) i).hasTie) sb.append('!');
            if (i instanceof ItemBig && ((ItemBig) i).hasPair()) sb.append('p');
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void placesTheBigRoadAndItsDerivedRoads() {
        // banker x7 (a dragon tail), player x2, tie, banker with banker pair, player x3, banker
        DataRoadMap map = new DataRoadMap("10#10#10#10#10#10#10#30#30#20#11#30#30#30#10");

        // A column holds six rows, so the seventh banker turns right to 1,5. The next column still
        // starts at x 1 under that tail.
        assertEquals("0@0,0 0@0,1 0@0,2 0@0,3 0@0,4 0@0,5 0@1,5 2@1,0 2@1,1! 0@2,0p 2@3,0 2@3,1 2@3,2 0@4,0",
                cells(map.bigs));
        // A tie marks the big-road cell before it, here index 8, the second player.
        assertEquals(1, map.bigs.get(8).tieSize);
        // red 0, blue 1: big eye R B B B R B, small road B R B B, cockroach R R B
        assertEquals("0@0,0 1@1,0 1@1,1 1@1,2 0@2,0 1@3,0", cells(map.bigEye));
        assertEquals("1@0,0 0@1,0 1@2,0 1@2,1", cells(map.smalls));
        assertEquals("0@0,0 0@0,1 1@1,0", cells(map.cockroach));
        // Beads fill six per column. Index 10 lands at 1,4 (10/6 and 10%6), and index 14 at 2,2.
        assertEquals("0@1,4", cells(map.beads.subList(10, 11)));
        assertEquals(1, map.beads.get(10).pair);
        assertEquals("0@2,2", cells(map.beads.subList(14, 15)));
    }

    @Test
    public void aLeadingTieHasNoBigRoadCellAndAnEmptyRoadHasNothing() {
        // The leading tie has no cell to mark and adds nothing. The two ties after the player give
        // tieSize 2, and the bead road keeps all four results.
        DataRoadMap map = new DataRoadMap("20#30#20#20");
        assertEquals("2@0,0!", cells(map.bigs));
        assertEquals(2, map.bigs.get(0).tieSize);
        assertEquals(4, map.beads.size());
        assertTrue(new DataRoadMap("").bigs.isEmpty());
    }

    @Test
    public void aRoadMeasuredWithoutAHeightStillHasSixRows() {
        BigClass big = new BigClass(RuntimeEnvironment.getApplication(), null);
        // A height of 0 with UNSPECIFIED must still yield a positive height, room for the six
        // rows.
        big.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, big.getMeasuredWidth());
        assertTrue(big.getMeasuredHeight() > 0);
    }
}
