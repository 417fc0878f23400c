/*
 * Exposes coin and ticket redeem counts as ints, each starting at 0.
 */
package th.co.dalbenia.plearn.OttoBus;

public class CoinsRedeemEvent {

    int coins_redeem = 0;
    int ticket_redeem = 0;

    public int getCoins_redeem() {
        return coins_redeem;
    }

    public int getTicket_redeem() {
        return ticket_redeem;
    }
}
