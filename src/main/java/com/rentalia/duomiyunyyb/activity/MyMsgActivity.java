/*
 * Posts the stored uid to the message endpoint, turns each record of the returned "data" array
 * into a row holding its content and createTime text, and binds the rows to the list. The empty
 * hint is set only when a response parses. No sorting is done on the device.
 */
package com.rentalia.duomiyunyyb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;
import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.callback.DialogCallback;
import com.rentalia.duomiyunyyb.constant.URLDefind;
import com.rentalia.duomiyunyyb.http.model.HttpParams;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My messages: the records the server keeps for the stored uid, in the order it gives them
 * (newest first), each with its text and time.
 */
public class MyMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        new SecondTitle(this).setTitle("我的消息", null);
        HttpParams params = new HttpParams();
        // Sends "0" when no uid was stored.
        params.put("uid", "" + SharedPreferencesUtil.getInt(this, "custormer", "uid", 0));
        OkHttpUtils.post(URLDefind.MSG_LIST)
                .tag(this)
                .params(params)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONArray array = new JSONObject(s).getJSONArray("data");
                            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject record = array.getJSONObject(i);
                                // These map keys must match the from-array in showList, or the
                                // rows render blank.
                                Map<String, String> row = new HashMap<String, String>();
                                row.put("content", record.getString("content"));
                                row.put("createTime", record.getString("createTime"));
                                rows.add(row);
                            }
                            // Runs only when the whole array parsed. A failure leaves the list
                            // without an adapter.
                            showList(rows);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showList(List<Map<String, String>> rows) {
        ListView lv_msg = (ListView) findViewById(R.id.lv_msg);
        // SimpleAdapter pairs the two arrays by index: "content" goes to tv_msg_content and
        // "createTime" goes to tv_msg_time.
        lv_msg.setAdapter(new SimpleAdapter(this, rows, R.layout.item_msg,
                new String[]{"content", "createTime"}, new int[]{R.id.tv_msg_content, R.id.tv_msg_time}));
        // The hint shows only when the server returned zero records.
        findViewById(R.id.tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
