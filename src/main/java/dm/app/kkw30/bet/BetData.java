/*
 * Bet response payload; betApi reads only its gameTable.
 */
package dm.app.kkw30.bet;

import dm.app.kkw30.gameDataModule.GameTable;

public class BetData {
    public String type;
    public GameTable gameTable;
}
