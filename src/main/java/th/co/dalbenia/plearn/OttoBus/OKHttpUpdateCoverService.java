/*
 * Carries a single image URL string, set by the constructor and read through getUrlImage.
 */
package th.co.dalbenia.plearn.OttoBus;

public class OKHttpUpdateCoverService {
    String urlImage = "";

    public OKHttpUpdateCoverService(String _urlImage){
        urlImage = _urlImage;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
