/*
 * Tests RMpagame's ask-road button. setroad fills the road and two prediction road maps, and each
 * prediction holds one bead more than the road. Tapping bankewl swaps the gBead view to a
 * prediction for a few seconds before the road's own data comes back. The test sets
 * Constants.currenDesk's gameTypeNo first and changes it mid-test, and it advances the main looper
 * by fixed times so the blink can run.
 */
package dm.app.kkw30.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;

import dm.app.kkw30.R;
import dm.app.kkw30.Rmap.DataRoadMap;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.utils.ListUtil;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RMpagameTest {

    /**
     * Returns the type of the last bead, which is the predicted one; an empty list throws.
     */
    private static int last(DataRoadMap map) {
        return map.beads.get(map.beads.size() - 1).type;
    }

    @Test
    public void theAskRoadButtonsBlinkTheRoadWithOneMoreRound() {
        // Only gameTypeNo is set; it is switched to G003 later to change which prediction the
        // button shows.
        Constants.currenDesk = new Gson().fromJson("{\"gameTypeNo\":\"G002\"}", GameTable.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RMpagame road = new RMpagame(activity);
        activity.setContentView(road);
        // an ask-road tap before the first road blinks an empty road
        road.findViewById(R.id.bankewl).performClick();
        // Tapping before any road is set must not fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Even an empty road gives one prediction bead.
        road.setroad("", 1);
        assertEquals(1, road.redPredictionData.beads.size());
        // Three results give three beads plus the predicted one, 4 in all. The red prediction ends
        // in banker and the blue one in player.
        road.setroad(ListUtil.listUtil(Arrays.asList(10, 30, 11)), 1);
        assertEquals(4, road.redPredictionData.beads.size());
        assertEquals(DataRoadMap.typeOfBanker, last(road.redPredictionData));
        assertEquals(DataRoadMap.typeOfPlayer, last(road.bluePredictionData));

        road.findViewById(R.id.bankewl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // mData is read by reflection; during the blink it is the red prediction's own list
        // object.
        Object shown = ReflectionHelpers.getField(road.findViewById(R.id.gBead), "mData");
        assertSame(road.redPredictionData.beads, shown);
        // Six seconds later the view is back on the road's data list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(((DataRoadMap) ReflectionHelpers.getField(road, "data")).beads, ReflectionHelpers.getField(road.findViewById(R.id.gBead), "mData"));

        // With G003 and a second argument of 2, the red prediction ends in player, and the same
        // button shows the blue prediction instead.
        Constants.currenDesk.gameTypeNo = "G003";
        road.setroad(ListUtil.listUtil(Arrays.asList(10)), 2);
        assertEquals(DataRoadMap.typeOfPlayer, last(road.redPredictionData));
        road.findViewById(R.id.bankewl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(road.bluePredictionData.beads, ReflectionHelpers.getField(road.findViewById(R.id.gBead), "mData"));
    }
}
