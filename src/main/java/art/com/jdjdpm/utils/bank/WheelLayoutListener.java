/*
 * Sets up the submit and cancel buttons of a custom options-picker layout and adds bottom padding
 * to the options area. Submit returns the selected data and then closes the picker; cancel only
 * closes it. Subclasses supply the picker through getOptionsPickerView. It is called on each
 * click, so the picker only needs to exist by the time a button is pressed.
 */
package art.com.jdjdpm.utils.bank;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import art.com.jdjdpm.R;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public abstract class WheelLayoutListener implements CustomListener {

    @Override
    public void customLayout(View v) {
        LinearLayout llOptionsPicker = (LinearLayout)v.findViewById(R.id.optionspicker);
        // Bottom padding of 100 pixels lifts the wheels above the bottom edge.
        llOptionsPicker.setPadding(0, 0, 0, 100);

        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPickerView optionPicker = getOptionsPickerView();
                // returnData runs before dismiss, so the selection is reported while the picker is
                // still open.
                optionPicker.returnData();
                optionPicker.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPickerView optionPicker = getOptionsPickerView();
                optionPicker.dismiss();
            }
        });

    }

    public abstract OptionsPickerView getOptionsPickerView();

}
