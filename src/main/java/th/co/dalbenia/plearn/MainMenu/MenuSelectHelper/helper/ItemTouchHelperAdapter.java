/*
 * Callbacks telling an adapter that an item moved between positions or was dismissed.
 */
package th.co.dalbenia.plearn.MainMenu.MenuSelectHelper.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
