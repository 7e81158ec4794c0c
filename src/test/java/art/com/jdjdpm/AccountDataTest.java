package art.com.jdjdpm;

import static art.com.jdjdpm.AccountSteps.awaitDialog;
import static art.com.jdjdpm.AccountSteps.awaitToast;
import static art.com.jdjdpm.AccountSteps.click;
import static art.com.jdjdpm.AccountSteps.loginFreshUser;
import static art.com.jdjdpm.AccountSteps.requestCode;
import static art.com.jdjdpm.AccountSteps.server;
import static art.com.jdjdpm.AccountSteps.toast;
import static art.com.jdjdpm.AccountSteps.type;
import static art.com.jdjdpm.AccountSteps.uploadThrough;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.part.user.AddAddressActivity;
import art.com.jdjdpm.part.user.BindBankCardActivity;
import art.com.jdjdpm.part.user.HMMyAccountCenterActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.HMSetBanksActivity;
import art.com.jdjdpm.part.user.HobbySetting;
import art.com.jdjdpm.part.user.ImageListActivity;
import art.com.jdjdpm.part.user.adapter.AddressAdapter;
import art.com.jdjdpm.part.user.model.Address;

@RunWith(RobolectricTestRunner.class)
public class AccountDataTest {
    private String phone;

    @Before
    public void setUp() throws Exception {
        phone = loginFreshUser(RuntimeEnvironment.getApplication(), "pw123456").getString("mobile");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Picks the item at this index on each wheel of the open picker, then submits. */
    private static void pick(Activity activity, int... indexes) {
        ViewGroup wheels = activity.findViewById(R.id.optionspicker);
        for (int i = 0; i < indexes.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(indexes[i]);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, indexes[i]);
        }
        click(activity, R.id.btnSubmit);
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(Activity activity, int count, String name) {
        RecyclerView rv = rows(activity, count);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(text(rv.getChildAt(i), R.id.tv_name))) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private JSONObject storedAddress(String name) throws Exception {
        JSONArray all = server().store.getJSONArray("consignees");
        for (int i = 0; i < all.length(); i++) {
            if (phone.equals(all.getJSONObject(i).optString("owner")) && name.equals(all.getJSONObject(i).optString("name"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private void storeAddress(long id, String name) throws Exception {
        server().store.getJSONArray("consignees").put(new JSONObject().put("id", id).put("owner", phone)
                .put("name", name).put("tel", phone).put("provinceName", "广东省").put("cityName", "广州市")
                .put("districtName", "天河区").put("addr", "体育西路1号").put("defaults", false));
    }

    @Test
    public void payoutAccountsSaveWithCodeAndShowOnReopen() throws Exception {
        HMMyAccountCenterActivity page = Robolectric.buildActivity(HMMyAccountCenterActivity.class).setup().get();
        TestSupport.idleUntil(() -> ((RadioButton) page.findViewById(R.id.rb1)).isChecked());
        uploadThrough(page, R.id.iv_qr);
        type(page, R.id.et_account, "wx_zhang");
        type(page, R.id.et_code, requestCode(page, R.id.tv_send_code, phone, 6));
        click(page, R.id.btn_save);
        awaitToast("保存成功");
        JSONObject saved = server().store.getJSONObject("receivables").getJSONObject(phone);
        String qr = saved.getJSONObject("weChatPay").getString("accountCode");
        assertTrue(qr.startsWith("/up/hmqqpm/receivables/") && server().uploads.containsKey(qr));

        // switching tab stops the countdown, so a new code can be asked for straight away
        ((RadioButton) page.findViewById(R.id.rb3)).setChecked(true);
        type(page, R.id.et_name, "张三");
        page.findViewById(R.id.et_bank).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pick(page, 1);
        type(page, R.id.et_sub_addr, "天河支行");
        type(page, R.id.et_bank_code, "6222020200112233446");
        type(page, R.id.et_code, requestCode(page, R.id.tv_send_code, phone, 6));
        click(page, R.id.btn_save);
        awaitToast("保存成功");

        HMMyAccountCenterActivity reopened = Robolectric.buildActivity(HMMyAccountCenterActivity.class).setup().get();
        TestSupport.idleUntil(() -> ((RadioButton) reopened.findViewById(R.id.rb1)).isChecked());
        assertEquals("wx_zhang", text(reopened, R.id.et_account));
        assertEquals("中国建设银行", text(reopened, R.id.et_bank));
        assertEquals("6222020200112233446", text(reopened, R.id.et_bank_code));
    }

    @Test
    public void addressesAddEditSetDefaultAndDelete() throws Exception {
        HMSetAddrActivity list = Robolectric.buildActivity(HMSetAddrActivity.class).setup().get();
        rows(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_nodata).getVisibility());
        click(list, R.id.ll_addBtn);
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_mobile, "13912345678");
        type(add, R.id.et_addr, "建国路1号");
        click(add, R.id.tv_city);
        pick(add, 1, 1, 0);
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_city));
        click(add, R.id.btn_sub);
        TestSupport.idleUntil(add::isFinishing);
        assertEquals(1, shadowOf(add).getResultCode());
        assertEquals("440305", storedAddress("张三").getString("districtCode"));

        storeAddress(System.nanoTime(), "李四");
        shadowOf(list).receiveResult(addIntent, 1, null);
        // the newer address comes first until the older one is made the default
        assertEquals("李四", text(rows(list, 2).getChildAt(0), R.id.tv_name));
        row(list, 2, "张三").findViewById(R.id.iv_check).performClick();
        RecyclerView rv = list.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> ((AddressAdapter) rv.getAdapter()).addresses.size() == 2
                && ((AddressAdapter) rv.getAdapter()).addresses.get(0).getName().equals("张三"));
        assertTrue(storedAddress("张三").getBoolean("defaults"));
        assertFalse(storedAddress("李四").getBoolean("defaults"));

        row(list, 2, "张三").findViewById(R.id.tv_update).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, editIntent).setup().get();
        assertEquals("广东省深圳市南山区", text(edit, R.id.tv_city));
        type(edit, R.id.et_addr, "建国路2号");
        click(edit, R.id.btn_sub);
        TestSupport.idleUntil(edit::isFinishing);
        assertEquals("建国路2号", storedAddress("张三").getString("addr"));

        row(list, 2, "张三").findViewById(R.id.tv_delete).performClick();
        awaitDialog(ConfirmDialog.class).findViewById(R.id.buttonOk).performClick();
        rows(list, 1);
        assertEquals(null, storedAddress("张三"));
    }

    @Test
    public void addressPickModeReturnsChoiceAndListPagesToTheEnd() throws Exception {
        for (int i = 1; i <= 25; i++) {
            storeAddress(900000 + i, "收货人" + i);
        }
        Intent intent = new Intent().putExtra("title", "选择收货地址");
        HMSetAddrActivity list = Robolectric.buildActivity(HMSetAddrActivity.class, intent).setup().get();
        SmartRefreshLayout refresh = list.findViewById(R.id.rl);
        rows(list, 10);
        for (int count : new int[]{20, 25}) {
            idleWithTime(refresh::autoLoadMore);
            rows(list, count);
        }
        // pulling to refresh starts again from the first page and can page on
        idleWithTime(refresh::autoRefresh);
        rows(list, 10);
        idleWithTime(refresh::autoLoadMore);
        rows(list, 20);

        row(list, 20, "收货人24").performClick();
        assertTrue(list.isFinishing());
        Address chosen = (Address) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals("收货人24", chosen.getName());
        assertEquals(1, shadowOf(list).getResultCode());
    }

    /** Runs the step, then lets the main looper's clock move on for the animations it starts. */
    private static void idleWithTime(Runnable step) {
        step.run();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void bankCardAddShowsFirstCardAndUnbindRemovesIt() throws Exception {
        HMSetBanksActivity banks = Robolectric.buildActivity(HMSetBanksActivity.class).setup().get();
        TestSupport.idleUntil(() -> banks.findViewById(R.id.cl_add).getVisibility() == View.VISIBLE);
        click(banks, R.id.ll_addBtn);
        Intent addIntent = shadowOf(banks).getNextStartedActivityForResult().intent;
        BindBankCardActivity add = Robolectric.buildActivity(BindBankCardActivity.class, addIntent).setup().get();
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_card_num, "6222020200112233445");
        type(add, R.id.et_idcard, "440306199001011236");
        type(add, R.id.et_subbranch, "天河支行");
        type(add, R.id.et_mobile, phone);
        click(add, R.id.tv_name_bank);
        pick(add, 4);
        click(add, R.id.tv_city_bank);
        pick(add, 1, 0, 1);
        assertEquals("广东省广州市越秀区", text(add, R.id.tv_city_bank));
        click(add, R.id.bt_sub);
        assertEquals("银行卡号输入错误", toast());
        type(add, R.id.et_card_num, "6222020200112233446");
        click(add, R.id.bt_sub);
        TestSupport.idleUntil(add::isFinishing);
        assertEquals(1, shadowOf(add).getResultCode());

        shadowOf(banks).receiveResult(addIntent, 1, null);
        TestSupport.idleUntil(() -> banks.findViewById(R.id.cl_bank_card).getVisibility() == View.VISIBLE);
        assertEquals("招商银行", text(banks, R.id.tv_name_bank));
        assertEquals("6222020200112233446", text(banks, R.id.tv_num_card));

        click(banks, R.id.tv_unbind);
        TestSupport.idleUntil(() -> banks.findViewById(R.id.cl_add).getVisibility() == View.VISIBLE);
        assertFalse(server().store.getJSONArray("bankCards").toString().contains("\"owner\":\"" + phone + "\""));
    }

    @Test
    public void imageListSwipesAndHobbySettingToasts() throws Exception {
        Intent intent = new Intent().putExtra("images", new String[]{"/a.jpg", "/b.jpg", "/c.jpg"})
                .putExtra("position", 1);
        ImageListActivity images = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
        ViewPager pager = images.findViewById(R.id.vp);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        assertEquals(0, pager.getCurrentItem());
        images.findViewById(R.id.iv_a_back).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(images.isFinishing());

        HobbySetting hobby = Robolectric.buildActivity(HobbySetting.class).setup().get();
        RecyclerView kinds = hobby.findViewById(R.id.rv_kind);
        kinds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        kinds.layout(0, 0, 1080, 2000);
        kinds.getChildAt(1).findViewById(R.id.cb_item).performClick();
        type(hobby, R.id.et_occupation, "教师");
        byText(hobby.getWindow().getDecorView(), "提交").performClick();
        assertEquals("[西画]----[]----教师", toast());
        byText(hobby.getWindow().getDecorView(), "跳过").performClick();
        assertEquals("跳过", toast());
        assertFalse(hobby.isFinishing());
    }
}
