package dm.app.kkw30.lobbyDataModule;

/**
 * Live round state for one table; memberStatus -2 asks for a new login rather than showing a game
 * state.
 */
public class DeskInfoExpand {
    // 下一局编号
    public String gameNo;
    // 靴号
    public int shoeNo;
    // 局号
    public int juNo;
    // 会员状态 -1: 游戏未开始 0: "游戏中" 1: 未下注或下注中 2: 已下注 3: "游戏维护中" 4: "桌台上暂无游戏数据"  -2请重新登录
    public int memberStatus;
    // 结果的开奖号码,开奖的id,逗号分隔
    public String resultListStr;
    // 下注时间
    public int daoJiShiBetTime;
    // 闲
    public int xian;
    /**
     * Percentages come as strings, so parse them before doing any arithmetic.
     */
    public String xianPercent;
    // 闲对
    public int xianDui;
    public String xianDuiPercent;
    // 庄
    public int zhuang;
    public String zhuangPercent;
    // 庄对
    public int zhuangDui;
    public String zhuangDuiPercent;
    // 和
    public int he;
    public String hePercent;
}
