/*
 * Builds response bodies by string concatenation, so arguments are inserted raw and must already
 * be valid JSON, or plain text without quotes. ok and fail wrap a payload in the API's status
 * envelope, and user and table give single objects. userInfo and gameTable parse those objects
 * into the app's own classes with Gson.
 */
package dm.app.kkw30;

import com.google.gson.Gson;

import dm.app.kkw30.gameDataModule.GameTable;
import dm.app.kkw30.module.UserInfo;

/**
 * The API's JSON for the line, login and lobby tests: a reply, a user, a table and the lobby.
 */
public class LobbyJson {

    /**
     * data is inserted unquoted, so it may be an object, an array or a number.
     */
    public static String ok(String data) {
        return "{\"status\":200,\"description\":\"OK\",\"data\":" + data + "}";
    }

    /**
     * The error envelope carries no data field.
     */
    public static String fail(int status, String description) {
        return "{\"status\":" + status + ",\"description\":\"" + description + "\"}";
    }

    /**
     * Member id 7 with code u7 and token tk, which the lobby tests match against visit lists and
     * logout messages.
     */
    public static String user(int memberType, int commandType, int firstLogin) {
        return "{\"id\":7,\"code\":\"u7\",\"token\":\"tk\",\"amount\":500,\"memberType\":" + memberType
                + ",\"commandType\":" + commandType + ",\"firstLogin\":" + firstLogin + "}";
    }

    public static UserInfo userInfo(int memberType, int commandType) {
        return new Gson().fromJson(user(memberType, commandType, 1), UserInfo.class);
    }

    /** A table; type G002 is baccarat, G003 dragon-tiger; results as the API's resultList. */
    public static String table(int id, String no, String type, int commandType, String limit, int reserved,
                               String visitCode, int countdown, String results) {
        // limit must contain a dash, e.g. "10-500" gives downLimit 10 and upLimit 500.
        String[] l = limit.split("-");
        // countdown becomes expand.daoJiShiBetTime, and results go unquoted into
        // expand.resultList.
        return "{\"id\":" + id + ",\"tableNo\":\"" + no + "\",\"gameTypeNo\":\"" + type + "\",\"gameTypeName\":\""
                + (type.equals("G002") ? "百家乐" : "龙虎") + "\",\"commandType\":" + commandType + ",\"downLimit\":"
                + l[0] + ",\"upLimit\":" + l[1] + ",\"reserverd\":" + reserved + ",\"visitCode\":\"" + visitCode
                + "\",\"cmccLine\":\"rtmp://localhost/live\",\"cuccLine\":\"rtmp://localhost/live\",\"expand\":"
                + "{\"gameNo\":\"g" + id + "\",\"daoJiShiBetTime\":" + countdown + ",\"stopBet\":1,\"memberStatus\":1,"
                + "\"betFormList\":[],\"gameRecordList\":[],\"resultMemberList\":[],\"resultList\":[" + results + "]}}";
    }

    public static GameTable gameTable(String json) {
        return new Gson().fromJson(json, GameTable.class);
    }

    /**
     * totalTableNum follows the number of tables passed; the limits, game-type lists, the single
     * notice and memberAmount 1234.5 are fixed.
     */
    public static String lobby(String... tables) {
        return ok("{\"gameTableList\":[" + String.join(",", tables) + "],\"totalTableNum\":" + tables.length
                + ",\"limitList\":[\"10-500\",\"100-2000\"],\"gameTypeBaiJiaLeList\":[\"传统百家乐\",\"极速百家乐\"],"
                + "\"gameTypeLongHuList\":[\"传统龙虎\"],\"noticeList\":[{\"content\":\"公告一\"}],"
                + "\"memberAmount\":1234.5,\"bindGunner\":true}");
    }
}
