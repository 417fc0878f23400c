/*
 * Carries the source tab name and item position for an inbox read. Position starts at -1, but the
 * constructor always overwrites it.
 */
package th.co.dalbenia.plearn.OttoBus;

public class InboxReadEvent {

    String from_tab = "";
    int position = -1;

    public InboxReadEvent(String _from_tab, int _position) {
        from_tab = _from_tab;
        position = _position;
    }

    public int getPosition(){
        return position;
    }

    public String getFrom_tab(){
        return from_tab;
    }

}
