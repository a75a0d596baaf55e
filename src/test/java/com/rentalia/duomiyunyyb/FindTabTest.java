/*
 * Drives the find tab of MainActivity under Robolectric. Each test seeds bills into the app
 * database through DBAdapter and a customer JSON into the "custormer" preferences. It then starts
 * MainActivity, clicks the find tab, and checks either the month totals or which activity a tab
 * button starts. The customer seeded by start is the one the tests later read back from GloData,
 * so MainActivity restores it from those preferences.
 */
package com.rentalia.duomiyunyyb;

import android.content.Intent;

import com.rentalia.duomiyunyyb.activity.HowMuch1Activity;
import com.rentalia.duomiyunyyb.activity.LoginActivity;
import com.rentalia.duomiyunyyb.activity.MainActivity;
import com.rentalia.duomiyunyyb.activity.MyCanLoanActivity;
import com.rentalia.duomiyunyyb.bean.GloData;
import com.rentalia.duomiyunyyb.bean.MyBill;
import com.rentalia.duomiyunyyb.constant.URLDefind;
import com.rentalia.duomiyunyyb.db.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.rentalia.duomiyunyyb.TestSupport.click;
import static com.rentalia.duomiyunyyb.TestSupport.nextStarted;
import static com.rentalia.duomiyunyyb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 发现 tab (FastFragment) hosted by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {
    /**
     * Customer with id 7: bills with uid 7 belong to this customer, and those with uid 8 must not
     * count toward the totals.
     */
    private static final String CUSTOMER = "{\"id\":7,\"mobile\":\"13800000000\",\"name\":\"用户\"}";

    /**
     * GloData and URLDefind hold static state that would otherwise carry over from one test to the
     * next, so each test begins with no customer, no province list and isaddbill false.
     */
    @Before
    public void reset() {
        GloData.setCustomerDTO(null);
        GloData.setList(null);
        URLDefind.isaddbill = false;
    }

    /**
     * Builds one stored row. The name is derived from rid (rid 2 gives "r2") and the generation
     * time is the bill date at 10:00:00, so only uid, btype, amount and date vary between calls.
     */
    static MyBill bill(long uid, int btype, int rid, double amount, String rdate) {
        MyBill b = new MyBill();
        b.setUid(uid);
        b.setBtype(btype);
        b.setRid(rid);
        b.setRname("r" + rid);
        b.setAmount(amount);
        b.setRdate(rdate);
        b.setGentime(rdate + " 10:00:00");
        return b;
    }

    /**
     * Formats as yyyy-MM-dd, the same form the bills' rdate uses, so dates compare as the app
     * stores them.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /**
     * Bills are written and the database closed before the activity starts, so the tab reads them
     * on first display. An empty customer string means no customer is restored, which is the guest
     * case.
     */
    private static MainActivity start(String customer, MyBill... bills) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        for (MyBill b : bills) {
            db.addMyBill(b);
        }
        db.close();
        // commit writes synchronously, so the customer is already stored when MainActivity is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("custormer", 0).edit()
                .putString("custormer", customer).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.tv_tab_find);
        return activity;
    }

    @Test
    public void showsThisMonthsIncomePayAndBalanceOfTheStoredCustomer() {
        // Worked totals for uid 7: income is 500 (today) plus 20 (last day of this month) =
        // 520.00, and pay is 320.50. The surplus is 520.00 - 320.50 = 199.50. Bills dated the
        // first of next month and the uid 8 bills are all excluded.
        Calendar now = Calendar.getInstance();
        String today = day(now);
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1); // in December: January 1 of the next year
        Calendar last = (Calendar) next.clone();
        // The last day of this month is found as the day before the first of the next month,
        // whatever the month's length.
        last.add(Calendar.DAY_OF_MONTH, -1);
        MainActivity a = start(CUSTOMER, bill(7, 1, 1, 500, today), bill(7, 2, 2, 320.5, today),
                bill(7, 1, 1, 20, day(last)), bill(7, 1, 1, 1000, day(next)), bill(7, 2, 2, 50, day(next)),
                bill(8, 1, 1, 30, today), bill(8, 2, 2, 40, today));
        assertEquals(7, GloData.getCustomerDTO().getId());
        // Calendar.MONTH is zero-based, so March (2) becomes "03月".
        assertEquals(String.format(Locale.ROOT, "%02d月", now.get(Calendar.MONTH) + 1), text(a, R.id.tv_find_month));
        assertEquals("520.00", text(a, R.id.tv_find_income));
        assertEquals("320.50", text(a, R.id.tv_find_pay));
        assertEquals("199.50", text(a, R.id.tv_find_surplus));
    }

    @Test
    public void myLimitAsksAGuestToLogIn() {
        // With an empty customer string, GloData keeps no customer, so the limit button must send
        // the user to log in.
        MainActivity a = start("");
        assertEquals(null, GloData.getCustomerDTO());
        a.findViewById(R.id.tv_find_car).performClick();
        assertTrue(ShadowToast.showedToast("您还没有登录，请先登录"));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void myLimitOpensTheCreditFormAndWorthOpensTheAssessment() {
        MainActivity a = start(CUSTOMER);
        a.findViewById(R.id.tv_find_car).performClick();
        // The first started intent is taken before the second click, because nextStarted returns
        // the queued intents in the order they were started.
        Intent credit = nextStarted(a);
        a.findViewById(R.id.tv_find_trans).performClick();
        assertEquals(MyCanLoanActivity.class.getName(), credit.getComponent().getClassName());
        assertEquals(HowMuch1Activity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
