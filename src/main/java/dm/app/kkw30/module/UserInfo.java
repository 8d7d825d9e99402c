package dm.app.kkw30.module;

/**
 * User record returned at login; memberType tells a member from a gunner.
 */
public class UserInfo {
    public int memberId; // 会员ID
    public String memberCode; // 会员编码
    public String name; // 会员名称
    public String token;
    public long addTime; // 添加时间
    public int logId; // 日志Id
    public String logIp; // 日志 ip
    public String logUrl; // 日志 url
    public String logTime; // 日志 time
    public int memberType; // 用户身份：0-会员 1-荷官
    public int gunnerId; // 荷官ID
    public int tableId; // 是否在台桌上：0-否 1-是
    public int commandType; // 快速指令是否显示：0-隐藏 1-显示
    public long id;
    public String content; // 文案
    public int firstLogin;//0是第一次登陆，1是登录过
    public int status; // 状态：0-下线 1-上线
    public String tableNo;
    public String title;
    public String code;
    public double amount;
    public int verifyStatus; // 审核状态 0-待审核 1-审核通过 2-审核不通过

}
