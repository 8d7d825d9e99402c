/*
 * Exercises the betting panel at a table through the TableBase helpers: enter, reply and request
 * for the mocked HTTP calls, and socket for pushed messages. Clicking a bet area adds the chosen
 * chip to that area's pending amount. Confirm sends the pending amounts to saveBet, and cancel or
 * a stop-game push clears them. The tests also check which areas light up for result codes, how a
 * dragon-tiger table maps its sides onto the banker and player areas, and that a trial account
 * sees the chips covered.
 */
package dm.app.kkw30.bet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.R;
import dm.app.kkw30.TableBase;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.dialog.Hint;
import dm.app.kkw30.dialog.Loading;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BetTest extends TableBase {

    /**
     * Every area reuses the same child ids, such as dtz and chipsgroups, so lookups start from the
     * area view found inside Bet.
     */
    private View area(int id) {
        return ((Bet) view(R.id.bet)).findViewById(id);
    }

    private String mine(int id) {
        // The tests expect dtz to read 'Mine: <amount>'.
        return ((TextView) area(id).findViewById(R.id.dtz)).getText().toString();
    }

    private void chip(int index) {
        RecyclerView chips = view(R.id.chipsRecyclerView);
        // Clicks the chip at that laid-out child index, then idles so the posted work from the
        // click runs.
        chips.getChildAt(index).findViewById(R.id.chipscalss).performClick();
        idle();
    }

    @Test
    public void betsTheChosenChipWithinTheBalance() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        area(R.id.bankerView).performClick();
        // Clicking an area before any chip is chosen places nothing and only shows a toast.
        assertEquals("Please choose a chip first", ShadowToast.getTextOfLatestToast());

        // Chip 1 stakes 10, so two banker clicks give 'Mine: 20.0'.
        chip(1);
        area(R.id.bankerView).performClick();
        area(R.id.bankerView).performClick();
        area(R.id.tieView).performClick();
        assertEquals("Mine: 20.0", mine(R.id.bankerView));
        assertEquals(View.VISIBLE, view(R.id.betConfirmBtn).getVisibility());
        // Cancel drops every pending chip. Amounts return to 0, the tie area's chip stack empties
        // and confirm hides again.
        view(R.id.betCancleBtn).performClick();
        assertEquals("Mine: 0.0", mine(R.id.bankerView));
        assertEquals(0, ((ViewGroup) area(R.id.tieView).findViewById(R.id.chipsgroups)).getChildCount());
        assertEquals(View.INVISIBLE, view(R.id.betConfirmBtn).getVisibility());

        reply("/common/lottery/saveBet", ok("{\"gameTable\":" + table(1,
                ",\"betFormList\":[{\"memberId\":1001,\"playName\":\"庄\",\"amount\":20.0}]") + "}"));
        area(R.id.bankerView).performClick();
        area(R.id.bankerView).performClick();
        view(R.id.betConfirmBtn).performClick();
        // All five area amounts are sent, including the zeros.
        assertTrue(request("/common/lottery/saveBet").contains("zhuang=20.0&he=0.0&xian=0.0&zhuangDui=0.0&xianDui=0.0"));
        waitFor(() -> view(R.id.betConfirmBtn).getVisibility() == View.INVISIBLE);
        // Once the save reply arrives, the banker's dtz text takes the placed-bet colour
        // 0xFF15F00A.
        assertEquals(0xFF15F00A, ((TextView) area(R.id.bankerView).findViewById(R.id.dtz)).getCurrentTextColor());

        // The push sets the balance to 25. Clicks of 10 give 10 and 20, and the third is capped so
        // the amount reads 25.0 and the Insufficient balance note shows.
        socket("{\"type\":\"MEMBERAMOUNT\",\"content\":\"c\",\"data\":{\"amount\":25.0}}");
        area(R.id.playerView).performClick();
        area(R.id.playerView).performClick();
        area(R.id.playerView).performClick();
        assertEquals("Mine: 25.0", mine(R.id.playerView));
        assertEquals("Insufficient balance", text(R.id.betinfo));
        assertEquals(View.VISIBLE, view(R.id.betinfo).getVisibility());

        // A STOPGAME push with zero bet time clears pending amounts and disables the areas.
        socket("{\"type\":\"STOPGAME\",\"gameTable\":" + table(1, ",\"daoJiShiBetTime\":0") + "}");
        assertEquals("Mine: 0.0", mine(R.id.playerView));
        assertFalse(area(R.id.playerView).isEnabled());
    }

    @Test
    public void aServerErrorOnTheBetRemovesTheLoadingAndThePendingBet() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        // A 500 from saveBet must hide the loading dialog and drop the pending 10 on banker.
        reply("/common/lottery/saveBet", new MockResponse().setResponseCode(500));
        chip(1);
        area(R.id.bankerView).performClick();
        view(R.id.betConfirmBtn).performClick();
        assertTrue(Loading._instance.isShowing());
        waitFor(() -> !Loading._instance.isShowing());
        assertEquals("Mine: 0.0", mine(R.id.bankerView));
    }

    @Test
    public void dragonAndTigerMapToTheBankerAndPlayerSides() throws Exception {
        enter(user(2, 0), table(5, ",\"zhuangAmount\":500,\"xianAmount\":300"), "");
        // On this table playerView is labelled Dragon. zhuangAmount 500 shows as playerView's
        // total, xianAmount 300 shows on bankerView, and the pair areas are gone.
        assertEquals("Dragon", ((TextView) area(R.id.playerView).findViewById(R.id.label)).getText().toString());
        assertEquals("Total: 500.0", ((TextView) area(R.id.playerView).findViewById(R.id.ztz)).getText().toString());
        assertEquals("Total: 300.0", ((TextView) area(R.id.bankerView).findViewById(R.id.ztz)).getText().toString());
        assertEquals(View.GONE, area(R.id.bankerpairView).getVisibility());

        reply("/common/lottery/saveBet", ok("{\"gameTable\":" + table(5, "") + "}"));
        chip(1);
        area(R.id.playerView).performClick();
        area(R.id.bankerView).performClick();
        area(R.id.bankerView).performClick();
        view(R.id.betConfirmBtn).performClick();
        // One click on player and two on banker send zhuang=10 and xian=20, so the sides are
        // swapped back when sent.
        assertTrue(request("/common/lottery/saveBet").contains("zhuang=10.0&he=0.0&xian=20.0"));
        waitFor(() -> view(R.id.betConfirmBtn).getVisibility() == View.INVISIBLE); // the reply, not in the next test
    }

    @Test
    public void resultCodesLightTheWinningAreas() throws Exception {
        activity = start();
        // currenDesk is set before Bet is built. It is later switched to G003 to check the other
        // reading of result codes.
        Constants.currenDesk = new com.google.gson.Gson().fromJson(table(1, ""), dm.app.kkw30.gameDataModule.GameTable.class);
        Bet bet = new Bet(activity);
        // Each case pairs a result code with the areas expected to light. The empty code lights
        // none.
        String[][] cases = {{"30#11", "bankerView bankerpairView"}, {"23", "tieView bankerpairView playerpairView"},
                {"32", "playerView playerpairView"}, {"50", "tieView"}, {"", ""}};
        for (String[] c : cases) {
            // Clears the previous case's lights so each case is checked on its own.
            bet.stopAnimation();
            bet.Result(c[0]);
            for (String area : new String[]{"bankerView", "playerView", "tieView", "bankerpairView", "playerpairView"}) {
                // Ids are looked up by name so the cases can list areas as plain text.
                int id = activity.getResources().getIdentifier(area, "id", activity.getPackageName());
                // The message names the code and the area, so a failure shows which pair broke.
                assertEquals(c[0] + " " + area, c[1].contains(area),
                        bet.findViewById(id).findViewById(R.id.winAnim).getVisibility() == View.VISIBLE);
            }
        }
        // With gameTypeNo G003 the same Bet is expected to light player for '20#10' and banker for
        // '30'.
        Constants.currenDesk.gameTypeNo = "G003";
        bet.stopAnimation();
        bet.Result("20#10");
        assertEquals(View.VISIBLE, bet.findViewById(R.id.playerView).findViewById(R.id.winAnim).getVisibility());
        bet.Result("30");
        assertEquals(View.VISIBLE, bet.findViewById(R.id.bankerView).findViewById(R.id.winAnim).getVisibility());
    }

    @Test
    public void aTrialAccountCannotBet() throws Exception {
        enter(user(2, 1), table(1, ""), "");
        // For this user the chips cover shows with its text, and clicking it opens no Hint dialog.
        assertEquals(View.VISIBLE, view(R.id.chipsCover).getVisibility());
        assertEquals("试玩账号，无法投注", text(R.id.chipsCover));
        view(R.id.chipsCover).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof Hint);
    }
}
