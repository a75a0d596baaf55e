/*
 * Builds the three tab fragments once, adds all of them hidden, and then switches tabs only by
 * hiding and showing them. Because of this, each fragment keeps its state across switches. Before
 * the tabs appear, it restores the stored customer JSON into GloData. After that, it fetches the
 * city list over GET and stores it in GloData once every element has parsed.
 */
package com.rentalia.duomiyunyyb.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.bean.CustomerDTO;
import com.rentalia.duomiyunyyb.bean.GloData;
import com.rentalia.duomiyunyyb.bean.Province;
import com.rentalia.duomiyunyyb.callback.DialogCallback;
import com.rentalia.duomiyunyyb.constant.URLDefind;
import com.rentalia.duomiyunyyb.fragment.FastFragment;
import com.rentalia.duomiyunyyb.fragment.HomeFragment;
import com.rentalia.duomiyunyyb.fragment.MyFragment;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: three bottom tabs, 首页 (HomeFragment), 发现 (FastFragment) and 我的 (MyFragment),
 * switched with show/hide. Restores the stored customer and loads the city list into GloData.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i of fragments belongs with index i of tabs: 0 is home, 1 is find, 2 is my.
     */
    private Fragment[] fragments;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String custormer = SharedPreferencesUtil.getString(this, "custormer", "custormer", "");
        // The empty default means "no stored customer", which sets the global customer to null.
        // Otherwise the stored JSON is parsed by Gson.
        GloData.setCustomerDTO(TextUtils.isEmpty(custormer) ? null : new Gson().fromJson(custormer, CustomerDTO.class));
        fragments = new Fragment[]{new HomeFragment(), new FastFragment(), new MyFragment()};
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home),
                (TextView) findViewById(R.id.tv_tab_find), (TextView) findViewById(R.id.tv_tab_my)};
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Every fragment is added and hidden in a single transaction, so later switches never
            // add or remove fragments.
            ft.add(R.id.fl_main, fragments[i]);
            ft.hide(fragments[i]);
            tabs[i].setOnClickListener(this);
        }
        // The commit is applied later, and changeTab(0) queues its own transaction after this one.
        ft.commit();
        // Opens on the home tab.
        changeTab(0);
        loadCityList();
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity to find its tab index.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                changeTab(i);
            }
        }
    }

    private void changeTab(int index) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.hide(fragments[i]);
            // Only the chosen tab is marked selected; the other two are cleared.
            tabs[i].setSelected(i == index);
        }
        // Shown after all three are hidden, so exactly one fragment is visible.
        ft.show(fragments[index]);
        ft.commit();
    }

    private void loadCityList() {
        // A plain GET that still shows DialogCallback's loading dialog while it runs.
        OkHttpUtils.get(URLDefind.ADDRESS)
                .tag(this)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // Expects an object whose "data" key holds an array, with one element
                            // per province.
                            JSONArray array = new JSONObject(s).getJSONArray("data");
                            Gson gson = new Gson();
                            List<Province> list = new ArrayList<Province>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element's JSON text is parsed on its own into a Province.
                                list.add(gson.<Province>fromJson(array.getString(i), new TypeToken<Province>() {
                                }.getType()));
                            }
                            // The global list is replaced only after the loop ends. If the JSON
                            // parse fails, GloData keeps whatever list it held before.
                            GloData.setList(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
