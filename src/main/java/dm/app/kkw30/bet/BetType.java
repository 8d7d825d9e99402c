/*
 * Betting areas OnBet dispatches on, one per BetView.
 */
package dm.app.kkw30.bet;

public enum BetType {
    Banker, Player, Tie, PlayerPair, BankerPair
}
