/*
 * Carries no data. Only its type matters to a receiver.
 */
package th.co.dalbenia.plearn.OttoBus;

public class PlayUpdateCoinsAndTicketsEvent {

    public PlayUpdateCoinsAndTicketsEvent() {
    }

}
