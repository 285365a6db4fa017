/*
 * Looks up the profile screen's views by id and assigns them to the activity's fields, then clears
 * those fields again on unbind. The one-argument constructor uses the window's decor view as the
 * lookup root and delegates to the two-argument one. That constructor first lets the base binding
 * handle its own fields, then binds this screen's. unbind may run only once: it nulls this
 * binding's fields, then hands over to the base unbind.
 */
package com.daldetec.v2.activities.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileViewActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private ProfileViewActivity target;

  @UiThread
  public ProfileViewActivity_ViewBinding(ProfileViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileViewActivity_ViewBinding(ProfileViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the root or, for
    // typed lookups, if the view has another class.
    target.image = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.NameCompany = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'NameCompany'", TextView.class);
    target.companyEdit = Utils.findRequiredViewAsType(source, R.id.editCompany, "field 'companyEdit'", ImageView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.professionTitle = Utils.findRequiredViewAsType(source, R.id.profession_title, "field 'professionTitle'", TextView.class);
    target.profession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'profession'", TextView.class);
    // professionView and telephoneView are taken as plain View, so no type check applies to them.
    target.professionView = Utils.findRequiredView(source, R.id.view_profession, "field 'professionView'");
    target.telephoneTitle = Utils.findRequiredViewAsType(source, R.id.telephone_title, "field 'telephoneTitle'", TextView.class);
    target.telephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", TextView.class);
    target.telephoneView = Utils.findRequiredView(source, R.id.view_telephone, "field 'telephoneView'");
  }

  @Override
  public void unbind() {
    ProfileViewActivity target = this.target;
    // A second call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.NameCompany = null;
    target.companyEdit = null;
    target.email = null;
    target.professionTitle = null;
    target.profession = null;
    target.professionView = null;
    target.telephoneTitle = null;
    target.telephone = null;
    target.telephoneView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
