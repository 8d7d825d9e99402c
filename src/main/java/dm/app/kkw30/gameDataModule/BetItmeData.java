/*
 * Holds one bet entry from GameExpand.betFormList. Its status, specBonus and codes fields are
 * untyped Objects.
 */
package dm.app.kkw30.gameDataModule;

public class BetItmeData {

    public double amount;
    public int memberId;
    public String pos;
    public String playNum;
    public String playName;
    public Object status;
    public Object specBonus;
    public Object codes;

}
