/*
 * Lets the user pick feedback tags and type a text, then posts both with the stored uid. One
 * checkbox is built per Tag from TagData, and each checkbox writes its state straight back into
 * its Tag object, so at submit time the tag list itself holds the picks. The post goes through
 * DialogCallback, which shows a loading dialog. Only a 200 status closes the screen.
 */
package com.rentalia.duomiyunyyb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;
import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.bean.Tag;
import com.rentalia.duomiyunyyb.cache.CacheMode;
import com.rentalia.duomiyunyyb.callback.DialogCallback;
import com.rentalia.duomiyunyyb.constant.TagData;
import com.rentalia.duomiyunyyb.constant.URLDefind;
import com.rentalia.duomiyunyyb.http.model.HttpParams;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback: the picked tags and a text, sent with the stored uid.
 */
public class CallBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_content;
    /**
     * The same Tag objects the checkboxes update. onClick reads their checked flags rather than
     * the views.
     */
    private List<Tag> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callback);
        new SecondTitle(this).setTitle("意见反馈", null);
        et_content = (EditText) findViewById(R.id.et_content);
        LinearLayout ly_tags = (LinearLayout) findViewById(R.id.ly_tags);
        tags = TagData.getTags();
        for (final Tag tag : tags) {
            CheckBox box = new CheckBox(this);
            box.setText(tag.getName());
            // Starts from the flag the Tag already carries, so a tag that comes in preset shows as
            // ticked.
            box.setChecked(tag.isChecked());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the Tag in step with its checkbox. Without this, every pick made on
                    // screen would be lost at submit.
                    tag.setChecked(isChecked);
                }
            });
            ly_tags.addView(box);
        }
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = et_content.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces is rejected here and no request
        // is sent.
        if (content.isEmpty()) {
            ToastShow("请输入您的意见或建议");
            return;
        }
        StringBuilder picked = new StringBuilder();
        for (Tag tag : tags) {
            if (tag.isChecked()) {
                // A comma goes only between names. Ticking A and C of A, B, C sends "A,C"; ticking
                // none sends "".
                picked.append(picked.length() > 0 ? "," : "").append(tag.getName());
            }
        }
        HttpParams params = new HttpParams();
        params.put("content", content);
        params.put("tags", picked.toString());
        // Sends "0" when no uid was ever stored under "custormer".
        params.put("uid", "" + SharedPreferencesUtil.getInt(this, "custormer", "uid", 0));
        // Because DialogCallback is given String.class, it hands the raw body to onResponse
        // unparsed. It also toasts on a network failure.
        OkHttpUtils.post(URLDefind.COUPLE_BACK)
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only statusCode 200 counts as success and closes the screen. Any
                            // other code shows the server's message and keeps the input.
                            if (json.getInt("statusCode") == 200) {
                                ToastShow("提交成功,感谢您的反馈");
                                finish();
                            } else {
                                ToastShow(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks statusCode or message, is only
                            // logged. The user sees no message and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
