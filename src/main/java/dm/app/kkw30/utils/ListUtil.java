package dm.app.kkw30.utils;

import java.util.List;

public class ListUtil {

    /**
     * Joins the round results with '#' and no separator at either end, e.g. [11, 30, 23] gives
     * "11#30#23", the form DataRoadMap.parseData and Bet.Result split. Null or empty gives "".
     */
    public static String listUtil(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Integer i : list) {
                if (sb.length() > 0) {
                    sb.append('#');
                }
                sb.append(i);
            }
        }
        return sb.toString();
    }
}
