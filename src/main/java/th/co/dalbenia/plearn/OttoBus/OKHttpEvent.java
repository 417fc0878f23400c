package th.co.dalbenia.plearn.OttoBus;

/**
 * A server reply: its text and the name of the call that asked for it, which subscribers match.
 */
public class OKHttpEvent {
    String responseStr = "";
    String httpName = "";

    public OKHttpEvent(String responseStr, String httpName) {
        this.responseStr = responseStr;
        this.httpName = httpName;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public String getHttpName() {
        return httpName;
    }
}
