/*
 * Builds and caches two parallel lists for a standard 52-card deck: string codes and image
 * resource ids. Both are ordered spades, hearts, clubs, diamonds and, within each suit, ace, 2 to
 * 10, jack, queen, king. Because the order is the same, index i in PorkTitles() and index i in
 * Porks() name the same card, so index 13 gives the code "2013" and the heart ace image. Each
 * getter fills its list only when it is null or empty and then returns the shared static list
 * itself, so changes one caller makes to it are seen by every later caller.
 */
package dm.app.kkw30.data;

import dm.app.kkw30.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 游戏扑克图片数据
 */

public class Card {
    /**
     * Cache of card image resource ids behind Porks(); it starts empty, so the first call fills
     * it, and being public it can be cleared or replaced from outside, which makes the next call
     * rebuild it.
     */
    public static List<Integer> _pork = new ArrayList<>();

    /**
     * Cache of card codes behind PorkTitles(), built on first use in the same way as _pork.
     */
    public static List<String> _porktitle = new ArrayList<>();

    /**
     * Card codes, one per card; only PorkTitles() reads them, and their position in that list, not
     * their text, is what pairs each with its image.
     */
    private static String POKE_SPADE_ACE = "1012";
    private static String POKE_SPADE_2 = "1023";
    private static String POKE_SPADE_3 = "1034";
    private static String POKE_SPADE_4 = "1045";
    private static String POKE_SPADE_5 = "1056";
    private static String POKE_SPADE_6 = "1067";
    private static String POKE_SPADE_7 = "1078";
    private static String POKE_SPADE_8 = "1089";
    private static String POKE_SPADE_9 = "109A";
    private static String POKE_SPADE_10 = "1102";
    private static String POKE_SPADE_JACK = "1113";
    private static String POKE_SPADE_QUEEN = "1124";
    private static String POKE_SPADE_KING = "1135";
    private static String POKE_HEART_ACE = "2013";
    private static String POKE_HEART_2 = "2024";
    private static String POKE_HEART_3 = "2035";
    private static String POKE_HEART_4 = "2046";
    private static String POKE_HEART_5 = "2057";
    private static String POKE_HEART_6 = "2068";
    private static String POKE_HEART_7 = "2079";
    private static String POKE_HEART_8 = "208A";
    private static String POKE_HEART_9 = "209B";
    private static String POKE_HEART_10 = "2103";
    private static String POKE_HEART_JACK = "2114";
    private static String POKE_HEART_QUEEN = "2125";
    private static String POKE_HEART_KING = "2136";
    private static String POKE_CLUB_ACE = "3014";
    private static String POKE_CLUB_2 = "3025";
    private static String POKE_CLUB_3 = "3036";
    private static String POKE_CLUB_4 = "3047";
    private static String POKE_CLUB_5 = "3058";
    private static String POKE_CLUB_6 = "3069";
    private static String POKE_CLUB_7 = "307A";
    private static String POKE_CLUB_8 = "308B";
    private static String POKE_CLUB_9 = "309C";
    private static String POKE_CLUB_10 = "3104";
    private static String POKE_CLUB_JACK = "3115";
    private static String POKE_CLUB_QUEEN = "3126";
    private static String POKE_CLUB_KING = "3137";
    private static String POKE_DIAMOND_ACE = "4015";
    private static String POKE_DIAMOND_2 = "4026";
    private static String POKE_DIAMOND_3 = "4037";
    private static String POKE_DIAMOND_4 = "4048";
    private static String POKE_DIAMOND_5 = "4059";
    private static String POKE_DIAMOND_6 = "406A";
    private static String POKE_DIAMOND_7 = "407B";
    private static String POKE_DIAMOND_8 = "408C";
    private static String POKE_DIAMOND_9 = "409D";
    private static String POKE_DIAMOND_10 = "4105";
    private static String POKE_DIAMOND_JACK = "4116";
    private static String POKE_DIAMOND_QUEEN = "4127";
    private static String POKE_DIAMOND_KING = "4138";

    /**
     * Returns the 52 card codes in deck order, building them on the first call or after the cache
     * has been emptied or set to null.
     */
    public static List<String> PorkTitles() {
        // Checking both null and size lets outside code force a rebuild either by nulling the
        // public field or by clearing the list.
        if (_porktitle == null || _porktitle.size() == 0) {
            // A fresh list is made instead of refilling the old one, so a list a caller got
            // earlier is left as it was.
            _porktitle = new ArrayList<>();
            // Spades fill indices 0 to 12; this order must stay in step with Porks() or codes and
            // images stop lining up.
            _porktitle.add(POKE_SPADE_ACE);
            _porktitle.add(POKE_SPADE_2);
            _porktitle.add(POKE_SPADE_3);
            _porktitle.add(POKE_SPADE_4);
            _porktitle.add(POKE_SPADE_5);
            _porktitle.add(POKE_SPADE_6);
            _porktitle.add(POKE_SPADE_7);
            _porktitle.add(POKE_SPADE_8);
            _porktitle.add(POKE_SPADE_9);
            _porktitle.add(POKE_SPADE_10);
            _porktitle.add(POKE_SPADE_JACK);
            _porktitle.add(POKE_SPADE_QUEEN);
            _porktitle.add(POKE_SPADE_KING);
            // Hearts start at index 13, so the heart ace is 13 and the heart king is 25.
            _porktitle.add(POKE_HEART_ACE);
            _porktitle.add(POKE_HEART_2);
            _porktitle.add(POKE_HEART_3);
            _porktitle.add(POKE_HEART_4);
            _porktitle.add(POKE_HEART_5);
            _porktitle.add(POKE_HEART_6);
            _porktitle.add(POKE_HEART_7);
            _porktitle.add(POKE_HEART_8);
            _porktitle.add(POKE_HEART_9);
            _porktitle.add(POKE_HEART_10);
            _porktitle.add(POKE_HEART_JACK);
            _porktitle.add(POKE_HEART_QUEEN);
            _porktitle.add(POKE_HEART_KING);
            // Clubs occupy indices 26 to 38.
            _porktitle.add(POKE_CLUB_ACE);
            _porktitle.add(POKE_CLUB_2);
            _porktitle.add(POKE_CLUB_3);
            _porktitle.add(POKE_CLUB_4);
            _porktitle.add(POKE_CLUB_5);
            _porktitle.add(POKE_CLUB_6);
            _porktitle.add(POKE_CLUB_7);
            _porktitle.add(POKE_CLUB_8);
            _porktitle.add(POKE_CLUB_9);
            _porktitle.add(POKE_CLUB_10);
            _porktitle.add(POKE_CLUB_JACK);
            _porktitle.add(POKE_CLUB_QUEEN);
            _porktitle.add(POKE_CLUB_KING);
            // Diamonds occupy indices 39 to 51, ending the list at 52 entries.
            _porktitle.add(POKE_DIAMOND_ACE);
            _porktitle.add(POKE_DIAMOND_2);
            _porktitle.add(POKE_DIAMOND_3);
            _porktitle.add(POKE_DIAMOND_4);
            _porktitle.add(POKE_DIAMOND_5);
            _porktitle.add(POKE_DIAMOND_6);
            _porktitle.add(POKE_DIAMOND_7);
            _porktitle.add(POKE_DIAMOND_8);
            _porktitle.add(POKE_DIAMOND_9);
            _porktitle.add(POKE_DIAMOND_10);
            _porktitle.add(POKE_DIAMOND_JACK);
            _porktitle.add(POKE_DIAMOND_QUEEN);
            _porktitle.add(POKE_DIAMOND_KING);
        }
        // The cached list itself is returned, not a copy.
        return _porktitle;

    }

    /**
     * Returns the 52 card image resource ids in the same deck order as PorkTitles(), rebuilt under
     * the same null-or-empty rule.
     */
    public static List<Integer> Porks() {
        if (_pork == null || _pork.size() == 0) {
            // A new list on each rebuild, as in PorkTitles(), leaves earlier references untouched.
            _pork = new ArrayList<>();
            // Spade images fill indices 0 to 12; adding, removing or reordering an entry here
            // shifts every later card against its code.
            _pork.add(R.mipmap.poker_spade_a);
            _pork.add(R.mipmap.poker_spade_2);
            _pork.add(R.mipmap.poker_spade_3);
            _pork.add(R.mipmap.poker_spade_4);
            _pork.add(R.mipmap.poker_spade_5);
            _pork.add(R.mipmap.poker_spade_6);
            _pork.add(R.mipmap.poker_spade_7);
            _pork.add(R.mipmap.poker_spade_8);
            _pork.add(R.mipmap.poker_spade_9);
            _pork.add(R.mipmap.poker_spade_10);
            _pork.add(R.mipmap.poker_spade_j);
            _pork.add(R.mipmap.poker_spade_q);
            _pork.add(R.mipmap.poker_spade_k);
            _pork.add(R.mipmap.poker_heart_a);
            _pork.add(R.mipmap.poker_heart_2);
            _pork.add(R.mipmap.poker_heart_3);
            _pork.add(R.mipmap.poker_heart_4);
            _pork.add(R.mipmap.poker_heart_5);
            _pork.add(R.mipmap.poker_heart_6);
            _pork.add(R.mipmap.poker_heart_7);
            _pork.add(R.mipmap.poker_heart_8);
            _pork.add(R.mipmap.poker_heart_9);
            _pork.add(R.mipmap.poker_heart_10);
            _pork.add(R.mipmap.poker_heart_j);
            _pork.add(R.mipmap.poker_heart_q);
            _pork.add(R.mipmap.poker_heart_k);
            _pork.add(R.mipmap.poker_club_a);
            _pork.add(R.mipmap.poker_club_2);
            _pork.add(R.mipmap.poker_club_3);
            _pork.add(R.mipmap.poker_club_4);
            _pork.add(R.mipmap.poker_club_5);
            _pork.add(R.mipmap.poker_club_6);
            _pork.add(R.mipmap.poker_club_7);
            _pork.add(R.mipmap.poker_club_8);
            _pork.add(R.mipmap.poker_club_9);
            _pork.add(R.mipmap.poker_club_10);
            _pork.add(R.mipmap.poker_club_j);
            _pork.add(R.mipmap.poker_club_q);
            _pork.add(R.mipmap.poker_club_k);
            _pork.add(R.mipmap.poker_diamond_a);
            _pork.add(R.mipmap.poker_diamond_2);
            _pork.add(R.mipmap.poker_diamond_3);
            _pork.add(R.mipmap.poker_diamond_4);
            _pork.add(R.mipmap.poker_diamond_5);
            _pork.add(R.mipmap.poker_diamond_6);
            _pork.add(R.mipmap.poker_diamond_7);
            _pork.add(R.mipmap.poker_diamond_8);
            _pork.add(R.mipmap.poker_diamond_9);
            _pork.add(R.mipmap.poker_diamond_10);
            _pork.add(R.mipmap.poker_diamond_j);
            _pork.add(R.mipmap.poker_diamond_q);
            _pork.add(R.mipmap.poker_diamond_k);
        }
        // Returning the shared list means a caller that removes or shuffles entries changes the
        // deck for all later callers until it is emptied and rebuilt.
        return _pork;
    }
}
