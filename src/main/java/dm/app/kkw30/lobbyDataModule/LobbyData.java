/*
 * Lobby payload returned by the hall-data call: the gunner-booking switch, member credit, table
 * count, game type name lists, the table list, bet limit list and notices.
 */
package dm.app.kkw30.lobbyDataModule;

import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.gameDataModule.Notice;

import java.util.List;

public class LobbyData {
    // 客户关闭预约上荷官开放 true显示 false不显示
    public boolean bindGunner;
    // 会员额度
    public double memberAmount;
    public int totalTableNum;
    // 游戏类型
    public List<String> gameTypeBaiJiaLeList;
    // 游戏类型
    public List<String> gameTypeLongHuList;
    // 台桌列表
    public List<GameTable> gameTableList;
    // 限红列表
    public List<String> limitList;
    // 公告列表
    public List<Notice> noticeList;
}
