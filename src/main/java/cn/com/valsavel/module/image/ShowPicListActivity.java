/*
 * start packs the URL list and the first page's index into the intent, and onCreate reads them
 * back. The pager creates an ImageView for each position on demand and loads it through
 * ImageLoader with a placeholder. A page listener keeps the counter text in step with the page.
 */
package cn.com.valsavel.module.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.util.ImageLoader;

import java.util.ArrayList;

/**
 * Images full size, one a page, starting at the given one, with "n/total" above.
 */
public class ShowPicListActivity extends BaseActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ShowPicListActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic_list);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final TextView indexText = findViewById(R.id.tv_pic_index);
        ViewPager pager = findViewById(R.id.vp_pics);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so matching is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                ImageLoader.load(container.getContext(), urls.get(position), R.drawable.ic_image_placeholder, image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container; instantiateItem makes a
                // new view when a page comes back.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so page 0 of 5 shows 1/5.
                indexText.setText((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        pager.setCurrentItem(index);
        // Set here as well because moving to page 0 is no change and fires no onPageSelected; for
        // example, index 2 of 5 shows 3/5.
        indexText.setText((index + 1) + "/" + urls.size());
    }
}
