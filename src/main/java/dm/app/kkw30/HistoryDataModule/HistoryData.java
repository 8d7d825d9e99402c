/*
 * Query result pairing a BetRecord page with whole-number win and bet totals.
 */
package dm.app.kkw30.HistoryDataModule;

/**
 *  查询记录
 */
public class HistoryData {


    public BetRecord betRecordList;
    public int totalWinResult;
    public int totalBetValidAmount;
    public int totalBetAmount;
}
