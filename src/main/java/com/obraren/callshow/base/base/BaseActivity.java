/*
 * Base for the app's screens: onCreate inflates the layout from getLayoutId, binds views with
 * ButterKnife, then calls checkPolicyAndStart, which by default runs initPage at once. It also
 * holds at most one blocking text dialog in loadingDialog.
 */
package com.obraren.callshow.base.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds its views, then starts the page through checkPolicyAndStart.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since it looks up views in the inflated layout, and
        // must come before initPage so that initPage can use them.
        ButterKnife.bind(this);
        checkPolicyAndStart(savedInstanceState);
    }

    public abstract int getLayoutId();

    public void checkPolicyAndStart(Bundle savedInstanceState) {
        initPage(savedInstanceState);
    }

    public void initPage(Bundle savedInstanceState) {
    }

    public Activity getActivity() {
        return this;
    }

    public void showLoadingDialog(String text) {
        // Dismisses any earlier dialog first, so a second call never leaves an unreachable one on
        // screen.
        hideLoadingDialog();
        TextView message = new TextView(this);
        message.setText(text);
        message.setPadding(48, 48, 48, 48);
        loadingDialog = new Dialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(message);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
