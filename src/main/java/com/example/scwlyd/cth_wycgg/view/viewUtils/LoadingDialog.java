/*
 * Builds a small dialog without a title in code: a horizontal row holding an indeterminate spinner
 * and the message, with 16dp padding. Taps outside do not dismiss it, and close() dismisses it
 * only while it is showing.
 */
package com.example.scwlyd.cth_wycgg.view.viewUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.dialog.BaseDialog;

/**
 * 加载中对话框: a spinner with the given message.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        // Must be called before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels, for example 48 at density 3, used both around the row and between the
        // spinner and the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void close() {
        // The guard turns close() into a no-op before show() or after an earlier dismissal.
        if (isShowing()) {
            dismiss();
        }
    }
}
