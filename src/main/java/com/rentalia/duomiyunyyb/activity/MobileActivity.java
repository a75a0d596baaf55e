/*
 * First step of a password reset. The user enters a phone number, types the characters shown in a
 * picture code and requests an SMS code, then moves on to ForgetPwdActivity with the phone number
 * and the SMS code. onCreate sets up the title bar, the resend timer and the listeners, and starts
 * the first picture download. The picture is fetched on a worker thread over HttpURLConnection and
 * handed to the UI thread, while the SMS request goes through OkHttpUtils with a dialog callback.
 * The timer and the SMS request share the code button: a successful send starts the countdown,
 * which locks the button until the countdown finishes.
 */
package com.rentalia.duomiyunyyb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;
import com.rentalia.duomiyunyyb.cache.CacheMode;
import com.rentalia.duomiyunyyb.callback.DialogCallback;
import com.rentalia.duomiyunyyb.http.model.HttpParams;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the current instance in onCreate, so other classes can reach this screen through the
     * class.
     */
    public static MobileActivity mobileActivity;
    private EditText et_mobile;
    private EditText et_code;
    private TextView tv_code; //获取验证码
    TextView tv_right;
    private ImageView iv_code; //图形验证码图片
    private EditText et_img_code;//图形验证码

    /**
     * Resend countdown; it is created in onCreate and started only after the server accepts an SMS
     * request.
     */
    private TimeCount time;

    /**
     * The title's right-hand text serves as the next-step button. It must be taken from
     * SecondTitle before initView and initListener run, because the text watcher and the click
     * listener both use tv_right.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        mobileActivity = this;
        SecondTitle secondTitle = new SecondTitle(this);
        secondTitle.setTitle("忘记密码", "下一步");
        // 60000 ms in all with a tick every 1000 ms, so the button shows each remaining second for
        // one minute.
        time = new TimeCount(60000, 1000);
        tv_right=secondTitle.tv_right;
        initView();
        initListener();
        loadImageCode();
    }

    private void initView() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        et_img_code = (EditText) findViewById(R.id.et_img_code);
        // The next-step button is enabled only while the SMS code box holds at least one
        // character, and it is greyed out again when the box is cleared.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    tv_right.setTextColor(getResources().getColor(R.color.home_text_select));
                    tv_right.setEnabled(true);
                } else {
                    tv_right.setTextColor(getResources().getColor(R.color.line_color));
                    tv_right.setEnabled(false);
                }
            }
        });
    }

    private void initListener() {
        tv_right.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        iv_code.setOnClickListener(this);
    }

    /**
     * Each branch checks its inputs before acting and returns on the first failure, with a toast
     * saying which input is wrong.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                String mobiles = et_mobile.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (mobiles.isEmpty()) {
                    ToastShow("请输入手机号码!");
                    return;
                } else if (!mobiles.substring(0, 1).equals("1") || mobiles.length() < 11) {
                    ToastShow("请输入正确的手机号!");
                    return;
                }
                if (code.isEmpty()) {
                    ToastShow("请输入验证码");
                    return;
                }
                // Both values are passed on as extras; this screen does not check the SMS code
                // itself.
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("mobile", mobiles);
                intent.putExtra("code", code);
                startActivity(intent);
                break;
            case R.id.tv_code:
                String mobile = et_mobile.getText().toString().trim();
                String imgcode = et_img_code.getText().toString().trim();

                if (mobile.isEmpty()) {
                    ToastShow("请输入手机号码!");
                    return;
                } else if (!mobile.substring(0, 1).equals("1") || mobile.length() < 11) {
                    ToastShow("请输入正确的手机号!");
                    return;
                }
                if (imgcode.isEmpty()) {
                    ToastShow("请输入图形验证码!");
                    return;
                }
                getCode(mobile, imgcode);
                break;
            // Tapping the picture fetches a fresh picture code.
            case R.id.iv_code:
                loadImageCode();
                break;
        }
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching the code button after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
    }

    /*启动倒计时*/
    class TimeCount extends CountDownTimer {
        /**
         * Driven by the timer started in getCode. onTick keeps the code button unclickable and
         * shows the whole seconds left, and onFinish makes the button clickable again with its
         * first background.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_code.setText("获取");
            tv_code.setClickable(true);
            tv_code.setBackgroundResource(R.drawable.yzm);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            tv_code.setClickable(false);
            // Integer division gives whole seconds; for example, 59400 ms left shows "59s".
            tv_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

    //发送短信验证码
    private void getCode(String mobile, String imgcode) {
        // Type "3" is sent along with the phone number and the typed picture code, and the server
        // answers whether the SMS was sent.
        final HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("type", "3");
        params.put("imgcode", imgcode);
        OkHttpUtils
                .post("http://api.example/api/customer/sendCaptcha")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only statusCode 200 starts the countdown, swaps the button
                            // background and moves the cursor to the SMS code box. Any other
                            // status shows the server's message and leaves the button usable.
                            if (json.getInt("statusCode") == 200) {
                                ToastShow("短信已发送,请注意查收");
                                time.start();
                                tv_code.setBackgroundResource(R.drawable.yzm2);
                                et_code.requestFocus();
                                et_code.setSelection(0);
                            } else {
                                ToastShow(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks these keys, is only logged,
                            // so the user sees nothing.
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


    private void loadImageCode() {
        // Network access runs on a new thread because Android rejects it on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] bt = null;
                try {
                    bt = getImage("http://api.example/api/random/code");//得到byte数组
                    // Decoding is sampled against a 500 by 500 bound to keep the bitmap small.
                    final Bitmap bitmap = BitmapDecoder.decodeSampledBitmapFromByteArray(bt, new BitmapSize(500,500), null);
                    // Views may only be changed on the UI thread, so the bitmap is posted back
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_code.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a timeout or bytes that cannot be decoded, is logged
                    // and the previous picture stays.
                    e.printStackTrace();
                }


            }
        }).start();
    }

    /**
     * 得到图片字节流 数组大小
     */
    private byte[] readInputStream(InputStream inputStream) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1, so the whole body ends up
        // in one array however long it is.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * 获取网络图片
     */
    public byte[] getImage(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // A read that stalls for more than 5 seconds throws, and loadImageCode catches the
        // exception.
        conn.setReadTimeout(5000);
        InputStream inputStream = conn.getInputStream();//通过输入流获取图片数据
        // Once the stream is open, the finally block closes it and releases the connection whether
        // or not reading succeeded.
        try {
            return readInputStream(inputStream);//得到图片的二进制数据
        } finally {
            inputStream.close();
            conn.disconnect();
        }
    }
}
