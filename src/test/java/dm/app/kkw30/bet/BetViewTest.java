package dm.app.kkw30.bet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;

import dm.app.kkw30.AppTest;
import dm.app.kkw30.R;
import dm.app.kkw30.chips.ChipClass;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.GameExpand;
import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.module.UserInfo;

import org.junit.Test;

public class BetViewTest extends AppTest {

    private static String labels(ViewGroup chips) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chips.getChildCount(); i++) {
            sb.append(((ChipClass) chips.getChildAt(i)).getChipsvalue()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void stacksAChipPerTapOverThePlacedBets() throws Exception {
        Gson gson = new Gson();
        Constants.currenDesk = gson.fromJson("{\"gameTypeNo\":\"G002\"}", GameTable.class);
        Constants.user = gson.fromJson("{\"id\":1001,\"amount\":1000.0}", UserInfo.class);
        Constants.currenChipsList = Constants.chipsValue;
        Bet bet = new Bet(start());
        BetView banker = bet.findViewById(R.id.bankerView);
        ViewGroup chips = banker.findViewById(R.id.chipsgroups);

        bet.setfirstChips(gson.fromJson("{\"betFormList\":[{\"memberId\":1001,\"playName\":\"庄\",\"amount\":500.0},"
                + "{\"memberId\":1001,\"playName\":\"闲\",\"amount\":77.0},{\"memberId\":9,\"playName\":\"和\",\"amount\":5.0}]}",
                GameExpand.class));
        assertEquals("500", labels(chips));
        assertEquals(R.mipmap.chips6, shadowOf(((ImageView) chips.getChildAt(0).findViewById(R.id.chip)).getDrawable())
                .getCreatedFromResId());
        assertEquals("77", labels(bet.findViewById(R.id.playerView).findViewById(R.id.chipsgroups)));
        assertEquals("", labels(bet.findViewById(R.id.tieView).findViewById(R.id.chipsgroups)));

        Constants.currentChips = 20;
        Constants.currentChipsPic = 2;
        banker.performClick();
        banker.performClick();
        Constants.currentChips = 5;
        Constants.currentChipsPic = 0;
        banker.performClick();
        assertEquals("500 20 20 5", labels(chips));
        assertEquals(45.0, banker.getBetvalue(), 0);
        banker.CancelBet();
        assertEquals("500", labels(chips));
    }
}
