package dm.app.kkw30.Interface;

/**
 * Play screen callbacks for cards, video, table changes and the betting timer.
 */
public interface PlayInterface {

    void BetType(String type);

    /**
     * 开牌事件
     */
    void OpenCard();

    void zoomOpen();

    void AfterOpen();

    /**
     * 手動放大影片事件
     */
    void bigVideoOpen();

    /**
     * 置中模式
     * @param mode
     */
    void normal(int mode);

    /**
     * 影片显示开关
     * @param isvisibale
     */
    void videoControl(boolean isvisibale);

    /**
     * 此桌位有下注就隐藏桌号设定以及不可消遣模式
     */

    void hideSet();
    /**
     * 游戏切换桌位事件
     */
    void Onchengedesk();

    /**
     * 投注金额
     *
     * @param locationId
     * @param gold
     */

    void OnBetinfo(int locationId, String gold);

    /**
     * 投注时间结束
     */

    void OnTimerover();

    /**
     * 开始投注
     */

    void OnTimeStart();

    /**
     * 维护、踢出等
     */
    void CancelBetLogout();

}
