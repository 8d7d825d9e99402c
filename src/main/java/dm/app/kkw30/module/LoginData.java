/*
 * Login response payload, holding only the signed-in user's UserInfo.
 */
package dm.app.kkw30.module;

public class LoginData {
    public UserInfo userInfo;
}
