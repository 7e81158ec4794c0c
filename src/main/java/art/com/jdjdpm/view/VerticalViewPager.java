package art.com.jdjdpm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
	public boolean canMoveByPerson = true;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 竖直方向的页面切换
		setPageTransformer(true, new VerticalPageTransformer());
		// 去除滑动的阴影
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private class VerticalPageTransformer implements PageTransformer {
		@Override
		public void transformPage(View view, float position) {

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
				// translationX cancels the horizontal slide and translationY moves the page
				// vertically. At position -1 the page sits one full height above.
				view.setAlpha(1);

				// Counteract the default slide transition
				view.setTranslationX(view.getWidth() * -position);

				//set Y position to swipe in from top
				view.setTranslationY(position * view.getHeight());
			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}

	/**
	 * Swaps the X and Y coordinates of your touch event.
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();

		// Scales each axis proportionally so the horizontal drag logic sees vertical swipes. On
		// 1080x1920, a touch at y 960 becomes x 540.
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;

		ev.setLocation(newX, newY);

		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returns false, so children keep their events and this pager neither intercepts nor
		// handles touches.
		if (!canMoveByPerson) {
			return canMoveByPerson;
		}
		swapXY(ev);
		boolean intercepted = super.onInterceptTouchEvent(ev);
		// Swapping again restores the coordinates, for the children that get the event.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canMoveByPerson) {
			return canMoveByPerson;
		}
		return super.onTouchEvent(swapXY(ev));
	}

	public void setCanMoveByPerson(boolean canMoveByPerson) {
		this.canMoveByPerson = canMoveByPerson;
	}
}
