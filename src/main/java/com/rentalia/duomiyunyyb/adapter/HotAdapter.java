/*
 * Binds HotList.Loan entries to rows inflated from item_hot for a list view. setList swaps the
 * backing list and triggers a redraw. The list view then calls getCount and getView for each
 * visible row, and rows are reused through a ViewHolder stored as the view tag. The constructor
 * reads the screen width once and keeps a value derived from it, which sets the tag text size on
 * each newly inflated row.
 */
package com.rentalia.duomiyunyyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.DpSpUtils;
import com.rentalia.duomiyunyyb.bean.HotList;
import com.rentalia.duomiyunyyb.view.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 before the first setList call.
     */
    List<HotList.Loan> list=new ArrayList<>();
    private int width;
    private int dip;

    public HotAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽度
        width = wm.getDefaultDisplay().getWidth();
        // Computed only here, so rows use the width that was current when the adapter was built.
        dip = DpSpUtils.px2dip(context,width);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show on
     * the next redraw. notifyDataSetChanged makes the list view call getCount and getView again.
     */
    public void setList(List<HotList.Loan> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // The row position doubles as the id, so an id belongs to a slot, not to a particular
        // loan, and changes meaning after setList.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
            // The size is dip divided by 35 in integer arithmetic, so dip 360 gives 10 and dip 411
            // gives 11. It is set only when a row is first inflated, and recycled rows keep it.
            holder.tv_tab.setTextSize(dip/35);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_lilv = (TextView) convertView.findViewById(R.id.tv_lilv);
            holder.iv1=(ImageView)convertView.findViewById(R.id.iv1);
            holder.iv2=(ImageView)convertView.findViewById(R.id.iv2);
            holder.iv3=(ImageView)convertView.findViewById(R.id.iv3);
            holder.iv4=(ImageView)convertView.findViewById(R.id.iv4);
            holder.iv_img=(XCRoundRectImageView)convertView.findViewById(R.id.iv_img);
            holder.ly_label=(LinearLayout)convertView.findViewById(R.id.ly_hot_label);
            holder.v15=convertView.findViewById(R.id.v15);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // v15 shows only on the first row. The else branch is needed because a recycled first-row
        // view would otherwise keep v15 visible at another position.
        if (position==0){
            holder.v15.setVisibility(View.VISIBLE);
        }else{
            holder.v15.setVisibility(View.GONE);
        }
        if (list!=null&&list.size()>0){
            HotList.Loan loan = list.get(position);
            holder.tv_name.setText(loan.name);
            holder.tv_tab.setText(loan.sketch);
            holder.tv_money.setText(loan.amount);
            holder.tv_lilv.setText(loan.monthRate);
            // All four tag icons are hidden first because a recycled row may still show the icons
            // of a loan that had more tags.
            holder.iv1.setVisibility(View.GONE);
            holder.iv2.setVisibility(View.GONE);
            holder.iv3.setVisibility(View.GONE);
            holder.iv4.setVisibility(View.GONE);
            if(loan.tagList!=null&&loan.tagList.size()>0){
                holder.ly_label.setVisibility(View.VISIBLE);
                // One tag shows iv1. Two tags show iv1 and iv2. Three tags also show iv3, four or more
                // also iv4.
                if(loan.tagList!=null&&loan.tagList.size()>1){
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);
                    if(loan.tagList.size()>=3){
                        holder.iv3.setVisibility(View.VISIBLE);
                    }
                    if(loan.tagList.size()>=4){
                        holder.iv4.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.iv1.setVisibility(View.VISIBLE);
                }
            }else{
                // INVISIBLE rather than GONE keeps the label area's space in the row layout.
                holder.ly_label.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
    /**
     * Holds the child views found at inflate time, so binding a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_tab;
        TextView tv_money;
        TextView tv_lilv;
        XCRoundRectImageView iv_img;
        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        ImageView iv4;
        LinearLayout ly_label;
        View v15;
    }
}
