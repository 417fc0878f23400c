/*
 * Holds three ticket fields (ticket_id, coins, ticket) as strings. They are read from a JSON
 * object with each key tried separately, so a missing key leaves only that field empty. Instances
 * pass between Android components as a Parcelable whose write order and read order must match.
 */
package th.co.dalbenia.plearn.Object.Coin;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TicketObject implements Parcelable {

    String ticket_id = "";
    String coins = "";
    String ticket = "";

    public TicketObject() {
    }

    /**
     * Each key is caught on its own. For example, JSON holding only "coins" gives ticket_id "" and
     * ticket "", with two stack traces printed.
     */
    public TicketObject(JSONObject jsonobject) {
        try {
            this.ticket_id = jsonobject.getString("ticket_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.coins = jsonobject.getString("coins");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.ticket = jsonobject.getString("ticket");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads ticket_id, coins and ticket in the same order writeToParcel writes them.
     */
    protected TicketObject(Parcel in) {
        ticket_id = in.readString();
        coins = in.readString();
        ticket = in.readString();
    }

    public static final Creator<TicketObject> CREATOR = new Creator<TicketObject>() {
        @Override
        public TicketObject createFromParcel(Parcel in) {
            return new TicketObject(in);
        }

        @Override
        public TicketObject[] newArray(int size) {
            return new TicketObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticket_id);
        dest.writeString(coins);
        dest.writeString(ticket);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTicket_id() {
        return this.ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getCoins() {
        return this.coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

}
