/*
 * Contract for card pagers: card count, base elevation and the card view at each position.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);


}
