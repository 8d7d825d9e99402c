/*
 * Callback that receives a game type and a limit, both as strings.
 */
package dm.app.kkw30.Interface;

public interface LobbyInterface {

    /**
     * 设置游戏类型
     *
     * @param type
     */

    void setGameType(String type);

    void setLimit(String limit);

}
