/*
 * Extra fields under OverGameData.expand: commissionAmount, opsBy and a long finishTIme.
 */
package dm.app.kkw30.gameDataModule;

public class OverGameExpand {
    public double commissionAmount;
    public String opsBy;
    public long finishTIme;
}
