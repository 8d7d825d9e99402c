/*
 * Adds a public GameTable field to the base type-and-content message.
 */
package dm.app.kkw30.webSocketDataModule;

import dm.app.kkw30.gameDataModule.GameTable;

public class NewGameWebSocketData extends WebSocketData {
	public GameTable gameTable;
}
