/*
 * Type of Set.expression. It declares no fields and carries no data.
 */
package dm.app.kkw30.gameDataModule;

public class SetExpression{
}
