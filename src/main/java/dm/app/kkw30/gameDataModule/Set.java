/*
 * Holds one seat record with table, seatNo, member and a long addTime. Its expression and expand
 * types declare no fields.
 */
package dm.app.kkw30.gameDataModule;

public class Set {
    public int id;
    public String tableNo;
    public int tableId;
    public int seatNo;
    public long addTime;
    public int memberId;
    public String memberCode;
    public SetExpression expression;
    public SetExpand expand;
}
