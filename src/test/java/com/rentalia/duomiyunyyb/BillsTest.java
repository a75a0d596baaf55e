/*
 * Exercises DBAdapter's bill storage, grouping and totals, then the day-row adapter for bills and
 * the hot-loan row adapter, by binding rows into a ListView parent and reading their views. A
 * DBAdapter is opened before each test and closed after it. Bills come from FindTabTest.bill,
 * whose arguments, as the totals below show, are uid, type, item, amount and date.
 */
package com.rentalia.duomiyunyyb;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.adapter.HotAdapter;
import com.rentalia.duomiyunyyb.adapter.MyBillTotalAdapter;
import com.rentalia.duomiyunyyb.bean.HotList;
import com.rentalia.duomiyunyyb.bean.MyBill;
import com.rentalia.duomiyunyyb.bean.MyTotalBill;
import com.rentalia.duomiyunyyb.db.DBAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static com.rentalia.duomiyunyyb.FindTabTest.bill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The bill store (DBAdapter), the bill list rows and the hot-loan rows. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private DBAdapter db;

    @Before
    public void open() {
        db = new DBAdapter(ctx);
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void queriesGiveTheDayTheMonthAndTheirTotals() {
        // In the day totals below, type 1 bills count as income and type 2 as pay, giving 12.5
        // income and 3 pay on 03-05.
        db.addMyBill(bill(1, 1, 1, 12.5, "2026-03-05"));
        db.addMyBill(bill(1, 2, 2, 3, "2026-03-05"));
        db.addMyBill(bill(1, 2, 3, 7, "2026-03-20"));
        db.addMyBill(bill(1, 2, 2, 100, "2026-04-01"));
        db.addMyBill(bill(2, 1, 1, 99, "2026-03-05"));

        // The day query also filters by uid, so the uid 2 bill on the same day is left out.
        assertEquals(2, db.getMyBillList(1, "2026-03-05").size());
        // The end date is exclusive: the 2026-04-01 bill falls outside the month, so only two days
        // are keys.
        Map<String, List<MyBill>> month = db.getMyMonthBillList(1, "2026-03-01", "2026-04-01");
        assertEquals(new HashSet<>(Arrays.asList("2026-03-05", "2026-03-20")), month.keySet());
        assertEquals(2, month.get("2026-03-05").size());
        assertEquals(7, month.get("2026-03-20").get(0).getAmount(), 0.001);

        Map<String, MyTotalBill> days = db.totalMonthMyBillList(1, "2026-03-01", "2026-04-01");
        assertEquals(2, days.size());
        assertEquals(12.5, days.get("2026-03-05").getDayTotalIncome(), 0.001);
        assertEquals(3, days.get("2026-03-05").getDayTotalPay(), 0.001);
        // A day with no income bills has null, not 0, as its income total.
        assertNull(days.get("2026-03-20").getDayTotalIncome());
        assertEquals(7, days.get("2026-03-20").getDayTotalPay(), 0.001);

        // Sums are grouped by type: 12.5 for type 1 and 3+7=10 for type 2 across two items; if the
        // third argument were the type, there would be three sums.
        List<MyBill> sums = db.totalMyBillList(1, "2026-03-01", "2026-04-01");
        assertEquals(2, sums.size());
        for (MyBill sum : sums) {
            assertEquals(sum.getBtype() == 1 ? 12.5 : 10, sum.getAmount(), 0.001);
        }
    }

    @Test
    public void aRepeatedBillIsMergedOnlyWhenUidDayItemAndTypeMatch() {
        // Same uid, type, item and day, so the second add is summed into the first row:
        // 10+5.5=15.5.
        db.addMyBill(bill(1, 2, 2, 10, "2026-03-05"));
        db.addMyBill(bill(1, 2, 2, 5.5, "2026-03-05"));
        List<MyBill> merged = db.getMyBillList(1, "2026-03-05");
        assertEquals(1, merged.size());
        assertEquals(15.5, merged.get(0).getAmount(), 0.001);

        // Each of these differs from the merged bill in one of item, type, day or uid, so each
        // starts its own row, and 03-05 for uid 1 gains two.
        db.addMyBill(bill(1, 2, 3, 1, "2026-03-05"));
        db.addMyBill(bill(1, 1, 2, 1, "2026-03-05"));
        db.addMyBill(bill(1, 2, 2, 1, "2026-03-06"));
        db.addMyBill(bill(2, 2, 2, 1, "2026-03-05"));
        assertEquals(3, db.getMyBillList(1, "2026-03-05").size());
        assertEquals(1, db.getMyBillList(1, "2026-03-06").size());
        assertEquals(1, db.getMyBillList(2, "2026-03-05").size());
    }

    @Test
    public void aDayRowShowsItsDateTotalsAndBills() {
        // Only income is set on the total even though the bills include a 3.00 payment, so the
        // header shows the stored totals, not sums of its details.
        MyTotalBill total = new MyTotalBill();
        total.setRdate("2026-03-05");
        total.setDayTotalIncome(12.5);
        total.setDetails(Arrays.asList(bill(1, 1, 1, 12.5, "2026-03-05"), bill(1, 2, 2, 3, "2026-03-05")));
        MyBillTotalAdapter adapter = new MyBillTotalAdapter(ctx);
        adapter.setList(new ArrayList<>(Arrays.asList(total)));
        View row = adapter.getView(0, null, new ListView(ctx));

        // The date is shown as month and day, 2026-03-05 as 03月05日, and amounts with two decimals.
        assertEquals("03月05日", text(row, R.id.tv_day_now));
        assertEquals("收入：12.50", text(row, R.id.tv_day_income));
        assertEquals("支出：0.00", text(row, R.id.tv_day_pay));
        ListView bills = (ListView) row.findViewById(R.id.lv_home_bill);
        assertEquals(2, bills.getAdapter().getCount());
        View income = bills.getAdapter().getView(0, null, bills);
        View pay = bills.getAdapter().getView(1, null, bills);
        assertEquals("r1", text(income, R.id.tv_bill_name));
        assertEquals("+12.50", text(income, R.id.tv_bill_amount));
        // Income amounts get a + sign in #48BEFF, payments a - sign in #ff9500.
        assertEquals(Color.parseColor("#48BEFF"), amountColor(income));
        assertEquals("-3.00", text(pay, R.id.tv_bill_amount));
        assertEquals(Color.parseColor("#ff9500"), amountColor(pay));

        MyTotalBill empty = new MyTotalBill();
        empty.setRdate("2026-03-06");
        adapter.setList(new ArrayList<>(Arrays.asList(empty)));
        // Reusing the row for a day without details returns the same view and clears its inner
        // list, setting its height back to WRAP_CONTENT.
        assertSame(row, adapter.getView(0, row, new ListView(ctx)));
        assertEquals("03月06日", text(row, R.id.tv_day_now));
        assertNull(bills.getAdapter());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bills.getLayoutParams().height);
    }

    @Test
    public void aHotRowShowsTheLoanAndOneIconPerTag() {
        // Two tags show the first two icons and hide the rest.
        View row = hotRow(null, loan(2));
        assertEquals("loan2", text(row, R.id.tv_name));
        assertEquals("fast", text(row, R.id.tv_tab));
        assertEquals("5000", text(row, R.id.tv_money));
        assertEquals("0.8%", text(row, R.id.tv_lilv));
        assertIcons(row, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
    }

    @Test
    public void fourTagsShowAllFourIconsAndNoTagsHideTheLabels() {
        View row = hotRow(null, loan(4));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ly_hot_label).getVisibility());
        assertIcons(row, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // The four-tag row is reused for a loan with no tags, which checks that the adapter hides
        // what the earlier bind showed; the label block becomes INVISIBLE and keeps its space,
        // while the icons become GONE.
        row = hotRow(row, loan(0));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ly_hot_label).getVisibility());
        assertIcons(row, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * A new adapter holds just this loan, and recycled is passed as convertView.
     */
    private View hotRow(View recycled, HotList.Loan loan) {
        HotAdapter adapter = new HotAdapter(ctx);
        adapter.setList(Arrays.asList(loan));
        return adapter.getView(0, recycled, new ListView(ctx));
    }

    /**
     * Only the number of tags matters to the row, so empty Image entries are enough.
     */
    private static HotList.Loan loan(int tags) {
        HotList.Loan loan = new HotList.Loan();
        loan.name = "loan" + tags;
        loan.sketch = "fast";
        loan.amount = "5000";
        loan.monthRate = "0.8%";
        loan.tagList = new ArrayList<>();
        for (int i = 0; i < tags; i++) {
            loan.tagList.add(new HotList.Loan.Image());
        }
        return loan;
    }

    private static void assertIcons(View row, int... visibility) {
        int[] ids = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
        for (int i = 0; i < ids.length; i++) {
            // The message names the icon that failed.
            assertEquals("iv" + (i + 1), visibility[i], row.findViewById(ids[i]).getVisibility());
        }
    }

    private static int amountColor(View row) {
        return ((TextView) row.findViewById(R.id.tv_bill_amount)).getCurrentTextColor();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
