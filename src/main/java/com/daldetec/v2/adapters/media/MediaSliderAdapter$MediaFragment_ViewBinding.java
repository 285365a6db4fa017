/*
 * Binds the views of one slider page's layout into that page's fields and wires four buttons to
 * its action methods. The constructor looks up each view by id and stores it in the page. It keeps
 * the four clicked views so that unbind can later remove their listeners and clear every field it
 * set. unbind may be called once; a second call throws.
 */
package com.daldetec.v2.adapters.media;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The source view passed to the constructor must contain every id looked up here, or construction
 * fails.
 */
public class MediaSliderAdapter$MediaFragment_ViewBinding implements Unbinder {
  /**
   * This holds the bound page until unbind, which sets it to null to mark the bindings as cleared.
   */
  private MediaSliderAdapter.MediaFragment target;

  /**
   * Each clicked view is kept here only so unbind can detach its listener. The info and move views
   * are not stored in the page.
   */
  private View archiveView;

  private View shareView;

  private View moveView;

  private View infoView;

  @UiThread
  public MediaSliderAdapter$MediaFragment_ViewBinding(final MediaSliderAdapter.MediaFragment target, final View source) {
    this.target = target;

    View view;
    // If an id is absent, or its view is not of the requested class, this lookup throws, and the
    // quoted field name appears in the error.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'mBottomLayout'", LinearLayout.class);
    target.mButtonsLayout = Utils.findRequiredViewAsType(source, R.id.layoutButtons, "field 'mButtonsLayout'", LinearLayout.class);
    target.mEditCaption = Utils.findRequiredViewAsType(source, R.id.editCaption, "field 'mEditCaption'", EditText.class);
    target.mCaption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'mCaption'", TextView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mView'", ZoomableDraweeView.class);
    // The info layout is bound as a plain View, so no cast is checked.
    target.mInfoLayout = Utils.findRequiredView(source, R.id.infoLayout, "field 'mInfoLayout'");
    target.mUserPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'mUserPicture'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mUploadedAt = Utils.findRequiredViewAsType(source, R.id.uploadedAt, "field 'mUploadedAt'", TextView.class);
    target.mCollection = Utils.findRequiredViewAsType(source, R.id.collection, "field 'mCollection'", TextView.class);
    target.mTakenAt = Utils.findRequiredViewAsType(source, R.id.takenAt, "field 'mTakenAt'", TextView.class);
    // One lookup serves both the field and the click target, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.archive, "field 'mArchiveTextView' and method 'archive'");
    target.mArchiveTextView = Utils.castView(view, R.id.archive, "field 'mArchiveTextView'", TextView.class);
    archiveView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap runs the archive action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.archive();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShareTextView' and method 'share'");
    target.mShareTextView = Utils.castView(view, R.id.share, "field 'mShareTextView'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.share();
      }
    });
    // The info and move buttons get click handlers only; the page has no fields for them.
    view = Utils.findRequiredView(source, R.id.info, "method 'showInfo'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.move, "method 'moveCollection'");
    moveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.moveCollection();
      }
    });
  }

  /**
   * Callers must invoke unbind before the page's views are dropped, and only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    MediaSliderAdapter.MediaFragment target = this.target;
    // A second call finds target null and fails here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a repeat call is detected.
    this.target = null;

    target.mBottomLayout = null;
    target.mButtonsLayout = null;
    target.mEditCaption = null;
    target.mCaption = null;
    target.mView = null;
    target.mInfoLayout = null;
    target.mUserPicture = null;
    target.mName = null;
    target.mUploadedAt = null;
    target.mCollection = null;
    target.mTakenAt = null;
    target.mArchiveTextView = null;
    target.mShareTextView = null;

    // Removing each listener releases the anonymous handlers, which hold the page, so the views no
    // longer keep it reachable.
    archiveView.setOnClickListener(null);
    archiveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    moveView.setOnClickListener(null);
    moveView = null;
  }
}
