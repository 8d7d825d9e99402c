/*
 * Checks chip choice at a table in three ways: picking a listed chip, typing an amount in the
 * CustomizeChip dialog, and switching to another chip set from the table menu. Results are read
 * from Constants.currentChips, currentChipsPic and currenChipsList and from the chips' selected
 * marks. The chosen set is expected to persist in the mainchips preferences across a restart. A
 * second case enters an amount beyond int range and expects the dialog closed with no chip set.
 */
package dm.app.kkw30.chips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.R;
import dm.app.kkw30.TableBase;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.CustomizeChip;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChipsTest extends TableBase {

    private View chip(int index) {
        return ((RecyclerView) view(R.id.chipsRecyclerView)).getChildAt(index);
    }

    @Test
    public void choosesAListedCustomOrOtherSetChip() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        chip(3).findViewById(R.id.chipscalss).performClick();
        idle();
        // Chip 3 in the default list is 50, and its picture index is 3.
        assertEquals(50, Constants.currentChips, 0);
        assertEquals(3, Constants.currentChipsPic);
        assertEquals(View.VISIBLE, chip(3).findViewById(R.id.selected).getVisibility());

        view(R.id.cur_chips).performClick();
        // Moves the main looper 400 ms ahead, so delayed work posted by the click runs before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog custom = ShadowDialog.getLatestDialog();
        assertTrue(custom instanceof CustomizeChip);
        ((TextView) custom.findViewById(R.id.value)).setText("250");
        custom.findViewById(R.id.agreementconfirmbtn).performClick();
        idle();
        assertEquals(250, Constants.currentChips, 0);
        assertEquals("250", text(R.id.cur_text));
        assertEquals(View.VISIBLE, view(R.id.cuschipsselected).getVisibility());
        // Choosing a custom amount clears the listed chip's selected mark.
        assertEquals(View.INVISIBLE, chip(3).findViewById(R.id.selected).getVisibility());

        chip(1).findViewById(R.id.chipscalss).performClick();
        idle();
        assertEquals(10, Constants.currentChips, 0);
        // Picking a listed chip again clears the custom mark.
        assertEquals(View.INVISIBLE, view(R.id.cuschipsselected).getVisibility());

        // From the table menu, chipsSet then chips3 swaps in chipsValue3, whose first chip reads
        // 1000. The choice is stored as 2 under 'chips'.
        view(R.id.playgnBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chipsSet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chips3).performClick();
        idle();
        assertArrayEquals(Constants.chipsValue3, Constants.currenChipsList);
        assertEquals("1000", ((ChipClass) chip(0).findViewById(R.id.chipscalss)).getChipsvalue());
        assertEquals(2, activity.getSharedPreferences("mainchips", Context.MODE_PRIVATE).getInt("chips", 0));
        // Resets the list and restarts to check that the stored set is loaded back at start.
        Constants.currenChipsList = Constants.chipsValue;
        start();
        assertArrayEquals(Constants.chipsValue3, Constants.currenChipsList);
    }

    @Test
    public void aCustomAmountTooLargeForAnIntSetsNoChip() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        view(R.id.cur_chips).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog custom = ShadowDialog.getLatestDialog();
        ((TextView) custom.findViewById(R.id.value)).setText("99999999999");
        custom.findViewById(R.id.agreementconfirmbtn).performClick();
        assertFalse(custom.isShowing());
        assertEquals(-1, Constants.currentChips, 0);
    }
}
