/*
 * Shows a bottom-anchored dialog with two wheels, one for provinces and one for the cities of the
 * selected province, read from the shared GloData list. createDialog copies the starting names and
 * codes into two-slot arrays, fills the wheels and selects the matching province. Wheel changes
 * then overwrite those arrays, and the confirm button hands them to the ChooseCityInterface
 * callback. In both arrays index 0 is the province and index 1 the city.
 */
package com.rentalia.duomiyunyyb.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.bean.GloData;

import java.lang.reflect.Field;

/**
 * 描述：选取地址信息的控件
 */
public class ChooseCity implements OnClickListener, OnValueChangeListener {
    private TextView tvCancel;
    private TextView tvSure;
    private NumberPicker npProvince;
    private NumberPicker npCity;
    private Dialog dialog;
    private Activity mContext;

    /**
     * Working selection, [0] province and [1] city; these same array objects are passed to sure,
     * not copies.
     */
    private String[] newCityArray = new String[2];
    private String[] newCodeArray = new String[2];
    private ChooseCityInterface cityInterface;

    /**
     * Both old arrays need at least two elements; the dialog is shown before the wheels are
     * filled.
     */
    public void createDialog(Activity context, String[] oldCityArray, String[] oldCodeArray, ChooseCityInterface cityInterface) {
        mContext = context;
        this.cityInterface = cityInterface;
        newCityArray[0] = oldCityArray[0];
        newCityArray[1] = oldCityArray[1];
        newCodeArray[0] = oldCodeArray[0];
        newCodeArray[1] = oldCodeArray[1];
        dialog = new Dialog(context, R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(context, R.layout.dialog_choose_city,
                null);
        dialog.setContentView(dialogView, new RelativeLayout.LayoutParams(
                context.getWindowManager().getDefaultDisplay().getWidth(),
                RelativeLayout.LayoutParams.MATCH_PARENT));
        tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
        tvSure = (TextView) dialogView.findViewById(R.id.tvSure);
        npProvince = (NumberPicker) dialogView.findViewById(R.id.npProvince);
        npCity = (NumberPicker) dialogView.findViewById(R.id.npCity);
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // Listeners are attached before values are set, but NumberPicker.setValue does not notify
        // them, so the initial selection below leaves the stored names and codes as they were
        // passed in.
        setNomal();
        // The list is null until the cities have loaded.
        String[] provinceArray = new String[GloData.getList() == null ? 0 : GloData.getList().size()];
        for (int i = 0; i < provinceArray.length; i++) {
            provinceArray[i] = GloData.getList().get(i).name;
        }
        // An empty list leaves both pickers empty; a max of -1 would throw.
        if (provinceArray.length == 0) {
            return;
        }
        npProvince.setDisplayedValues(provinceArray);
        npProvince.setMinValue(0);
        npProvince.setMaxValue(provinceArray.length - 1);
        // No break: if names repeat, the last match wins and changeCity runs once per match. With
        // no match the province wheel stays at 0 and the city wheel is not filled.
        for (int i = 0; i < provinceArray.length; i++) {
            if (provinceArray[i].equals(newCityArray[0])) {
                npProvince.setValue(i);
                changeCity(i);
            }
        }
    }

    /**
     * Rebuilds the city wheel for the province at provinceTag, e.g. five cities give a range of 0
     * to 4; that province's child list must be non-empty for the range to be valid.
     */
    private void changeCity(int provinceTag) {
        String[] city = new String[GloData.getList().get(provinceTag).child
                .size()];
        for (int i = 0; i < city.length; i++) {
            city[i] = GloData.getList().get(provinceTag).child.get(i).name;
        }
        // Range first, then labels is tried first. If that throws, as it can when the previous
        // labels are fewer than the new range needs, the catch sets the labels first and retries.
        try {
            npCity.setMinValue(0);
            npCity.setMaxValue(city.length - 1);
            npCity.setWrapSelectorWheel(false);
            npCity.setDisplayedValues(city);
        } catch (Exception e) {
            npCity.setDisplayedValues(city);
            npCity.setMinValue(0);
            npCity.setMaxValue(city.length - 1);
            npCity.setWrapSelectorWheel(false);
        }
        // Starts on the first city unless the chosen one is in the list.
        npCity.setValue(0);
        for (int i = 0; i < city.length; i++) {
            // Matches on the stored city name, so opening the dialog again lands on the city
            // chosen before; newCityArray[1] must be non-null here.
            if (newCityArray[1].equals(city[i])) {
                npCity.setValue(i);
                break;
            }
        }
    }

    /**
     * Connects both wheels to this listener and recolors them; the boolean from the text color
     * helper is not used.
     */
    private void setNomal() {
        npProvince.setOnValueChangedListener(this);
        npCity.setOnValueChangedListener(this);
        setNumberPickerDividerColor(npProvince);
        setNumberPickerDividerColor(npCity);
        setNumberPickerTextColor(npProvince, mContext.getResources()
                .getColor(R.color.black));
        setNumberPickerTextColor(npCity,
                mContext.getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dialog.dismiss();
                break;
            case R.id.tvSure:
                dialog.dismiss();
                // Cancel and a touch outside only close the dialog; confirm closes it first and
                // then reports the working arrays.
                if (newCityArray != null && newCodeArray != null) {
                    cityInterface.sure(newCityArray, newCodeArray);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            // A province change rebuilds the city wheel, then resets the stored city name and code
            // to that province's first child.
            case R.id.npProvince:
                newCityArray[0] = GloData.getList()
                        .get(npProvince.getValue()).name;
                newCodeArray[0] = GloData.getList()
                        .get(npProvince.getValue()).value;
                changeCity(npProvince.getValue());
                newCityArray[1] = GloData.getList()
                        .get(npProvince.getValue()).child.get(0).name;
                newCodeArray[1] = GloData.getList()
                        .get(npProvince.getValue()).child.get(0).value;
                break;
            // A city change looks the city up under the province the province wheel currently
            // shows.
            case R.id.npCity:
                newCityArray[1] = GloData.getList().get(npProvince.getValue())
                        .child.get(npCity.getValue()).name;
                newCodeArray[1] = GloData.getList().get(npProvince.getValue())
                        .child.get(npCity.getValue()).value;
                break;
        }
    }

    /**
     * 设置滚动轮分割线颜色
     *
     * @param numberPicker
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Finds the private mSelectionDivider field by name; if it is absent the loop ends and the
        // default divider stays, and a failed set is only logged.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(mContext.getResources().getColor(R.color.apptheme)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 设置滚动轮文字颜色
     *
     * @param numberPicker
     * @param color
     * @return
     */
    private static boolean setNumberPickerTextColor(NumberPicker numberPicker,
                                                    int color) {
        // True once any EditText child has been recolored; the paint draws the items around the
        // selection and the EditText shows the selected one, so both are changed.
        boolean result = false;
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // getClass returns the runtime class, so for a subclass the field lookup
                    // throws, the exception is logged and that child does not set result.
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker))
                            .setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
