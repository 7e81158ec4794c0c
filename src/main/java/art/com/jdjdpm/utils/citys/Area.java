/*
 * District picker item that holds a display text and a value; the picker wheel shows only the
 * text, and the value is reached through its getter and setter.
 */
package art.com.jdjdpm.utils.citys;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * District entity, the level below City.
 */

public class Area implements IPickerViewData {

    private String text;
    private String value;

    @Override
    public String getPickerViewText() {
        return this.text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
