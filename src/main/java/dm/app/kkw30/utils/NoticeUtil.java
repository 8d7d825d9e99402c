/*
 * Joins notice texts into a single line for the marquee.
 */
package dm.app.kkw30.utils;

import dm.app.kkw30.gameDataModule.Notice;

import java.util.List;

public class NoticeUtil {

    /**
     * The notices' contents on one line, spaced apart, for the scrolling notice bar.
     */
    public static String notice(List<Notice> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Notice n : list) {
                // Null notices and empty contents are skipped, so no empty gap appears.
                if (n == null || n.content == null || n.content.isEmpty()) {
                    continue;
                }
                // The gap goes only between entries, e.g. contents "a" and "b" give "a", eight
                // spaces, then "b".
                if (sb.length() > 0) {
                    sb.append("        ");
                }
                sb.append(n.content.replace('\n', ' '));
            }
        }
        return sb.toString();
    }
}
