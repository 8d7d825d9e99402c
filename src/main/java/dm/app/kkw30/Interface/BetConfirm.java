/*
 * Callback that receives the chosen BetType and a money amount for a bet.
 */
package dm.app.kkw30.Interface;

import dm.app.kkw30.bet.BetType;

public interface BetConfirm {

    void OnBet(BetType betType, double money);

}
