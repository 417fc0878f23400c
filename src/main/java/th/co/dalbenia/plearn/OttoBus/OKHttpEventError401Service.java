/*
 * Carries no data. Only its type tells a receiver what happened.
 */
package th.co.dalbenia.plearn.OttoBus;

public class OKHttpEventError401Service {
    public OKHttpEventError401Service(){

    }
}
