package dm.app.kkw30.gameDataModule;

import java.util.List;

/**
 * Holds the per-table game state carried in the expand field of both GameTable and WsGameTable. It
 * has percentages as strings, and int counts and amounts for he, xian, zhuang, xianDui and
 * zhuangDui. It also holds juNo, shoeNo, gameNo, the daoJiShiBetTime and stopBet values, and lists
 * of records, bets, results and member outcomes.
 */
public class GameExpand {
    public String hePercent;
    public String zhuangDuiPercent;
    public String xianDuiPercent;
    public String xianPercent;
    public String zhuangPercent;
    public int memberStatus;
    public int he;
    public int xian;
    public int zhuang;
    public int xianDui;
    public int zhuangDui;
    public int juNo;
    public int heAmount;
    public int xianAmount;
    public int zhuangAmount;
    public int xianDuiAmount;
    public int zhuangDuiAmount;
    public double amount;
    public int shoeNo;
    public int callGunner;
    public int stopBet;
    public int daoJiShiBetTime;
    public String gameNo;
    public int memberId;
    public int openPoke;
    public List<GameRecord> gameRecordList;
    public List<BetItmeData> betFormList;
    public List<Integer> resultList;
    public List<ResultMember> resultMemberList;
}
