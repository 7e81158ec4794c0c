/*
 * Tracks whether the scroll view is pinned at its top or bottom and reports that to a
 * ScrollListener. Both detection paths set atTop and atBottom, then call notifyScrollState, which
 * checks top first and skips the call when no listener is set.
 */
package art.com.jdjdpm.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Detects reaching the top or bottom: via over-scroll on API 9 and above,
 * via the scroll position below API 9.
 */
public class SmartScrollView extends ScrollView {
	private ScrollListener scrollListener;

	private boolean atTop = true;
	private boolean atBottom = false;

	public SmartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void notifyScrollState() {
		if (atTop) {
			if (scrollListener != null) {
				scrollListener.onScrollTop();
			}
		} else if (atBottom) {
			if (scrollListener != null) {
				scrollListener.onScrollBottom();
			}
		}
	}

	public boolean isAtBottom() {
		return atBottom;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
								  boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

		if (scrollY == 0) {
			// An over-scroll at scrollY 0 is a pull against the top, and any other clamped
			// position counts as the bottom. The listener is notified on every over-scroll event,
			// so it can fire repeatedly while held at an edge.
			atTop = clampedY;
			atBottom = false;
		} else {
			atTop = false;
			atBottom = clampedY;
		}
		notifyScrollState();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (Build.VERSION.SDK_INT < 9) {
			if (getScrollY() == 0) {
				atTop = true;
				atBottom = false;
			} else if (getScrollY() + getHeight() - getPaddingTop()
					- getPaddingBottom() == getChildAt(0).getHeight()) {
				atBottom = true;
				atTop = false;
			} else {
				atTop = false;
				atBottom = false;
			}
			notifyScrollState();
		}
	}

	public void setScanScrollChangedListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface ScrollListener {
		void onScrollTop();

		void onScrollBottom();
	}
}
