/*
 * Turns RecyclerView scroll deltas into a running offset held between 0 and four times the given
 * height. It reports that offset through onMoved on every scroll event so subclasses can move a
 * background.
 */
package th.co.dalbenia.plearn.Utility;

import android.support.v7.widget.RecyclerView;

public abstract class ScrollBackgroundFollowRVListener extends RecyclerView.OnScrollListener {

    private int mToolbarHeight;
    private int mToolbarOffset = 0;

    public ScrollBackgroundFollowRVListener(int mToolbarHeight) {
        this.mToolbarHeight = mToolbarHeight*4;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Clamping happens before reporting, so onMoved gets the last clamped value. With a limit
        // of 200, offset 190 and dy 30, the offset becomes 220, and the next event reports
        // onMoved(200).
        clipToolbarOffset();
        onMoved(mToolbarOffset);

        if((mToolbarOffset < mToolbarHeight && dy>0) || (mToolbarOffset > 0 && dy<0)) {
            mToolbarOffset += dy;
        }
    }

    public abstract void onMoved(int distance);


    private void clipToolbarOffset() {
        if(mToolbarOffset > mToolbarHeight) {
            mToolbarOffset = mToolbarHeight;
        } else if(mToolbarOffset < 0) {
            mToolbarOffset = 0;
        }
    }
}
