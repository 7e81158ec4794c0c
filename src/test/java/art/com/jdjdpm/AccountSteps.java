package art.com.jdjdpm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import stubserver.StubServer;

/** Steps the account tests share: typing, clicking, SMS codes, picked images, fresh users. */
final class AccountSteps {
    private static final Random RANDOM = new Random();

    private AccountSteps() {
    }

    static StubServer server() throws Exception {
        return TestSupport.server();
    }

    /** A phone number no test has used yet. */
    static String freshPhone() throws Exception {
        String phone;
        do {
            phone = String.format("139%08d", RANDOM.nextInt(100000000));
        } while (server().findUser(phone) != null);
        return phone;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast with this text. */
    static void awaitToast(String text) {
        TestSupport.idleUntil(() -> text.equals(toast()));
    }

    /** Clicks the code button and returns the code the server sent for this phone and type. */
    static String requestCode(Activity activity, int buttonId, String phone, int type) throws Exception {
        StubServer server = server();
        server.smsCodes.remove(phone + ":" + type);
        click(activity, buttonId);
        TestSupport.idleUntil(() -> server.smsCodes.containsKey(phone + ":" + type));
        awaitToast("发送成功");
        return server.smsCodes.get(phone + ":" + type);
    }

    /** Answers the image picker the activity just opened with a small PNG file. */
    static void pickImage(Activity activity) throws Exception {
        File file = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Uploads one image through the view that opens the picker; waits for the server to hold it. */
    static void uploadThrough(Activity activity, int viewId) throws Exception {
        int before = server().uploads.size();
        click(activity, viewId);
        pickImage(activity);
        TestSupport.idleUntil(() -> {
            try {
                return server().uploads.size() > before;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Stores a new user with this password and saves it as logged in on the device. */
    static JSONObject loginFreshUser(Context context, String password) throws Exception {
        String phone = freshPhone();
        long id = System.nanoTime();
        JSONObject user = new JSONObject().put("id", id).put("mobile", phone).put("password", password)
                .put("token", "test-token-" + id).put("userName", phone).put("realName", "测试")
                .put("invitationCode", "T" + id).put("status", 1);
        server().store.getJSONArray("users").put(user);
        server().tokens.put(user.getString("token"), phone);
        JSONObject data = new JSONObject().put("user", user).put("myk_pb", "");
        AppHelper.saveLoginUser(context, new Gson().fromJson(data.toString(), LoginUserModel.class));
        return user;
    }

    /** Waits for a dialog other than the loading one, then returns it. */
    static Dialog awaitDialog(Class<? extends Dialog> type) {
        TestSupport.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
