/*
 * Collects a consignee's name, phone, region and street address, and sends them to the presenter
 * as a new or an edited Address. An Address passed as the "data" extra fills the form and is then
 * edited in place; without it a fresh Address is made. The region picker writes province, city and
 * district names and codes straight into the shared address field. saveAddress copies the typed
 * fields in, validates them and sends the result. The presenter's reply arrives in onAddrUpdated,
 * which closes the screen with result 1 on success.
 */
package art.com.jdjdpm.part.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.model.AddrUpdateModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.view.AddrUpdateCallback;
import art.com.jdjdpm.utils.bank.WheelLayoutListener;
import art.com.jdjdpm.utils.citys.Area;
import art.com.jdjdpm.utils.citys.City;
import art.com.jdjdpm.utils.citys.Province;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加或编辑收货地址
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, AddrUpdateCallback {
    private EditText nameEdit;
    private EditText telEdit;
    private TextView cityView;
    private EditText addrEdit;
    private UserDataPresenter presenter;
    private com.bigkoo.pickerview.view.OptionsPickerView pickerView;
    /**
     * Shared by the picker callback and saveAddress; both branches of initData assign it, so it is
     * set before any click handler can run.
     */
    private Address address;

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);

        // showAddress writes into the EditTexts, so initView must have found them before initData
        // runs.
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            showAddress((Address) data);
            setTitle("编辑地址");
        } else {
            address = new Address();
            setTitle("添加新地址");
        }

        presenter = new UserDataPresenter(this);
        // Replies to addAddr and modifyAddr come back through onAddrUpdated on this activity.
        presenter.setAddrUpdateListener(this);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_sub).setOnClickListener(this);
        cityView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        telEdit = (EditText) findViewById(R.id.et_mobile);
        cityView = (TextView) findViewById(R.id.tv_city);
        addrEdit = (EditText) findViewById(R.id.et_addr);
    }

    /**
     * 显示选中的地址信息
     */
    private void showAddress(Address data) {
        address = data;

        nameEdit.setText(data.getName());
        telEdit.setText(data.getTel());
        // Names are joined with no separator, the same way the picker callback builds this text.
        cityView.setText(data.getProvinceName() + data.getCityName() + data.getDistrictName());
        addrEdit.setText(data.getAddr());
    }

    private void showCityPicker() {
        AppHelper.hideKeyboard(nameEdit);

        // 省份数据
        final List<Province> provinces = new ArrayList<>();

        // 城市数据（按省份分组）
        final List<List<City>> cities = new ArrayList<>();

        // 区县数据（按省份、城市分组）
        final List<List<List<Area>>> areas = new ArrayList<>();

        // Fills the three lists in place, indexed in parallel: cities.get(i) holds province i's
        // cities, and areas.get(i).get(j) holds the districts of city j in that province.
        AppHelper.loadCities(this, provinces, cities, areas);

        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String text = "";

                // The three ints are wheel positions into those lists; for example options1=2 and
                // option2=0 pick the third province and its first city.
                Province province = provinces.get(options1);
                address.setProvinceName(province.getText());
                address.setProvinceCode(province.getValue());

                City city = cities.get(options1).get(option2);
                address.setCityName(city.getText());
                address.setCityCode(city.getValue());

                // With no districts, the district name and code are cleared, so an earlier
                // city's district is not saved with this one.
                List<Area> area = areas.get(options1).get(option2);
                if (area != null && area.size() > 0) {
                    Area dist = area.get(options3);
                    address.setDistrictName(dist.getText());
                    text = dist.getText();
                    address.setDistrictCode(dist.getValue());
                } else {
                    address.setDistrictName("");
                    address.setDistrictCode("");
                }

                cityView.setText(province.getText() + city.getText() + text);
            }
        });

        builder.setContentTextSize(18);
        // The listener returns the field's value at the moment it is called, not at this point,
        // where pickerView may still be null or hold an earlier picker.
        builder.setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {
            @Override
            public com.bigkoo.pickerview.view.OptionsPickerView getOptionsPickerView() {
                return pickerView;
            }
        });

        // Every opening rebuilds the picker and reloads the city data, replacing the previous
        // instance.
        pickerView = builder.build();
        pickerView.setPicker(provinces, cities, areas);
        pickerView.show();
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        String name = nameEdit.getText().toString();
        String city = cityView.getText().toString();
        String phone = telEdit.getText().toString();
        String addr = addrEdit.getText().toString();

        // Checks run in order and stop at the first failure, with one toast each; the phone is
        // tested for emptiness before its format.
        if (TextUtils.isEmpty(name)) {
            ActivityUtil.toast(this, "请输入收货人姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ActivityUtil.toast(this, "请输入收货人联系方式");
            return;
        }

        if (!CheckUtil.isPhoneNum(phone)) {
            ActivityUtil.toast(this, "请输入正确的手机号");
            return;
        }

        // The region check reads the displayed text, so it passes once a region has been picked or
        // loaded for editing.
        if (TextUtils.isEmpty(city)) {
            ActivityUtil.toast(this, "请选择区域");
            return;
        }

        if (TextUtils.isEmpty(addr)) {
            ActivityUtil.toast(this, "请输入收货人详细地址");
            return;
        }

        // Only the typed fields are copied here; the region names and codes were already set on
        // address by the picker.
        address.setName(name);
        address.setTel(phone);
        address.setAddr(addr);

        // A null id means a new address, which is always sent as non-default through addAddr.
        // An existing one goes through modifyAddr.
        if (address.getId() == null) {
            address.setDefaults(false);
            presenter.addAddr(address);
        } else {
            presenter.modifyAddr(address);
        }
    }

    @Override
    public void onAddrUpdated(AddrUpdateModel res, int position) {
        // Result 1 is success; any other value shows the server message and leaves the form open
        // for another try.
        if (res.result == 1) {
            ActivityUtil.toast(this, address.getId() == null ? "添加地址成功" : "修改地址成功");
            // Result code 1 goes back to the caller only on success.
            setResult(1);
            finish();
        } else {
            ActivityUtil.toast(this, res.message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sub:
                saveAddress();
                break;
            case R.id.tv_city:
                showCityPicker();
                break;
        }
    }
}
