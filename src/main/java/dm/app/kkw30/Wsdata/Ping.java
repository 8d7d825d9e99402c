/*
 * Message object of type client-ping whose data field defaults to null, matching the JSON sample
 * below.
 */
package dm.app.kkw30.Wsdata;

public class Ping {
    public String type="client-ping";
    public Data data;
    /*
    {"type":"client-ping","data":null}
     */

}
