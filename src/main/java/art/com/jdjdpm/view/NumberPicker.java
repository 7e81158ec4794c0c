/*
 * A quantity stepper made of a minus button, an editable number and a plus button inflated from a
 * layout, with limits, start value and warning prefixes read from XML attributes. Button clicks,
 * typing and setCurrentNum all end by writing the text field. The text watcher then parses the
 * text, clamps it into minNum..maxNum with a toast, re-enables or greys out the buttons and
 * reports the value to the listener. The buttons step by parsing the current text, adding or
 * subtracting one and writing the result back.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import art.com.jdjdpm.R;

import com.ken.androidkit.util.ui.ActivityUtil;

/**
 * 数量选择器
 */
public class NumberPicker extends ConstraintLayout implements View.OnClickListener {

    private Button btnAdd, btnReduce;     //+ -
    private EditText etNum;            //数量
    private OnChangeListener onChangeListener;

    /**
     * Prefixes for the limit toasts; the toast text is the prefix followed by the limit number.
     */
    private String mesMax = "";
    private String mesMin = "";

    private int minNum = 0;         //最小数量
    /**
     * Defaults to Integer.MAX_VALUE, so a picker without maxNum in XML has no practical upper
     * limit.
     */
    private int maxNum = Integer.MAX_VALUE;     //最大数量
    private int currentNum = 0;      //当前数量

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_number_picker, this);
        btnAdd = (Button) findViewById(R.id.btn_add);
        btnReduce = (Button) findViewById(R.id.btn_reduce);
        etNum = (EditText) findViewById(R.id.et_num);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyle, 0);
        int n = ta.getIndexCount();
        // Only attributes present in the XML are visited, in the TypedArray's order; currentNum's
        // default reads minNum as it stands at that point.
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.NumberPicker_currentNum:
                    //当前数量
                    currentNum = ta.getInteger(attr, minNum);
                    break;
                case R.styleable.NumberPicker_maxNum:
                    //最大数量
                    maxNum = ta.getInteger(attr, maxNum);
                    break;
                case R.styleable.NumberPicker_mesMax:
                    //超过最大数量的提示
                    mesMax = ta.getString(attr);
                    break;
                case R.styleable.NumberPicker_mesMin:
                    //低于最小数量的提示
                    mesMin = ta.getString(attr);
                    break;
                case R.styleable.NumberPicker_minNum:
                    //最小数量
                    minNum = ta.getInteger(attr, minNum);
                    break;
            }
        }
        btnAdd.setOnClickListener(this);
        btnReduce.setOnClickListener(this);
        // The text is set before the watcher is attached, so the XML start value is neither
        // clamped nor reported, and the buttons keep their layout styling until the first change.
        etNum.setText(currentNum + "");
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //数量变化，设置数量 更新显示
                String num = s.toString();
                // Empty text sets the value to 0 with no clamping or toast, even when minNum is
                // above 0.
                if (TextUtils.isEmpty(num)) {
                    currentNum = 0;
                } else {
                    // Parsed as a long, with anything longer than 18 digits taken as too large, so
                    // a number beyond int's range is clamped to maxNum like any other.
                    long n = num.length() > 18 ? Long.MAX_VALUE : Long.parseLong(num);
                    // Example: with maxNum 99, typing 150 shows the max toast and replaces the
                    // text with 99.
                    if (n > maxNum) {
                        ActivityUtil.toast(getContext(), mesMax + maxNum);
                        num = maxNum + "";
                        currentNum = maxNum;
                        // setText here re-enters this watcher with the clamped text, which passes
                        // the range check, updates the buttons and notifies; this outer call then
                        // notifies again with the same value.
                        etNum.setText(num);
                        etNum.setSelection(num.length());
                    } else if (n < minNum) {
                        ActivityUtil.toast(getContext(), mesMin + minNum);
                        num = minNum + "";
                        currentNum = minNum;
                        etNum.setText(num);
                        etNum.setSelection(num.length());
                    } else {
                        currentNum = (int) n;
                    }
                    // Moves the cursor to the end after every accepted or clamped value.
                    etNum.setSelection((currentNum + "").length());
                }
                updateButtonStates();
                if (onChangeListener != null) {
                    onChangeListener.onValueChanged(currentNum);
                }
            }
        });
    }

    /**
     * At or below minNum the minus button loses its click listener and is greyed; at or above
     * maxNum the plus button does the same. Away from a limit the listener and selector styling
     * come back, so clicks alone cannot step past a limit.
     */
    public void updateButtonStates() {
        if (currentNum <= minNum) {
            btnReduce.setOnClickListener(null);
            btnReduce.setBackgroundResource(R.color.white_f9);
            btnReduce.setTextColor(Color.parseColor("#C0C0C0"));
        } else {
            btnReduce.setOnClickListener(this);
            btnReduce.setBackgroundResource(R.drawable.selector_num_picker);
            btnReduce.setTextColor(getResources().getColorStateList(R.color.selector_text_num_picker));
        }
        if (currentNum >= maxNum) {
            btnAdd.setOnClickListener(null);
            btnAdd.setBackgroundResource(R.color.white_f9);
            btnAdd.setTextColor(Color.parseColor("#C0C0C0"));
        } else {
            btnAdd.setOnClickListener(this);
            btnAdd.setBackgroundResource(R.drawable.selector_num_picker);
            btnAdd.setTextColor(getResources().getColorStateList(R.color.selector_text_num_picker));
        }
    }

    /**
     * 输入法键盘显示
     */
    public void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public Button getBtnAdd() {
        return btnAdd;
    }

    public Button getBtnReduce() {
        return btnReduce;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public EditText getEtNum() {
        return etNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public String getMesMax() {
        return mesMax;
    }

    public String getMesMin() {
        return mesMin;
    }

    public int getMinNum() {
        return minNum;
    }

    public OnChangeListener getOnChangeListener() {
        return onChangeListener;
    }

    /**
     * Handles the two step buttons and a click on the number field; every path writes the text
     * back, and the watcher does the clamping, button states and notification.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        String num = etNum.getText().toString();
        // An empty field ignores the click rather than stepping from 0.
        if (TextUtils.isEmpty(num)) {
            return;
        }
        // The text has already passed through the watcher, so it is a value within int range.
        currentNum = Integer.parseInt(num);
        switch (id) {
            case R.id.btn_add:
                //+1
                currentNum += 1;
                break;
            case R.id.btn_reduce:
                //-1
                currentNum -= 1;
                break;
            case R.id.et_num:
                //输入法键盘显示
                showSoftKeyboard(etNum.getContext());
                break;
        }
        etNum.setText(currentNum + "");

    }

    public void setCurrentNum(int currentNum) {
        // A value outside the range is ignored silently; an accepted one reaches the watcher
        // through setText, which updates the buttons and notifies the listener.
        if(currentNum<minNum||currentNum>maxNum){
            return;
        }
        this.currentNum = currentNum;
        etNum.setText(currentNum + "");
    }

    public void setMaxNum(int maxNum) {
        // The current value is not re-clamped against the new limit; only the buttons are
        // restyled, and the text is corrected on its next change.
        this.maxNum = maxNum;
        updateButtonStates();
    }

    public void setMesMax(String mesMax) {
        this.mesMax = mesMax;
    }

    public void setMesMin(String mesMin) {
        this.mesMin = mesMin;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
        updateButtonStates();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * 监听器
     */
    public interface OnChangeListener {
        void onValueChanged(int num);
    }
}
