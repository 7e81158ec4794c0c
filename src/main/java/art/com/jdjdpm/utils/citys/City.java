/*
 * Holds one city for a picker wheel and forms the middle level of a province, city, area tree.
 * text is the label the wheel shows through getPickerViewText, value is stored beside it, and
 * children lists the areas under this city.
 */
package art.com.jdjdpm.utils.citys;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * City entity.
 */

public class City implements IPickerViewData {

    private String text;
    private String value;

    /**
     * Stays null until setChildren is called, so callers should check it before iterating.
     */
    private List<Area> children;

    public List<Area> getChildren() {
        return children;
    }

    public void setChildren(List<Area> children) {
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
