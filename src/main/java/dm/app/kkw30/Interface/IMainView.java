package dm.app.kkw30.Interface;

import dm.app.kkw30.fragment.GameState;

/**
 * Callbacks from the app to the main screen: logouts, state changes, language changes and
 * background or video switching.
 */
public interface IMainView {

    /**
     *账号异常
     */
    void TestUserLogout();

    /**
     * 长时间操作---清籌碼
     */
    void LoginNoBetLogout();

    /**
     * 頁面倒數歸零---刷新頁面
     */
    void LoginNoBetReset();

    /**
     * 切換遊戲狀態事件
     * @param state
     */
    void OnChangeAppState(
            GameState state);

    /**
     * 語系切換事件
     * @param value
     */
    void LanguageChanged(String value);

    /**
     * 切換背景與影片事件
     * @param trans
     */
    void ServiceSwitch(boolean trans);

}
