/*
 * Robolectric tests that drive the account screens through their real views and then inspect the
 * StubServer's users, SMS codes, uploads and store. setUp takes the server from TestSupport, opens
 * a bare host Activity that is used to dispatch web routes, and logs in a new random user whose
 * phone number later serves as the owner of stored records. The helpers type, click, wait with
 * TestSupport.idleUntil until a condition holds, read toasts and dialogs, and work the picker
 * wheels and lists. Most tests follow the same order: open a page, fill it, request a code,
 * submit, wait until the page finishes, then check the server.
 */
package art.com.jdjdpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.common.LoadingManager;
import art.com.jdjdpm.common.ProtocolDialog;
import art.com.jdjdpm.part.user.AddAddressActivity;
import art.com.jdjdpm.part.user.BindBankCardActivity;
import art.com.jdjdpm.part.user.BindingPhoneNumActivity;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.HMMyAccountCenterActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.HMSetBanksActivity;
import art.com.jdjdpm.part.user.HobbySetting;
import art.com.jdjdpm.part.user.ImageListActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.part.user.LoginActivity;
import art.com.jdjdpm.part.user.RegisterActivity;
import art.com.jdjdpm.part.user.adapter.AddressAdapter;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.web.WebUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Random;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The account jobs, each from its screen's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final Random RANDOM = new Random();
    private StubServer server;
    private Activity host;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        host = open(Activity.class, null);
        // Each test starts logged in as a new user; phone is kept because addresses, payout
        // accounts and bank cards in the store are matched against it as their owner.
        phone = loginFreshUser("pw123456").getString("mobile");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so the page has already made its initial
        // requests when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String freshPhone() throws Exception {
        // Builds 139 followed by eight zero-padded digits, so nextInt returning 4521 gives
        // 13900004521, and retries recursively until the server has no user with that number.
        String phone = String.format("139%08d", RANDOM.nextInt(100000000));
        return server.findUser(phone) == null ? phone : freshPhone();
    }

    private JSONObject loginFreshUser(String password) throws Exception {
        String mobile = freshPhone();
        // nanoTime makes the id, the token and the invitation code unique on each call; the JSON
        // is returned with its password so a test can log in again with it.
        long id = System.nanoTime();
        JSONObject user = new JSONObject().put("id", id).put("mobile", mobile).put("password", password)
                .put("token", "test-token-" + id).put("invitationCode", "T" + id);
        TestSupport.login(app(), user);
        return user;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static boolean loggedIn() {
        return AppHelper.isLogin(app());
    }

    private static void idle(BooleanSupplier done) {
        TestSupport.idleUntil(done);
    }

    /**
     * Removes the intent from Robolectric's queue of started activities, so each intent is
     * returned only once and a second call gives the next one or null.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void awaitToast(String text) {
        idle(() -> text.equals(toast()));
    }

    private String requestCode(Activity activity, int buttonId, String phone, int type) {
        String key = phone + ":" + type;
        // Any earlier code stored under the same phone:type key is removed first, so the wait
        // below sees only the code this click produced. These tests use type 1 for registering, 2
        // for a reset, 3 for logging in or binding and 6 for payout accounts.
        server.smsCodes.remove(key);
        click(activity, buttonId);
        idle(() -> server.smsCodes.containsKey(key));
        // Waiting for the toast as well makes sure the page has handled the reply, not only that
        // the server stored a code.
        awaitToast("发送成功");
        return server.smsCodes.get(key);
    }

    /** Picks a picture for the view and waits until the page's upload callback has loaded the reply into it. */
    private static void uploadThrough(Activity activity, int viewId) throws Exception {
        ImageView view = activity.findViewById(viewId);
        // The drawable shown before the pick is kept because the view may already show a
        // placeholder, which a plain non-null check would accept at once.
        Drawable before = view.getDrawable();
        pickPicture(activity, viewId);
        idle(() -> view.getDrawable() != null && view.getDrawable() != before);
    }

    /** Clicks the view and hands its page a small picture as the gallery would. */
    private static void pickPicture(Activity activity, int viewId) throws Exception {
        click(activity, viewId);
        // An 8x8 RGB PNG is written to a temp file and returned as the result for the intent the
        // click started; this requires that the click started exactly one activity and that
        // nothing else was started since the last started() call.
        File file = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        // Both the type and isShowing are checked, so a dialog that has already been dismissed
        // does not end the wait.
        idle(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Fills a fresh phone, its register code, an invite code and both ID photos. */
    private String fillRegistration(Activity page, int mobileId, int codeId, int getCodeId) throws Exception {
        String phone = freshPhone();
        type(page, mobileId, phone);
        type(page, codeId, requestCode(page, getCodeId, phone, 1));
        type(page, R.id.invitationCode, "INV1001");
        uploadThrough(page, R.id.iv_id_card_z);
        uploadThrough(page, R.id.iv_id_card_b);
        return phone;
    }

    private LLoginActivity openRoute(String route) {
        // dispatchUrl with type 1 makes host start the route's page for a result; that same intent
        // is then used to open LLoginActivity, so the page receives the extras the route put in.
        WebUtils.dispatchUrl(host, 1, route);
        return open(LLoginActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
    }

    private static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.userName, phone);
        type(login, R.id.pass, password);
        click(login, R.id.loginbt);
        return login;
    }

    @Test
    public void registerPaneSendsCodeUploadsIdPhotosAndCreatesAccount() throws Exception {
        LLoginActivity page = openRoute("Regist");
        assertEquals(View.GONE, page.findViewById(R.id.ll_1).getVisibility());
        String phone = fillRegistration(page, R.id.mobile_r, R.id.code_r, R.id.getcode_r);
        ((CheckBox) page.findViewById(R.id.cb_r)).setChecked(true);
        click(page, R.id.register);
        // The page finishing is the sign that the server replied with success; the assertions
        // after it read the server's user record directly.
        idle(page::isFinishing);

        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals("INV1001", server.findUser(phone).getString("superiorInvitationCode"));
        assertTrue(loggedIn());
    }

    @Test
    public void fullRegistrationShowsRulesAndSendsPasswordAndInvitationCode() throws Exception {
        RegisterActivity page = open(RegisterActivity.class, null);
        String phone = fillRegistration(page, R.id.mobile, R.id.code, R.id.getcode);
        type(page, R.id.realName, "张三");
        type(page, R.id.idCard, "11010519491231002X");
        // Only log lines written up to this point are checked, that is, those written while the
        // page was filled and the personal fields typed; later log lines are not inspected.
        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("MobclickAgent")) {
            assertFalse(event.msg, event.msg.contains("张三") || event.msg.contains("11010519491231002X"));
        }
        type(page, R.id.login_pass, "pw654321");
        // The confirmation differs from the password only in its last two characters, which are
        // swapped; the mismatch toast is read right after the click without idling, so the check
        // happens before any request.
        type(page, R.id.relogin_pass, "pw654312");
        click(page, R.id.register);
        assertEquals("两次密码不一致", toast());
        type(page, R.id.relogin_pass, "pw654321");
        click(page, R.id.register);

        // With matching passwords, the register click first opens the ProtocolDialog; the account
        // is created only after the rules text has been dragged to its end and OK has been
        // clicked.
        Dialog rules = awaitDialog(ProtocolDialog.class);
        assertTrue(((TextView) rules.findViewById(R.id.tv_message)).getText().toString().contains("注册协议"));
        TestSupport.dragToEnd(rules.findViewById(R.id.scrollview));
        rules.findViewById(R.id.btn_ok).performClick();
        idle(page::isFinishing);

        JSONObject user = server.findUser(phone);
        assertEquals("INV1001", user.getString("superiorInvitationCode"));
        // Uploaded ID photos are stored as server paths beginning with /up/.
        assertTrue(user.getString("idcardImgFront").startsWith("/up/"));
        assertEquals("pw654321", user.getString("password"));
        assertEquals(1, shadowOf(page).getResultCode());
    }

    @Test
    public void codeLoginOnLoginPaneAndFastLoginSavesLogin() throws Exception {
        // Logs out the setUp user, so that loggedIn can only become true through the login tested
        // here.
        AppHelper.clearLoginUser(app());
        LLoginActivity page = openRoute("Login");
        type(page, R.id.mobile_l, "13800000000");
        // This fixed number is a user the server already knows, since the password login test logs
        // in with it; type 3 codes serve both the login pane and the fast login page.
        type(page, R.id.code_l, requestCode(page, R.id.getcode_l, "13800000000", 3));
        ((CheckBox) page.findViewById(R.id.cb_l)).setChecked(true);
        click(page, R.id.bt_login);
        idle(page::isFinishing);
        assertTrue(loggedIn());

        AppHelper.clearLoginUser(app());
        FastLoginActivity fast = open(FastLoginActivity.class, null);
        type(fast, R.id.mobile, "13800000000");
        String code = requestCode(fast, R.id.getcode, "13800000000", 3);
        type(fast, R.id.code, code);
        click(fast, R.id.login);
        idle(fast::isFinishing);
        assertTrue(loggedIn());

        // a code is accepted once only
        FastLoginActivity again = open(FastLoginActivity.class, null);
        type(again, R.id.mobile, "13800000000");
        type(again, R.id.code, code);
        click(again, R.id.login);
        awaitToast("验证码错误或已失效");
        assertFalse(again.isFinishing());
    }

    @Test
    public void passwordLoginShowsServerMessageThenLogsIn() throws Exception {
        AppHelper.clearLoginUser(app());
        LoginActivity wrong = passwordLogin("13800000000", "wrong999");
        awaitToast("用户名或密码错误");
        assertFalse(wrong.isFinishing() || loggedIn());

        LoginActivity right = passwordLogin("13800000000", "abc12345");
        idle(right::isFinishing);
        // The success toast is read after the page has finished, so the page must show it before
        // or while it closes.
        assertEquals("登录成功！", toast());
        assertTrue(loggedIn());
    }

    @Test
    public void wechatLoginReportsFailureAndUnboundAccountLeadsToBinding() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // In the test environment the click cannot complete a sign-in, so only the failure toast
        // is expected.
        click(login, R.id.iv_login3);
        awaitToast("请检查微信是否已登录");

        // The test posts to the page's private handler field directly, by reflection, with what 1
        // and a map whose unionid no account has; nanoTime keeps that unionid unique. Renaming the
        // field breaks this test.
        Field field = LoginActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(login);
        HashMap<String, Object> signIn = new HashMap<>();
        signIn.put("unionid", "wx-unbound-" + System.nanoTime());
        handler.sendMessage(Message.obtain(handler, 1, signIn));
        awaitDialog(ConfirmDialog.class).findViewById(R.id.buttonOk).performClick();

        Intent next = started(login);
        assertEquals(signIn.get("unionid"), next.getStringExtra("unionId"));
        assertEquals(BindingPhoneNumActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bindingPhoneLogsInOrOffersRegistration() throws Exception {
        AppHelper.clearLoginUser(app());
        // user is fetched before binding and read afterwards, so the check relies on findUser
        // returning the server's own record object rather than a copy.
        JSONObject user = server.findUser(phone);
        Intent intent = new Intent().putExtra("unionId", "wx-" + phone);
        BindingPhoneNumActivity bind = open(BindingPhoneNumActivity.class, intent);
        type(bind, R.id.mobile, phone);
        type(bind, R.id.code, requestCode(bind, R.id.getcode, phone, 3));
        click(bind, R.id.binding);
        idle(bind::isFinishing);
        assertTrue(loggedIn());
        assertEquals("wx-" + phone, user.getString("unionId"));

        // A phone that has no account makes the binding page offer registration in a
        // ConfirmDialog, and accepting it must pass the same unionId on to RegisterActivity.
        String stranger = freshPhone();
        BindingPhoneNumActivity other = open(BindingPhoneNumActivity.class, intent);
        type(other, R.id.mobile, stranger);
        type(other, R.id.code, requestCode(other, R.id.getcode, stranger, 3));
        click(other, R.id.binding);
        awaitDialog(ConfirmDialog.class).findViewById(R.id.buttonOk).performClick();
        Intent next = started(other);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-" + phone, next.getStringExtra("unionId"));
    }

    @Test
    public void resetPasswordReplacesTheOneLoginAccepts() throws Exception {
        // The HMPass route starts ForgetPasswdActivity for a result from host.
        WebUtils.dispatchUrl(host, 1, "HMPass");
        ForgetPasswdActivity reset = open(ForgetPasswdActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        type(reset, R.id.mobile, phone);
        type(reset, R.id.code, requestCode(reset, R.id.getcode, phone, 2));
        type(reset, R.id.newpass, "newpass2");
        type(reset, R.id.again, "newpass2");
        click(reset, R.id.ok);
        idle(reset::isFinishing);
        assertEquals(4, shadowOf(reset).getResultCode());
        assertFalse(loggedIn());

        // The old password must now be rejected and the new one accepted, which shows that the
        // server record was replaced and not added to.
        passwordLogin(phone, "pw123456");
        awaitToast("用户名或密码错误");
        LoginActivity login = passwordLogin(phone, "newpass2");
        idle(login::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void codeAskedTwiceBeforeTheReplyCountsDownOnce() throws Exception {
        // Four pages that each have a send-code button are prepared: the account page waits for
        // its first tab, and each of the others gets a phone number typed in.
        HMMyAccountCenterActivity account = open(HMMyAccountCenterActivity.class, null);
        idle(() -> ((RadioButton) account.findViewById(R.id.rb1)).isChecked());
        ForgetPasswdActivity reset = open(ForgetPasswdActivity.class, null);
        type(reset, R.id.mobile, phone);
        LLoginActivity login = openRoute("Login");
        type(login, R.id.mobile_l, "13800000000");
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.mobile, freshPhone());
        Activity[] pages = {account, reset, login, register};
        int[] buttons = {R.id.tv_send_code, R.id.getcode, R.id.getcode_l, R.id.getcode};

        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < pages.length; i++) {
            // Both clicks happen before the looper is idled, so two requests are made before
            // either reply has been handled.
            click(pages[i], buttons[i]);
            click(pages[i], buttons[i]);
        }
        // One toast per request, two per page, shows that every reply has arrived; the time is
        // taken at that moment as the start of the countdowns.
        idle(() -> ShadowToast.shownToastCount() >= toasts + 2 * pages.length);
        long replied = System.currentTimeMillis();
        int[] before = new int[pages.length];
        for (int i = 0; i < pages.length; i++) {
            before[i] = secondsLeft(pages[i], buttons[i]);
        }
        // After 3.5 s of wall time, idle runs whatever has become due; each countdown may then
        // have dropped by at most the elapsed whole seconds plus one, whereas two overlapping
        // timers would tick about twice as fast.
        Thread.sleep(3500);
        idle(() -> true);
        long seconds = (System.currentTimeMillis() - replied) / 1000;
        for (int i = 0; i < pages.length; i++) {
            int ticks = before[i] - secondsLeft(pages[i], buttons[i]);
            assertTrue(ticks + " ticks in " + seconds + " s", ticks <= seconds + 1);
        }
    }

    /** The seconds a code button counts down from; 60 while it still shows its label. */
    private static int secondsLeft(Activity page, int button) {
        String digits = text(page, button).replaceAll("\\D", "");
        // All non-digits are stripped, so a button text such as "58s" reads as 58.
        return digits.isEmpty() ? 60 : Integer.parseInt(digits);
    }

    @Test
    public void harmlessMistakesAreCaughtWithTheirMessages() throws Exception {
        LLoginActivity page = openRoute("Regist");
        type(page, R.id.mobile_r, "");
        click(page, R.id.getcode_r);
        assertEquals("请输入正确的手机号", toast());
        // An empty phone and a seven-digit phone are both rejected before any request, with the
        // same toast.
        type(page, R.id.mobile_r, "1380000");
        click(page, R.id.getcode_r);
        assertEquals("请输入正确的手机号", toast());

        ForgetPasswdActivity reset = open(ForgetPasswdActivity.class, null);
        type(reset, R.id.mobile, "13800000000");
        type(reset, R.id.code, "123456");
        type(reset, R.id.newpass, "newpass2");
        // The mismatch is caught on the page even though the phone and code look valid, and the
        // toast is read without idling.
        type(reset, R.id.again, "newpass3");
        click(reset, R.id.ok);
        assertEquals("两次密码不一致", toast());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Sets each wheel of the options picker in order and fires its change listener by hand, since
     * setValue alone does not notify it, then confirms with btnSubmit. Index i goes to the i-th
     * wheel, so pick(page, 1, 1, 0) chooses the second entry, the second entry under it and then
     * the first; earlier wheels are set first so that later ones hold the children of the chosen
     * parent.
     */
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

    /**
     * Measures and lays out the view at a fixed 1080 by 4000 px so that a RecyclerView creates
     * child views for its rows; without a layout, getChildCount stays 0.
     */
    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    private static void touchDown(Activity activity, int id) {
        // Sends only an ACTION_DOWN, for views that react to a touch down rather than a click.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Waits until the adapter reports exactly count items, then lays out the list so that its
        // rows exist as children.
        idle(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return laidOut(rv);
    }

    /**
     * Only laid-out children are searched, so the row must fall inside the 4000 px layout; if no
     * such row has the name, an AssertionError is thrown.
     */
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
        // Addresses are kept in the store's consignees array; matching the owner against this
        // test's phone ignores records that belong to other users, and null is returned when
        // nothing matches.
        JSONArray all = server.store.getJSONArray("consignees");
        for (int i = 0; i < all.length(); i++) {
            if (phone.equals(all.getJSONObject(i).optString("owner")) && name.equals(all.getJSONObject(i).optString("name"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private void storeAddress(long id, String name) throws Exception {
        // Writes into the server store directly, without going through the app, so the list shows
        // the address only after its next reload.
        server.store.getJSONArray("consignees").put(new JSONObject().put("id", id).put("owner", phone)
                .put("name", name).put("tel", phone).put("provinceName", "广东省").put("cityName", "广州市")
                .put("districtName", "天河区").put("addr", "体育西路1号").put("defaults", false));
    }

    @Test
    public void payoutAccountsSaveWithCodeAndShowOnReopen() throws Exception {
        HMMyAccountCenterActivity page = open(HMMyAccountCenterActivity.class, null);
        idle(() -> ((RadioButton) page.findViewById(R.id.rb1)).isChecked());
        // The compressed copy cannot be written (a folder is in its way): the upload ends with its loading.
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        assertTrue(temp.mkdir());
        Drawable empty = ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable();
        pickPicture(page, R.id.iv_qr);
        idle(() -> LoadingManager.loadingDialog == null);
        assertEquals(empty, ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable());
        // Removing the folder lets the compressed copy be written, so this second upload succeeds.
        assertTrue(temp.delete());
        uploadThrough(page, R.id.iv_qr);
        type(page, R.id.et_account, "wx_zhang");
        type(page, R.id.et_code, requestCode(page, R.id.tv_send_code, phone, 6));
        click(page, R.id.btn_save);
        awaitToast("保存成功");
        String qr = server.store.getJSONObject("receivables").getJSONObject(phone)
                .getJSONObject("weChatPay").getString("accountCode");
        assertTrue(qr.startsWith("/up/hmqqpm/receivables/") && server.uploads.containsKey(qr));

        // switching tab stops the countdown, so a new code can be asked for straight away
        ((RadioButton) page.findViewById(R.id.rb3)).setChecked(true);
        type(page, R.id.et_name, "张三");
        // The bank field opens its picker on a touch down; pick(page, 1) then chooses the second
        // bank.
        touchDown(page, R.id.et_bank);
        pick(page, 1);
        type(page, R.id.et_sub_addr, "天河支行");
        type(page, R.id.et_bank_code, "6222020200112233446");
        type(page, R.id.et_code, requestCode(page, R.id.tv_send_code, phone, 6));
        click(page, R.id.btn_save);
        awaitToast("保存成功");

        // A new page instance loads the saved accounts from the server; its first tab must show
        // the account typed earlier, and the bank field must show the bank that was picked.
        HMMyAccountCenterActivity reopened = open(HMMyAccountCenterActivity.class, null);
        idle(() -> ((RadioButton) reopened.findViewById(R.id.rb1)).isChecked());
        assertEquals("wx_zhang", text(reopened, R.id.et_account));
        assertEquals("中国建设银行", text(reopened, R.id.et_bank));
    }

    @Test
    public void addressesAddEditSetDefaultAndDelete() throws Exception {
        HMSetAddrActivity list = open(HMSetAddrActivity.class, null);
        rows(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_nodata).getVisibility());
        click(list, R.id.ll_addBtn);
        Intent addIntent = started(list);
        AddAddressActivity add = open(AddAddressActivity.class, addIntent);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_mobile, "13912345678");
        type(add, R.id.et_addr, "建国路1号");
        click(add, R.id.tv_city);
        // Chooses the second province, its second city and that city's first district; the stored
        // districtCode then has to match the district that was picked.
        pick(add, 1, 1, 0);
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_city));
        click(add, R.id.btn_sub);
        idle(add::isFinishing);
        assertEquals(1, shadowOf(add).getResultCode());
        assertEquals("440305", storedAddress("张三").getString("districtCode"));

        storeAddress(System.nanoTime(), "李四");
        // Delivering the add page's result code 1 makes the list reload, so it now shows both the
        // added address and the one stored directly.
        shadowOf(list).receiveResult(addIntent, 1, null);
        // Clicking iv_check makes that address the default; the list must then put it first, and
        // the server must clear the default flag of the other address.
        row(list, 2, "张三").findViewById(R.id.iv_check).performClick();
        RecyclerView rv = list.findViewById(R.id.rv);
        idle(() -> ((AddressAdapter) rv.getAdapter()).addresses.size() == 2
                && ((AddressAdapter) rv.getAdapter()).addresses.get(0).getName().equals("张三"));
        assertTrue(storedAddress("张三").getBoolean("defaults"));
        assertFalse(storedAddress("李四").getBoolean("defaults"));

        row(list, 2, "张三").findViewById(R.id.tv_update).performClick();
        Intent editIntent = started(list);
        AddAddressActivity edit = open(AddAddressActivity.class, editIntent);
        assertEquals("广东省深圳市南山区", text(edit, R.id.tv_city));
        type(edit, R.id.et_addr, "建国路2号");
        click(edit, R.id.btn_sub);
        idle(edit::isFinishing);
        assertEquals("建国路2号", storedAddress("张三").getString("addr"));

        // two deletes confirmed before the first reply each remove the address they were asked for
        storeAddress(System.nanoTime(), "王五");
        shadowOf(list).receiveResult(editIntent, 1, null);
        // Both rows are looked up before any delete. Each dialog is confirmed right after its
        // click without idling, so both delete requests are sent before either reply arrives.
        View[] doomed = {row(list, 3, "张三"), row(list, 3, "王五")};
        for (View row : doomed) {
            row.findViewById(R.id.tv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        }
        // Waiting until a single row is left shows that both delete replies have been handled.
        row(list, 1, "李四");
        assertEquals(null, storedAddress("张三"));
        assertEquals(null, storedAddress("王五"));
    }

    @Test
    public void addressPickModeReturnsChoiceAndListPagesToTheEnd() throws Exception {
        // Twenty-five addresses, which is more than two pages of ten, let the test check paging by
        // counting rows.
        for (int i = 1; i <= 25; i++) {
            storeAddress(900000 + i, "收货人" + i);
        }
        // A title extra puts the list into pick mode, where clicking a row returns that address to
        // the caller.
        Intent intent = new Intent().putExtra("title", "选择收货地址");
        HMSetAddrActivity list = open(HMSetAddrActivity.class, intent);
        SmartRefreshLayout refresh = list.findViewById(R.id.rl);
        RecyclerView rv = rows(list, 10);

        // a reload after an adding, and a scroll in a short view before its reply
        click(list, R.id.ll_addBtn);
        storeAddress(900026, "收货人26");
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300);
        // The result arrives while the list is only 300 px tall, and the list is then scrolled by
        // 600 px before the reload's reply comes back.
        shadowOf(list).receiveResult(started(list), 1, null);
        rv.scrollBy(0, 600);
        idle(() -> "收货人26".equals(((AddressAdapter) rv.getAdapter()).addresses.get(0).getName()));
        // Two load-more steps grow the list first to 20 and then to all 26 addresses, where the
        // data runs out.
        for (int count : new int[]{20, 26}) {
            idleWithTime(refresh::autoLoadMore);
            rows(list, count);
        }
        // A refresh must go back to the first page of 10, after which paging must work again from
        // there.
        idleWithTime(refresh::autoRefresh);
        rows(list, 10);
        idleWithTime(refresh::autoLoadMore);
        rows(list, 20);

        // In pick mode the click finishes the page at once, with result code 1 and the chosen
        // Address in the "address" extra.
        row(list, 20, "收货人24").performClick();
        assertTrue(list.isFinishing());
        assertEquals(1, shadowOf(list).getResultCode());
        assertEquals("收货人24", ((Address) shadowOf(list).getResultIntent().getSerializableExtra("address")).getName());
    }

    /**
     * Two seconds pass before the step too, so that the list's last reply has finished its
     * animation however late it came; a refresh layout still finishing ignores the step.
     */
    private static void idleWithTime(Runnable step) {
        // Forty steps of 100 ms advance the looper by 4 s; the step runs at the halfway point,
        // after 2 s, and the remaining 2 s let its reply and animation settle.
        for (int i = 0; i < 40; i++) {
            if (i == 20) {
                step.run();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void bankCardAddShowsFirstCardAndUnbindRemovesIt() throws Exception {
        HMSetBanksActivity banks = open(HMSetBanksActivity.class, null);
        // A visible cl_add means no card is bound yet, which is the starting state for a new user.
        idle(() -> banks.findViewById(R.id.cl_add).getVisibility() == View.VISIBLE);
        click(banks, R.id.ll_addBtn);
        Intent addIntent = shadowOf(banks).getNextStartedActivityForResult().intent;
        BindBankCardActivity add = open(BindBankCardActivity.class, addIntent);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_card_num, "6222020200112233445");
        type(add, R.id.et_idcard, "440306199001011236");
        type(add, R.id.et_subbranch, "天河支行");
        type(add, R.id.et_mobile, phone);
        click(add, R.id.tv_name_bank);
        // Chooses the fifth bank in the list.
        pick(add, 4);
        click(add, R.id.tv_city_bank);
        pick(add, 1, 0, 1);
        assertEquals("广东省广州市越秀区", text(add, R.id.tv_city_bank));
        click(add, R.id.bt_sub);
        // The first card number fails the page's own card check, so the toast appears without any
        // request; changing only the last digit makes the number pass.
        assertEquals("银行卡号输入错误", toast());
        type(add, R.id.et_card_num, "6222020200112233446");
        click(add, R.id.bt_sub);
        idle(add::isFinishing);
        shadowOf(banks).receiveResult(addIntent, 1, null);
        idle(() -> banks.findViewById(R.id.cl_bank_card).getVisibility() == View.VISIBLE);
        assertEquals("招商银行", text(banks, R.id.tv_name_bank));
        assertEquals("6222020200112233446", text(banks, R.id.tv_num_card));

        click(banks, R.id.tv_unbind);
        idle(() -> banks.findViewById(R.id.cl_add).getVisibility() == View.VISIBLE);
        // After unbinding, no card in the store may have this user's phone as its owner; the check
        // searches the JSON text of the array.
        assertFalse(server.store.getJSONArray("bankCards").toString().contains("\"owner\":\"" + phone + "\""));
    }

    @Test
    public void imageListSwipesAndHobbySettingToasts() throws Exception {
        // Three image paths with position 1 start the pager on the middle image.
        Intent intent = new Intent().putExtra("images", new String[]{"/a.jpg", "/b.jpg", "/c.jpg"})
                .putExtra("position", 1);
        ImageListActivity images = open(ImageListActivity.class, intent);
        ViewPager pager = images.findViewById(R.id.vp);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        // On the last page, a ViewPager with its default offscreen limit of 1 keeps two pages: the
        // current one and its left neighbour.
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(0, false);
        assertEquals(0, pager.getCurrentItem());
        touchDown(images, R.id.iv_a_back);
        assertTrue(images.isFinishing());

        HobbySetting hobby = open(HobbySetting.class, null);
        ((ViewGroup) laidOut(hobby.findViewById(R.id.rv_kind))).getChildAt(1).findViewById(R.id.cb_item).performClick();
        type(hobby, R.id.et_occupation, "教师");
        // submit and jump are called directly with a null view, the way layout onClick handlers
        // would be called; the toast joins the selected kinds, an empty second list and the
        // occupation with "----".
        hobby.submit(null);
        assertEquals("[西画]----[]----教师", toast());
        hobby.jump(null);
        assertEquals("跳过", toast());
    }
}
