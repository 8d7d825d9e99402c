/*
 * Holds one page of bet-history results: paging counters, an untyped params value and the
 * HistoryItem list.
 */
package dm.app.kkw30.HistoryDataModule;

import java.util.List;

/**
 * Describe:下注详解列表
 * <p>
 */
public class BetRecord {

    public int totalSize;
    public Object params;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public int itemsCount;
    public List<HistoryItem> items;

}
