/*
 * Holds one province for a picker wheel and forms the top level of a province, city, area tree.
 * text is the label the wheel shows through getPickerViewText, value is stored beside it, and
 * children lists the cities under it.
 */
package art.com.jdjdpm.utils.citys;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Province entity.
 */

public class Province implements IPickerViewData {

    private String text;
    private String value;

    /**
     * Stays null until setChildren is called, so callers should check it before iterating.
     */
    private List<City> children;

    public List<City> getChildren() {
        return children;
    }

    public void setChildren(List<City> children) {
        this.children = children;
    }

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
