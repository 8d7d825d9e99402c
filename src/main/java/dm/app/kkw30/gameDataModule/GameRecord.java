/*
 * Holds one game record for a table: bankerOne to Three and playerOne to Three as strings,
 * bankerCount and playerCount, juNo, shoeNo and the time and status fields. ExpandBean and
 * ExpressionBean declare no fields, so they carry no data.
 */
package dm.app.kkw30.gameDataModule;

public class GameRecord {

    public String addTime;
    public String bankerOne;
    public String bankerThree;
    public String bankerTwo;
    public String gameNo;
    public String gameRecord;
    public String gameTypeName;
    public String gameTypeNo;
    public int juNo;
    public String playerOne;
    public String playerThree;
    public String playerTwo;
    public String realOpenTime;
    public int shoeNo;
    public int status;
    public String tableNo;
    public String updateTime;
    public String remark;
    public ExpandBean expand;
    public ExpressionBean expression;
    public int id;
    public int bankerCount;
    public int playerCount;
    public int stopStatus;

    public static class ExpandBean {
    }

    public static class ExpressionBean {
    }
}
