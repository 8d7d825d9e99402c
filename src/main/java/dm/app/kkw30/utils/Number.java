package dm.app.kkw30.utils;

import java.math.BigDecimal;

public class Number {

    /**
     * A chip or bet value as text: whole values without ".0", others without trailing zeros.
     */
    public static String toNumber(double value) {
        // toPlainString gives 100.0 as "100", not the "1E+2" that toString would give.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
