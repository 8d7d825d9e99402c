package dm.app.kkw30.utils;

import static org.junit.Assert.assertEquals;

import dm.app.kkw30.data.Card;

import java.util.List;

import org.junit.Test;

/** CardUtil's rank and CardSpild's suit of each of Card.java's codes. */
public class CardUtilTest {

    @Test
    public void rankAndSuitOfEveryCardCode() {
        String[] ranks = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
        String[] suits = {"♠", "♥", "♣", "♦"};
        List<String> codes = Card.PorkTitles();
        assertEquals(52, codes.size());
        for (int i = 0; i < 52; i++) {
            assertEquals(codes.get(i), ranks[i % 13], CardUtil.cardValue(codes.get(i)));
            assertEquals(codes.get(i), suits[i / 13], CardSpild.getPorkColor(codes.get(i)));
        }
        assertEquals("", CardUtil.cardValue(null));
        assertEquals("", CardUtil.cardValue("1"));
        assertEquals("", CardUtil.cardValue("1145"));
        assertEquals("", CardSpild.getPorkColor("5012"));
        assertEquals("", CardSpild.getPorkColor(""));
    }
}
