/*
 * Clips an image view to a rounded rectangle before drawing it. onLayout records the view size.
 * onDraw builds a path from that size and cornerRadius, using each corner point as the control
 * point of a quadratic curve.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import art.com.jdjdpm.R;

public class RoundImageView extends AppCompatImageView {
	/**
	 * 画笔
	 */
	private Paint paint;

	float cornerRadius = 0;
	float viewWidth;
	float viewHeight;

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (Build.VERSION.SDK_INT < 18) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		paint = new Paint();
		paint.setColor(Color.WHITE);
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
		int attrCount = ta.getIndexCount();
		for (int i = 0; i < attrCount; i++) {
			ta.getIndex(i);

			if (i == 0) {
				// Only position 0 of the typed array is read as the radius; with no attributes
				// set, the radius stays 0.
				cornerRadius = ta.getDimension(i, 0);

			}
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {

		// 按圆角裁剪后再绘制
		if (viewWidth > cornerRadius && viewHeight > cornerRadius) {
			Path path = new Path();
			path.moveTo(cornerRadius, 0);
			path.lineTo(viewWidth - cornerRadius, 0);
			path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
			path.lineTo(viewWidth, viewHeight - cornerRadius);
			path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
			path.lineTo(cornerRadius, viewHeight);
			path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
			path.lineTo(0, cornerRadius);
			path.quadTo(0, 0, cornerRadius, 0);
			canvas.clipPath(path);
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		viewWidth = getWidth();
		viewHeight = getHeight();
	}

	/**
	 * Takes effect on the next draw, because this setter does not invalidate the view.
	 */
	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}
}
