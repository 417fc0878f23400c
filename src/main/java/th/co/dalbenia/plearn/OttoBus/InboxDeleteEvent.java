/*
 * Carries the source tab, an item position and a status string for an inbox delete, all supplied
 * to the constructor and read back unchanged.
 */
package th.co.dalbenia.plearn.OttoBus;

public class InboxDeleteEvent {

    String from_tab = "";
    int position = -1;
    String status = "";

    public InboxDeleteEvent(String _from_tab, int _position, String _status) {
        from_tab = _from_tab;
        position = _position;
        status = _status;
    }

    public int getPosition(){
        return position;
    }

    public String getFrom_tab(){
        return from_tab;
    }

    public String getStatus(){
        return status;
    }
}
