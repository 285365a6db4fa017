/*
 * Binds ProfileEditActivity's annotated view fields and click handlers to the inflated layout, and
 * undoes both in unbind. The constructor looks up each view by id, failing if one is missing or
 * has the wrong type. It attaches debouncing click listeners that call save and setProfilePicture.
 * unbind nulls the fields, detaches both listeners and throws if called a second time.
 */
package com.daldetec.v2.activities.profile;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileEditActivity_ViewBinding implements Unbinder {
  private ProfileEditActivity target;

  private View saveButtonView;

  private View profilePictureLayoutView;

  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    View view;
    target.picture = Utils.findRequiredViewAsType(source, R.id.profilePicture, "field 'picture'", SimpleDraweeView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AutoCompleteTextView.class);
    target.profession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'profession'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'save'");
    saveButtonView = view;
    // The debouncing listener ignores clicks that arrive before the current one has been handled,
    // so a double tap does not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.profilePictureLayout, "method 'setProfilePicture'");
    profilePictureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setProfilePicture();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEditActivity target = this.target;
    // target doubles as the bound flag: it is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.profession = null;
    target.phone = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    profilePictureLayoutView.setOnClickListener(null);
    profilePictureLayoutView = null;
  }
}
