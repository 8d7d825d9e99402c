package dm.app.kkw30.utils;

public class CardSpild {

    /**
     * The suit sign from a card code's first digit: 1 spade, 2 heart, 3 club, 4 diamond; any
     * other gives "".
     */
    public static String getPorkColor(String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        // Only the first character counts, so "2114" gives "♥" whatever follows.
        switch (code.charAt(0)) {
            case '1':
                return "♠";
            case '2':
                return "♥";
            case '3':
                return "♣";
            case '4':
                return "♦";
            default:
                return "";
        }
    }
}
