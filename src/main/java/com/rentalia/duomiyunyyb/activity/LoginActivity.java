/*
 * Signs a user in with either mobile and password or mobile and SMS code; the SMS mode is shown
 * first. Sending an SMS code first needs a picture code fetched from the server. The request posts
 * the mobile and that picture code, and on success a 60-second countdown locks the send button.
 * Login posts the fields chosen by type. On success it stores the returned customer in the
 * "custormer" preferences and in GloData, then either opens MainActivity or refreshes MyFragment
 * and returns RESULT_OK, depending on the "isexit" extra.
 */
package com.rentalia.duomiyunyyb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;
import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.bean.CustomerDTO;
import com.rentalia.duomiyunyyb.bean.GloData;
import com.rentalia.duomiyunyyb.cache.CacheMode;
import com.rentalia.duomiyunyyb.callback.BitmapDialogCallback;
import com.rentalia.duomiyunyyb.callback.DialogCallback;
import com.rentalia.duomiyunyyb.constant.URLDefind;
import com.rentalia.duomiyunyyb.fragment.MyFragment;
import com.rentalia.duomiyunyyb.http.model.HttpParams;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述	      登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * type selects the login mode: 0 for password, 1 for SMS code. It decides both which fields
     * btn_login checks and which parameters login() sends.
     */
    int type = 1;
    /**
     * Only the exact value "isexit" makes a successful login start MainActivity. Any other value,
     * or null, returns RESULT_OK to the caller instead.
     */
    private String isexit;
    private ImageView iv_password, iv_code;
    private EditText et_login_mobile, et_login_code, et_mobile, et_code, et_img_code;
    private TextView regText;
    private TimeCount time;
    private CheckBox mCheckBox;
    boolean isSeePass = false;
    LinearLayout ll_login, ll_nopwd,ly_ck;
    private Button btn_login;
    TextView tv_right, tv_login, tv_nopwd;
    TextView forget_pwd;
    TextView tv_code;

    /**
     * Set in onCreate. onDestroy clears it only while it still points at this instance, so an
     * older instance being destroyed does not clear a newer one.
     */
    public static LoginActivity loginActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginActivity = this;
        isexit = getIntent().getStringExtra("isexit");
        //标题控件初始化
        SecondTitle layout = new SecondTitle(this);
        layout.setTitle("短信验证码登录", "");
        // The countdown lasts 60 s and ticks every 1 s. It is started only after the server
        // confirms that an SMS was sent.
        time=new TimeCount(60000,1000);
        initView();
        // The picture code is requested as soon as the screen opens, because sending an SMS code
        // requires the user to type it.
        loadImageCode();
        initListener();
    }

    private void initListener() {
        tv_login.setOnClickListener(this);
        tv_nopwd.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        iv_password.setOnClickListener(this);
        // The password is shown only while the eye icon is held down: ACTION_DOWN shows plain
        // text, and ACTION_UP masks it again along with the icon.
        iv_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取当前光标位置
                int index = et_login_code.getSelectionStart();
                //Return a constant describing the type of event that occured.
                switch (event.getAction()) {
                    //ACTION_DOWN A pressed gesture has started, the motion contains the initial starting location.
                    case MotionEvent.ACTION_DOWN:
                        //设置EditText文本为可见的
                        et_login_code.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iv_password.setImageResource(R.drawable.look_pwd);
                        break;
                    //ACTION_UP A pressed gesture has finished, the motion contains the final release location as well as any intermediate points since the last down or move event.
                    case MotionEvent.ACTION_UP:
                        //设置EditText文本为隐藏的
                        et_login_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iv_password.setImageResource(R.drawable.look);
                        break;
                }

                // Swapping the transformation method can move the cursor, so the position read
                // above is put back.
                et_login_code.setSelection(index);
                // Returning false leaves the touch unconsumed, so the click listener on
                // iv_password still receives it.
                return false;
            }
        });
        ly_ck.setOnClickListener(this);
        regText.setOnClickListener(this);
    }

    private void initView() {
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        ll_nopwd = (LinearLayout) findViewById(R.id.ll_nopwd);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_nopwd = (TextView) findViewById(R.id.tv_nopwd);
        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        iv_code = (ImageView) findViewById(R.id.iv_code_1);
        et_img_code = (EditText) findViewById(R.id.et_img_code_1);
        btn_login = (Button) findViewById(R.id.btn_login);
        // The initial state matches type = 1: the SMS panel is visible, and the password panel and
        // forgot-password link are hidden.
        tv_login.setSelected( false);
        tv_nopwd.setSelected( true);
        ll_login.setVisibility( View.GONE);
        ll_nopwd.setVisibility( View.VISIBLE);
        forget_pwd.setVisibility(View.GONE);

        ly_ck = (LinearLayout) findViewById(R.id.ly_reg_ck);
        mCheckBox = (CheckBox) findViewById(R.id.reg_checkbox);
        regText = (TextView) findViewById(R.id.reg_text);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_nopwd:
                // These view states mirror the ones set in initView, which keeps type and the
                // visible panel in step.
                type = 1;
                tv_login.setSelected( false);
                tv_nopwd.setSelected( true);
                ll_login.setVisibility( View.GONE);
                ll_nopwd.setVisibility( View.VISIBLE);
                forget_pwd.setVisibility(View.GONE);
                break;

            case R.id.tv_login:
                // Password mode shows its panel and the forgot-password link, and hides the SMS
                // panel.
                type = 0;
                tv_login.setSelected( true);
                tv_nopwd.setSelected( false);
                ll_login.setVisibility( View.VISIBLE);
                ll_nopwd.setVisibility( View.GONE);
                forget_pwd.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_code_1:
                loadImageCode();
                break;
            case R.id.tv_code:
                String mobile = et_mobile.getText().toString().trim();
                String imgcode = et_img_code.getText().toString().trim();
                if (mobile.isEmpty()) {
                    ToastShow("请输入手机号");
                } else if (!mobile.substring(0, 1).equals("1") || mobile.length() < 11) {
                    ToastShow("请输入正确的手机号");
                } else if (imgcode.isEmpty()) {
                    ToastShow("请输入图形验证码");
                } else {
                    // The send button is disabled until the request ends; each getCode callback
                    // turns it back on.
                    tv_code.setClickable(false);
                    getCode(mobile, imgcode);
                }
                break;

            case R.id.btn_login:
                // Password mode requires only at least 11 characters for the number and at least 6
                // for the password. The agreement checkbox is not read in this branch.
                if (type == 0) {
                    String mobile1 = et_login_mobile.getText().toString().trim();
                    String passWord = et_login_code.getText().toString().trim();
                    if (mobile1.isEmpty() || mobile1.length() < 11) {
                        ToastShow("请输入正确的手机号!");
                    } else if (passWord.isEmpty()) {
                        ToastShow("请输入密码");
                    } else if (passWord.length() < 6) {
                        ToastShow("请输入长度6-18位的密码");
                    } else {
                        login(mobile1, passWord);
                    }
                } else {
                    String mobile2 = et_mobile.getText().toString().trim();
                    String code = et_code.getText().toString().trim();
                    if (mobile2.isEmpty()) {
                        ToastShow("请输入手机号");
                    } else if (code.isEmpty() && !"19900000000".equals(mobile2)) {
                        ToastShow("请输入短信验证码");
                    }else if (!mCheckBox.isChecked()) {
                        ToastShow("请先同意用户协议");
                    }else {
                        login(mobile2, code);
                    }
                }
                break;


            // The whole row toggles the checkbox, so the user does not have to hit the box itself.
            case R.id.ly_reg_ck:
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                } else {
                    mCheckBox.setChecked(true);
                }
                break;
            case R.id.reg_text://用户协议
                Intent gintent = new Intent(this, WebViewActivity.class);
                gintent.putExtra("url", "http://app5.backend.example/xianjinhuishou.html");
                gintent.putExtra("name", "用户协议");
                startActivity(gintent);
                break;
            case R.id.forget_pwd:
                Intent pwd_intent = new Intent(this, MobileActivity.class);
                startActivity(pwd_intent);
                break;

            case R.id.tv_right:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;


        }
    }

    /**
     * Fetches the picture code as a bitmap and shows it in iv_code. It is called on start, on a
     * tap of the image, and after a failed SMS request. The cache callback does nothing.
     */
    private void loadImageCode() {
        OkHttpUtils.get("http://app5.backend.example/api/random/code")
                .tag(this)
                .execute(new BitmapDialogCallback(this) {
                    @Override
                    public void onResponse(boolean isFromCache, Bitmap bitmap, Request request, @Nullable Response response) {
                        iv_code.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, Bitmap bitmap, Request request, @Nullable Response response) {

                    }
                });
    }

    /**
     * Asks the server to send an SMS code, posting the mobile, a fixed "type" of "2", and the
     * picture code. A statusCode of 200 in the JSON body starts the 60 s countdown and moves focus
     * to the SMS field. Any other status shows the server's message, clears both code fields, and
     * loads a new picture for the user to retype.
     */
    private void getCode(String mobile, final String imgcode) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("type", "2");
        params.put("imgcode", imgcode);

        OkHttpUtils.post("http://app5.backend.example/api/customer/sendCaptcha")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        tv_code.setClickable(true);
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getInt("statusCode") == 200) {
                                ToastShow("短信已发送,请注意查收");
                                time.start();
                                tv_code.setBackgroundResource(R.drawable.yzm2);
                                et_code.requestFocus();
                                et_code.setSelection(0);
                            } else {
                                ToastShow(json.getString("message"));
                                et_code.setText("");
                                et_img_code.setText("");
                                loadImageCode();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        tv_code.setClickable(true);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        tv_code.setClickable(true);
                    }
                });
    }

    /**
     * With type 0 the second argument is sent as "password". With type 1 the same argument is sent
     * as "code", together with URLDefind.SOURCE.
     */
    private void login(String mobile, String password) {
        HttpParams params = new HttpParams();
        if (type == 0) {
            params.put("mobile", mobile);
            params.put("password", password);
        } else {
            params.put("mobile", mobile);
            params.put("code", password);
            params.put("source", URLDefind.SOURCE);
        }

        OkHttpUtils.post("http://app5.backend.example/api/customer/login")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int statusCode = jsonObject.getInt("statusCode");
                            Gson gson = new Gson();
                            // On statusCode 200, the "data" string is parsed into a CustomerDTO.
                            // Its id, mobile, name and ticket are stored under separate keys, the
                            // whole object is also saved as JSON, and then it is handed to
                            // GloData.
                            if (statusCode == 200) {
                                String data = jsonObject.getString("data");
                                TypeToken<CustomerDTO> token = new TypeToken<CustomerDTO>() {
                                };

                                CustomerDTO customer = gson.fromJson(data, token.getType());
                                // The id is narrowed to int before it is stored under "uid".
                                SharedPreferencesUtil.putInt(LoginActivity.this, "custormer", "uid", (int) customer.getId());
                                SharedPreferencesUtil.putString(LoginActivity.this, "custormer", "mobile", customer.getMobile());
                                SharedPreferencesUtil.putString(LoginActivity.this, "custormer", "name", customer.getName());
                                SharedPreferencesUtil.putString(LoginActivity.this, "custormer", "token", customer.getTicket());
                                SharedPreferencesUtil.putString(LoginActivity.this, "custormer", "custormer", gson.toJson(customer));
                                GloData.setCustomerDTO(customer);

                                // A caller that passed "isexit" gets MainActivity started. Any
                                // other caller gets MyFragment reloaded, if an instance exists,
                                // and then RESULT_OK back.
                                if ("isexit".equals(isexit)){
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    if (MyFragment.myFragment != null) {
                                        MyFragment.myFragment.loadData();
                                    }
                                    setResult(RESULT_OK);
                                    finish();
                                }

                            } else {
                                // Any other status shows the server's message and leaves the typed
                                // fields as they are.
                                ToastShow(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops further ticks from writing to tv_code after the screen is
        // gone.
        time.cancel();
        if (loginActivity == this) {
            loginActivity = null;
        }
        super.onDestroy();
    }

    /**
     * This finishes whichever instance the static field holds, which is not necessarily the object
     * it is called on.
     */
    public void finsh(){
        loginActivity.finish();
    }


    /**
     * Drives the resend button. Each tick disables tv_code and shows whole seconds left, using
     * integer division; for example, 59999 ms shows "59s". onFinish turns the button back on with
     * the retry text and its first background.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            tv_code.setText("重新获取");
            tv_code.setClickable(true);
            tv_code.setBackgroundResource(R.drawable.yzm);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            tv_code.setClickable(false);
            tv_code.setText(millisUntilFinished /1000+"s");
        }
    }
}
