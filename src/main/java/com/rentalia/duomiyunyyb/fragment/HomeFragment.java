/*
 * Collects a computer brand, a system type and a model name, then opens MyInfoActivity for a
 * logged-in user. Brand and system are picked from bottom-aligned list dialogs built by
 * showDialog. The chosen 1-based positions are stored in brandpos and syspos, which are shared
 * between onClick and the dialog's item listener. A brand must be chosen before the system list
 * opens. Brand position 7 switches the system list to getSysTypeMac, and changing between that
 * brand and any other clears the system choice. The submit button first checks the stored uid and
 * sends users without one to LoginActivity.
 */
package com.rentalia.duomiyunyyb.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.activity.HelpCenterActivity;
import com.rentalia.duomiyunyyb.activity.LoginActivity;
import com.rentalia.duomiyunyyb.activity.MyInfoActivity;
import com.rentalia.duomiyunyyb.adapter.UserAdapter;
import com.rentalia.duomiyunyyb.bean.UserData;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private ImageView iv_home_top, home_btn;
    private TextView tv_phone_sys, tv_phone_brand;
    private EditText et_phone_type;
    private LinearLayout  ly_sys,ly_brand;
    /**
     * Inflated once and reused by onCreateView, so picked brand, system and typed model stay on
     * screen when the view is rebuilt.
     */
    private View myView;
    /**
     * Both hold the getPosition value of the picked UserData; 0 means nothing picked yet, since
     * every list starts at 1.
     */
    private int syspos, brandpos;
    private ListView lv_data;
    private UserAdapter userAdapter;
    /**
     * Overwritten, like lv_data and userAdapter, by each showDialog call, so they always refer to
     * the most recently opened dialog.
     */
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(myView == null){
            myView = inflater.inflate(R.layout.fragment_home,container,false);
        } else{
            // A reused view may still sit in its previous container; it is removed first because a
            // view cannot have two parents.
            ViewParent p = myView.getParent();
            if (p instanceof ViewGroup){
                ((ViewGroup) p).removeView(myView);
            }
        }
        init(myView);
        return myView;
    }

    private void init(View myView) {
        iv_home_top = (ImageView) myView.findViewById(R.id.iv_home_top);
        iv_home_top.setOnClickListener(this);
        tv_phone_sys = (TextView) myView.findViewById(R.id.tv_phone_sys);
        ly_sys = (LinearLayout)myView.findViewById(R.id.ly_sys);
        ly_sys.setOnClickListener(this);

        ly_brand = (LinearLayout) myView.findViewById(R.id.ly_brand);
        tv_phone_brand = (TextView) myView.findViewById(R.id.tv_phone_brand);
        ly_brand.setOnClickListener(this);

        et_phone_type = (EditText) myView.findViewById(R.id.et_phone_type);
        home_btn = (ImageView) myView.findViewById(R.id.home_btn);
        home_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_home_top://帮助中心
                Intent helpIntent = new Intent(getActivity(), HelpCenterActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.ly_brand:
                showDialog(getBrandType(), 2);
                break;
            case R.id.ly_sys:
                // The system list depends on the brand, so it cannot open before a brand has been
                // picked.
                if(brandpos<1){
                    Toast.makeText(getActivity(),"请先选择电脑品牌",Toast.LENGTH_SHORT).show();
                }else{
                    // 7 is the position of "Mac" in getBrandType; for example, brandpos 7 opens
                    // the three-entry Mac list, and brandpos 3 opens the four-entry Windows list.
                    if (brandpos != 7) {//如果不是苹果系统，则显示win的配置
                        showDialog(getSysType(), 1);
                    } else {//如果是苹果系统，则显示mac的配置
                        showDialog(getSysTypeMac(), 1);
                    }
                }
                break;

            case R.id.home_btn:
                // The user id is read from the "custormer" preferences under key "uid", defaulting
                // to 0; any value below 1 counts as logged out.
                int uid = SharedPreferencesUtil.getInt(getActivity(), "custormer", "uid", 0);
                if (uid < 1) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {

                    // Checks run in a fixed order (brand, system, then non-blank model), and only
                    // the first missing field is reported.
                    if (brandpos < 1) {
                        Toast.makeText(getActivity(), "请输入手机品牌", Toast.LENGTH_SHORT).show();
                    } else if (syspos < 1) {
                        Toast.makeText(getActivity(), "请选择手机系统", Toast.LENGTH_SHORT).show();
                    } else {
                        String ptype = et_phone_type.getText().toString().trim();
                        if (TextUtils.isEmpty(ptype)) {
                            Toast.makeText(getActivity(), "请输入具体机型", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;

        }
    }


    /**
     * 自定义的弹窗
     */
    public void showDialog(final List<UserData> list, final int type) {
        // Each call builds a new dialog, layout and adapter, so nothing from an earlier dialog is
        // reused.
        final Dialog dialog = new Dialog(getActivity(), R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);
        mView = getActivity().getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        lv_data = (ListView) mView.findViewById(R.id.lv_data);
        userAdapter = new UserAdapter(getActivity());
        lv_data.setAdapter(userAdapter);
        userAdapter.setList(list);
        // The content is as wide as the default display and fills the height.
        dialog.setContentView(mView,
                new RelativeLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserData data = (UserData) userAdapter.getItem(position);
                dialog.dismiss();
                switch (type) {
                    case 1://系统
                        syspos = data.getPosition();
                        tv_phone_sys.setText(data.getText());
                        break;
                    case 2://品牌
                        // Moving between Mac and another brand swaps the system list, so the
                        // system picked from the other list is cleared.
                        if ((brandpos == 7) != (data.getPosition() == 7)) {
                            syspos = 0;
                            tv_phone_sys.setText("");
                        }
                        brandpos = data.getPosition();
                        tv_phone_brand.setText(data.getText());
                        break;

                }
            }
        });
        // The options panel drawable is made fully transparent before the dialog is shown.
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
    }

    /**
     * 苹果电脑系统类型
     * @return
     */
    private List<UserData> getSysTypeMac() {
        List<UserData> list = new ArrayList<UserData>();
        UserData data1 = new UserData("Windows",  1);
        UserData data2 = new UserData("Mac OS", 2);
        UserData data3 = new UserData("Mac 安装双系统", 3);
        list.add(data1);
        list.add(data2);
        list.add(data3);
        return list;
    }

    /**
     * 电脑系统
     * @return
     */
    private List<UserData> getSysType() {
        List<UserData> list = new ArrayList<UserData>();
        UserData data1 = new UserData("Win XP",  1);
        UserData data2 = new UserData("Win 7", 2);
        UserData data3 = new UserData("Win 8", 3);
        UserData data4 = new UserData("Win 10", 4);
        list.add(data1);
        list.add(data2);
        list.add(data3);
        list.add(data4);
        return list;
    }

    /**
     * 电脑品牌
     * @return
     */
    private List<UserData> getBrandType() {
        List<UserData> list = new ArrayList<UserData>();
        UserData data1 = new UserData("联想", 1);
        UserData data2 = new UserData("惠普", 2);
        UserData data3 = new UserData("华硕", 3);
        UserData data4 = new UserData("Surface", 4);
        UserData data5 = new UserData("Acer", 5);
        UserData data6 = new UserData("戴尔", 6);
        UserData data7 = new UserData("Mac", 7);
        UserData data8 = new UserData("其它", 8);
        list.add(data1);
        list.add(data2);
        list.add(data3);
        list.add(data4);
        list.add(data5);
        list.add(data6);
        list.add(data7);
        list.add(data8);
        return list;
    }

}
