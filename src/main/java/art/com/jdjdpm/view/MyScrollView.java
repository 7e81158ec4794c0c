/*
 * A ScrollView that takes over a touch gesture from its children once the finger has moved
 * vertically more than the system touch slop since it went down. Before that, and for other
 * actions, ScrollView's own interception decides.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /**
     * Screen Y at the last ACTION_DOWN; raw coordinates are used so the view's own scrolling does
     * not shift the reference.
     */
    private int  lastTouchY;
    private int  touchSlop;

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public MyScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    /**
     * 事件方法，对触屏事件的监听。
     * 竖直方向移动距离超过touchSlop时拦截事件，move事件不再传给子控件，由ScrollView自己处理滚动。
     */
 @Override
 public boolean onInterceptTouchEvent(MotionEvent ev) {
     int deltaY;
     switch (ev.getAction()) {
         case MotionEvent.ACTION_DOWN:    //按下时的操作

             lastTouchY =(int) ev.getRawY();

             break;
         case MotionEvent.ACTION_MOVE:
             //与按下时的y坐标相比，得到移动距离deltaY
             deltaY = (int) ev.getRawY() - lastTouchY;
             // Example: with a slop of 24, a move from 500 to 520 is not intercepted, but 530 is.
             // Horizontal movement is never measured.
             if (Math.abs(deltaY) > touchSlop) {
                 // 移动距离足够大，拦截子控件的触屏事件
                 return true;
             }

             break;
     }

     return super.onInterceptTouchEvent(ev);

 }





}
