/*
 * Carries a status code, a text message and a member ID.
 */
package dm.app.kkw30.gunnerDataModule;

public class UserOutBy {
    public int status; // 状态码
    public String content;
    public int memberId;

}
