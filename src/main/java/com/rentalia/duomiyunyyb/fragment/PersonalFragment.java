/*
 * Collects a name, a phone number, the et_idcard text and a city on one page of MyInfoActivity,
 * and moves to the next tab once all four are filled. onCreateView reuses its root view, finds the
 * views and starts an HTTP request for the province list, which the response callback stores in
 * provinceList. The city row opens a ChooseCity2 picker built from that list, and its callback
 * records the chosen city code in cityid and shows the two names. The next button checks the
 * fields in order and calls changeTab(1) on the host only when every check passes.
 */
package com.rentalia.duomiyunyyb.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.ChooseCity2;
import com.rentalia.duomiyunyyb.Utils.ChooseCityInterface;
import com.rentalia.duomiyunyyb.activity.MyInfoActivity;
import com.rentalia.duomiyunyyb.bean.Province;
import com.rentalia.duomiyunyyb.callback.DialogCallback;
import com.rentalia.duomiyunyyb.http.request.GetRequest;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends Fragment implements View.OnClickListener {
    private View myView;
    private Button btn_next;
    /**
     * Host activity cast from getActivity() in onCreateView; attaching this fragment to any other
     * activity type makes that cast throw ClassCastException.
     */
    private MyInfoActivity infoActivity;
    private LinearLayout ly_city;
    private TextView tv_city;
    private EditText et_name,et_mobile,et_idcard;
    /**
     * provinceList stays null until the request in loadData gets a response that parses.
     */
    private List<Province> provinceList,cityList;// 省份、城市列表
    /**
     * Names and codes passed to the picker as its starting selection.
     */
    String[] oldCityArray = {"北京市","北京市"};
    String[] oldCodeArray = {"1","1"};

    /**
     * 0 means no city has been chosen yet, and the next button refuses to continue while it is 0.
     */
    private long cityid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       if(myView == null){
            myView = inflater.inflate(R.layout.fragment_personal, container,false);
        }else{
           // A reused view may still sit in its previous parent, and a view can have only one
           // parent, so it is removed before being returned.
           ViewParent parent = myView.getParent();
           if(parent instanceof ViewGroup){
               ((ViewGroup) parent).removeView(myView);
           }
       }
        infoActivity = (MyInfoActivity) getActivity();
        initView(myView);
        loadData();
        return myView;
    }

    // 初始化视图
    private void initView(View myView){
        et_name = (EditText)myView.findViewById(R.id.et_name);
        et_idcard = (EditText)myView.findViewById(R.id.et_idcard);
        et_mobile = (EditText)myView.findViewById(R.id.et_mobile);
        tv_city = (TextView)myView.findViewById(R.id.tv_city);
        ly_city = (LinearLayout)myView.findViewById(R.id.ly_help_city);
        ly_city.setOnClickListener(this);
        btn_next = (Button)myView.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ly_help_city:
                ChooseCity2 chooseCity = new ChooseCity2(provinceList);
                chooseCity.createDialog(getActivity(), oldCityArray, oldCodeArray, new ChooseCityInterface() {
                    @Override
                    public void sure(String[] newCityArray, String[] newCodeArray) {
                        Log.v("code",Long.parseLong(newCodeArray[1])+"==========");
                        if(newCityArray!=null&&newCodeArray!=null) {
                            // The second code is parsed as the city id; for example, names
                            // {"北京市","北京市"} with codes {"1","1"} give cityid 1 and the label
                            // 北京市北京市.
                            cityid = Long.parseLong(newCodeArray[1]);
                            tv_city.setText(newCityArray[0] + newCityArray[1]);
                        }
                    }
                });
                break;
            case R.id.btn_next:
                String name = et_name.getText().toString();
                String mobile = et_mobile.getText().toString();
                String idcard = et_idcard.getText().toString();
                // Checks run in the order name, et_idcard, mobile, city; the first one that fails
                // shows its toast and returns, so only one message appears per tap.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(getActivity(),"请输入姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(idcard)){
                    Toast.makeText(getActivity(),"请输入上门维修地址",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mobile)){
                    Toast.makeText(getActivity(),"请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(cityid == 0){
                    Toast.makeText(getActivity(),"请选择城市",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only reached when all four checks pass; switches the host activity to tab 1.
                infoActivity.changeTab(1);
               break;
        }
    }
    // 加载省份数据
    private void loadData(){
        // The request runs asynchronously and the list arrives later in onResponse, so a picker
        // opened before then receives provinceList in whatever state it is at that moment.
        GetRequest request = OkHttpUtils.get("http://app5.example/api/dictionary/cityList");

        // Tags the request with this fragment so it can be looked up by that tag.
        request.tag(this);
        request.execute(new DialogCallback<String>(getActivity(), String.class,null) {

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }

            // Does nothing, so the list is filled only through onResponse.
            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }

            // Expects a JSON object whose "data" array holds one entry per province; each entry is
            // read back as JSON text and mapped to a Province by Gson.
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    JSONArray array = object.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Province> list = new ArrayList<Province>();
                    for (int i = 0 ; i < array.length() ; i ++) {
                        Province province = gson.fromJson(array.getString(i), new TypeToken<Province>(){}.getType());
                        list.add(province);
                    }
                    // Assigned only after the whole array has been converted, so a JSONException
                    // partway through leaves the previous list, null on first load, in place.
                    provinceList = list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
