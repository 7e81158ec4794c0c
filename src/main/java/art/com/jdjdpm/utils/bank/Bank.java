/*
 * Picker item that shows a bank's name as its wheel label and carries no other data or behaviour.
 */
package art.com.jdjdpm.utils.bank;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One bank of the picker, read from assets/banks.json as {"name": ...}.
 */

public class Bank implements IPickerViewData {

    private String name;

    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
