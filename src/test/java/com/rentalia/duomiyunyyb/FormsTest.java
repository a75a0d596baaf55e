/*
 * Exercises the credit form MyCanLoanActivity, the AddBillDialog and the two city pickers
 * ChooseCity and ChooseCity2 under Robolectric. Before each test, GloData gets a customer with id
 * 7 and the three-province list built by provinces(). ChooseCity reads that list from GloData,
 * while ChooseCity2 is handed its own list. Pickers and dialogs are reached through
 * ShadowDialog.getLatestDialog, so every helper acts on whichever dialog opened last. The choose
 * callback records what a picker hands back, with names in row 0 and codes in row 1.
 */
package com.rentalia.duomiyunyyb;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.Utils.AddBillDialog;
import com.rentalia.duomiyunyyb.Utils.ChooseCity;
import com.rentalia.duomiyunyyb.Utils.ChooseCity2;
import com.rentalia.duomiyunyyb.activity.MyCanLoanActivity;
import com.rentalia.duomiyunyyb.bean.City;
import com.rentalia.duomiyunyyb.bean.CustomerDTO;
import com.rentalia.duomiyunyyb.bean.GloData;
import com.rentalia.duomiyunyyb.bean.Province;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.rentalia.duomiyunyyb.TestSupport.click;
import static com.rentalia.duomiyunyyb.TestSupport.idleFor;
import static com.rentalia.duomiyunyyb.TestSupport.pick;
import static com.rentalia.duomiyunyyb.TestSupport.text;
import static com.rentalia.duomiyunyyb.TestSupport.toast;
import static com.rentalia.duomiyunyyb.TestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit form (MyCanLoanActivity), the amount dialog and the city pickers. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * Both rows stay null until a picker's callback runs; one test relies on that to show nothing
     * is handed over before the sure button.
     */
    private final String[][] chosen = new String[2][];

    @Before
    public void reset() {
        // The form writes job, income and credit card choices into this customer object, which is
        // why the tests read the picks back from GloData.
        CustomerDTO customer = new CustomerDTO();
        customer.setId(7);
        GloData.setCustomerDTO(customer);
        GloData.setList(provinces());
    }

    /**
     * Builds new Province and City objects on every call. Picker indices follow this order: 0 is
     * 北京市, 1 is 广东省 and 2 is 浙江省.
     */
    private static List<Province> provinces() {
        return new ArrayList<>(Arrays.asList(province("北京市", "1", "北京市", "1"),
                province("广东省", "3", "广州市", "3", "深圳市", "4"),
                province("浙江省", "5", "杭州市", "6", "宁波市", "7")));
    }

    /**
     * Cities come as name and code pairs. For example, "广州市","3","深圳市","4" yields two cities,
     * while an odd count would fail at cities[i + 1].
     */
    private static Province province(String name, String value, String... cities) {
        Province p = new Province();
        p.name = name;
        p.value = value;
        p.child = new ArrayList<>();
        for (int i = 0; i < cities.length; i += 2) {
            City c = new City();
            c.name = cities[i];
            c.value = cities[i + 1];
            p.child.add(c);
        }
        return p;
    }

    private static NumberPicker picker(int id) {
        return (NumberPicker) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * The row text a NumberPicker shows is its displayed-values entry at the current value index.
     */
    private static String shown(NumberPicker p) {
        return p.getDisplayedValues()[p.getValue()];
    }

    /**
     * Used as the picker callback through a method reference, so the test can inspect what was
     * handed back.
     */
    private void choose(String[] cities, String[] codes) {
        chosen[0] = cities;
        chosen[1] = codes;
    }

    /**
     * setup runs the activity through create, start and resume, so its views and listeners are in
     * place.
     */
    private static MyCanLoanActivity form() {
        return Robolectric.buildActivity(MyCanLoanActivity.class).setup().get();
    }

    @Test
    public void creditFormWithAllFieldsShowsTheLoadingDialogAndClosesAfterThreeSeconds() {
        MyCanLoanActivity a = form();
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_mobile, "13800000000");
        // Job row 1 shows "个体户" and income row 2 shows "5000-8000元/月". The stored codes are the
        // row plus one, profession 2 and incomeType 3, as the asserts below show.
        click(a, R.id.tv_job);
        pick(1);
        click(a, R.id.tv_income);
        pick(2);
        assertEquals("个体户", text(a, R.id.tv_job));
        assertEquals("5000-8000元/月", text(a, R.id.tv_income));
        assertEquals(2, GloData.getCustomerDTO().getProfession());
        assertEquals(3, GloData.getCustomerDTO().getIncomeType());

        // No city has been chosen yet, so the picker opens on the first province and its first
        // city, 北京市 and 北京市.
        click(a, R.id.tv_city);
        Dialog city = ShadowDialog.getLatestDialog();
        assertEquals("北京市", shown(picker(R.id.npProvince)));
        assertEquals("北京市", shown(picker(R.id.npCity)));
        city.findViewById(R.id.tvSure).performClick();
        assertEquals("北京市北京市", text(a, R.id.tv_city));

        // With every field filled, save shows a loading dialog. The activity finishes only after
        // three seconds of looper time.
        click(a, R.id.btn_save);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertFalse(a.isFinishing());
        // idleFor advances the paused main looper's clock, which runs the delayed close.
        idleFor(3000);
        assertTrue(a.isFinishing());
        assertFalse(loading.isShowing());
    }

    @Test
    public void saveChecksNameMobileJobIncomeAndCityInThatOrder() {
        MyCanLoanActivity a = form();
        click(a, R.id.btn_save);
        assertEquals("请输入姓名", toast());
        type(a, R.id.et_name, "张三");
        click(a, R.id.btn_save);
        assertEquals("请输入手机号码", toast());
        type(a, R.id.et_mobile, "13800000000");
        click(a, R.id.btn_save);
        assertEquals("请选择职业身份", toast());
        click(a, R.id.tv_job);
        pick(0);
        click(a, R.id.btn_save);
        assertEquals("请选择收入金额", toast());
        click(a, R.id.tv_income);
        pick(0);
        click(a, R.id.btn_save);
        assertEquals("请选择城市", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void creditCardPickIsShownAndStoredAsHaveCreditCard() {
        MyCanLoanActivity a = form();
        // Row 1 shows "无" and is stored as 2. The other codes stay 0 because nothing was picked
        // for them.
        click(a, R.id.tv_xyk);
        pick(1);
        assertEquals("无", text(a, R.id.tv_xyk));
        assertEquals(2, GloData.getCustomerDTO().isHaveCreditCard());
        assertEquals(0, GloData.getCustomerDTO().getIncomeType());
        assertEquals(0, GloData.getCustomerDTO().getProfession());
    }

    @Test
    public void addBillDialogShowsTitleAndAmountAndItsButtonsCallTheirListenerAndClose() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AddBillDialog dialog = new AddBillDialog(a);
        final List<String> clicks = new ArrayList<>();
        dialog.setTitle("记一笔");
        // Each listener records a word, so the final list proves both the order of clicks and that
        // each button calls only its own listener.
        dialog.setLeftBtnListener("不要", (b, d) -> clicks.add("left"));
        dialog.setRightBtnListener("好的", (b, d) -> clicks.add("right"));
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_addbill_amount)).setText("12.5");
        assertEquals("记一笔", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // getAmount returns the typed text exactly as entered, "12.5".
        assertEquals("12.5", dialog.getAmount());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("right", "left"), clicks);
    }

    @Test
    public void addBillDialogModelsShowTheirButtonsAndHoldDismissClosesOnTime() {
        AddBillDialog dialog = new AddBillDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // Each row is a model, then the expected visibility of the cancel button, the ok button
        // and the button layout. NONE also hides the layout.
        int[][] cases = {{AddBillDialog.LEFT, View.VISIBLE, View.GONE, View.VISIBLE},
                {AddBillDialog.RIGHT, View.GONE, View.VISIBLE, View.VISIBLE},
                {AddBillDialog.BOTH, View.VISIBLE, View.VISIBLE, View.VISIBLE},
                {AddBillDialog.NONE, View.GONE, View.GONE, View.GONE}};
        for (int[] c : cases) {
            dialog.setModel(c[0]);
            assertEquals(c[1], dialog.findViewById(R.id.cancle).getVisibility());
            assertEquals(c[2], dialog.findViewById(R.id.ok).getVisibility());
            assertEquals(c[3], dialog.findViewById(R.id.dialog_btn_layout).getVisibility());
        }
        // holdDismiss(2) closes the dialog after two seconds: it is still showing at 1900 ms and
        // gone by 2100 ms.
        dialog.holdDismiss(2);
        idleFor(1900);
        assertTrue(dialog.isShowing());
        idleFor(200);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chooseCityOpensOnTheGivenCityResetsTheCityWithTheProvinceAndHandsBothOver() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseCity chooser = new ChooseCity();
        // Opens on 广东省 and 深圳市, province index 1 and city index 1 in the GloData list.
        chooser.createDialog(a, new String[]{"广东省", "深圳市"}, new String[]{"3", "4"}, this::choose);
        NumberPicker province = picker(R.id.npProvince);
        NumberPicker city = picker(R.id.npCity);
        assertEquals("广东省", shown(province));
        assertEquals("深圳市", shown(city));

        // NumberPicker.setValue does not notify the change listener, so the test calls it by hand
        // to mimic a user scroll from row 1 to row 2.
        province.setValue(2);
        shadowOf(province).getOnValueChangeListener().onValueChange(province, 1, 2);
        // Changing the province resets the city picker to the new province's first city, 杭州市 with
        // code 6.
        assertEquals("杭州市", shown(city));
        assertNull(chosen[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertArrayEquals(new String[]{"浙江省", "杭州市"}, chosen[0]);
        assertArrayEquals(new String[]{"5", "6"}, chosen[1]);
    }

    @Test
    public void chooseCity2UsesItsOwnListNotGloDataAndResetsTheCityWithTheProvince() {
        // GloData's list is cleared so the picker can only be using the list passed to its
        // constructor.
        GloData.setList(null);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new ChooseCity2(provinces()).createDialog(a, new String[]{"浙江省", "宁波市"},
                new String[]{"5", "7"}, this::choose);
        NumberPicker province = picker(R.id.npProvince);
        assertEquals("浙江省", shown(province));
        assertEquals("宁波市", shown(picker(R.id.npCity)));

        province.setValue(1);
        // Moving back to 广东省 resets the city to 广州市, so the picker hands back codes 3 and 3.
        shadowOf(province).getOnValueChangeListener().onValueChange(province, 2, 1);
        assertEquals("广州市", shown(picker(R.id.npCity)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertArrayEquals(new String[]{"广东省", "广州市"}, chosen[0]);
        assertArrayEquals(new String[]{"3", "3"}, chosen[1]);
    }

    @Test
    public void bothCityPickersOpenEmptyBeforeTheCitiesLoadAndHandBackTheOldCity() {
        // Both pickers open with no list at all. The sure button on the latest one, ChooseCity2,
        // hands back the names it was opened with, unchanged.
        GloData.setList(null);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new ChooseCity().createDialog(a, new String[]{"北京市", "北京市"}, new String[]{"1", "1"}, this::choose);
        new ChooseCity2(null).createDialog(a, new String[]{"北京市", "北京市"}, new String[]{"1", "1"}, this::choose);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertArrayEquals(new String[]{"北京市", "北京市"}, chosen[0]);
    }
}
