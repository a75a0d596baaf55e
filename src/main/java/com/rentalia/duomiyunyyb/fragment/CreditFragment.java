/*
 * Collects three single-choice answers, each picked from a bottom dialog list, then moves on to
 * AuthentActivity. Each pick stores its UserData code in phone, degree or parts and shows its
 * label, and a code of 0 means still unanswered. Pressing next checks all three, shows a loading
 * dialog and posts a message that closes it two seconds later and starts AuthentActivity for a
 * result. A RESULT_OK from that activity finishes the hosting activity, and onDestroy drops the
 * pending message and closes the dialog.
 */
package com.rentalia.duomiyunyyb.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.rentalia.duomiyunyyb.Utils.WaitDialogUtils;
import com.rentalia.duomiyunyyb.activity.AuthentActivity;
import com.rentalia.duomiyunyyb.adapter.UserAdapter;
import com.rentalia.duomiyunyyb.bean.UserData;

import java.util.ArrayList;
import java.util.List;

public class CreditFragment extends Fragment implements View.OnClickListener {

    private View myView;

    private LinearLayout ly_authent_phone, ly_phone_degree, ly_phone_parts;
    private TextView tv_phone, tv_degree, tv_parts;
    private Button btn_next;

    private UserAdapter userAdapter;
    private View mView;
    private ListView lv_data;
    private Dialog waitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls, so a cached view still attached
        // to an old parent is detached first, since adding a view that already has a parent
        // throws.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_credit, container, false);
        } else {
            ViewParent parent = myView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(myView);
            }
        }
        // Runs on every call, re-binding fields and listeners for the cached view too; labels
        // already set on that view stay as they were.
        initView(myView);
        return myView;
    }

    private void initView(View view) {
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);

        tv_degree = (TextView) view.findViewById(R.id.tv_degree);
        tv_degree.setOnClickListener(this);

        tv_parts = (TextView) view.findViewById(R.id.tv_parts);
        tv_parts.setOnClickListener(this);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        ly_authent_phone = (LinearLayout) view.findViewById(R.id.ly_phone);
        ly_phone_degree = (LinearLayout) view.findViewById(R.id.ly_degree);
        ly_phone_parts = (LinearLayout) view.findViewById(R.id.ly_parts);
        ly_authent_phone.setOnClickListener(this);
        ly_phone_degree.setOnClickListener(this);
        ly_phone_parts.setOnClickListener(this);

    }

    /**
     * Selected codes; 0 means not chosen, and every option code is at least 1, which is why next
     * tests each with < 1.
     */
    private int phone = 0;
    private int degree = 0;
    private int parts = 0;

    @Override
    public void onClick(View view) {
        // Both the row layout and its text view open the same list, and type 1, 2 or 3 tells
        // showDialog which field to fill.
        switch (view.getId()) {
            case R.id.ly_phone:
                showDialog(getPhone(), 1);
                break;
            case R.id.tv_phone:
                showDialog(getPhone(), 1);
                break;
            case R.id.ly_degree:
                showDialog(getDegree(), 2);
                break;
            case R.id.tv_degree:
                showDialog(getDegree(), 2);
                break;
            case R.id.ly_parts:
                showDialog(getParts(), 3);
                break;
            case R.id.tv_parts:
                showDialog(getParts(), 3);
                break;
            case R.id.btn_next:
                // Validation stops at the first missing choice and shows only that message.
                if (phone < 1) {
                    Toast.makeText(getActivity(), "请选择电脑使用时长", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (degree < 1) {
                    Toast.makeText(getActivity(), "请选择电脑新旧程度", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (parts < 1) {
                    Toast.makeText(getActivity(), "请选择配件是否齐全", Toast.LENGTH_SHORT).show();
                    break;
                }
                waitDialog = WaitDialogUtils.createLoadingDialog(getActivity(), "信息提交中，请稍后...");
                // what = 1 is the only case mHandler handles, and the two-second delay keeps the
                // loading dialog on screen before moving on.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessageDelayed(msg, 2000);
                break;
            default:
                break;
        }

    }

    //弹出选择框
    public void showDialog(List<UserData> list, final int type) {
        // A new dialog, list view and adapter are built on each call, replacing mView, lv_data and
        // userAdapter.
        final Dialog dialog = new Dialog(getActivity(), R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);
        mView = getActivity().getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        lv_data = (ListView) mView.findViewById(R.id.lv_data);
        userAdapter = new UserAdapter(getActivity());
        lv_data.setAdapter(userAdapter);
        userAdapter.setList(list);
        // Width is the full display width; the window is pinned to the bottom further down.
        dialog.setContentView(mView, new RelativeLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picked items are looked up through the adapter by position, and type selects
                // which code and label get filled. Example: picking 2至3年 from the first list sets
                // phone to 3 and shows that label.
                UserData userData = (UserData) userAdapter.getItem(i);
                dialog.dismiss();
                switch (type) {
                    case 1:
                        phone = userData.getPosition();
                        tv_phone.setText(userData.getText());
                        break;
                    case 2:
                        degree = userData.getPosition();
                        tv_degree.setText(userData.getText());
                        break;
                    case 3:
                        parts = userData.getPosition();
                        tv_parts.setText(userData.getText());
                        break;
                    default:
                        break;
                }

            }
        });
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
    }

    //选择电脑时长
    private List<UserData> getPhone() {
        List<UserData> list = new ArrayList<>();
        UserData userData1 = new UserData("1年以下", 1);
        UserData userData2 = new UserData("1至2年", 2);
        UserData userData3 = new UserData("2至3年", 3);
        UserData userData4 = new UserData("3年以上", 4);
        list.add(userData1);
        list.add(userData2);
        list.add(userData3);
        list.add(userData4);
        return list;
    }

    //选择电脑成色
    private List<UserData> getDegree() {
        List<UserData> list = new ArrayList<>();
        UserData userData1 = new UserData("8-9成新", 1);
        UserData userData2 = new UserData("5-7成新", 2);
        UserData userData3 = new UserData("3-5成新", 3);
        UserData userData4 = new UserData("3成以下", 4);
        list.add(userData1);
        list.add(userData2);
        list.add(userData3);
        list.add(userData4);
        return list;
    }

    //选择配件是否齐全
    private List<UserData> getParts() {
        List<UserData> list = new ArrayList<>();
        UserData userData1 = new UserData("齐全", 1);
        UserData userData2 = new UserData("不齐全", 2);
        list.add(userData1);
        list.add(userData2);
        return list;
    }

    //弹框过程处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WaitDialogUtils.closeDialog(waitDialog);
                    Intent intent = new Intent(getActivity(), AuthentActivity.class);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK finishes the host activity whatever the requestCode; other results leave
        // the screen open with its choices kept.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // The delayed step to AuthentActivity needs the activity, so it goes with the screen.
        mHandler.removeMessages(1);
        // The loading dialog is closed here too, since the message that would have closed it has
        // just been removed.
        WaitDialogUtils.closeDialog(waitDialog);
        super.onDestroy();
    }


}
