/*
 * One page of a multi-step form hosted by MyInfoActivity: it collects a repair time preference and
 * a fault type, then asks the host to switch to tab 2. Each choice is made in a bottom-aligned
 * list dialog from showDialog. The item listener stores the picked 1-based position in profession
 * or incomeType and shows its text. The next button moves on only when both positions are at least
 * 1. The view tree is inflated once and reused, so choices stay while the fragment instance lives.
 */
package com.rentalia.duomiyunyyb.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.activity.MyInfoActivity;
import com.rentalia.duomiyunyyb.adapter.UserAdapter;
import com.rentalia.duomiyunyyb.bean.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障信息
 */
public class JobInfoFragment extends Fragment implements View.OnClickListener{

    private LinearLayout ly_help_job,ly_help_income,ly_help_age;
    private TextView tv_job,tv_income;
    private Button btn_next;
    /**
     * Set by a cast in onCreateView, so the host activity must be a MyInfoActivity or a
     * ClassCastException is thrown.
     */
    private MyInfoActivity infoActivity;
    private View mView;


    /**
     * 0 means not yet picked, because every option list starts at position 1; profession holds the
     * getIncli choice and incomeType the getFault choice.
     */
    private int profession = 0,incomeType = 0,ageNum = 0;

    private ListView lv_data;
    private UserAdapter userAdapter;

    /**
     * Inflated once and returned again by later onCreateView calls, keeping the shown selections.
     */
    private View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(myView == null){
            myView = inflater.inflate(R.layout.fragment_job,container,false);
        } else{
            // A reused view may still be attached to its old parent; detaching it first avoids
            // adding a view that already has a parent.
            ViewParent p = myView.getParent();
            if (p instanceof ViewGroup){
                ((ViewGroup) p).removeView(myView);
            }
        }
        // Refreshed on each onCreateView so btn_next always calls the current host.
        infoActivity = (MyInfoActivity)getActivity();
        initView(myView);

        return myView;
    }

    private void initView(View myView) {
        tv_job = (TextView) myView.findViewById(R.id.tv_job);
        tv_job.setOnClickListener(this);
        tv_income = (TextView) myView.findViewById(R.id.tv_income);
        tv_income.setOnClickListener(this);
        ly_help_job = (LinearLayout) myView.findViewById(R.id.ly_help_job);
        ly_help_job.setOnClickListener(this);

        ly_help_income = (LinearLayout) myView.findViewById(R.id.ly_help_income);
        ly_help_income.setOnClickListener(this);
        btn_next = (Button) myView.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
           // The label row and its TextView open the same dialog, so tapping either gives the same
           // result.
           case R.id.ly_help_job://维修倾向
               showDialog(getIncli(), 2);
               break;
           case R.id.tv_job://维修倾向
               showDialog(getIncli(), 2);
               break;
           case R.id.ly_help_income://故障信息
               showDialog(getFault(), 3);
               break;
           case R.id.tv_income://故障信息
               showDialog(getFault(), 3);
               break;

           case R.id.btn_next:
               // Only the first missing choice is reported; with both set, the host moves to tab
               // 2.
               if(profession<1){
                   Toast.makeText(getActivity(),"请选择维修倾向",Toast.LENGTH_SHORT).show();
               }else if(incomeType<1){
                   Toast.makeText(getActivity(),"请选择故障信息",Toast.LENGTH_SHORT).show();
               }else {
                   infoActivity.changeTab(2);
               }
              break;
        }
    }

    /**
     * 自定义的弹窗
     */
    public void showDialog(final List<UserData> list, final int type) {

        // A new dialog, layout and adapter are built on each call, overwriting mView, lv_data and
        // userAdapter.
        final Dialog dialog = new Dialog(getActivity(), R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);
        mView = getActivity().getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        lv_data = (ListView) mView.findViewById(R.id.lv_data);
        userAdapter = new UserAdapter(getActivity());
        lv_data.setAdapter(userAdapter);
        userAdapter.setList(list);
        // The content is as wide as the default display and as tall as its parent allows.
        dialog.setContentView(mView,
                new RelativeLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                        RelativeLayout.LayoutParams.MATCH_PARENT));

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                UserData data = (UserData) userAdapter.getItem(position);
                dialog.dismiss();

                // type 2 stores the repair time choice and type 3 the fault choice; any other type
                // only dismisses the dialog.
                switch (type) {
                    case 2://维修倾向
                        profession = data.getPosition();
                        tv_job.setText(data.getText());
                        break;
                    case 3://故障信息
                        incomeType = data.getPosition();
                        tv_income.setText(data.getText());
                        break;
                }
            }
        });

        // The options panel drawable is made fully transparent before the window is placed at the
        // bottom and shown.
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
    }

    /**
     * 故障信息
     * @return
     */
    private List<UserData> getFault() {
        List<UserData> list = new ArrayList<UserData>();
        UserData data1 = new UserData("电脑清灰", 1);
        UserData data2 = new UserData("重装系统", 2);
        UserData data3 = new UserData("硬盘分区", 3);
        UserData data4 = new UserData("内存升级", 4);
        UserData data5 = new UserData("显卡升级", 5);
        UserData data6 = new UserData("显示器维修", 6);
        UserData data7 = new UserData("数据备份恢复", 7);
        UserData data8 = new UserData("安防监控安装维护", 8);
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

    /**
     * 维修倾向
     * @return
     */
    private List<UserData> getIncli() {
        List<UserData> list = new ArrayList<UserData>();
        UserData data1 = new UserData("2小时内", 1);
        UserData data2 = new UserData("6小时内", 2);
        UserData data3 = new UserData("12小时内", 3);
        UserData data4 = new UserData("24小时内", 4);
        UserData data5 = new UserData("48小时内", 5);

        list.add(data1);
        list.add(data2);
        list.add(data3);
        list.add(data4);
        list.add(data5);
        return list;
    }
}
