/*
 * Holds one fee record linking a table, a gunnerId and a member, with amount, title, content,
 * time, verifyStatus and status.
 */
package dm.app.kkw30.gameDataModule;

public class FeeData {

    public int id;
    public String tableNo;
    public int tableId;
    public int gunnerId;
    public String title;
    public String content;
    public double amount;
    public int memberId;
    public String memberCode;
    public String addTime;
    public int verifyStatus;
    public int status;

}
