/*
 * Drives the app's activities under Robolectric and checks what they show, which toast each
 * validation raises, what they store in SharedPreferences and which activity each click starts.
 * Each test builds its screens directly, clicks through them with the TestSupport helpers and
 * inspects the intents they start, and TestSupport.serve runs before each test. Robolectric does
 * not launch started activities, so the next screen is built from the captured intent, and results
 * are fed back by hand with receiveResult.
 */
package com.rentalia.duomiyunyyb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.activity.AuthentActivity;
import com.rentalia.duomiyunyyb.activity.CallBackActivity;
import com.rentalia.duomiyunyyb.activity.CeCeActivity;
import com.rentalia.duomiyunyyb.activity.HelpCenterActivity;
import com.rentalia.duomiyunyyb.activity.HowMuch1Activity;
import com.rentalia.duomiyunyyb.activity.HowMuch2Activity;
import com.rentalia.duomiyunyyb.activity.HowMuch4Activity;
import com.rentalia.duomiyunyyb.activity.HowMuch5Activity;
import com.rentalia.duomiyunyyb.activity.HowMuchActivity;
import com.rentalia.duomiyunyyb.activity.LoginActivity;
import com.rentalia.duomiyunyyb.activity.MainActivity;
import com.rentalia.duomiyunyyb.activity.MyInfoActivity;
import com.rentalia.duomiyunyyb.activity.MyMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.rentalia.duomiyunyyb.TestSupport.classOf;
import static com.rentalia.duomiyunyyb.TestSupport.click;
import static com.rentalia.duomiyunyyb.TestSupport.idleFor;
import static com.rentalia.duomiyunyyb.TestSupport.nextStarted;
import static com.rentalia.duomiyunyyb.TestSupport.pick;
import static com.rentalia.duomiyunyyb.TestSupport.text;
import static com.rentalia.duomiyunyyb.TestSupport.toast;
import static com.rentalia.duomiyunyyb.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's screens without a server: the start, the 首页 form, the help center, the repair
 * order, the worth assessment and the 我的 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The Robolectric application is the context the screens use, so preferences written through
     * it are the ones they read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
    }

    /**
     * Returns the class of the intent nextStarted reports for the activity; it is used after a
     * click to check which screen the click opened.
     */
    private static Class<?> started(Activity activity) {
        return classOf(nextStarted(activity));
    }

    @Test
    public void startShowsThreeTabs() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("首页", text(main, R.id.tv_tab_home));
        assertEquals("发现", text(main, R.id.tv_tab_find));
        assertEquals("我的", text(main, R.id.tv_tab_my));
        assertTrue(main.findViewById(R.id.home_btn).isShown());
        // Switching tabs swaps the visible content, so home_btn is no longer shown on 发现.
        click(main, R.id.tv_tab_find);
        assertTrue(main.findViewById(R.id.tv_find_car).isShown());
        assertFalse(main.findViewById(R.id.home_btn).isShown());
        click(main, R.id.tv_tab_my);
        assertTrue(main.findViewById(R.id.ll_logout).isShown());
        assertTrue(main.findViewById(R.id.tv_tab_my).isSelected());
    }

    @Test
    public void homeTabChecksTheFormAndOpensItsScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.iv_home_top);
        assertEquals(HelpCenterActivity.class, started(main));
        // Choosing a system before a brand is refused with a toast.
        click(main, R.id.ly_sys);
        assertEquals("请先选择电脑品牌", toast());
        // With no uid stored, the submit button sends the user to login instead of checking the
        // form.
        click(main, R.id.home_btn);
        assertEquals(LoginActivity.class, started(main));

        // A stored uid counts as logged in, and from here the form is checked in the order brand,
        // system, model, with each missing field raising its own toast.
        SharedPreferencesUtil.putInt(context, "custormer", "uid", 5);
        click(main, R.id.home_btn);
        assertEquals("请输入手机品牌", toast());
        click(main, R.id.ly_brand);
        // Index 6 in the brand picker gives "Mac".
        pick(6);
        assertEquals("Mac", text(main, R.id.tv_phone_brand));
        click(main, R.id.home_btn);
        assertEquals("请选择手机系统", toast());
        click(main, R.id.ly_sys);
        // After Mac is chosen, index 1 in the system picker gives "Mac OS".
        pick(1);
        assertEquals("Mac OS", text(main, R.id.tv_phone_sys));
        click(main, R.id.home_btn);
        assertEquals("请输入具体机型", toast());
        type(main, R.id.et_phone_type, "MacBook Pro");
        click(main, R.id.home_btn);
        assertEquals(MyInfoActivity.class, started(main));
    }

    @Test
    public void helpCenterListsItsQuestionsAndOpensAnAnswer() {
        HelpCenterActivity help = Robolectric.setupActivity(HelpCenterActivity.class);
        ExpandableListView list = (ExpandableListView) help.findViewById(R.id.el_help);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(8, adapter.getGroupCount());
        TextView question = (TextView) adapter.getGroupView(7, false, null, list);
        assertEquals("换的配件是正品吗，如何保修？", question.getText().toString());
        list.performItemClick(adapter.getGroupView(0, false, null, list), 0, 0);
        assertTrue(list.isGroupExpanded(0));
        TextView answer = (TextView) adapter.getChildView(0, 0, true, null, list);
        assertTrue(answer.getText().toString().startsWith("致力于解决数码产品"));
        click(help, R.id.rl_title_left);
        assertTrue(help.isFinishing());
    }

    @Test
    public void repairOrderStepsCheckTheirFieldsAndCloseWhenSubmitted() throws Exception {
        MyInfoActivity order = Robolectric.setupActivity(MyInfoActivity.class);
        // Waits for the loading dialog the screen opens to close; by then the city list has been
        // requested once.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, TestSupport.count("/api/dictionary/cityList"));
        // Step one checks name, then address, then city; et_idcard holds the address, as its toast
        // shows, and the mobile typed here raises no toast before the city one.
        click(order, R.id.btn_next);
        assertEquals("请输入姓名", toast());
        type(order, R.id.et_name, "张三");
        click(order, R.id.btn_next);
        assertEquals("请输入上门维修地址", toast());
        type(order, R.id.et_idcard, "北京市海淀区1号");
        type(order, R.id.et_mobile, "13800000000");
        click(order, R.id.btn_next);
        assertEquals("请选择城市", toast());
        click(order, R.id.ly_help_city);
        // The confirm button belongs to the dialog, not the activity's view tree, so it is reached
        // through the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertEquals("北京市北京市", text(order, R.id.tv_city));
        click(order, R.id.btn_next);

        // Step two is now shown, and the progress image has changed to examine_2.
        assertTrue(order.findViewById(R.id.tv_job).isShown());
        assertEquals(R.mipmap.examine_2, shadowOf(((ImageView) order.findViewById(R.id.iv_myinfo_exame)).getDrawable()).getCreatedFromResId());
        // findViewById on the activity would return the first btn_next, which may belong to a
        // hidden step.
        clickShown(order, R.id.btn_next);
        assertEquals("请选择维修倾向", toast());
        // Step two checks the repair tendency, then the fault; index 1 of the fault picker reads
        // "重装系统".
        click(order, R.id.tv_job);
        pick(0);
        clickShown(order, R.id.btn_next);
        assertEquals("请选择故障信息", toast());
        click(order, R.id.tv_income);
        pick(1);
        assertEquals("重装系统", text(order, R.id.tv_income));
        clickShown(order, R.id.btn_next);
        assertTrue(order.findViewById(R.id.tv_parts).isShown());
        // tv_last goes back one step and tv_next forward again; unlike btn_next, tv_next moves on
        // without running the checks.
        click(order, R.id.tv_last);
        assertTrue(order.findViewById(R.id.tv_job).isShown());
        click(order, R.id.tv_next);

        // Step three checks usage time, condition and parts, in that order.
        clickShown(order, R.id.btn_next);
        assertEquals("请选择电脑使用时长", toast());
        click(order, R.id.tv_phone);
        pick(0);
        clickShown(order, R.id.btn_next);
        assertEquals("请选择电脑新旧程度", toast());
        click(order, R.id.tv_degree);
        pick(0);
        clickShown(order, R.id.btn_next);
        assertEquals("请选择配件是否齐全", toast());
        click(order, R.id.tv_parts);
        pick(0);
        clickShown(order, R.id.btn_next);
        // The submit starts the next screen only after a delay, so the scheduler is advanced 2000
        // ms before looking for it.
        idleFor(2000);
        Intent done = nextStarted(order);
        assertEquals(AuthentActivity.class, classOf(done));

        // AuthentActivity finishes with RESULT_OK, and once that result is fed back to the order,
        // the order closes too.
        AuthentActivity authent = Robolectric.buildActivity(AuthentActivity.class, done).setup().get();
        click(authent, R.id.btn_finish);
        assertEquals(Activity.RESULT_OK, shadowOf(authent).getResultCode());
        assertTrue(authent.isFinishing());
        shadowOf(order).receiveResult(done, Activity.RESULT_OK, null);
        assertTrue(order.isFinishing());
    }

    @Test
    public void aRecreatedOrderKeepsItsStepsAndLeavingBeforeTheSubmitEndsStartsNothing() throws Exception {
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Two tv_next clicks reach step three with nothing filled in.
        click(controller.get(), R.id.tv_next);
        click(controller.get(), R.id.tv_next);
        // Recreating makes a new activity instance, so the checks below fetch it again with
        // controller.get() and wait for its loading dialog a second time.
        controller.recreate();
        MyInfoActivity order = controller.get();
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // All three steps are still present after recreation, and the third is the one on screen,
        // with examine_3 as its progress image.
        assertEquals(3, ((android.view.ViewGroup) order.findViewById(R.id.fl_myinfo)).getChildCount());
        assertTrue(order.findViewById(R.id.tv_parts).isShown());
        assertEquals(R.mipmap.examine_3, shadowOf(((ImageView) order.findViewById(R.id.iv_myinfo_exame)).getDrawable()).getCreatedFromResId());

        for (int id : new int[]{R.id.tv_phone, R.id.tv_degree, R.id.tv_parts}) {
            click(order, id);
            pick(0);
        }
        clickShown(order, R.id.btn_next);
        // Destroying the screen within the submit delay cancels the pending start: after 2000 ms
        // of idling, no intent has been started.
        controller.pause().stop().destroy();
        idleFor(2000);
        assertNull(nextStarted(order));
    }

    /** The three steps each have a btn_next: clicks the one of the step on screen. */
    private static void clickShown(Activity activity, int id) {
        android.view.ViewGroup steps = (android.view.ViewGroup) activity.findViewById(R.id.fl_myinfo);
        for (int i = 0; i < steps.getChildCount(); i++) {
            if (steps.getChildAt(i).isShown()) {
                steps.getChildAt(i).findViewById(id).performClick();
                // Runs the work the click posted before the caller checks toasts or views.
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no step on screen");
    }

    @Test
    public void assessmentStoresFiveAnswersAndEndsInTheResult() {
        // Screens run in this order, with HowMuchActivity third; rows[i] is the answer clicked on
        // step i and answers[i] the number it must store.
        Class<?>[] steps = {HowMuch1Activity.class, HowMuch2Activity.class, HowMuchActivity.class,
                HowMuch4Activity.class, HowMuch5Activity.class};
        int[] rows = {R.id.ll2, R.id.ll3, R.id.ll5, R.id.ll1, R.id.ll4};
        int[] answers = {2, 3, 5, 1, 4};
        Activity[] screens = new Activity[steps.length];
        Intent[] opened = new Intent[steps.length];
        // The first screen gets a plain intent, and each later one is built from the intent its
        // predecessor started, so extras travel down the chain.
        Intent intent = new Intent(context, steps[0]);
        for (int i = 0; i < steps.length; i++) {
            screens[i] = (Activity) Robolectric.buildActivity(steps[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals("身价评估", text(screens[i], R.id.tv_title));
            click(screens[i], rows[i]);
            // The 300 ms idle lets the work posted by the click run before the selection and the
            // stored value are checked.
            idleFor(300);
            assertTrue(screens[i].findViewById(rows[i]).isSelected());
            // Answers land in the "login" preferences under how1 to how5; step 1, for example,
            // clicks ll2 and stores 2.
            assertEquals(answers[i], context.getSharedPreferences("login", Context.MODE_PRIVATE).getInt("how" + (i + 1), 0));
            // After the last answer a dialog is shown, and the result screen is started only once
            // 3000 ms have passed.
            if (i == steps.length - 1) {
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                idleFor(3000);
            }
            intent = opened[i] = nextStarted(screens[i]);
            assertEquals(i + 1 < steps.length ? steps[i + 1] : CeCeActivity.class, classOf(intent));
        }
        assertEquals(1, intent.getIntExtra("isexam", 0));

        CeCeActivity result = Robolectric.buildActivity(CeCeActivity.class, intent).setup().get();
        // 15 equals the sum of the five stored answers, 2+3+5+1+4.
        assertTrue(text(result, R.id.tv_result).startsWith("您的身价评分：15分"));
        click(result, R.id.btn_finish);
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // Results are replayed from the last screen back to the first, and each screen, on getting
        // RESULT_OK, finishes with RESULT_OK itself so the result travels on to the one before it.
        for (int i = steps.length - 1; i >= 0; i--) {
            shadowOf(screens[i]).receiveResult(opened[i], Activity.RESULT_OK, null);
            assertTrue(screens[i].isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screens[i]).getResultCode());
        }
    }

    @Test
    public void myTabShowsTheCustomerOpensItsRowsAndLogsOut() {
        // Seeds a logged-in customer in the "custormer" preferences that the 我的 tab reads.
        SharedPreferencesUtil.putInt(context, "custormer", "uid", 7);
        SharedPreferencesUtil.putString(context, "custormer", "mobile", "13800000000");
        SharedPreferencesUtil.putString(context, "custormer", "name", "张三");
        SharedPreferencesUtil.putString(context, "custormer", "custormer", "{\"id\":7}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A second open screen shows that logging out finishes more than the main activity.
        Activity other = Robolectric.setupActivity(MyMsgActivity.class);
        click(main, R.id.tv_tab_my);
        assertEquals("张三", text(main, R.id.tv_name));
        assertEquals("13800000000", text(main, R.id.tv_tel));
        click(main, R.id.ll_msg);
        assertEquals(MyMsgActivity.class, started(main));
        click(main, R.id.ll_bak);
        assertEquals(CallBackActivity.class, started(main));
        click(main, R.id.ll_huishou);
        assertEquals(HelpCenterActivity.class, started(main));

        click(main, R.id.ll_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.tv_out)).getText().toString());
        // Confirming the logout overwrites the stored fields rather than removing them: uid
        // becomes 0 and the strings become "", so the defaults -1 and null are not returned.
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(0, SharedPreferencesUtil.getInt(context, "custormer", "uid", -1));
        assertEquals("", SharedPreferencesUtil.getString(context, "custormer", "custormer", null));
        assertEquals("", SharedPreferencesUtil.getString(context, "custormer", "mobile", null));
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
        // Login is started with isexit set, after both screens have finished.
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class, classOf(login));
        assertEquals("isexit", login.getStringExtra("isexit"));
        assertNotNull(login);
    }
}
