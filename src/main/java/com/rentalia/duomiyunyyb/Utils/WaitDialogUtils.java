package com.rentalia.duomiyunyyb.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;

/**
 * The loading dialog shown while the app waits: a spinner with a message.
 */
public class WaitDialogUtils {

    /**
     * Shows a loading dialog with the given message and returns it, so it can be closed later.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_loading)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
