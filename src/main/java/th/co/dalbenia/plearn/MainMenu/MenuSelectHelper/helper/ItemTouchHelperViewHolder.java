package th.co.dalbenia.plearn.MainMenu.MenuSelectHelper.helper;

/**
 * Callbacks for a view holder when its item is selected or released during a drag or swipe.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Pairs with onItemClear, which should undo what this changes.
     */
    void onItemSelected();
    void onItemClear();
}
