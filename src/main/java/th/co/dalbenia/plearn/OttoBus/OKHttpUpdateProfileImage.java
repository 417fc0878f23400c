/*
 * Carries an image URL and an item position. The one-argument constructor leaves the position at
 * -1, while the two-argument constructor sets both values.
 */
package th.co.dalbenia.plearn.OttoBus;

public class OKHttpUpdateProfileImage {
    String urlImage = "";
    int itemPosition = -1;

    public OKHttpUpdateProfileImage(String _urlImage){
        urlImage = _urlImage;
    }
    public OKHttpUpdateProfileImage(String _urlImage, int _itemPosition){
        urlImage = _urlImage;
        itemPosition = _itemPosition;
    }

    public String getUrlImage() {
        return urlImage;
    }
    public int getItemPosition() {
        return itemPosition;
    }
}
