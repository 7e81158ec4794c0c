/*
 * A Lombok data holder for one address with its region names and codes.
 */
package art.com.jdjdpm.part.user.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A consignee address. AddrUpdateModel sends it through Gson, so the field names are the JSON
 * keys; it travels between screens as a Serializable extra.
 */
@Data
public class Address implements Serializable, Cloneable {
    private Long id;
    private String name;
    private String tel;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String districtCode;
    private String addr;
    private Boolean defaults;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy through Object.clone. Every field is an immutable type, so the copy can
        // be edited without touching the original.
        return super.clone();
    }
}
