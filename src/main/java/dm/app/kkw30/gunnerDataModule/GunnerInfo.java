package dm.app.kkw30.gunnerDataModule;

import dm.app.kkw30.gameDataModule.GameTable;

/**
 * Gunner record for one table and member; the integer status fields use the codes noted beside
 * each field.
 */
public class GunnerInfo {
    public int tableId; // 台桌ID
    public int memberId; // 会员ID
    public int status; // 状态：0-下线 1-上线
    public int reserverdType; // 上荷官类型 0为自上 1为他上
    public String content; // 荷官如果是下线是会有下线说明给荷官
    public long addTime; // 添加时间
    public int verifyStatus; // 审核状态 0-待审核 1-审核通过 2-审核不通过
    public double feeAmount; // 打赏金额
    public int isHavePeopleReserverd; // 台桌是否有上荷官 0为没有 1为有
    public int isYourReserverd; // 是不是自己上荷官 0为不是 1为是
    public int callGunner; // 呼叫荷官
    public String tableNo;
    public String title;
    public String memberCode;
    public double amount;
    /**
     * Nested table object, kept alongside the flat tableNo and title fields.
     */
    public GameTable gameTable;

}
