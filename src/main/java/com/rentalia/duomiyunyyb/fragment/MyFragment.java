/*
 * Shows the signed-in user's profile page: it reads the stored name and phone number from the
 * "custormer" preferences, fills two text views, and sends taps on its rows to other activities.
 * onCreateView builds or reuses the root view, then runs initView, initListener and loadData in
 * that order, because the listeners and text updates need the views to be found first. Logging out
 * goes through a confirmation dialog that clears the stored account fields before the login screen
 * opens. The instance that last built its view is kept in a static field, so other code can reach
 * loadData or setUnRead through it.
 */
package com.rentalia.duomiyunyyb.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.AppManager;
import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.activity.CallBackActivity;
import com.rentalia.duomiyunyyb.activity.HelpCenterActivity;
import com.rentalia.duomiyunyyb.activity.LoginActivity;
import com.rentalia.duomiyunyyb.activity.MyMsgActivity;

public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view kept across onCreateView calls so the layout is inflated only once per fragment
     * instance.
     */
    View myView;
    ImageView iv_unread;
    /**
     * Set in every onCreateView to the instance that most recently built its view; null until the
     * first call.
     */
    public static  MyFragment myFragment;
    LinearLayout ll_huishou,ll_msg,ll_look,ll_bak,ll_my_login,ll_exit;
    FrameLayout fl_my;
    TextView tv_name,tv_tel;
    ImageView iv_head;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(myView == null) {
            myView = inflater.inflate(R.layout.fragment_my, container, false);
        }else{
            // A reused view can still be attached to the container from an earlier pass, and a
            // view may have only one parent, so it is detached before being returned again.
            ViewParent parent = myView.getParent();
            if(parent instanceof  ViewGroup){
                ((ViewGroup) parent).removeView(myView);
            }
        }
        myFragment = this;
        initView(myView);
        initListener();
        loadData();
        return  myView;
    }

   // 加载用户资料
    public void loadData(){
        // Both values default to the empty string, so once logout has cleared them the two text
        // views show blank.
        String mobile = SharedPreferencesUtil.getString(getActivity(), "custormer", "mobile", "");
        String name = SharedPreferencesUtil.getString(getActivity(), "custormer", "name", "");
        tv_name.setText(name);
        tv_tel.setText(mobile);
    }

    private void initListener() {
        ll_msg.setOnClickListener(this);
        ll_look.setOnClickListener(this);
        ll_bak.setOnClickListener(this);
        fl_my.setOnClickListener(this);
        ll_my_login.setOnClickListener(this);
        ll_huishou.setOnClickListener(this);
        ll_exit.setOnClickListener(this);
    }

    /**
     * Looks up the child views inside the given root; every method that touches these fields
     * depends on this having run first.
     */
    private void initView(View myView) {
        ll_msg = (LinearLayout) myView.findViewById(R.id.ll_msg);
        ll_look = (LinearLayout) myView.findViewById(R.id.ll_look);
        ll_bak = (LinearLayout) myView.findViewById(R.id.ll_bak);
        fl_my = (FrameLayout) myView.findViewById(R.id.fl_my);
        ll_my_login = (LinearLayout) myView.findViewById(R.id.ll_my_login);
        tv_name = (TextView) myView.findViewById(R.id.tv_name);
        tv_tel = (TextView) myView.findViewById(R.id.tv_tel);
        iv_head = (ImageView) myView.findViewById(R.id.iv_head);
        iv_unread = (ImageView) myView.findViewById(R.id.iv_unread);
        ll_huishou = (LinearLayout) myView.findViewById(R.id.ll_huishou);
        // The field ll_exit holds the view with id ll_logout, which is the id onClick matches for
        // logout.
        ll_exit = (LinearLayout) myView.findViewById(R.id.ll_logout);
    }

    /**
     * True shows the unread badge and false hides it with GONE, so it takes no layout space; only
     * valid after onCreateView has found iv_unread.
     */
    public void setUnRead(boolean isLook){
        if (isLook){
            iv_unread.setVisibility(View.VISIBLE);
        }else {
            iv_unread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the logout row passes type 1, which selects the
        // logout text and action in the dialog.
        switch (view.getId()) {
            case R.id.ll_huishou:
                Intent huishou = new Intent(getActivity(), HelpCenterActivity.class);
                startActivity(huishou);
                break;
            case R.id.ll_msg:
                Intent msg_intent = new Intent(getActivity(), MyMsgActivity.class);
                startActivity(msg_intent);
                break;
            case R.id.ll_bak:
                Intent set_intent = new Intent(getActivity(), CallBackActivity.class);
                startActivity(set_intent);
                break;
            case R.id.ll_logout:
                showCacheDialog(1);
                break;
        }
    }

    /**
     * Builds a confirmation dialog whose text and confirm action depend on type: 0 shows the
     * cache-clearing text and its confirm button only closes the dialog, while any other value
     * shows the logout text and logs out on confirm.
     */
    public void showCacheDialog(final int type) {
        final Dialog dialog = new Dialog(getActivity(), R.style.RcDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_cache, null);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button sure = (Button) view.findViewById(R.id.sure);
        TextView tv_out = (TextView) view.findViewById(R.id.tv_out);
        TextView tv_data_out = (TextView) view.findViewById(R.id.tv_data_out);
        if(type == 0){
            tv_out.setText("清理缓存");
            tv_data_out.setText("根据缓存文件的大小，清理时间从几秒到几分钟不等，请耐心等待");
        }else{
            tv_out.setText("退出登录");
            tv_data_out.setText("退出当前账号不会删除任何数据，\n下次登录依然可以使用本账号。");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account fields are cleared first, so anything that reads them afterwards
                // sees an empty account: uid is reset to 0 and the text fields to empty strings.
                if(type != 0){
                    //退出账号，跳转到登录界面
                    SharedPreferencesUtil.putString(getActivity(),"custormer","custormer","");
                    SharedPreferencesUtil.putInt(getActivity(),"custormer","uid",0);
                    SharedPreferencesUtil.putString(getActivity(),"custormer","mobile","");
                    SharedPreferencesUtil.putString(getActivity(),"custormer","name","");
                    SharedPreferencesUtil.putString(getActivity(),"custormer","token","");
                    // Passes the current activity to AppManager's AppExit before starting
                    // LoginActivity; the "isexit" extra marks this launch as coming from logout.
                    AppManager.getAppManager().AppExit(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isexit", "isexit");
                    startActivity(intent);
                }
                // Reached for both types, so confirming always closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

}
