/*
 * Feeds a fragment pager with one cover-image fragment per preview object and passes each object
 * in that fragment's arguments. The list can be swapped later through the setter, which makes the
 * pager rebuild its pages.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import th.co.dalbenia.plearn.Object.ProductPreviewObject;
import th.co.dalbenia.plearn.PageActivity.BookDetail.Fragment_CoverImage;

public class PagerAdapter_BookDetailCover extends FragmentPagerAdapter {

    List<ProductPreviewObject> productPreviewObjectList;

    public PagerAdapter_BookDetailCover(FragmentManager fm, List<ProductPreviewObject> productPreviewObjectList) {
        super(fm);
        this.productPreviewObjectList = productPreviewObjectList;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment_CoverImage bannerFragment = new Fragment_CoverImage();
        Bundle args = new Bundle();
        // The fragment reads its preview back under the "productPreviewObject" key, and position
        // must be below getCount().
        args.putParcelable("productPreviewObject", productPreviewObjectList.get(position));
        bannerFragment.setArguments(args);
        return bannerFragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        if(null != productPreviewObjectList){
            return productPreviewObjectList.size();
        }else{
            return 0;
        }
    }

    public void setProductPreviewObjectList(List<ProductPreviewObject> productPreviewObjectList) {
        this.productPreviewObjectList = productPreviewObjectList;
        // Without this notice the pager would keep using the old page count.
        notifyDataSetChanged();
    }
}
