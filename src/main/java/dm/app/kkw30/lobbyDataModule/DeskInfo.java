package dm.app.kkw30.lobbyDataModule;

/**
 * Table settings; the bet limits are ints, while totalChip and the chipA to chipC odds are
 * doubles.
 */
public class DeskInfo {
    // 台桌ID
    public int id;
    // 游戏类型编码
    public String gameTypeNo;
    // 台桌编码
    public String tableNo;
    // 台桌名称
    public String tableName;
    // 台桌密码
    public String password;
    // 状态 0-维修 1-开放
    public int status;
    // 游戏类型名称
    public String gameTypeName;
    // 庄上限
    public int upLimit;
    // 庄下限
    public int downLimit;
    // 庄对上限
    public int pairUpLimit;
    // 庄对下限
    public int pairDownLimit;
    // 和上限
    public int tieUpLimit;
    // 和下限
    public int tieDownLimit;
    // 封顶限红
    public int limitMax;
    // 总限红
    public double totalChip;
    // 快速类型 1-百家乐 2-龙虎
    public int fastType;
    // 发牌方式 1-机发 2-人工
    public int dealType;
    // 闲1赔率
    public double chipA;
    // 闲对赔率
    public double chipB;
    // 和赔率
    public double chipC;
    // 预约类型 -1不可预约不可取消预约 0可预约可不取消 1不可预约可取消
    public int reserverd;
    /**
     * Kept separate from expand.daoJiShiBetTime, so read whichever field the screen needs.
     */
    public int betTime;
    // 备注
    public Object remark;
    // 电信线路
    public Object cmccLine;
    // 联通线路
    public Object cuccLine;
    // 抽成百分比
    public Object commissionPercent;
    // 添加时间
    public long addTime;
    // 快捷指令显示 0-隐藏 1-显示
    public int commandType;
    // 扩展
    public DeskInfoExpand expand;
    // 表达式
    public Expression expression;
}
