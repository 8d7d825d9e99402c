/*
 * Empty payload type, used as the type of the data field in Ping.
 */
package dm.app.kkw30.Wsdata;

public class Data {
}
