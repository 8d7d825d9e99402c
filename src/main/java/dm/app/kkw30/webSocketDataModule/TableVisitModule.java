/*
 * Plain mutable holder of member and table ids, a visit code and a table number.
 */
package dm.app.kkw30.webSocketDataModule;

public class TableVisitModule {
	public int memberId;
	public int tableId;
	public String visitCode;
	public String tableNo;
}
