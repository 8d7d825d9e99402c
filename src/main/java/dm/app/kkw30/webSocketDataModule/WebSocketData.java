/*
 * Base message shape: a type tag and a string content payload, both public and mutable.
 */
package dm.app.kkw30.webSocketDataModule;

public class WebSocketData<T> {
	public String type;
	public String content;
}
