/*
 * Shows MyBill entries as rows from item_home_bill, each with an icon, a name and a signed amount.
 * MyBillTotalAdapter creates one of these adapters for each day and gives it that day's details.
 * setList never stores null, so getCount and getView always have a list to read.
 */
package com.rentalia.duomiyunyyb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.Utils;
import com.rentalia.duomiyunyyb.bean.MyBill;

import java.util.ArrayList;
import java.util.List;

public class MyBillAdapter extends BaseAdapter {
    List<MyBill> list = new ArrayList<MyBill>();

    public List<MyBill> getList() {
        return list;
    }

    public void setList(List<MyBill> list) {
        // A null argument becomes an empty list, so getCount returns 0 instead of failing. Any
        // other list is kept as the same reference.
        this.list = list == null ? new ArrayList<MyBill>() : list;
        notifyDataSetChanged();
    }

    private Context mContext;
    private LayoutInflater inflater;

    public MyBillAdapter(Context context) {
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
            convertView = inflater.inflate(R.layout.item_home_bill, null);
            holder.iv_bill_img = (ImageView) convertView.findViewById(R.id.iv_bill_img);
            holder.tv_bill_name = (TextView) convertView.findViewById(R.id.tv_bill_name);
            holder.tv_bill_amount = (TextView) convertView.findViewById(R.id.tv_bill_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.size() > 0) {
            MyBill myBill = list.get(position);
            // Null entries inside the list are skipped, and the reused view keeps whatever it
            // showed before.
            if (myBill != null) {
                holder.tv_bill_name.setText(myBill.getRname());

                if (!TextUtils.isEmpty(myBill.getIcon())) {
                    // The icon string is looked up by name among mipmap resources in the app's own
                    // package. getIdentifier returns 0 when no resource has that name.
                    int id = mContext.getResources().getIdentifier(myBill.getIcon(), "mipmap", mContext.getPackageName());
                    holder.iv_bill_img.setImageResource(id);
                }
                // btype 1 shows a leading plus in the first colour and btype 2 a leading minus in
                // the second. The amount is rounded with Utils.roundByScale to scale 2, so an
                // amount of 12.5 with btype 2 shows "-" followed by roundByScale(12.5, 2).
                if (myBill.getBtype() == 1) {
                    holder.tv_bill_amount.setTextColor(Color.parseColor("#48BEFF"));
                    holder.tv_bill_amount.setText("+"+ Utils.roundByScale(myBill.getAmount(),2));
                } else if (myBill.getBtype() == 2) {
                    holder.tv_bill_amount.setTextColor(Color.parseColor("#ff9500"));
                    holder.tv_bill_amount.setText("-"+Utils.roundByScale(myBill.getAmount(),2));
                }
            }
        }


        return convertView;
    }


    /**
     * Caches the three child views of a bill row for reuse.
     */
    class ViewHolder {
        ImageView iv_bill_img;
        TextView tv_bill_name;
        TextView tv_bill_amount;
    }
}
