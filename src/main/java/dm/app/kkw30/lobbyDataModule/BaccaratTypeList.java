package dm.app.kkw30.lobbyDataModule;

/**
 * One game type entry; fastType and dealType use the codes noted.
 */
public class BaccaratTypeList {
    public String typeName; // 游戏类型名称
    public int fastType; // 快速类型 1-百家乐 2-龙虎
    public int dealType; // 发牌方式 1-机发 2-人工
}
