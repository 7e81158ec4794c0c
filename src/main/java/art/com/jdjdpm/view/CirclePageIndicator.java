/*
 * Row of dot views, one per page, with one marked selected; setPointsnum rebuilds the dots and
 * selects the first, and selectPoint moves the selected state between them.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import art.com.jdjdpm.R;

public class CirclePageIndicator extends LinearLayout {
    public Context context;
    public int pointCount = 0;
    public int selectedIndex = 0;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void updatePoints(){
        if(getChildCount()!= 0)
            removeAllViewsInLayout();

        for(int i=0;i<pointCount;i++){
            View view = new View(context);
            // Size and margins are raw pixels, so each dot takes 25 px of width: 15 plus 5 on each
            // side.
            LayoutParams params = new LayoutParams(15, 15);
            params.setMargins(5, 0, 5, 0);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.point_bg);
            addView(view);
        }

        if(getChildCount()!= 0)
            selectPoint(0);
    }


    public void selectPoint(int index) {
        // The previous dot is cleared first; if index is out of range no dot becomes selected and
        // selectedIndex keeps its old value. After a rebuild the old index may lie past the new
        // children, and getChildAt then returns null, which the check skips.
        View deselectView = getChildAt(selectedIndex);
        if (deselectView != null) {
            deselectView.setSelected(false);
        }

        View selectView = getChildAt(index);

        if (selectView != null) {
            selectView.setSelected(true);
            selectedIndex = index;
        }
    }

    public int getPointsnum() {
        return pointCount;
    }

    public void setPointsnum(int pointCount) {
        this.pointCount = pointCount;
        updatePoints();
    }
}
