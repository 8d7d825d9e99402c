/*
 * Holds a member's account summary: credit, chips in and out, changed chips, bet, win, fee, rebate
 * and commission amounts, currency, and the add, track and finish times as longs. Its expression
 * type comes from the lobby data package, while expand uses OverGameExpand.
 */
package dm.app.kkw30.gameDataModule;

import dm.app.kkw30.lobbyDataModule.Expression;

public class OverGameData {
    public double creditAmount; //信用金額
    public long trackTime;
    public int id;
    public double changeChip;   //兌換點數
    public double totalTableAmount;
    public int memberId;
    public String name;
    public double inChip;
    public double outChip;
    public String phone;
    public long finishTime;
    public double amount;
    public double profitPercent;
    public String remark;
    public long addTime;
    public int outChipBigType;
    public int outChipType;
    public int rebateType;
    public int gunnerId;
    public String password;
    public String opsBy;
    public Expression expression;
    public double feeAmount;
    public OverGameExpand expand;
    public String code;
    public double rebateAmount;
    public String currencyNo;   //幣別
    public int status;
    public int memberType;
    public String currencyName;
    public double winAmount;
    public double commissionPercent;
    public double totalBetAmount;
}
