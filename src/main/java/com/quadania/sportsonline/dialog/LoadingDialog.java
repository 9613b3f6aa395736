/*
 * Non-cancellable dialog that shows a text message in a fixed 150 by 150 dip window; the message
 * is stored first and pushed to the text view once onCreate has inflated the layout, and later
 * setText calls update it in place.
 */
package com.quadania.sportsonline.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.utils.DensityUtils;

public class LoadingDialog extends AlertDialog {
    private TextView tvLoading;
    private String message = null;
    private Context context;

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        this.context = context;
        setMessage(context, message);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        this.context = context;
        setMessage(context, message);
    }

    /**
     * An empty or null message falls back to the default wait text, so the view never shows blank
     * on first display.
     */
    private void setMessage(Context context, String message) {
        if (TextUtils.isEmpty(message))
            this.message = "请稍等...";
        else this.message = message;

        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        // Set again after inflation so back presses and outside touches cannot dismiss it.
        setCancelable(false);

        tvLoading = (TextView) findViewById(R.id.tvLoading);
        tvLoading.setText(message);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // dip2px converts 150 dip to pixels for this screen's density, so the window keeps the
        // same physical size across devices.
        params.width = DensityUtils.dip2px(context, 150);
        params.height = DensityUtils.dip2px(context, 150);
        getWindow().setAttributes(params);

    }

    public void setText(String message) {
        this.message = message;
        // Before the dialog is first shown the text view does not exist yet; onCreate sets the text.
        if (tvLoading != null) {
            tvLoading.setText(this.message);
        }
    }

    public void setText(int resId) {
        // Resolves the string resource and reuses the String overload, so the same null check on
        // the text view applies.
        setText(getContext().getResources().getString(resId));
    }

}
