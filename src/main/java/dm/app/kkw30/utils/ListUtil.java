package dm.app.kkw30.utils;

import java.util.List;

public class ListUtil {

    /**
     * Each round result followed by '#', e.g. [11, 30, 23] gives "11#30#23#": the form that
     * DataRoadMap.parseData and Bet.Result split, and that RMpagame's ask-road predictions append
     * one more "10#" or "30#" to. Null or empty gives "".
     */
    public static String listUtil(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Integer i : list) {
                // The last item is followed by '#' too; a null element appends "null#".
                sb.append(i).append('#');
            }
        }
        return sb.toString();
    }
}
