package com.rentalia.duomiyunyyb.Utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;

/**
 * The title bar that the screens include: back on the left closes the screen, the title in the
 * middle and an optional text action on the right.
 */
public class SecondTitle {
    public TextView tv_right;
    private TextView tv_title;

    public SecondTitle(final Activity activity) {
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        tv_right = (TextView) activity.findViewById(R.id.tv_right);
        activity.findViewById(R.id.rl_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * A null or empty right text hides the right action.
     */
    public void setTitle(String title, String right) {
        tv_title.setText(title);
        if (TextUtils.isEmpty(right)) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setText(right);
            tv_right.setVisibility(View.VISIBLE);
        }
    }
}
