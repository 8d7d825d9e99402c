/*
 * Has no fields, so Gson fills nothing from the JSON it maps here.
 */
package dm.app.kkw30.lobbyDataModule;

public class Expression {
}
