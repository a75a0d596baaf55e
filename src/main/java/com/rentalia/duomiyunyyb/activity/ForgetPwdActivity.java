/*
 * Takes a new password, checks its length on the device, then posts it to the reset endpoint
 * together with the mobile and code extras from the starting intent. On a 200 status it finishes
 * the screen held in MobileActivity.mobileActivity and then itself, so both recovery steps close
 * at once. Any other status shows the server's message.
 */
package com.rentalia.duomiyunyyb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;
import com.rentalia.duomiyunyyb.cache.CacheMode;
import com.rentalia.duomiyunyyb.callback.DialogCallback;
import com.rentalia.duomiyunyyb.constant.URLDefind;
import com.rentalia.duomiyunyyb.http.model.HttpParams;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of password recovery: a new password for the mobile and SMS code of MobileActivity.
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        new SecondTitle(this).setTitle("重置密码", null);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = et_pwd.getText().toString().trim();
        // The text is trimmed first, so spaces alone count as empty.
        if (password.isEmpty()) {
            ToastShow("请输入密码");
        } else if (password.length() < 6 || password.length() > 18) {
            ToastShow("请输入长度6-18位的密码");
        } else {
            reset(password);
        }
    }

    private void reset(String password) {
        HttpParams params = new HttpParams();
        // getStringExtra gives null when the intent carries no such extra.
        params.put("mobile", getIntent().getStringExtra("mobile"));
        params.put("code", getIntent().getStringExtra("code"));
        params.put("password", password);
        OkHttpUtils.post(URLDefind.RESET)
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only statusCode 200 counts as a successful reset.
                            if (json.getInt("statusCode") == 200) {
                                ToastShow("密码重置成功,请重新登录");
                                // The static reference can be null, so it is checked before
                                // finishing the earlier step.
                                if (MobileActivity.mobileActivity != null) {
                                    MobileActivity.mobileActivity.finish();
                                }
                                finish();
                            } else {
                                ToastShow(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged. The user gets no message and stays
                            // on this screen.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
