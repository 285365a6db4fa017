/*
 * Drives the screen for creating or editing a chat within a project, while a ChatEditionViewModel
 * holds the chat and does the saving and deleting. The view model is built from the launch intent
 * extras or, when restoring, from the saved bundle, and subscribe() then listens to its chat
 * stream to refill the form and to its can-save stream to enable the save button. The static lists
 * UPLOAD, REMOVE and MARKERS carry attachment data between this screen, its launcher and the
 * attachment screen, and they are nulled once used. When the chat stream completes, the screen
 * finishes with the chat id; when an emitted chat has a deletion time, it finishes with a deleted
 * flag instead.
 */
package com.daldetec.v2.activities.entities.chats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.datetimepicker.date.DatePickerDialog;
import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.Constants;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.daldetec.v2.activities.teams.ActivityTeamsParticipants;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.viewmodel.entities.chats.ChatEditionViewModel;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.daldetec.v2.views.bottomsheet.BottomSheetAttachFileDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatEditionActivity extends UltraBaseActivity implements BottomSheetAttachFileDialog.BottomSheetFileListener, View.OnClickListener {

  /**
   * Keys for the saved-instance bundle; the project id and chat are read back in
   * extractBundleInfo.
   */
  private static final String BUNDLE_CHAT = "bundle_chat_ChatEditionActivity";
  private static final String BUNDLE_PROJECT_ID = "bundle_project_id_ChatEditionActivity";
  private static final String BUNDLE_PROJECT_NAME = "bundle_project_name_ChatEditionActivity";

  /**
   * Process-wide statics shared with other activities rather than passed in intents; each is
   * cleared after it is handed to the view model and again in onDestroy.
   */
  public static List<Attachment> UPLOAD;
  public static List<Attachment> REMOVE;
  public static List<Marker> MARKERS;

  private ChatEditionViewModel mViewModel;

  @BindView(R.id.name) EditText mName;
  @BindView(R.id.description) EditText mDescription;
  @BindView(R.id.creatorAvatar) SimpleDraweeView mCreatorAvatar;
  @BindView(R.id.creator) TextView mCreator;
  @BindView(R.id.members) TextView mMembers;
  @BindView(R.id.attachments) Button mAttachments;
  @BindView(R.id.save) Button mSave;
  @BindView(R.id.dueDate) TextView mDueDate;

  private View mDelete;

  // <editor-fold desc="constructor">

  public ChatEditionActivity(){
    super(R.layout.activity_chat_edition);
  }

  /**
   * Parks the uploads in UPLOAD before launching so that subscribe() can give them to the view
   * model once the screen starts; the request code is 352.
   */
  public static void startForResult(Activity context, String projectId, String projectName, final String chatId, List<Attachment> uploads) {
    UPLOAD = uploads;
    Intent intent = generateIntent(context, projectId, projectName, chatId);
    context.startActivityForResult(intent, 352);
  }

  /**
   * Unlike the Activity overload, this leaves UPLOAD untouched, and the result goes back to the
   * fragment.
   */
  public static void startForResult(Fragment context, String projectId, String projectName, final String chatId) {
    Intent intent = generateIntent(context.getContext(), projectId, projectName, chatId);
    context.startActivityForResult(intent, 352);
  }

  /**
   * Uses the same extra keys that extractIntentData reads back.
   */
  private static Intent generateIntent(Context context, String projectId, String projectName, final String chatId) {
    Intent intent = new Intent(context, ChatEditionActivity.class);
    intent.putExtra("extra_project_name", projectName);
    intent.putExtra("extra_project_id", projectId);
    intent.putExtra("extra_chat_id", chatId);
    return intent;
  }
  // </editor-fold>

  // <editor-fold desc="life cycle">
  @Override
  protected void userUpdated(User user) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A tap on the due date label clears the date (see onClick) rather than opening the picker,
    // which is bound to editDate.
    mDueDate.setOnClickListener(this);

    subscribe();
  }

  /**
   * Does nothing if no view model was built. Both subscriptions end at DESTROY. An error in the
   * chat stream calls subscribe() again, and completion of the chat stream finishes the screen
   * with a result.
   */
  protected void subscribe() {
    if (mViewModel != null) {
      mViewModel.subscribe().compose(this.<Chat>bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Chat>() {
            @Override
            public void call(Chat chat) {
              updateUI(chat);
            }
          }, rxHandleOnError(null, new rxCustomCallback() {
            @Override
            public void runOnUiThread() {
              subscribe();
            }
          }), rxHandleOnComplete(null, new rxCustomCallback() {
            @Override
            public void runOnUiThread() {
              finishActivity();
            }
          }));

      mViewModel.subscribeCanSave().compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean canSave) {
              // A null emission counts as false, so the button stays disabled.
              mSave.setEnabled(canSave != null ? canSave : false);
            }
          }, rxLogOnError("Error save button enabled"));

      // UPLOAD is nulled right after the hand-off, so a resubscribe after an error does not add
      // the same uploads a second time.
      if (UPLOAD != null) {
        mViewModel.handleAttachment(null, UPLOAD, null, null);
        UPLOAD = null;
      }
    }
  }

  /**
   * Reads the chat id from the view model, so the view model and its chat must be non-null at this
   * point.
   */
  protected void finishActivity() {
    final Intent intent = new Intent();
    intent.putExtra("extra_chat_id", mViewModel.getChat().getId());
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  protected void initToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (toolbar != null) {
      toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // These participant lists are static, so they are emptied before leaving to keep this
          // selection from carrying over to another screen.
          ActivityTeamsParticipants.newList.clear();
          ActivityTeamsParticipants.listOwners.clear();
          onBackPressed();
        }
      });

      mDelete = toolbar.findViewById(R.id.delete);
      if (mDelete != null) {
        // The delete action appears only when a chat id is known, which means an existing chat is
        // being edited; a new chat hides it.
        if (mViewModel != null && mViewModel.getChatId() != null) {
          mDelete.setVisibility(View.VISIBLE);
        } else {
          mDelete.setVisibility(View.GONE);
        }

        mDelete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            deleteResource();
          }
        });
      }
    }
  }

  /**
   * Shows the loading state; updateUI closes the screen once the view model emits a chat that has
   * a deletion time.
   */
  protected void deleteResource() {
    showLoading(true);
    mViewModel.deleteResource();
  }

  @Override
  protected void extractIntentData(Intent intent) {
    super.extractIntentData(intent);
    if (intent != null) {
      setTitle(intent.getStringExtra("extra_project_name"));

      // The create label is used only when the intent carries extra_task_id; generateIntent sets
      // only the project name, project id and chat id.
      if (intent.hasExtra("extra_task_id")) {
        mSave.setText(R.string.create_chat);
      } else {
        mSave.setText(R.string.save_chat);
      }

      // The chat id may be null, and no chat object is passed, so the view model starts from ids
      // alone.
      mViewModel = new ChatEditionViewModel((App) getApplication(), intent
              .getStringExtra("extra_project_id"), intent.getStringExtra("extra_chat_id"), mUser, null);
    }
  }

  @Override
  protected void extractBundleInfo(Bundle savedInstanceState) {
    super.extractBundleInfo(savedInstanceState);
    // On restore, the saved chat is passed directly with a null chat id, which replaces any view
    // model built from the intent.
    if (savedInstanceState != null) {
      final Chat chat = savedInstanceState.getParcelable(BUNDLE_CHAT);

      mViewModel = new ChatEditionViewModel((App) getApplication(), savedInstanceState
              .getString(BUNDLE_PROJECT_ID), null, mUser, chat);
    }
  }

  @Override
  protected void saveBundleInfo(Bundle outState) {
    super.saveBundleInfo(outState);
    // Needs mViewModel to be non-null; it is created in extractIntentData or extractBundleInfo.
    outState.putString(BUNDLE_PROJECT_ID, mViewModel.getProjectId());
    outState.putString(BUNDLE_PROJECT_NAME, getTitle().toString());
    outState.putParcelable(BUNDLE_CHAT, mViewModel.getChat());
  }
  // </editor-fold>

  // <editor-fold desc="event">
  @OnClick(R.id.membersLayout)
  public void onEditMembers() {
    // The participant picker opens only when the chat has a creator. user_type is a static on
    // ActivityTeamsParticipants and is set before the launch, and the result comes back under
    // INTENT_ADD_COLLABORATORS.
    Chat chat = mViewModel.getChat();

    UserResource creator = chat.getCreatedBy();
    if (creator != null) {
      UserVM user = new UserVM(creator, this);
      List<UserResource> members = chat.getUsers();
      List<UserVM> collaborators = new ArrayList<>();
      if (members != null) {
        for (UserResource member : members) {
          collaborators.add(new UserVM(member, this));
        }
      }

      Intent intent = new Intent(this , ActivityTeamsParticipants.class);
      ActivityTeamsParticipants.user_type = 1;
      intent.putExtra("projectId",mViewModel.getProjectId());
      startActivityForResult(intent,Constants.Intents.INTENT_ADD_COLLABORATORS);
    }
  }

  @OnClick(R.id.attach)
  public void onAttach() {
    BottomSheetAttachFileDialog.newInstance(true, true, this)
        .show(getSupportFragmentManager(), "bottomSheetAttachFileDialog");
  }

  @OnClick(R.id.attachments)
  public void openAttachmentView() {
    Chat chat = mViewModel.getChat();
    // Passes -1 where onItemClicked passes the id of the option picked in the bottom sheet.
    EntityAttachActivity.startForResult(this, -1, mViewModel.getProjectId(), mViewModel
                .getCollectionId(), chat.getAttachments(), chat.getUpload(), chat.getMarkers(), true, null, null);
  }

  @Override
  public void onItemClicked(int id) {
    Chat chat = mViewModel.getChat();
    EntityAttachActivity.startForResult(this, id, mViewModel.getProjectId(), mViewModel
            .getCollectionId(), chat.getAttachments(), chat.getUpload(), chat.getMarkers(), true, null, null);
  }

  @OnClick(R.id.save)
  public void onSave() {
    // Clears the shared participant lists, asks the view model to save, and shows loading; the
    // screen finishes when the chat stream completes.
    ActivityTeamsParticipants.newList.clear();
    ActivityTeamsParticipants.listOwners.clear();
    mViewModel.save(this);
    showLoading(true);
  }
  // </editor-fold>

  // <editor-fold desc="UI">
  private void updateUI(Chat chat) {
    // A null chat skips the form update, but the text-change wiring below still runs.
    if (chat != null) {
      if (chat.getDeletedAt() != null) {
        final Intent intent = new Intent();
        intent.putExtra("extra_deleted_object", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
        return;
      } else {
        // Title and description replace the field text only when present, so null values leave
        // what the user typed.
        if (chat.getTitle() != null) {
          mName.setText(chat.getTitle());
        }

        if (chat.getDescription() != null) {
          mDescription.setText(chat.getDescription());
        }

        UserResource creator = chat.getCreatedBy();
        if (creator != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later, the flag overload of fromHtml is used with 0 (legacy mode);
            // older versions use the single-argument form.
            mCreator.setText(Html.fromHtml(this.getString(R.string.chat_creator_s, creator.getName()), 0));
          } else {
            mCreator.setText(Html.fromHtml(this.getString(R.string.chat_creator_s, creator.getName())));
          }

          int size = getResources().getDimensionPixelOffset(R.dimen.task_avatar_size);
          ImageLoader.newLoad(creator.getUrl(), mCreatorAvatar, size, size, R.drawable.unknown_user);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          mMembers.setText(Html.fromHtml(this.getString(R.string.participants_s, UserResource.membersPhantom(chat.getUsers())), 0));
        } else {
          mMembers.setText(Html.fromHtml(this.getString(R.string.participants_s, UserResource.membersPhantom(chat.getUsers()))));
        }

        // The attachments button is hidden when there are none; its label shows the count, for
        // example 3.
        mAttachments.setVisibility(chat.hasAttachment() ? View.VISIBLE : View.GONE);
        mAttachments.setText(getString(R.string.attachments_d, chat.attachmentsCount()));

        if (chat.getDueDate() != null) {
          mDueDate.setText(DateUtils.formatDate(chat.getDueDate(), "dd MMM"));
          mDueDate.setVisibility(View.VISIBLE);
        } else {
          mDueDate.setVisibility(View.GONE);
        }

        showLoading(false);
      }
    }

    // Runs after each emission and feeds every edit of name and description into the view model,
    // which drives the can-save stream.
    RxTextView.textChanges(mName).subscribe(mViewModel.nameChanges());
    RxTextView.textChanges(mDescription).subscribe(mViewModel.descriptionChanges());
  }

  @OnClick(R.id.editDate)
  public void onDueDate() {
    // The picker opens on tomorrow by default; for example, a chat with no due date opened on the
    // 10th shows the 11th, while an existing due date overrides this.
    final Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, 1);

    Chat chat = mViewModel.getChat();
    if (chat.getDueDate() != null) {
      calendar.setTime(chat.getDueDate());
    }

    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The picked date is shown as "dd MMM" and stored in the view model; the label becomes
        // visible again if it had been cleared.
        Date date = DateUtils.setDate(year, monthOfYear, dayOfMonth, 7);
        mDueDate.setText(DateUtils.formatDate(date, "dd MMM"));
        mDueDate.setVisibility(View.VISIBLE);
        mViewModel.setDueDate(date);
      }
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    // Limits the selectable range to the project's start and end dates.
    datePickerDialog.setMinDate(mViewModel.getProjectStartDate());
    datePickerDialog.setMaxDate(mViewModel.getProjectEndDate());
    datePickerDialog.show(getFragmentManager(), "datePicker");
  }
  // </editor-fold>

  // <editor-fold desc="activity flow">
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK is handled, and both cases read data, so it must be non-null.
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case Constants.Intents.INTENT_ADD_COLLABORATORS:
          mViewModel.handleEditUsersResponse(data);
          // The view model first takes the whole response; then, if no collaborators came back,
          // the members label is reset to an empty participant list.
          ArrayList<UserVM> members = data.getParcelableArrayListExtra("extra_note_collaborators");

          if (members == null || members.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              mMembers.setText(Html.fromHtml(this.getString(R.string.participants_s,"")));
            } else {
              mMembers.setText(Html.fromHtml(this.getString(R.string.participants_s,"")));
            }
          } else {
            mMembers.setVisibility(View.VISIBLE);
          }

          break;

        case 351:
          // Hands over the statics the attachment screen filled in, then nulls them so the next
          // result starts empty.
          mViewModel.handleAttachment(data, UPLOAD, REMOVE, MARKERS);
          UPLOAD = null;
          REMOVE = null;
          MARKERS = null;

          break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Nulls the statics so that a later instance does not pick up attachments from this one.
    UPLOAD = null;
    REMOVE = null;
    MARKERS = null;
  }

  @Override
  public void onClick(View v) {
    // Clearing the due date hides the label and sets the view model's date to null.
    if (v.getId() == R.id.dueDate) {
      mDueDate.setVisibility(View.GONE);
      mViewModel.setDueDate(null);
    }
  }
  // </editor-fold>
}
