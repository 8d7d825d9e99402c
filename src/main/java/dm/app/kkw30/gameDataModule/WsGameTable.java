/*
 * Table record sharing most of GameTable's fields. Here cmccLine and cuccLine are Objects and
 * reserverd is a double, and the visit, memberCode, tableId, limit and verify fields are absent.
 * Its expand carries the same GameExpand type.
 */
package dm.app.kkw30.gameDataModule;

public class WsGameTable {

    public ExpressionBean expression;
    public int id;
    public String tableName;
    public String tableNo;
    public String gameTypeNo;
    public String gameTypeName;
    public int status;
    public int commandStatus;
    public int fastType;
    public int commandType;
    public int dealType;
    public int betTime;
    public double totalChip;
    public double oneToMoreTotalChip;
    public Object chipC;
    public Object chipB;
    public Object chipA;
    public Object commissionPercent;
    public double feeAmount;
    public Object cmccLine;
    public Object cuccLine;
    public String addTime;
    public String password;
    public int pauseStatus;
    public int pauseMemberId;
    public String remark;
    public GameExpand expand;
    public double reserverd;
    public static class ExpressionBean {
    }

}
