// Stand-in for Android-PickerView (not served by any registry): shows the app's picker layout at the
// bottom of the activity with one android.widget.NumberPicker per level, linked level to level, and
// reports the chosen indexes through OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener optionsSelectListener;
    private final int textSizeContent;
    private final FrameLayout rootView;
    private final LinearLayout optionsPicker;
    private final List<NumberPicker> wheels = new ArrayList<>();

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener listener, int textSizeContent) {
        this.context = context;
        this.optionsSelectListener = listener;
        this.textSizeContent = textSizeContent;

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);

        View content = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(content, lp);

        int id = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
        optionsPicker = (LinearLayout) content.findViewById(id);

        if (customListener != null) {
            customListener.customLayout(content);
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;

        for (NumberPicker wheel : wheels) {
            optionsPicker.removeView(wheel);
        }
        wheels.clear();
        int levels = options2Items == null ? 1 : (options3Items == null ? 2 : 3);
        for (int i = 0; i < levels; i++) {
            final int level = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            // The text size takes effect only from Android 10 on, because NumberPicker.setTextSize
            // exists only from API 29; below that the wheels keep their default size, unlike the
            // library's own wheels, which apply the size on every version.
            if (textSizeContent > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(textSizeContent * context.getResources().getDisplayMetrics().density);
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill(level + 1);
                }
            });
            optionsPicker.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.add(wheel);
        }
        refill(0);
    }

    /**
     * Fills the wheel of the given level from the choice above it, at its first item, and the
     * levels below it likewise.
     */
    private void refill(int level) {
        for (int i = level; i < wheels.size(); i++) {
            List<?> items;
            if (i == 0) {
                items = options1Items;
            } else if (i == 1) {
                items = itemAt(options2Items, current(0));
            } else {
                items = itemAt(itemAt(options3Items, current(0)), current(1));
            }
            NumberPicker wheel = wheels.get(i);
            wheel.setDisplayedValues(null);
            if (items == null || items.isEmpty()) {
                wheel.setMinValue(0);
                wheel.setMaxValue(0);
                wheel.setValue(0);
                wheel.setVisibility(View.INVISIBLE);
                continue;
            }
            String[] texts = new String[items.size()];
            for (int j = 0; j < texts.length; j++) {
                Object item = items.get(j);
                texts[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(0);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private int current(int level) {
        return level < wheels.size() ? wheels.get(level).getValue() : 0;
    }

    public void show() {
        if (rootView.getParent() != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        decorView.addView(rootView);
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    /**
     * Reports the current index of each wheel (0 for levels the picker does not have).
     */
    public void returnData() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), null);
        }
    }
}
