package dm.app.kkw30.utils;

public class CardUtil {

    private static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    /**
     * The rank of a card code as data/Card lists it (suit digit, two-digit rank 01 to 13, check
     * digit), e.g. "2114" gives "J". A code too short or out of range gives "".
     */
    public static String cardValue(String code) {
        if (code == null || code.length() < 3) {
            return "";
        }
        try {
            // Characters 1 and 2 hold the rank, so "2114" parses 11 and gives RANKS[10] = "J";
            // non-digits give "".
            int rank = Integer.parseInt(code.substring(1, 3));
            return rank >= 1 && rank <= 13 ? RANKS[rank - 1] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
