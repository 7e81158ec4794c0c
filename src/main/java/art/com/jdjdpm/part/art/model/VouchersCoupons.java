/*
 * Lombok @Data generates the accessors. The picker needs only getPickerViewText, which returns the
 * title, or null when it is unset.
 */
package art.com.jdjdpm.part.art.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A coupon offered at pre-buy; the coupon picker shows its title.
 */
@Data
public class VouchersCoupons implements IPickerViewData {
    private Long id;
    private String title;
    private BigDecimal price;

    @Override
    public String getPickerViewText() {
        return title;
    }
}
