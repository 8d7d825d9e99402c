/*
 * Callback with one method that receives a limit as a string.
 */
package dm.app.kkw30.Interface;

public interface ChangeTableInterface {

    void setLimit(String limit);
}
