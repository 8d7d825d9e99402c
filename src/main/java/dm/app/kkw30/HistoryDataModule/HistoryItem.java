/*
 * Plain data holder for one bet-history row, with identity fields for member, agent and gunner,
 * currency, game and table identifiers, shoe and ju numbers, the member amount, time strings,
 * result text and a commission status. It nests a BetRecordExpand for extra detail and an
 * ExpressionBean, which is declared here with no fields.
 */
package dm.app.kkw30.HistoryDataModule;

/**
 * Describe:下注详解
 * <p>
 */
public class HistoryItem {

    public String memberCode;
    public int memberId;
    public String agentCode;
    public int agentId;
    public String agentName;
    public String currencyNo;
    public String currencyName;
    public int gunnerId;
    public String gunnerName;
    public int betType;
    public int agentLevel;
    public int outChipBigType;
    public int outChipType;
    public String gameNo;
    public String gameTypeNo;
    public String gameTypeName;
    public String name;
    public String pos;
    public String tableNo;
    public int id;
    public int shoeNo;
    public int juNo;
    public double memberAmount;
    public String betTime;
    public String updateTime;
    public String gameResult;
    public String remark;
    public int commissionStatus;
    public ExpressionBean expression;
    public BetRecordExpand expand;

    public static class ExpressionBean {
    }
}
