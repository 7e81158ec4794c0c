/*
 * Shows a swipeable pager over the string array passed in the "images" extra. It opens at the
 * "position" extra (default 0) without animating the scroll, and finishes as soon as the back icon
 * is pressed.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.ImageViewAdapter;

import java.util.Arrays;

public class ImageListActivity extends BaseActivity {
    private ViewPager viewPager;

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp);
        
        Intent intent = getIntent();
        // Arrays.asList throws NullPointerException if the "images" extra is absent, so callers
        // must always supply it.
        String[] images = intent.getStringArrayExtra("images");

        ImageViewAdapter adapter = new ImageViewAdapter(this, Arrays.asList(images));
        this.viewPager.setAdapter(adapter);

        int position = intent.getIntExtra("position", 0);
        this.viewPager.setCurrentItem(position, false);

        findViewById(R.id.iv_a_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acting on ACTION_DOWN closes at first touch rather than on release; returning
                // true consumes that event, and every other action returns false.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_list;
    }
}
