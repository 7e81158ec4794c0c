package art.com.jdjdpm;

import static art.com.jdjdpm.AccountSteps.awaitDialog;
import static art.com.jdjdpm.AccountSteps.awaitToast;
import static art.com.jdjdpm.AccountSteps.click;
import static art.com.jdjdpm.AccountSteps.freshPhone;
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
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.common.ProtocolDialog;
import art.com.jdjdpm.part.user.BindingPhoneNumActivity;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.part.user.LoginActivity;
import art.com.jdjdpm.part.user.RegisterActivity;
import art.com.jdjdpm.view.SmartScrollView;
import art.com.jdjdpm.web.WebUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private boolean loggedIn() {
        return AppHelper.isLogin(RuntimeEnvironment.getApplication());
    }

    private LLoginActivity openRoute(String route) {
        WebUtils.dispatchUrl(host, 1, route);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LLoginActivity.class, intent).setup().get();
    }

    private LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userName, phone);
        type(login, R.id.pass, password);
        click(login, R.id.loginbt);
        return login;
    }

    @Test
    public void registerPaneSendsCodeUploadsIdPhotosAndCreatesAccount() throws Exception {
        LLoginActivity page = openRoute("Regist");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_1).getVisibility());
        String phone = freshPhone();
        type(page, R.id.mobile_r, phone);
        type(page, R.id.code_r, requestCode(page, R.id.getcode_r, phone, 1));
        type(page, R.id.invitationCode, "INV1001");
        uploadThrough(page, R.id.iv_id_card_z);
        uploadThrough(page, R.id.iv_id_card_b);
        ((CheckBox) page.findViewById(R.id.cb_r)).setChecked(true);
        click(page, R.id.register);
        TestSupport.idleUntil(page::isFinishing);

        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals("INV1001", server().findUser(phone).getString("superiorInvitationCode"));
        assertTrue(loggedIn());
    }

    @Test
    public void fullRegistrationShowsRulesAndSendsInvitationCode() throws Exception {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = freshPhone();
        type(page, R.id.mobile, phone);
        type(page, R.id.code, requestCode(page, R.id.getcode, phone, 1));
        type(page, R.id.realName, "张三");
        type(page, R.id.idCard, "11010519491231002X");
        type(page, R.id.invitationCode, "INV1001");
        uploadThrough(page, R.id.iv_id_card_z);
        uploadThrough(page, R.id.iv_id_card_b);
        click(page, R.id.register);

        Dialog rules = awaitDialog(ProtocolDialog.class);
        assertTrue(((TextView) rules.findViewById(R.id.tv_message)).getText().toString().contains("注册协议"));
        // the reader scrolls to the end before agreeing
        Method overScrolled = SmartScrollView.class.getDeclaredMethod("onOverScrolled",
                int.class, int.class, boolean.class, boolean.class);
        overScrolled.setAccessible(true);
        overScrolled.invoke(rules.findViewById(R.id.scrollview), 0, 100, false, true);
        rules.findViewById(R.id.btn_ok).performClick();
        TestSupport.idleUntil(page::isFinishing);

        JSONObject user = server().findUser(phone);
        assertEquals("INV1001", user.getString("superiorInvitationCode"));
        assertEquals("11010519491231002X", user.getString("idCard"));
        assertTrue(user.getString("idcardImgFront").startsWith("/up/"));
        assertEquals(1, shadowOf(page).getResultCode());
    }

    @Test
    public void codeLoginOnLoginPaneAndFastLoginSavesLogin() throws Exception {
        AppHelper.clearLoginUser(RuntimeEnvironment.getApplication());
        LLoginActivity page = openRoute("Login");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_1).getVisibility());
        type(page, R.id.mobile_l, "13800000000");
        type(page, R.id.code_l, requestCode(page, R.id.getcode_l, "13800000000", 3));
        ((CheckBox) page.findViewById(R.id.cb_l)).setChecked(true);
        click(page, R.id.bt_login);
        TestSupport.idleUntil(page::isFinishing);
        assertTrue(loggedIn());

        AppHelper.clearLoginUser(RuntimeEnvironment.getApplication());
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        type(fast, R.id.mobile, "13800000000");
        type(fast, R.id.code, requestCode(fast, R.id.getcode, "13800000000", 3));
        click(fast, R.id.login);
        TestSupport.idleUntil(fast::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void passwordLoginShowsServerMessageThenLogsIn() throws Exception {
        AppHelper.clearLoginUser(RuntimeEnvironment.getApplication());
        LoginActivity wrong = passwordLogin("13800000000", "wrong999");
        awaitToast("用户名或密码错误");
        assertFalse(wrong.isFinishing() || loggedIn());

        LoginActivity right = passwordLogin("13800000000", "abc12345");
        TestSupport.idleUntil(right::isFinishing);
        assertEquals("登录成功！", toast());
        assertTrue(loggedIn());
    }

    @Test
    public void wechatLoginReportsFailureAndUnboundAccountLeadsToBinding() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_login3);
        awaitToast("请检查微信是否已登录");

        // a sign-in that did succeed hands over its unionid the same way
        Field field = LoginActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(login);
        HashMap<String, Object> signIn = new HashMap<>();
        signIn.put("unionid", "wx-unbound-" + System.nanoTime());
        handler.sendMessage(Message.obtain(handler, 1, signIn));
        Dialog offer = awaitDialog(ConfirmDialog.class);
        offer.findViewById(R.id.buttonOk).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindingPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(signIn.get("unionid"), next.getStringExtra("unionId"));
    }

    @Test
    public void bindingPhoneLogsInOrOffersRegistration() throws Exception {
        AppHelper.clearLoginUser(RuntimeEnvironment.getApplication());
        JSONObject user = AccountSteps.loginFreshUser(RuntimeEnvironment.getApplication(), "pw123456");
        AppHelper.clearLoginUser(RuntimeEnvironment.getApplication());
        String phone = user.getString("mobile");
        Intent intent = new Intent().putExtra("unionId", "wx-" + phone);
        BindingPhoneNumActivity bind = Robolectric.buildActivity(BindingPhoneNumActivity.class, intent).setup().get();
        type(bind, R.id.mobile, phone);
        type(bind, R.id.code, requestCode(bind, R.id.getcode, phone, 3));
        click(bind, R.id.binding);
        TestSupport.idleUntil(bind::isFinishing);
        assertTrue(loggedIn());
        assertEquals("wx-" + phone, user.getString("unionId"));

        String stranger = freshPhone();
        BindingPhoneNumActivity other = Robolectric.buildActivity(BindingPhoneNumActivity.class, intent).setup().get();
        type(other, R.id.mobile, stranger);
        type(other, R.id.code, requestCode(other, R.id.getcode, stranger, 3));
        click(other, R.id.binding);
        awaitDialog(ConfirmDialog.class).findViewById(R.id.buttonOk).performClick();
        Intent next = shadowOf(other).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-" + phone, next.getStringExtra("unionId"));
    }

    @Test
    public void resetPasswordReplacesTheOneLoginAccepts() throws Exception {
        String phone = AccountSteps.loginFreshUser(RuntimeEnvironment.getApplication(), "oldpass1").getString("mobile");
        WebUtils.dispatchUrl(host, 1, "HMPass");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ForgetPasswdActivity reset = Robolectric.buildActivity(ForgetPasswdActivity.class, intent).setup().get();
        type(reset, R.id.mobile, phone);
        type(reset, R.id.code, requestCode(reset, R.id.getcode, phone, 2));
        type(reset, R.id.newpass, "newpass2");
        type(reset, R.id.again, "newpass2");
        click(reset, R.id.ok);
        TestSupport.idleUntil(reset::isFinishing);
        assertEquals(4, shadowOf(reset).getResultCode());
        assertFalse(loggedIn());

        passwordLogin(phone, "oldpass1");
        awaitToast("用户名或密码错误");
        LoginActivity login = passwordLogin(phone, "newpass2");
        TestSupport.idleUntil(login::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void harmlessMistakesAreCaughtWithTheirMessages() throws Exception {
        LLoginActivity page = openRoute("Regist");
        type(page, R.id.mobile_r, "");
        click(page, R.id.getcode_r);
        assertEquals("请输入正确的手机号", toast());
        type(page, R.id.mobile_r, "1380000");
        click(page, R.id.getcode_r);
        assertEquals("请输入正确的手机号", toast());

        ForgetPasswdActivity reset = Robolectric.buildActivity(ForgetPasswdActivity.class).setup().get();
        type(reset, R.id.mobile, "13800000000");
        type(reset, R.id.code, "123456");
        type(reset, R.id.newpass, "newpass2");
        type(reset, R.id.again, "newpass3");
        click(reset, R.id.ok);
        assertEquals("两次密码不一致", toast());

        // an SMS code is accepted once only
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        type(fast, R.id.mobile, "13800000000");
        String code = requestCode(fast, R.id.getcode, "13800000000", 3);
        type(fast, R.id.code, code);
        click(fast, R.id.login);
        TestSupport.idleUntil(fast::isFinishing);
        FastLoginActivity again = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        type(again, R.id.mobile, "13800000000");
        type(again, R.id.code, code);
        click(again, R.id.login);
        awaitToast("验证码错误或已失效");
        assertFalse(again.isFinishing());
    }
}
