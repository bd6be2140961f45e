/*
 * View binding for the video picker screen: the constructor looks up five views in the inflated
 * source and stores them in TrialVideoSelecActivity's fields, and unbind clears them. No click
 * handlers are bound, so unbind has only fields to release.
 */
package com.obraren.callshow.activity.trial;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.EmptyView;

/**
 * Assigns the five views by id, written as the annotation processor would.
 */
public class TrialVideoSelecActivity_ViewBinding implements Unbinder {
  private TrialVideoSelecActivity target;

  @UiThread
  public TrialVideoSelecActivity_ViewBinding(TrialVideoSelecActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mRcyVideo = Utils.findRequiredViewAsType(source, R.id.rcy_video, "field 'mRcyVideo'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    // These two are stored as plain View, so no type check is made. The lookup still throws if the
    // id is missing.
    target.mBtnGoRecord = Utils.findRequiredView(source, R.id.btn_go_redord, "field 'mBtnGoRecord'");
    target.mNoDataView = Utils.findRequiredView(source, R.id.no_data_view, "field 'mNoDataView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrialVideoSelecActivity target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mRcyVideo = null;
    target.mEmptyView = null;
    target.mBtnGoRecord = null;
    target.mNoDataView = null;
  }
}
