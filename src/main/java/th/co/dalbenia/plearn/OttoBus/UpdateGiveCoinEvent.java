/*
 * Carries one int coin count, set by the constructor and read through getGive_coins.
 */
package th.co.dalbenia.plearn.OttoBus;

public class UpdateGiveCoinEvent {
    int give_coins = 0;

    public UpdateGiveCoinEvent(int _give_coins){
        give_coins = _give_coins;

    }

    public int getGive_coins(){
        return give_coins;
    }
}
