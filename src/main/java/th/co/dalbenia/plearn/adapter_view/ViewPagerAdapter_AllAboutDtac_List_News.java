/*
 * Pages through a fixed set of bundled drawable images, inflating one picture layout per page and
 * loading the drawable into it with Glide. instantiateItem adds each page view to the container
 * and returns that same view as the page key. That is why isViewFromObject compares by identity
 * and destroyItem casts the key back to a View to remove it.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shiftright.co.th.plearn.R;

public class ViewPagerAdapter_AllAboutDtac_List_News extends PagerAdapter {

    Context mContext;
    /**
     * The page count is this array's length, which is two here.
     */
    int[] imagePager = {R.drawable.icon_test1,R.drawable.icon_test2};
        public ViewPagerAdapter_AllAboutDtac_List_News(Context context)
        {
            this.mContext=context;

        }

        @Override
        public int getCount() {
            return imagePager.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //inflate view ขึ้นมาพร้อมเชื่อมกับตัว viewpager
            View my_view = LayoutInflater.from(mContext).inflate(R.layout.item_picture_pager,container,false);
            //หา รีซอสที่ใช้ใส่รูป
            ImageView imageView_pager = (ImageView)my_view.findViewById(R.id.image_product_pager);
            Glide.with(imageView_pager.getContext())
                    .load(imagePager[position])
                    .into(imageView_pager);

            imageView_pager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // The view is attached here before it is returned, because the pager does not attach
            // it itself.
            container.addView(my_view);
            return my_view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View)object;
            container.removeView(view);
        }
    }
