/*
 * Form for adding a bank card: holder name, card number, ID number, bank, bank city, branch and
 * mobile. Bank and city are chosen with wheel pickers whose choices are kept only as text in their
 * TextViews. submit reads every field as text, builds a model Bank, and passes it to the presenter
 * only when InputValidator accepts it. The reply arrives in onBankAdded, which returns result 1 on
 * success; the title-bar close button returns result 0.
 */
package art.com.jdjdpm.part.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.InputValidator;
import art.com.jdjdpm.part.user.model.AddBankModel;
import art.com.jdjdpm.part.user.view.AddBankCallback;
import art.com.jdjdpm.utils.bank.Bank;
import art.com.jdjdpm.utils.bank.WheelLayoutListener;
import art.com.jdjdpm.utils.citys.Area;
import art.com.jdjdpm.utils.citys.City;
import art.com.jdjdpm.utils.citys.Province;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener, AddBankCallback {
    private TextView bankCityView;
    private TextView bankNameView;
    private Button submitButton;
    private EditText nameEdit;
    private EditText cardNumEdit;
    private EditText idCardEdit;
    private EditText subbranchEdit;
    private EditText mobileEdit;
    private UserDataPresenter presenter;
    /**
     * Both pickers are rebuilt each time they are opened, replacing the earlier instance.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView cityPicker;
    private com.bigkoo.pickerview.view.OptionsPickerView bankPicker;

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setRightButtonIsVisible(true);
        setTitle("添加新的银行卡");

        setRightButtonRes(R.mipmap.blue_close);
        // Title-bar button clicks reach onClick under R.id.right.
        setBtRightClickListener(this);

        presenter = new UserDataPresenter(this);
        presenter.setAddBankListener(this);
    }

    @Override
    public void initEvent() {
        bankCityView.setOnClickListener(this);
        bankNameView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        bankCityView = (TextView) findViewById(R.id.tv_city_bank);
        bankNameView = (TextView) findViewById(R.id.tv_name_bank);
        submitButton = (Button) findViewById(R.id.bt_sub);
        nameEdit = (EditText) findViewById(R.id.et_name);
        cardNumEdit = (EditText) findViewById(R.id.et_card_num);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        subbranchEdit = (EditText) findViewById(R.id.et_subbranch);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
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

                Province province = provinces.get(options1);
                // The shown text joins the names with no separator: province, city and, when
                // present, district.
                text += province.getPickerViewText();

                City city = cities.get(options1).get(option2);
                text += city.getPickerViewText();

                List<Area> area = areas.get(options1).get(option2);
                // A null or empty district list leaves options3 unused, so the text holds only the
                // province and city.
                if (area != null && area.size() > 0) {
                    Area dist = area.get(options3);
                    text += dist.getPickerViewText();
                }

                bankCityView.setText(text);
            }
        });

        builder.setContentTextSize(18);
        // The listener returns the field at the moment it is called, so it may see null or a
        // previous picker if called before build assigns it below.
        builder.setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {
            @Override
            public com.bigkoo.pickerview.view.OptionsPickerView getOptionsPickerView() {
                return cityPicker;
            }
        });

        cityPicker = builder.build();
        cityPicker.setPicker(provinces, cities, areas);
        cityPicker.show();
    }

    private void showBankPicker() {
        AppHelper.hideKeyboard(nameEdit);

        // options1 indexes this list; only the first wheel is set, by setPicker(banks).
        final List<Bank> banks = AppHelper.loadBanks(this);

        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Bank bank = banks.get(options1);
                // Only the display text is kept; submit later reads it back from this view.
                bankNameView.setText(bank.getPickerViewText());
            }
        });

        builder.setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {
            @Override
            public com.bigkoo.pickerview.view.OptionsPickerView getOptionsPickerView() {
                return bankPicker;
            }
        });

        bankPicker = builder.build();
        bankPicker.setPicker(banks);
        bankPicker.show();
    }

    private void submit() {
        String cardNum = cardNumEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        String bankName = bankNameView.getText().toString();
        String bankCity = bankCityView.getText().toString();
        String subbranch = subbranchEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();

        // This is the model Bank, a different class from the picker's Bank. It takes every value
        // as the raw text currently shown, including the two picker views.
        art.com.jdjdpm.part.user.model.Bank bank = new art.com.jdjdpm.part.user.model.Bank(name, cardNum, idCard, bankName, bankCity, subbranch, mobile);
        // The presenter is called only when validateBankInfo returns true; otherwise nothing is
        // sent.
        if (InputValidator.validateBankInfo(bank, this)) {
            presenter.addBankCard(bank);
        }
    }

    @Override
    public void onBankAdded(AddBankModel res) {
        // Result 1 is success; any other value shows the server message and leaves the form open.
        if (res.result == 1) {
            ActivityUtil.toast(this, "添加成功");

            setResult(1);
            finish();
        } else {
            ActivityUtil.toast(this, res.message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sub:
                submit();
                break;
            case R.id.right:
                // Result 0 on close, against 1 after a successful add.
                setResult(0);
                finish();
                break;
            case R.id.tv_city_bank:
                showCityPicker();
                break;
            case R.id.tv_name_bank:
                showBankPicker();
                break;
        }
    }
}
