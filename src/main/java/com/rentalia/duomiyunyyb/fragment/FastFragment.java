/*
 * Shows the logged-in customer's income, spending and balance for the current calendar month, and
 * offers two shortcuts to other screens. The view tree is inflated once and reused on later
 * onCreateView calls. initView binds the widgets and loads the figures. onResume reloads them only
 * while URLDefind.isaddbill is set, and getBillList clears that flag. The figures come from a
 * DBAdapter query bounded by the first day of this month and the first day of the next.
 */
package com.rentalia.duomiyunyyb.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.Utils;
import com.rentalia.duomiyunyyb.activity.HowMuch1Activity;
import com.rentalia.duomiyunyyb.activity.LoginActivity;
import com.rentalia.duomiyunyyb.activity.MyCanLoanActivity;
import com.rentalia.duomiyunyyb.bean.GloData;
import com.rentalia.duomiyunyyb.bean.MyBill;
import com.rentalia.duomiyunyyb.constant.URLDefind;
import com.rentalia.duomiyunyyb.db.DBAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * 首页费用
 */
public class FastFragment extends Fragment implements View.OnClickListener {

    private TextView tv_title_month, tv_income, tv_pay, tv_total,
            tv_find_car, tv_find_trans;
    /**
     * Kept across onCreateView calls, so the widgets and the text they show survive when the
     * fragment's view is rebuilt.
     */
    private View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(myView == null){
            myView = inflater.inflate(R.layout.fragment_find,container,false);
        } else{
            // A reused view may still be attached to the container from the last pass; it is
            // detached first because a view can have only one parent, and adding it again would
            // throw.
            ViewParent p = myView.getParent();
            if (p instanceof ViewGroup){
                ((ViewGroup) p).removeView(myView);
            }
        }
        initView(myView);
        return myView;
    }

    private void initView(View myView) {
        tv_title_month = (TextView) myView.findViewById(R.id.tv_find_month);
        tv_income = (TextView) myView.findViewById(R.id.tv_find_income);
        tv_pay = (TextView) myView.findViewById(R.id.tv_find_pay);
        tv_total = (TextView) myView.findViewById(R.id.tv_find_surplus);

        tv_find_car = (TextView) myView.findViewById(R.id.tv_find_car);
        tv_find_car.setOnClickListener(this);
        tv_find_trans = (TextView) myView.findViewById(R.id.tv_find_trans);
        tv_find_trans.setOnClickListener(this);
        // Bills are loaded only for a logged-in customer, because getBillList calls getId on the
        // customer object directly.
        if(GloData.getCustomerDTO() != null) {
            getBillList();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_find_trans:
                Intent myMuch = new Intent(getActivity(), HowMuch1Activity.class);
                // Started with request code 0.
                startActivityForResult(myMuch,0);
                break;
            case R.id.tv_find_car://我的额度
                // A missing customer object means not logged in: the user gets a toast and the
                // login screen instead of the quota screen.
                if(GloData.getCustomerDTO()==null){
                    Toast.makeText(getActivity(),"您还没有登录，请先登录",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent caiwu=new Intent(getActivity(),MyCanLoanActivity.class);
                    startActivity(caiwu);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared flag lets the list be reloaded on return only after it was set, rather than
        // querying the database on every resume.
        if(URLDefind.isaddbill){
            getBillList();
        }
    }

    /**
     * Requires GloData.getCustomerDTO() to be non-null; the three totals are written to the
     * TextViews bound in initView.
     */
    private void getBillList() {
        // Cleared before the query, so later resumes skip the reload until the flag is set again.
        URLDefind.isaddbill=false;
        long uid = GloData.getCustomerDTO().getId();

        Calendar calendar = Calendar.getInstance();//获取当前日期
        int year = calendar.get(Calendar.YEAR);//年
        // Calendar.MONTH counts from 0, so 1 is added; for example, March gives 2 + 1 = 3.
        int month = calendar.get(Calendar.MONTH)+1;//月

        // Months below 10 get a leading zero: 3 gives "<year>-03-01", and 11 gives "<year>-11-01".
        String start = year + "-" + (month>9?month:("0"+month)) + "-01";
        tv_title_month.setText((month>9?month:("0"+month))+"月");

        // The end bound is the first day of the following month; December rolls over to January
        // of the next year.
        if (++month > 12) {
            month = 1;
            year++;
        }
        // For month 3 this yields "<year>-04-01"; for 12, ++month gives 13, which becomes 1 with
        // year + 1, so "<year+1>-01-01".
        String end = year + "-" + (month>9?month:("0"+month)) + "-01";
        DBAdapter db=new DBAdapter(getActivity());
        db.open();
        List<MyBill> totalList = db.totalMyBillList(uid,start,end);
        db.close();

        double income = 0,pay = 0;
        // Rows with btype 1 set the income and rows with btype 2 set the spending; other types and
        // null rows are ignored. With an empty or null list both stay 0.
        if (null != totalList && totalList.size()>0){//收入+支出+合计
            for (MyBill mybill : totalList) {
                if (null != mybill) {
                    if (mybill.getBtype() == 1) {
                        income = mybill.getAmount();//收入
                    } else if (mybill.getBtype() == 2) {
                        pay = mybill.getAmount();//支出
                    }
                }
            }
        }
        tv_income.setText(Utils.roundByScale(income,2));
        tv_pay.setText(Utils.roundByScale(pay,2));
        // The balance is income minus spending, for example 500.0 - 120.5 = 379.5, rounded to 2
        // decimals like the other two figures.
        tv_total.setText(Utils.roundByScale((income-pay), 2));
    }
}
