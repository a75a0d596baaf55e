/*
 * Renders one row per day from MyTotalBill entries: a zero-padded month-and-day label, income and
 * pay totals, and a nested ListView of that day's bills. Each bind creates a fresh MyBillAdapter
 * for the nested list and fills it. It then calls setListViewHeight so the inner list is tall
 * enough to show all its rows inside the outer row. Null totals are written back into the bean as
 * 0.00 before they are displayed.
 */
package com.rentalia.duomiyunyyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.Utils;
import com.rentalia.duomiyunyyb.bean.MyBill;
import com.rentalia.duomiyunyyb.bean.MyTotalBill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyBillTotalAdapter extends BaseAdapter {

    List<MyTotalBill> list = new ArrayList<MyTotalBill>();

    public List<MyTotalBill> getList() {
        return list;
    }

    /**
     * Null becomes an empty list, and any other list is kept as the caller's reference.
     */
    public void setList(List<MyTotalBill> list) {
        this.list = list == null ? new ArrayList<MyTotalBill>() : list;
        notifyDataSetChanged();
    }

    private Context mContext;
    private LayoutInflater inflater;

    public MyBillTotalAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_home_total, null);
            holder.tv_day_now = (TextView) convertView.findViewById(R.id.tv_day_now);
            holder.tv_day_pay = (TextView) convertView.findViewById(R.id.tv_day_pay);
            holder.tv_day_income = (TextView) convertView.findViewById(R.id.tv_day_income);

            holder.lv_home_bill = (ListView) convertView.findViewById(R.id.lv_home_bill);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.size() > 0) {
            MyTotalBill totalBill = list.get(position);
            if (totalBill != null) {
                Calendar calendar = Calendar.getInstance();
                // rdate is parsed by Utils.formateSimpleDate. calendar.setTime needs a non-null
                // Date from that call.
                Date date = Utils.formateSimpleDate(totalBill.getRdate());
                calendar.setTime(date);
                // Calendar.MONTH counts from 0, hence the +1.
                int month = calendar.get(Calendar.MONTH)+1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // Values below 10 get a leading zero. For example, 5 March becomes 03月05日 and 12
                // November becomes 11月12日.
                holder.tv_day_now.setText((month > 9 ? month : "0" + month )+"月"+ (day > 9 ? day : "0" + day)+"日");
                // The defaults are stored in totalBill itself, so the bean holds 0.0 instead of
                // null after its first bind.
                if (totalBill.getDayTotalIncome() == null) {
                    totalBill.setDayTotalIncome(0.00);
                }
                if (totalBill.getDayTotalPay() == null) {
                    totalBill.setDayTotalPay(0.00);
                }
                holder.tv_day_income.setText("收入："+Utils.roundByScale(totalBill.getDayTotalIncome(), 2));
                holder.tv_day_pay.setText("支出："+Utils.roundByScale(totalBill.getDayTotalPay(),2));

                List<MyBill> bills = totalBill.getDetails();
                if (bills != null && bills.size() > 0) {
                    // A new adapter is made on every bind. It must be attached and filled before
                    // setListViewHeight, which reads the count and rows through
                    // listView.getAdapter().
                    MyBillAdapter adapter = new MyBillAdapter(mContext);
                    holder.lv_home_bill.setAdapter(adapter);
                    adapter.setList(bills);
                    setListViewHeight(holder.lv_home_bill);
                } else {
                    // A recycled row drops the bills and the height of the day it showed before.
                    holder.lv_home_bill.setAdapter(null);
                    ViewGroup.LayoutParams params = holder.lv_home_bill.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.lv_home_bill.setLayoutParams(params);
                }
            }
        }
        return convertView;
    }
    /**
     * Sets listView's height to the sum of its rows' measured heights plus the dividers between
     * them, so a list nested in another row shows every item. It returns early, leaving the height
     * untouched, when no adapter is attached.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh, with no view to reuse, only so it can be measured.
            // measure(0, 0) passes unspecified specs, so each row reports its natural size.
            View listItem = listAdapter.getView(i, null, listView);

            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus 1. For example, three rows of 60 px
        // with a 2 px divider give 180 + 4 = 184 px.
        params.height = totalHeight  + ((listView.getDividerHeight()) * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Caches a day row's labels and its nested bill list.
     */
    class ViewHolder {
        TextView tv_day_now;
        TextView tv_day_pay;
        TextView tv_day_income;
        ListView lv_home_bill;
    }
}
