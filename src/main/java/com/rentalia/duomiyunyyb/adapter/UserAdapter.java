/*
 * Shows one text row per UserData. setList swaps in a new list and redraws.
 */
package com.rentalia.duomiyunyyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.bean.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the bottom pick dialogs, one per UserData text.
 */
public class UserAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before setList is called.
     */
    private List<UserData> list = new ArrayList<UserData>();
    private LayoutInflater inflater;

    public UserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<UserData> list) {
        // Keeps the caller's list itself. Later changes to that list need another
        // notifyDataSetChanged to show.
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
        // The id is just the row's position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_data, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(list.get(position).getText());
        return convertView;
    }
}
