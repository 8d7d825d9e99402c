/*
 * Generic response envelope: typed payload in data, plus status and description.
 */
package dm.app.kkw30.module;

public class ResponseData<T> {
    public T data;
    public int status;
    public int expand;
    public String description;
    public int token;
}
