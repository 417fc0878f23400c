package th.co.dalbenia.plearn.PageActivity.Coin;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import th.co.dalbenia.plearn.adapter_view.CardAdapter;

/**
 * Emphasises the card in the middle of a card pager: as the pager scrolls, the card coming into
 * place grows (when scaling is on) and its elevation rises from the adapter's base elevation up to
 * MAX_ELEVATION_FACTOR times it, while the card leaving shrinks back. Registers itself as the
 * pager's page change listener.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /** How much larger the current card is drawn when scaling is on. */
    private static final float SCALE_EXTRA = 0.1f;

    private final ViewPager viewPager;
    private final CardAdapter cardAdapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter cardAdapter) {
        this.viewPager = viewPager;
        this.cardAdapter = cardAdapter;
        viewPager.addOnPageChangeListener(this);
    }

    /** Turns the growing of the current card on or off, applying it to the current card at once. */
    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
        if (viewPager.getAdapter() != null) {
            styleCards(viewPager.getCurrentItem(), 0f);
        }
    }

    @Override
    public void transformPage(View page, float position) {
        // Cards are styled by adapter position in onPageScrolled.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        styleCards(position, positionOffset);
    }

    /**
     * Card "position" gets weight 1 - offset, the next card offset, every other card 0.
     */
    private void styleCards(int position, float offset) {
        int count = cardAdapter.getCount();
        for (int i = 0; i < count; i++) {
            float weight = 0f;
            if (i == position) {
                weight = 1f - offset;
            } else if (i == position + 1) {
                weight = offset;
            }
            CardView card = cardAdapter.getCardViewAt(i);
            if (card == null) {
                continue;
            }
            float scale = scalingEnabled ? 1f + SCALE_EXTRA * weight : 1f;
            card.setScaleX(scale);
            card.setScaleY(scale);
            float base = cardAdapter.getBaseElevation();
            card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
