/*
 * Binds the four annotated view fields of SetCustomWallpaperActivity to views found by id and
 * clears them on unbind. The one-argument constructor searches the activity's decor view. Each
 * lookup throws, naming the field, when its id is missing or the view has another type.
 */
package com.obraren.callshow.activity.trial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.media.CallTextureView;

public class SetCustomWallpaperActivity_ViewBinding implements Unbinder {
  private SetCustomWallpaperActivity target;

  @UiThread
  public SetCustomWallpaperActivity_ViewBinding(SetCustomWallpaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCustomWallpaperActivity_ViewBinding(SetCustomWallpaperActivity target, View source) {
    this.target = target;

    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", CallTextureView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    target.tvSetCallShow = Utils.findRequiredViewAsType(source, R.id.view_video_item_set_callshow, "field 'tvSetCallShow'", TextView.class);
    target.tvSetRing = Utils.findRequiredViewAsType(source, R.id.view_video_item_ring, "field 'tvSetRing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCustomWallpaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails on the check above instead of
    // running again.
    this.target = null;

    target.mTextureView = null;
    target.mBtnBack = null;
    target.tvSetCallShow = null;
    target.tvSetRing = null;
  }
}
