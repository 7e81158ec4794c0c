/*
 * Lets the user tick preferred artwork kinds and price ranges in two three-column checkbox grids,
 * and type an occupation. This activity is the check listener for both grids. Each adapter is
 * built with a tag, "kind" or "price", and onItemChecked uses that tag to route the checked label
 * into selectedKinds or selectedPrices. submit reads the two lists and the occupation field and
 * shows them together in a toast; jump only shows a toast.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class HobbySetting extends BaseActivity implements CheckBoxAdapter.OnItemCheckedListener {
    RecyclerView kindList;
    RecyclerView priceList;
    EditText occupationEdit;

    /**
     * Hold the label text of each currently checked box, in the order the boxes were checked;
     * unchecking takes the label out again.
     */
    public List<String> selectedKinds = new ArrayList<>();
    public List<String> selectedPrices = new ArrayList<>();

    /**
     * List order is grid order: with three columns, these seven labels fill two full rows and one
     * more cell.
     */
    private ArrayList<String> createKindOptions() {
        ArrayList<String> data = new ArrayList<>();
        data.add("当代书画");
        data.add("西画");
        data.add("珠宝玉石");
        data.add("紫砂瓷器");
        data.add("文玩杂项");
        data.add("木器根雕");
        data.add("红酒");
        return data;
    }

    /**
     * Nine ranges, which fill exactly three rows of three in the grid.
     */
    private ArrayList<String> createPriceOptions() {
        ArrayList<String> data = new ArrayList<>();
        data.add("0-200");
        data.add("200-500");
        data.add("500-1000");

        data.add("1000-2000");
        data.add("2000-5000");
        data.add("5000-1万");

        data.add("1万-5万");
        data.add("5万-10万");
        data.add("10万以上");
        return data;
    }

    @Override
    public void onItemChecked(CompoundButton view, boolean checked, String adapterType) {
        // The stored value is the box's own label, so the lists hold display text rather than
        // indexes.
        String text = view.getText().toString();
        // An adapter tag other than "kind" or "price" is ignored.
        if(TextUtils.equals(adapterType, "kind")) {
            if(checked) {
                selectedKinds.add(text);

            }
            else {
                // remove(Object) drops the first equal string, so with duplicate labels only one
                // copy goes per uncheck.
                selectedKinds.remove(text);
            }
        }
        else if(TextUtils.equals(adapterType, "price")){
            if(checked) {
                selectedPrices.add(text);
            }
            else {
                selectedPrices.remove(text);
            }
        }
    }

    @Override
    public void initView() {
        kindList = findViewById(R.id.rv_kind);
        priceList = findViewById(R.id.rv_price);
        kindList.setLayoutManager(new GridLayoutManager(this, 3));
        CheckBoxAdapter kindAdapter = new CheckBoxAdapter(createKindOptions(), "kind", this);
        kindList.setAdapter(kindAdapter);

        priceList.setLayoutManager(new GridLayoutManager(this, 3));
        CheckBoxAdapter priceAdapter = new CheckBoxAdapter(createPriceOptions(), "price", this);
        priceList.setAdapter(priceAdapter);

        occupationEdit = findViewById(R.id.et_occupation);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    public void jump(View view) {
        ActivityUtil.toast(this, "跳过");
    }

    public void submit(View view) {
        // The lists print in ArrayList form, e.g. "[a, b]----[c]----" followed by the occupation
        // text.
        ActivityUtil.toast(this, this.selectedKinds.toString() + "----" + this.selectedPrices.toString()
                + "----" + occupationEdit.getText().toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hobby_setting;
    }
}
