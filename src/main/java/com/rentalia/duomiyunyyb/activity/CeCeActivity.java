package com.rentalia.duomiyunyyb.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;

/**
 * End of the worth assessment: the result is the sum of the five answers (how1 to how5 in the
 * "login" preferences), shown with the answers. Its button closes every step.
 */
public class CeCeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cece);
        new SecondTitle(this).setTitle("身价评估", null);
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        StringBuilder answers = new StringBuilder();
        int total = 0;
        for (int i = 1; i <= 5; i++) {
            int answer = sp.getInt("how" + i, 0);
            total += answer;
            answers.append("\n第").append(i).append("题：选项").append(answer);
        }
        ((TextView) findViewById(R.id.tv_result)).setText("您的身价评分：" + total + "分" + answers);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
