/*
 * Builds the privacy dialog in code, titled 隐私协议: the policy text above a right-aligned row of
 * buttons, with 不同意 to the left of 同意. Callers attach listeners, choose whether it can be
 * cancelled, then show it. The listeners do not close the dialog, so a caller that wants it gone
 * must call dismissDialog.
 */
package com.obraren.callshow.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.callshow.R;

/**
 * The privacy agreement: its text, 不同意 and 同意. The buttons only report their tap.
 */
public class PrivacyAgreementDialog {

    private final Dialog dialog;
    private final Button agree;
    private final Button disagree;

    public PrivacyAgreementDialog(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // These are raw pixels, not dp, so the margin takes up less of the screen on denser
        // displays.
        root.setPadding(48, 48, 48, 48);
        TextView text = new TextView(activity);
        text.setText(R.string.privacy_policy_text);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        disagree = new Button(activity);
        disagree.setText("不同意");
        agree = new Button(activity);
        agree.setText("同意");
        // The order of adding sets the buttons' left-to-right order within the row.
        buttons.addView(disagree);
        buttons.addView(agree);
        root.addView(buttons);
        dialog.setTitle("隐私协议");
        dialog.setContentView(root);
    }

    public PrivacyAgreementDialog setOnAgreeClickListener(View.OnClickListener listener) {
        agree.setOnClickListener(listener);
        return this;
    }

    public PrivacyAgreementDialog setOnDisagreeClickListener(View.OnClickListener listener) {
        disagree.setOnClickListener(listener);
        return this;
    }

    /**
     * One flag covers both the back key and a touch outside the dialog.
     */
    public PrivacyAgreementDialog setDialogCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
