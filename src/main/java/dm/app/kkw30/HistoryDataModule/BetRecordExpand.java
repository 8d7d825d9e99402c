/*
 * Plain data holder for one bet's extra details: three player and three banker strings, result
 * data, bet content, and amount, rebate and win values.
 */
package dm.app.kkw30.HistoryDataModule;

/**
 * Describe:下注记录扩展项
 */
public class BetRecordExpand {
    public String gameResultData;
    public String playerThree;
    public String playerTwo;
    public String playerOne;
    public String bankerThree;
    public String bankerTwo;
    public String bankerOne;
    public double betAmount;
    public double betValidAmount;
    public String betContent;
    public double rebateResult;
    public double winResult;
}
