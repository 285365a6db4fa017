/*
 * Binds ChatEditionActivity to its layout in the ButterKnife style. The constructor looks up each
 * required view by id, assigns it to the activity's fields, and attaches debouncing click
 * listeners that forward to the activity's handlers. It keeps the clicked views so that unbind can
 * detach their listeners and null the activity's fields. unbind may run only once.
 */
package com.daldetec.v2.activities.entities.chats;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatEditionActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private ChatEditionActivity target;

  private View attachmentsView;
  private View saveView;
  private View membersLayoutView;
  private View attachView;
  private View editDateView;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public ChatEditionActivity_ViewBinding(ChatEditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatEditionActivity_ViewBinding(final ChatEditionActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here, and the quoted
    // description names the field in the error.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", EditText.class);
    target.mCreatorAvatar = Utils.findRequiredViewAsType(source, R.id.creatorAvatar, "field 'mCreatorAvatar'", SimpleDraweeView.class);
    target.mCreator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'mCreator'", TextView.class);
    target.mMembers = Utils.findRequiredViewAsType(source, R.id.members, "field 'mMembers'", TextView.class);

    // The attachments view is both stored in a field and wired to openAttachmentView, and it is
    // kept here so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.attachments, "field 'mAttachments' and method 'openAttachmentView'");
    target.mAttachments = Utils.castView(view, R.id.attachments, "field 'mAttachments'", Button.class);
    this.attachmentsView = view;
    // DebouncingOnClickListener ignores a rapid repeat click so the handler does not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAttachmentView();
      }
    });

    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onSave'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", Button.class);
    this.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });

    target.mDueDate = Utils.findRequiredViewAsType(source, R.id.dueDate, "field 'mDueDate'", TextView.class);

    // Views with only a handler have no activity field; they are kept solely so their listeners
    // can be cleared.
    view = Utils.findRequiredView(source, R.id.membersLayout, "method 'onEditMembers'");
    this.membersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditMembers();
      }
    });

    view = Utils.findRequiredView(source, R.id.attach, "method 'onAttach'");
    this.attachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttach();
      }
    });

    view = Utils.findRequiredView(source, R.id.editDate, "method 'onDueDate'");
    this.editDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDueDate();
      }
    });
  }

  @Override
  public void unbind() {
    ChatEditionActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.mName = null;
      target.mDescription = null;
      target.mCreatorAvatar = null;
      target.mCreator = null;
      target.mMembers = null;
      target.mAttachments = null;
      target.mSave = null;
      target.mDueDate = null;

      // Removing the listeners drops their references to the activity before the view fields are
      // nulled.
      this.attachmentsView.setOnClickListener(null);
      this.attachmentsView = null;
      this.saveView.setOnClickListener(null);
      this.saveView = null;
      this.membersLayoutView.setOnClickListener(null);
      this.membersLayoutView = null;
      this.attachView.setOnClickListener(null);
      this.attachView = null;
      this.editDateView.setOnClickListener(null);
      this.editDateView = null;

      // The base binding is unbound last, after this class has released its own views.
      super.unbind();
    }
  }
}
