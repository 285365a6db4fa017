/*
 * Connects DemoExitActivity's fields to views in its layout and routes three clicks to action,
 * onCreate and openFAQ. The constructor looks up each view by id under the given root, writes it
 * into the activity and attaches debounced listeners. The three clickable views are also kept in
 * fields here so unbind can detach their listeners. The base binding is set up before the
 * activity's own views and torn down after them.
 */
package com.daldetec.v2.activities.company;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class DemoExitActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
    private DemoExitActivity target;
    private View view7f090035;
    private View view7f09013e;
    private View view7f0904bd;

    public DemoExitActivity_ViewBinding(DemoExitActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set when this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public DemoExitActivity_ViewBinding(final DemoExitActivity target, View source) {
        super(target, source);
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.bottomDescription = Utils.findRequiredViewAsType(source, R.id.bottomDescription, "field 'bottomDescription'", TextView.class);
        target.optionsLayout = Utils.findRequiredViewAsType(source, R.id.optionsLayout, "field 'optionsLayout'", LinearLayout.class);
        // The view is looked up once and used twice: it is cast into the button field and given
        // the click listener. A missing id fails here, with the quoted description, instead of
        // later at first use.
        View view = Utils.findRequiredView(source, R.id.action, "field 'button' and method 'action'");
        target.button = Utils.castView(view, R.id.action, "field 'button'", Button.class);
        this.view7f090035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.action();
            }
        });
        view = Utils.findRequiredView(source, R.id.create_company, "field 'createText' and method 'onCreate'");
        target.createText = Utils.castView(view, R.id.create_company, "field 'createText'", TextView.class);
        this.view7f09013e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCreate();
            }
        });
        view = Utils.findRequiredView(source, R.id.understand_invitation, "field 'understandInv' and method 'openFAQ'");
        target.understandInv = Utils.castView(view, R.id.understand_invitation, "field 'understandInv'", TextView.class);
        this.view7f0904bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.openFAQ();
            }
        });
    }

    /**
     * This may be called only once: a second call finds target null and throws. Clearing the
     * listeners drops the anonymous classes that capture the activity, so the views stop holding
     * on to it.
     */
    public void unbind() {
        DemoExitActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.title = null;
        target.description = null;
        target.subtitle = null;
        target.bottomDescription = null;
        target.optionsLayout = null;
        target.button = null;
        target.createText = null;
        target.understandInv = null;
        this.view7f090035.setOnClickListener(null);
        this.view7f090035 = null;
        this.view7f09013e.setOnClickListener(null);
        this.view7f09013e = null;
        this.view7f0904bd.setOnClickListener(null);
        this.view7f0904bd = null;
        super.unbind();
    }
}
