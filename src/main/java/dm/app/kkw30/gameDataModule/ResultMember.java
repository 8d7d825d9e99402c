/*
 * One member's amount and winResult, as listed in GameExpand.resultMemberList.
 */
package dm.app.kkw30.gameDataModule;

public class ResultMember{
    public double amount;
    public int memberId;
    public double winResult;
}
