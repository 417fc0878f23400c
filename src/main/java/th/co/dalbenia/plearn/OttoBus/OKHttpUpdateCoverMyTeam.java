/*
 * Carries a single image URL string, set by the constructor and read through getUrlImage.
 */
package th.co.dalbenia.plearn.OttoBus;

public class OKHttpUpdateCoverMyTeam {
    String urlImage = "";

    public OKHttpUpdateCoverMyTeam(String _urlImage){
        urlImage = _urlImage;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
