/*
 * View binding for the start screen: the constructor copies views from the inflated source into
 * StartActivity's fields and hooks the skip text to its click method, and unbind reverses this.
 * The binding must be created after the layout is set, and unbind may run only once.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.callshow.R;

/**
 * Assigns the seven views by id and the skip button's @OnClick, written as the annotation
 * processor would.
 */
public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View skipView;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has another type. The quoted text names
    // the field in that error message.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", ViewGroup.class);
    target.mIvFirstLaunch = Utils.findRequiredViewAsType(source, R.id.iv_first_launch_view, "field 'mIvFirstLaunch'", ImageView.class);
    target.mIvSlogan = Utils.findRequiredViewAsType(source, R.id.iv_start_slogan, "field 'mIvSlogan'", ImageView.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_start, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mIvStartLogo = Utils.findRequiredViewAsType(source, R.id.iv_start_logo, "field 'mIvStartLogo'", ImageView.class);
    target.tvStartLoading = Utils.findRequiredViewAsType(source, R.id.tv_start_loading, "field 'tvStartLoading'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both.
    skipView = Utils.findRequiredView(source, R.id.tv_start_animation_skip, "field 'tvStartAnimationSkip' and method 'startAnimationSkip'");
    target.tvStartAnimationSkip = Utils.castView(skipView, R.id.tv_start_animation_skip, "field 'tvStartAnimationSkip'", TextView.class);
    // The debouncing listener drops rapid repeat clicks, so one double tap does not run the skip
    // twice.
    skipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAnimationSkip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on these views.
    target.mAdContainer = null;
    target.mIvFirstLaunch = null;
    target.mIvSlogan = null;
    target.mLottieAnimationView = null;
    target.mIvStartLogo = null;
    target.tvStartLoading = null;
    target.tvStartAnimationSkip = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
