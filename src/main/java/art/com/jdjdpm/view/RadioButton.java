/*
 * Lets the compound drawables' size and position be set from layout attributes. Any value left at
 * -1 keeps the drawable's existing bound. The constructors read the attributes after the
 * superclass has set up the compound drawables, then apply the values once to all four sides.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import art.com.jdjdpm.R;

/**
 * 可设置 drawable 宽高与位置的 RadioButton
 * 设为-1 时保持原值
 */
public class RadioButton extends AppCompatRadioButton {
	private static final int left = 0;
	private static final int top = 1;
	private static final int right = 2;
	private static final int bottom = 3;

	private void setDrawableBounds(float drawableWidth, float drawableHeight, float drawableLeft, float drawableTop) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable[] updatedDrawables = new Drawable[4];
		for (int i = 0; i < drawables.length; i++) {
			Drawable drawable = drawables[i];
			if (drawable != null) {
				// getBounds returns the drawable's own Rect, so these assignments change its
				// bounds in place. Right and bottom are measured from the already updated left and
				// top: left -1 with an existing left of 5 and a width of 40 gives a right of 45.
				Rect bound = drawable.getBounds();
				bound.left = drawableLeft == -1f ? bound.left : (int) (drawableLeft);
				bound.right = drawableWidth == -1f ? bound.right : (int) (bound.left + drawableWidth);
				bound.top = drawableTop == -1f ? bound.top : (int) (drawableTop);
				bound.bottom = drawableHeight == -1f ? bound.bottom : (int) (bound.top + drawableHeight);
			}
			updatedDrawables[i] = drawable;
		}
		// Passing the drawables back in the left, top, right, bottom order of getCompoundDrawables
		// makes the view lay out with the changed bounds.
		setCompoundDrawables(updatedDrawables[left], updatedDrawables[top], updatedDrawables[right], updatedDrawables[bottom]);
	}

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	public void initAttributes(Context context, AttributeSet attrs) {
		// Without attributes, as for views created in code, nothing is changed.
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RadioButton);
			float drawableWidth = ta.getDimension(3, -1f);
			float drawableHeight = ta.getDimension(0, -1f);
			float drawableLeft = ta.getDimension(1, -1f);
			float drawableTop = ta.getDimension(2, -1f);

			setDrawableBounds(drawableWidth, drawableHeight, drawableLeft, drawableTop);
		}
	}
}
