/*
 * Compound button view that inflates an icon, a title and a notice dot from one layout and
 * configures them from XML attributes through the same public setters callers use at runtime. init
 * reads the CheckButton styleable in one pass and hands each attribute to its setter, and
 * onMeasure pins the width to whatever the parent offers.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;

public class CheckButton extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private ImageView pointView;

    public CheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_check_button, this);

        iconView = (ImageView) findViewById(R.id.iv_im);
        titleView = (TextView) findViewById(R.id.tv_title);
        pointView = (ImageView) findViewById(R.id.iv_point);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckButton, defStyleAttr, 0);

        // Only attributes actually set in XML or the style are counted here, so setters run only
        // for those and unset parts keep the layout's defaults.
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = a.getIndex(i);
            switch (index) {
                case R.styleable.CheckButton_drawable:
                    setdrawable(a.getResourceId(index, -1));
                    break;
                case R.styleable.CheckButton_drawableHeight:
                    // The 16sp fallback is converted to pixels with the display metrics; e.g. at a
                    // scaled density of 2 it becomes 32 px.
                    setDrawableHeight(a.getDimensionPixelSize(index,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                                    getResources().getDisplayMetrics())));
                    break;
                case R.styleable.CheckButton_drawablePadding:
                    // Unlike the size fallbacks, this 16 is raw pixels, not sp.
                    setDrawablePadding(a.getDimensionPixelOffset(index,16));
                    break;
                case R.styleable.CheckButton_drawableWidth:
                    setDrawableWidth(a.getDimensionPixelSize(index,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                                    getResources().getDisplayMetrics())));
                    break;
                case R.styleable.CheckButton_isNotice:
                    setIsNotice(a.getBoolean(index, false));
                    break;
                case R.styleable.CheckButton_title:
                    setTitle(a.getString(index));
                    break;
                case R.styleable.CheckButton_titleColor:
                    setTitleColor(a.getColor(index, Color.BLACK));
                    break;
                case R.styleable.CheckButton_titleTextSize:
                    // Read as pixels and applied as px in settitleTextSize, so the size is not
                    // scaled a second time.
                    settitleTextSize(a.getDimensionPixelOffset(index,16));
                    break;
            }
        }
        // The TypedArray goes back to the pool here and must not be read afterwards.
        a.recycle();
    }

    // Width is always measured exactly at the size it is given.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content the parent typically passes AT_MOST and its available width, so the
        // button fills that width instead of shrinking to its content; e.g. AT_MOST 300 px becomes
        // EXACTLY 300 px, while height keeps the parent's spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.EXACTLY;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width,widthMode), heightMeasureSpec);
    }

    public void setDrawableHeight(int height) {
        // Edits the icon's params object in place without setLayoutParams, so the new height
        // appears when layout next runs; during init that is the first layout.
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.height = height;
    }

    public void setDrawablePadding(int padding) {
        RelativeLayout.LayoutParams params = (LayoutParams) titleView.getLayoutParams();
        // The padding becomes the title's top margin; left, right and bottom margins are reset to
        // 0.
        params.setMargins(0,padding,0,0);
    }

    public void setDrawableWidth(int width) {
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = width;
    }

    public void setIsNotice(boolean isNotice) {
        // INVISIBLE rather than GONE keeps the dot's space, so toggling it does not shift the
        // other children.
        pointView.setVisibility(isNotice ? VISIBLE : INVISIBLE);
    }


    public void setTitle(String title) {
        // Null and empty titles both become an empty string.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setdrawable(int draResId) {
        iconView.setImageResource(draResId);
    }

    public void settitleTextSize(int titleSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

}
