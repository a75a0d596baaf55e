/*
 * Shows a centered, full-width dialog that collects an amount, with a title and up to two text
 * buttons. Callers set button text and listeners, choose which buttons show with setModel, then
 * read the typed text through getAmount. Each button runs its listener, if there is one, and then
 * dismisses the dialog. holdDismiss shows the dialog and closes it when a countdown ends.
 */
package com.rentalia.duomiyunyyb.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;

import java.io.Serializable;

public class AddBillDialog extends Dialog {

    private TextView tvTitle, cancle, okBtn;
    private EditText etAmount;
    private LinearLayout btnLayout;


    /**
     * Button modes for setModel; any other value leaves every visibility as it was.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int BOTH = 2;
    public static final int NONE = 3;

    /**
     * 回调接口
     */
    public interface DialogListener {

        /**
         * 点击回调
         *
         * @param positiveBtn
         * @param dialog
         */
        public void doClickButton(TextView positiveBtn, AddBillDialog dialog);

    }

    /**
     * The left button gets default text and no listener, so until it is replaced it only
     * dismisses; the back key cancels the dialog, but a touch outside does not.
     */
    public AddBillDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_addbill);
        Window wd = getWindow();
        LayoutParams lp = wd.getAttributes();
        lp.gravity = Gravity.CENTER;
        wd.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        cancle = (TextView) findViewById(R.id.cancle);
        tvTitle = (TextView) findViewById(R.id.title);
        okBtn = (TextView) findViewById(R.id.ok);
        etAmount = (EditText) findViewById(R.id.et_addbill_amount);
        btnLayout = (LinearLayout) findViewById(R.id.dialog_btn_layout);
        setLeftBtnListener("取消", null);
    }

    public void setTitle(String title) {
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Returns the raw text, which may be empty; nothing is parsed or trimmed.
     */
    public String getAmount() {
        return etAmount.getText().toString();
    }

    /**
     * 设置按钮样式 0 表示只显示左边按钮，1表示只显示右边按钮，2表示全显示，3表示都不显示
     *
     * @param model
     */
    public void setModel(int model) {
        switch (model) {
            case LEFT:
                okBtn.setVisibility(View.GONE);
                cancle.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.VISIBLE);
                break;
            case RIGHT:
                cancle.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.VISIBLE);
                break;
            case BOTH:
                cancle.setVisibility(View.VISIBLE);
                okBtn.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.VISIBLE);
                break;
            // NONE also hides the button row, so no button area is left on screen.
            case NONE:
                cancle.setVisibility(View.GONE);
                okBtn.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    public void setLeftBtnListener(String text, final DialogListener listener) {
        cancle.setText(text);
        cancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still dismisses after the click.
                if (listener != null) {
                    listener.doClickButton(okBtn, AddBillDialog.this);
                }
                dismiss();
            }
        });
    }

    public void setRightBtnListener(String text, final DialogListener listener) {
        okBtn.setText(text);
        okBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doClickButton(okBtn, AddBillDialog.this);
                }
                dismiss();
            }
        });
    }

    /**
     * The int goes straight to setTextColor, so it must be a resolved color value, not a resource
     * id.
     */
    public void setLeftBtnColor(int colorId) {
        cancle.setTextColor(colorId);
    }

    public void setRightBtnColor(int colorId) {
        okBtn.setTextColor(colorId);
    }

    /**
     * sec秒后自动关闭
     */
    public void holdDismiss(int sec) {
        // Shows the dialog first, then starts the timer; sec 3 gives 3000 ms, counted in 1000 ms
        // ticks.
        show();
        new HoldTimer(sec).start();
    }

    /**
     * 计时结束后自动关闭对话框的计时器
     */
    private class HoldTimer extends CountDownTimer implements Serializable {

        private static final long serialVersionUID = 1L;

        public HoldTimer(int second) {
            // The long literal makes the multiplication run in long arithmetic, so a large second
            // count does not overflow int.
            super(second * 1000L, 1000L);
        }

        @Override
        public void onFinish() {
            cancel();
            dismiss();
        }

        /**
         * Ticks do nothing; only onFinish closes the dialog.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }


}
