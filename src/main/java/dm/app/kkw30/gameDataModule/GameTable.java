/*
 * Describes a game table: name, numbers and game type, the command, fast, deal and visit settings,
 * bet time and chip totals, line strings, and reservation and pause state. It also holds the pair,
 * tie and overall limits. chipA to chipC and commissionPercent are untyped Objects, and expand
 * holds the table's GameExpand state. WsGameTable repeats most of these fields with some types
 * changed.
 */
package dm.app.kkw30.gameDataModule;

public class GameTable {

    public String remark;
    public ExpressionBean expression;
    public int id;
    public String tableName;
    public String tableNo;
    public int tableId;
    public String gameTypeNo;
    public String gameTypeName;
    public int status;
    public int commandStatus;
    public int fastType;
    public int commandType;
    public int visitStatus;
    public String visitCode;
    public int dealType;
    public int betTime;
    public double totalChip;
    public double oneToMoreTotalChip;
    public Object chipC;
    public Object chipB;
    public Object chipA;
    public Object commissionPercent;
    public double feeAmount;
    public String cmccLine;
    public String cuccLine;
    public String memberCode;
    public String addTime;
    public int reserverd;
    public String password;
    public int pauseStatus;
    public int pauseMemberId;
    public int isHavePeopleReserverd;
    public int pairUpLimit;
    public int pairDownLimit;
    public int tieUpLimit;
    public int tieDownLimit;
    public double limitMax;
    public int upLimit;
    public int downLimit;
    public int verifyStatus;
    public GameExpand expand;


    public static class ExpressionBean {

    }
}
