/*
 * Wraps a game table, its notice list and three reservation and gunner flags stored as ints.
 */
package dm.app.kkw30.gameDataModule;

import java.util.List;

public class GameData {
    public GameTable gameTable;
    public List<Notice> noticeList;
    public int reserverdType;
    public int isYourReserverd;
    public int isGunner;
}
