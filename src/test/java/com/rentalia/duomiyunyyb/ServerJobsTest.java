/*
 * Runs the screens that talk to the backend against TestSupport's MockWebServer, which the JVM
 * proxy setting routes HTTP requests to. Each test puts per-path JSON answers into
 * TestSupport.answers, acts on the screen, and uses await until the response has reached the main
 * looper. It then checks the toast, the screen and the decoded form the app posted. setUp calls
 * serve, so each test starts with only the image-code and city-list answers and an empty request
 * log, and GloData's customer and list are cleared.
 */
package com.rentalia.duomiyunyyb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.activity.CallBackActivity;
import com.rentalia.duomiyunyyb.activity.ForgetPwdActivity;
import com.rentalia.duomiyunyyb.activity.LoginActivity;
import com.rentalia.duomiyunyyb.activity.MainActivity;
import com.rentalia.duomiyunyyb.activity.MobileActivity;
import com.rentalia.duomiyunyyb.activity.MyMsgActivity;
import com.rentalia.duomiyunyyb.activity.WebViewActivity;
import com.rentalia.duomiyunyyb.bean.GloData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.rentalia.duomiyunyyb.TestSupport.answers;
import static com.rentalia.duomiyunyyb.TestSupport.await;
import static com.rentalia.duomiyunyyb.TestSupport.classOf;
import static com.rentalia.duomiyunyyb.TestSupport.click;
import static com.rentalia.duomiyunyyb.TestSupport.count;
import static com.rentalia.duomiyunyyb.TestSupport.lastBody;
import static com.rentalia.duomiyunyyb.TestSupport.nextStarted;
import static com.rentalia.duomiyunyyb.TestSupport.text;
import static com.rentalia.duomiyunyyb.TestSupport.toast;
import static com.rentalia.duomiyunyyb.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that talk to the backend, played by the test's server: login, the forgotten password,
 * the start's customer and city list, the user agreement, feedback and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * A successful login answer: status 200 with customer id 9 and ticket t9, which login stores
     * as the uid and the token.
     */
    private static final String CUSTOMER = "{\"statusCode\":200,\"message\":\"ok\",\"data\":"
            + "{\"id\":9,\"mobile\":\"13800000000\",\"name\":\"用户0000\",\"ticket\":\"t9\"}}";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        GloData.setCustomerDTO(null);
        GloData.setList(null);
    }

    /**
     * A status 400 answer whose message the app shows as a toast, as the tests expect.
     */
    private static String refusal(String message) {
        return "{\"statusCode\":400,\"message\":\"" + message + "\"}";
    }

    /**
     * The image code counts as shown once the ImageView has a drawable, meaning the PNG answer has
     * loaded.
     */
    private static boolean hasImage(Activity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable() != null;
    }

    /**
     * Toasts after a server answer appear only once the response has been handled, so the test
     * polls rather than reading the toast at once.
     */
    private static void awaitToast(String expected) throws InterruptedException {
        await(() -> expected.equals(toast()));
    }

    @Test
    public void smsCodeLoginStoresTheCustomer() throws Exception {
        // The first code request is refused, so the refusal path is checked before the success
        // path.
        answers.put("/api/customer/sendCaptcha", refusal("图形验证码错误"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The screen fetches one image code on start; clicking the image fetches another, making
        // the count 2.
        await(() -> hasImage(login, R.id.iv_code_1));
        click(login, R.id.iv_code_1);
        await(() -> count("/api/random/code") == 2);

        click(login, R.id.tv_code);
        assertEquals("请输入手机号", toast());
        // "23800000000" fails because it starts with 2, and "1380000" fails because it is too
        // short. Both give the same toast.
        type(login, R.id.et_mobile, "23800000000");
        click(login, R.id.tv_code);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_mobile, "1380000");
        click(login, R.id.tv_code);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_mobile, "13800000000");
        click(login, R.id.tv_code);
        assertEquals("请输入图形验证码", toast());
        type(login, R.id.et_img_code_1, "ABCD");
        click(login, R.id.tv_code);
        awaitToast("图形验证码错误");
        // After strip, the body holds only the mobile, type 2 (login) and the image code. Compare
        // type 3 for the forgotten password.
        assertEquals("mobile=13800000000&type=2&imgcode=ABCD", strip(lastBody("/api/customer/sendCaptcha")));
        // A refused code request clears the image code field and fetches a fresh image, the third.
        assertEquals("", text(login, R.id.et_img_code_1));
        await(() -> count("/api/random/code") == 3);

        answers.put("/api/customer/sendCaptcha", "{\"statusCode\":200,\"message\":\"发送成功\"}");
        type(login, R.id.et_img_code_1, "WXYZ");
        click(login, R.id.tv_code);
        awaitToast("短信已发送,请注意查收");
        // The button turns into a countdown such as "59s"; the pattern accepts 50s to 59s, the
        // first ten seconds.
        assertTrue(text(login, R.id.tv_code).matches("5\\ds"));

        click(login, R.id.btn_login);
        assertEquals("请输入短信验证码", toast());
        type(login, R.id.et_code, "111111");
        click(login, R.id.btn_login);
        // The agreement box ly_reg_ck must be ticked before login sends anything.
        assertEquals("请先同意用户协议", toast());
        click(login, R.id.ly_reg_ck);
        answers.put("/api/customer/login", refusal("验证码错误"));
        click(login, R.id.btn_login);
        awaitToast("验证码错误");
        assertFalse(login.isFinishing());

        answers.put("/api/customer/login", CUSTOMER);
        click(login, R.id.btn_login);
        await(login::isFinishing);
        assertEquals("mobile=13800000000&code=111111&source=多米云_YYB", strip(lastBody("/api/customer/login")));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A successful login stores uid 9 and token t9 in the "custormer" preferences, sets the
        // GloData customer and finishes with RESULT_OK.
        assertEquals(9, SharedPreferencesUtil.getInt(context, "custormer", "uid", 0));
        assertEquals("t9", SharedPreferencesUtil.getString(context, "custormer", "token", ""));
        assertEquals(9, GloData.getCustomerDTO().getId());
    }

    /** The form without the common params that every request carries. */
    private static String strip(String form) {
        // Removes each common param and its leading ampersand. For example,
        // "commonParamsKey1=a&mobile=1&tokenid=7" becomes "&mobile=1" after the replaceAll, then
        // "mobile=1" once the leading ampersand is dropped.
        return form.replaceAll("&?(commonParamsKey\\d|tokenid)=[^&]*", "").replaceFirst("^&", "");
    }

    @Test
    public void passwordLoginAfterLogoutOpensTheMainScreen() throws Exception {
        // The isexit extra marks a login after logout. Success must then start MainActivity
        // instead of only returning a result.
        Intent intent = new Intent(context, LoginActivity.class).putExtra("isexit", "isexit");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // tv_login switches the screen to password login, which shows the password field.
        click(login, R.id.tv_login);
        assertTrue(login.findViewById(R.id.et_login_code).isShown());
        type(login, R.id.et_login_mobile, "1380000");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号!", toast());
        type(login, R.id.et_login_mobile, "13800000000");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_login_code, "12345");
        click(login, R.id.btn_login);
        // "12345" has five characters, below the six to eighteen allowed; "secret1" has seven and
        // passes.
        assertEquals("请输入长度6-18位的密码", toast());
        type(login, R.id.et_login_code, "secret1");
        answers.put("/api/customer/login", CUSTOMER);
        click(login, R.id.btn_login);
        await(login::isFinishing);
        assertEquals("mobile=13800000000&password=secret1", strip(lastBody("/api/customer/login")));
        assertEquals(MainActivity.class, classOf(nextStarted(login)));
    }

    @Test
    public void startRestoresTheCustomerLoadsTheCitiesAndSendsTheToken() throws Exception {
        // The uid and customer JSON are stored, then initOKHttp is rerun. The first request's line
        // must carry tokenid=7, the stored uid.
        SharedPreferencesUtil.putInt(context, "custormer", "uid", 7);
        SharedPreferencesUtil.putString(context, "custormer", "custormer", "{\"id\":7,\"mobile\":\"13900000000\"}");
        ((MyApplication) context).initOKHttp();
        Robolectric.setupActivity(MainActivity.class);
        // Waits for serve's city list to be parsed. Index 1 is 广东省, and its child at index 1 is
        // 深圳市.
        await(() -> GloData.getList() != null);
        assertEquals(7, GloData.getCustomerDTO().getId());
        assertEquals("广东省", GloData.getList().get(1).name);
        assertEquals("深圳市", GloData.getList().get(1).child.get(1).name);
        assertTrue(TestSupport.requests.get(0).getRequestLine().contains("tokenid=7"));
    }

    @Test
    public void forgottenPasswordSendsACodeAndResetsThePassword() throws Exception {
        MobileActivity mobile = Robolectric.setupActivity(MobileActivity.class);
        // Follows the same image-code flow as login, but the code request must carry type 3.
        await(() -> hasImage(mobile, R.id.iv_code));
        click(mobile, R.id.iv_code);
        await(() -> count("/api/random/code") == 2);
        type(mobile, R.id.et_mobile, "13800000000");
        type(mobile, R.id.et_img_code, "WXYZ");
        answers.put("/api/customer/sendCaptcha", "{\"statusCode\":200,\"message\":\"发送成功\"}");
        click(mobile, R.id.tv_code);
        awaitToast("短信已发送,请注意查收");
        assertEquals("mobile=13800000000&type=3&imgcode=WXYZ", strip(lastBody("/api/customer/sendCaptcha")));
        View next = mobile.findViewById(R.id.tv_right);
        // Typing and then clearing the code shows the next button tracks the field: disabled when
        // empty, enabled once "222222" is typed.
        type(mobile, R.id.et_code, "2");
        type(mobile, R.id.et_code, "");
        assertFalse(next.isEnabled());
        type(mobile, R.id.et_code, "222222");
        assertTrue(next.isEnabled());
        click(mobile, R.id.tv_right);
        Intent intent = nextStarted(mobile);
        assertEquals(ForgetPwdActivity.class, classOf(intent));

        // The reset screen is built from the intent MobileActivity started. Its posted body
        // includes the mobile and code typed on the first screen.
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        click(reset, R.id.btn_sure);
        assertEquals("请输入密码", toast());
        type(reset, R.id.et_pwd, "123");
        click(reset, R.id.btn_sure);
        assertEquals("请输入长度6-18位的密码", toast());
        type(reset, R.id.et_pwd, "newpass1");
        answers.put("/api/customer/resetPassword", refusal("验证码错误"));
        click(reset, R.id.btn_sure);
        awaitToast("验证码错误");
        answers.put("/api/customer/resetPassword", "{\"statusCode\":200,\"message\":\"密码重置成功\"}");
        click(reset, R.id.btn_sure);
        await(reset::isFinishing);
        assertEquals("mobile=13800000000&code=222222&password=newpass1", strip(lastBody("/api/customer/resetPassword")));
        // A successful reset finishes MobileActivity as well as the reset screen.
        assertTrue(mobile.isFinishing());
    }

    @Test
    public void userAgreementShowsItsPage() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // reg_text opens the user agreement in WebViewActivity; its title and the URL loaded into
        // the WebView are checked.
        click(login, R.id.reg_text);
        Intent intent = nextStarted(login);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", text(page, R.id.tv_title));
        assertEquals("http://app5.backend.example/xianjinhuishou.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void feedbackSendsTheTextAndPickedTags() throws Exception {
        SharedPreferencesUtil.putInt(context, "custormer", "uid", 9);
        CallBackActivity feedback = Robolectric.setupActivity(CallBackActivity.class);
        click(feedback, R.id.btn_submit);
        assertEquals("请输入您的意见或建议", toast());
        // With no content, only a toast appears and no request is sent.
        assertEquals(0, TestSupport.requests.size());
        LinearLayout tags = (LinearLayout) feedback.findViewById(R.id.ly_tags);
        // Tapping tags 1 and 3 selects "体验问题" and "其他", which are posted comma-joined in the tags
        // field.
        assertEquals(4, tags.getChildCount());
        tags.getChildAt(1).performClick();
        tags.getChildAt(3).performClick();
        type(feedback, R.id.et_content, "预约很方便");
        answers.put("/api/general/feedback/save", refusal("提交过于频繁"));
        click(feedback, R.id.btn_submit);
        awaitToast("提交过于频繁");
        answers.put("/api/general/feedback/save", "{\"statusCode\":200,\"message\":\"提交成功\"}");
        click(feedback, R.id.btn_submit);
        await(feedback::isFinishing);
        // The uid comes from the preferences set at the start of the test, 9.
        assertEquals("content=预约很方便&tags=体验问题,其他&uid=9", strip(lastBody("/api/general/feedback/save")));
    }

    @Test
    public void messagesListTheRecordsOrSayThereAreNone() throws Exception {
        SharedPreferencesUtil.putInt(context, "custormer", "uid", 9);
        // Two records with the newest first. The adapter keeps this order, so row 0 is the record
        // with id 2.
        answers.put("/api/messageRecord/list", "{\"statusCode\":200,\"data\":["
                + "{\"id\":2,\"content\":\"验证码222222\",\"createTime\":\"2026-12-12 09:00:00\"},"
                + "{\"id\":1,\"content\":\"验证码111111\",\"createTime\":\"2026-12-11 08:00:00\"}]}");
        MyMsgActivity messages = Robolectric.setupActivity(MyMsgActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.lv_msg);
        await(() -> list.getAdapter() != null);
        assertEquals("uid=9", strip(lastBody("/api/messageRecord/list")));
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("验证码222222", ((android.widget.TextView) first.findViewById(R.id.tv_msg_content)).getText().toString());
        assertEquals("2026-12-12 09:00:00", ((android.widget.TextView) first.findViewById(R.id.tv_msg_time)).getText().toString());
        assertEquals(View.GONE, messages.findViewById(R.id.tv_empty).getVisibility());

        // An empty data array must leave the list empty and show tv_empty.
        answers.put("/api/messageRecord/list", "{\"statusCode\":200,\"data\":[]}");
        // A new activity is started so the second answer is fetched on its creation.
        MyMsgActivity none = Robolectric.setupActivity(MyMsgActivity.class);
        await(() -> ((ListView) none.findViewById(R.id.lv_msg)).getAdapter() != null);
        assertTrue(none.findViewById(R.id.tv_empty).isShown());
    }
}
