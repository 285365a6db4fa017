/*
 * Hosts a three-tab editor for the photos, documents and plan markers of a task or chat, and
 * returns the edited lists to the screen that opened it. startForResult parks the caller's lists
 * in static fields, and initData copies them into instance lists and then clears them; after a
 * configuration change the lists come back from onRetainCustomNonConfigurationInstance instead.
 * Camera, gallery, file and plan pickers are launched from the floating buttons or from the start
 * mode, and onActivityResult routes each result into the matching tab's fragment. The public
 * attachment methods adjust the pending upload and delete lists. save() then writes those lists
 * and the markers into static fields of TaskEditionActivity or ChatEditionActivity and finishes
 * with RESULT_OK.
 */
package com.daldetec.v2.activities.entities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.entities.chats.ChatEditionActivity;
import com.daldetec.v2.activities.entities.tasks.TaskDuplicateActivity;
import com.daldetec.v2.activities.entities.tasks.TaskEditionActivity;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.activities.plan.PlanViewActivity;
import com.daldetec.v2.fragments.entities.attach.AttachDocumentsFragment;
import com.daldetec.v2.fragments.entities.attach.AttachPhotosFragment;
import com.daldetec.v2.fragments.entities.attach.AttachPlansFragment;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.ExifUtils;
import com.daldetec.v2.utils.FabricHelper;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.GsonHelper;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.v2.views.viewpager.CollectionViewPager;
import com.daldetec.view.DialogHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EntityAttachActivity extends UltraBaseActivity implements View.OnClickListener, ViewPropertyAnimatorListener {

  private static final String TAG = EntityAttachActivity.class.getSimpleName();
  private static final String BUNDLE_CAMERA = "BUNDLE_CAMERA_EntityAttachActivity";

  private static final int DURATION_ROTATION = 400;
  private static final int DURATION_TRANSLATION = 700;

  @BindView(R.id.fab) FloatingActionMenu mFab;
  @BindView(R.id.fabCamera) FloatingActionButton mFabCamera;
  @BindView(R.id.fabGallery) FloatingActionButton mFabGallery;
  @BindView(R.id.fabDocument) FloatingActionButton mFabDocument;
  @BindView(R.id.fabPlans) FloatingActionButton mFabPlans;

  @BindView(R.id.contentLayout) CollectionViewPager mViewPager;
  @BindView(R.id.tabs) TabLayout mTabs;
  @BindView(R.id.save) View mSave;

  private AccelerateDecelerateInterpolator mInterpolator;

  private String mProjectId;
  private String mCollectionId;
  private String mResourceId;
  private String mResourceKind;
  private AttachViewPagerAdapter mAdapter;
  private boolean mFromTaskEdition;

  private boolean mEdit;

  /**
   * mCamera is the file the camera app writes into; its path is kept in the instance state so a
   * photo taken while the activity was recreated can still be read by handleCameraResponse.
   */
  protected File mTemp, mCamera;
  private int mMode;

  private ActionMode mActionMode;

  /**
   * mAttachments holds the caller's existing attachments that are still kept, mToUpload holds new
   * files waiting for upload, and mToDelete holds existing attachments the user removed;
   * attachmentToDelete moves entries from the first list to the third.
   */
  private List<Attachment> mAttachments, mToUpload, mToDelete;
  private List<Marker> mMarkers;

  /**
   * Starts at the size of the caller's upload list and grows by one per file added here; it is the
   * running total passed to AndroidUtils.canAttachMoreFiles before each add.
   */
  private int mUploadCount;

  /**
   * Hand-off from startForResult to initData: set just before launching, then cleared once copied
   * and again in onDestroy.
   */
  private static List<Attachment> ATTACHMENTS, UPLOAD;
  private static List<Marker> MARKERS;

  /**
   * The lists travel through static fields, not the Intent. A mode of -1 leaves extra_mode unset,
   * so extractIntentData reads 0, which onCreate's switch treats as "select the photos tab and
   * launch nothing".
   */
  public static void startForResult(Activity activity, int mode, String projectId, String collectionId, List<Attachment> attachments, List<Attachment> upload, List<Marker> markers, boolean edit, String resourceKind, String resourceId) {
    Intent intent = new Intent(activity, EntityAttachActivity.class);
    intent.putExtra("extra_project_id", projectId);
    intent.putExtra("extra_collection_id", collectionId);
    intent.putExtra("extra_edit_mode", edit);
    intent.putExtra("extra_resource_id", resourceId);
    intent.putExtra("extra_resource_kind", resourceKind);
    if (mode != -1) intent.putExtra("extra_mode", mode);
    intent.putExtra("extra_count", upload != null ? upload.size() : 0);
    // Records whether the caller is the task editor (or its duplicating copy), which decides where
    // save() writes its results.
    intent.putExtra("extra_from", activity instanceof TaskEditionActivity || activity instanceof TaskDuplicateActivity);
    ATTACHMENTS = attachments;
    UPLOAD = upload;
    MARKERS = markers;
    activity.startActivityForResult(intent, 351);
  }

  @Override protected void extractIntentData(Intent intent) {
    super.extractIntentData(intent);
    if (intent != null) {
      this.mProjectId = intent.getStringExtra("extra_project_id");
      this.mCollectionId = intent.getStringExtra("extra_collection_id");
      this.mMode = intent.getIntExtra("extra_mode", 0);
      this.mUploadCount = intent.getIntExtra("extra_count", 0);
      this.mFromTaskEdition = intent.getBooleanExtra("extra_from", false);
      this.mEdit = intent.getBooleanExtra("extra_edit_mode", false);
      this.mResourceId = intent.getStringExtra("extra_resource_id");
      this.mResourceKind = intent.getStringExtra("extra_resource_kind");
    }
  }



  @Override protected void initToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setTitle(R.string.attachment);

    if (toolbar != null) {
      setSupportActionBar(toolbar);
      toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onBackPressed();
        }
      });
    }
  }

  public EntityAttachActivity() {
    super(R.layout.activity_entity_attach);
  }

  @Override protected void userUpdated(User user) {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.initData();
    this.mAdapter = new AttachViewPagerAdapter(this.getSupportFragmentManager());
    this.mViewPager.setAdapter(this.mAdapter);
    this.mTabs.setupWithViewPager(this.mViewPager);
    TabLayout.Tab photos = this.mTabs.getTabAt(0);
    if (photos != null) photos.setText(R.string.photos);
    TabLayout.Tab documents = this.mTabs.getTabAt(1);
    if (documents != null) documents.setText(R.string.documents);
    TabLayout.Tab plans = this.mTabs.getTabAt(2);
    if (plans != null) plans.setText(R.string.plans);
    // When restoring from saved state the switch gets -1, so the start-up picker is not launched a
    // second time; for example, mode 302 on a first start selects the documents tab and opens the
    // file picker.
    switch (savedInstanceState == null ? this.mMode : -1) {
      case 300:
        this.mViewPager.setCurrentItem(0);
        this.addFromCamera();
        break;
      case 301:
        this.mViewPager.setCurrentItem(0);
        this.addFromGallery();
        break;
      case 302:
        this.mViewPager.setCurrentItem(1);
        this.addDocument();
        break;
      case 303:
        this.mViewPager.setCurrentItem(2);
        this.addPlans();
        break;
      default:
        this.mViewPager.setCurrentItem(0);
    }
    this.mFabCamera.setOnClickListener(this);
    this.mFabGallery.setOnClickListener(this);
    this.mFabDocument.setOnClickListener(this);
    this.mFabPlans.setOnClickListener(this);
    this.mInterpolator = new AccelerateDecelerateInterpolator();
    // The add menu and the save button are shown only in edit mode; otherwise both are hidden.
    this.mFab.setVisibility(this.mEdit ? View.VISIBLE : View.GONE);
    this.mSave.setVisibility(this.mEdit ? View.VISIBLE : View.GONE);
  }

  private void initData() {
    // Lists retained across a configuration change take precedence, because the static hand-off
    // was already cleared by the first call to initData.
    List[] retained = (List[]) this.getLastCustomNonConfigurationInstance();
    if (retained != null) {
      this.mAttachments = retained[0];
      this.mToUpload = retained[1];
      this.mToDelete = retained[2];
      this.mMarkers = retained[3];
      return;
    }
    this.mMarkers = new ArrayList<>();
    this.mAttachments = new ArrayList<>();
    this.mToUpload = new ArrayList<>();
    this.mToDelete = new ArrayList<>();
    // The caller's lists are copied into fresh lists, so adding or removing entries here does not
    // alter them.
    if (ATTACHMENTS != null) this.mAttachments.addAll(ATTACHMENTS);
    if (UPLOAD != null) this.mToUpload.addAll(UPLOAD);
    if (MARKERS != null) this.mMarkers.addAll(MARKERS);
    ATTACHMENTS = null;
    UPLOAD = null;
    MARKERS = null;
  }

  @Override public Object onRetainCustomNonConfigurationInstance() {
    // The array order must match the indices initData reads back: attachments, uploads, deletions,
    // markers.
    return new List[] { this.mAttachments, this.mToUpload, this.mToDelete, this.mMarkers };
  }

  @Override protected void saveBundleInfo(Bundle outState) {
    super.saveBundleInfo(outState);
    // Only the camera file path goes into the bundle; the lists travel through the retained
    // instance instead.
    if (this.mCamera != null) {
      outState.putString(BUNDLE_CAMERA, this.mCamera.getAbsolutePath());
    }
  }

  @Override protected void extractBundleInfo(Bundle savedInstanceState) {
    super.extractBundleInfo(savedInstanceState);
    if (savedInstanceState != null && savedInstanceState.getString(BUNDLE_CAMERA) != null) {
      this.mCamera = new File(savedInstanceState.getString(BUNDLE_CAMERA));
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results are ignored; each accepted result also selects the tab it fills.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case Constants.Intents.INTENT_IMAGE_CAMERA:
          this.handleCameraResponse();
          this.mViewPager.setCurrentItem(0);
          break;
        case Constants.Intents.INTENT_IMAGE_GALLERY:
          this.handleGalleryResponse(data);
          this.mViewPager.setCurrentItem(0);
          break;
        case 343:
        case 344:
          this.mViewPager.setCurrentItem(0);
          this.handlePictureResponse(data);
          break;
        case 340:
          this.mViewPager.setCurrentItem(1);
          this.handleDocumentResponse(data);
          break;
        case Constants.Intents.INTENT_ADD_PIN:
        case Constants.Intents.INTENT_PLAN_PICKER:
          this.handleMarkerResponse(data);
          this.mViewPager.setCurrentItem(2);
          break;
      }
    }
  }

  private void handleCameraResponse() {
    if (mCamera != null) {
      // The content URI uses the same provider authority as addFromCamera, and the EXIF data is
      // read from the file itself rather than through the URI.
      Uri uri = FileProvider.getUriForFile(this, "com.daldetec.provider", mCamera);
      String path = MediaUtils.mimeType(this, uri);
      String filename = MediaUtils.filename(this, uri);
      Attachment attachment = new Attachment(uri, null, path, filename, false);
      ExifUtils.fillExifInfo(attachment, mCamera);
      addToPhotosFragment(attachment);
    }
  }


  private void handleGalleryResponse(Intent data) {
    if (data != null) {
      try {
        // Keeps only the read-grant bit of the result's flags; that value is passed to both
        // takePersistableUriPermission and grantUriPermission.
        int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
        ClipData clipData = data.getClipData();
        // more records whether the out-of-space toast was already shown, so a multi-selection
        // shows it at most once. A SecurityException skips the remaining items and is only logged.
        boolean more = false;
        if (clipData != null) {
          for (int i = 0; i < clipData.getItemCount(); i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
              getContentResolver().takePersistableUriPermission(uri, takeFlags);
            }
            this.grantUriPermission(this.getPackageName(), uri, takeFlags);
            more = this.canAttachMore(more, uri);
          }
        } else if (data.getData() != null) {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
          }
          this.canAttachMore(false, data.getData());
        }
      } catch (SecurityException ex) {
        FabricHelper.logException(TAG, ex);
      }

    }
  }

  /**
   * Adds the URI to the photos tab if the space check passes, otherwise toasts once. Example:
   * three picked images where only the first fits: the first is added and mUploadCount grows, the
   * second shows the toast and sets more, the third fails silently, and the method returns true.
   */
  private boolean canAttachMore(boolean more, Uri uri) {
    if (AndroidUtils.canAttachMoreFiles(this, this.mUploadCount, null)) {
      String path = MediaUtils.mimeType(this, uri);
      String filename = MediaUtils.filename(this, uri);
      this.addToPhotosFragment(new Attachment(uri, null, path, filename, false));
      this.mUploadCount++;
    } else if (!more) {
      Toast.makeText(this, R.string.not_enough_space, Toast.LENGTH_SHORT).show();
      more = true;
    }
    return more;
  }

  private void addToPhotosFragment(Attachment attachment) {
    // getItem reuses the cached photos fragment while its weak reference is still alive.
    Fragment fragment = this.mAdapter.getItem(0);
    if (fragment != null && fragment instanceof AttachPhotosFragment) {
      ((AttachPhotosFragment) fragment).add(attachment);
    }
  }

  private void handleDocumentResponse(Intent data) {
    if (data != null) {
      Uri uri = data.getData();
      if (uri != null && this.mAdapter != null) {
        String path = MediaUtils.mimeType(this, uri);
        if (path != null) {
          // Images chosen through the file picker go to the photos tab via canAttachMore, and any
          // other type goes to the documents tab after the same space check. A null MIME type
          // drops the pick without any message.
          if (path.contains("image")) {
            this.mViewPager.setCurrentItem(0);
            this.canAttachMore(false, data.getData());
          } else {
            if (AndroidUtils.canAttachMoreFiles(this, this.mUploadCount, null)) {
              Fragment fragment = this.mAdapter.getItem(1);
              if (fragment != null && fragment instanceof AttachDocumentsFragment) {
                ((AttachDocumentsFragment) fragment).addDocument(this, uri);
              }
              this.mUploadCount++;
            } else {
              Toast.makeText(this, R.string.not_enough_space, Toast.LENGTH_SHORT).show();
            }
          }
        }
      }
    }
  }

  private void handleMarkerResponse(Intent data) {
    // The picker returns the markers as JSON in extra_plan_markers; a parsed list replaces
    // mMarkers entirely rather than merging with it.
    List<Marker> markers = (List<Marker>) GsonHelper.fromJson(data.getStringExtra("extra_plan_markers"), new TypeToken<List<Marker>>(){}.getType());
    if (markers != null) {
      this.mMarkers = markers;
      this.mViewPager.setCurrentItem(2);
      ((AttachPlansFragment) this.mAdapter.getItem(2)).addPlans(markers);
    }
  }

  private void handlePictureResponse(Intent data) {
    if (data != null) {
      // The whole result Intent is handed to the photos fragment's replace method.
      AttachPhotosFragment fragment = (AttachPhotosFragment) this.mAdapter.getItem(0);
      if (fragment != null) fragment.replace(data);
    }
  }

  private void addFromCamera() {
    try {
      // mCamera must be set before the camera opens, because handleCameraResponse reads the photo
      // from that file. Storage and IO errors show a short toast and print the stack trace.
      this.mCamera = FileUtils.generateCameraFile();
      this.mTemp = null;
      Uri uri = FileProvider.getUriForFile(this, "com.daldetec.provider", this.mCamera);
      MediaUtils.Image.openCamera(this, uri);
    } catch (ExternalStorageException ese) {
      Toast.makeText(this, "Error 1", Toast.LENGTH_SHORT).show();
      ese.printStackTrace();
    } catch (IOException ioe) {
      Toast.makeText(this, "Error 2", Toast.LENGTH_SHORT).show();
      ioe.printStackTrace();
    }
  }

  private void addFromGallery() {
    MediaUtils.Image.openGallery(this, true);
  }

  private void addDocument() {
    MediaUtils.Image.pickFile(this);
  }

  private void addPlans() {
    // If markers already exist, the plan viewer opens with them; otherwise the plan chooser opens
    // with no preselection.
    if (this.mMarkers != null && this.mMarkers.size() > 0) {
      PlanViewActivity.startForResult(this, this.mProjectId, this.mMarkers, true);
    } else PlanChooserActivity.startForResult(this, this.mProjectId, null, true);
  }

  public String getProjectId() {
    return mProjectId;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // Taps on the menu button itself do nothing here; only the four sub-buttons act.
      case R.id.fab:
        break;
      case R.id.fabCamera:
        this.addFromCamera();
        break;
      case R.id.fabGallery:
        this.addFromGallery();
        break;
      case R.id.fabDocument:
        this.addDocument();
        break;
      case R.id.fabPlans:
        this.addPlans();
        break;
    }
  }

  @Override public void onAnimationStart(View view) { }

  /**
   * When an animation on one of the four sub-buttons ends, that button is hidden; other views are
   * left as they are.
   */
  @Override public void onAnimationEnd(View view) {
    switch (view.getId()) {
      case R.id.fabCamera:
      case R.id.fabGallery:
      case R.id.fabDocument:
      case R.id.fabPlans:
        view.setVisibility(View.GONE);
        break;
      default:
    }
  }

  @Override public void onAnimationCancel(View view) { }

  public void setActionMode(ActionMode.Callback callback) {
    // The tabs are hidden while the selection action mode is active; finishActionMode shows them
    // again.
    this.mActionMode = this.startSupportActionMode(callback);
    this.mFabPlans.getVisibility();
    this.mTabs.setVisibility(View.GONE);
  }

  public void finishActionMode() {
    if (this.mActionMode != null) this.mActionMode.finish();
    this.mTabs.setVisibility(View.VISIBLE);
  }

  public void updateSelectionTitle(int selected) {
    // Sets the selected count as the action mode title, so 3 selected items gives "3". Nothing
    // happens when no action mode is active.
    if (this.mActionMode != null) this.mActionMode.setTitle(Integer.toString(selected));
  }

  /**
   * A fixed set of three pages. getItem caches each fragment in a weak reference, so repeated
   * calls return the same instance as long as something else keeps it reachable, and build a new
   * one from the current lists otherwise. Any index other than 1 or 2 yields the photos page, and
   * attachments are split between the photos and documents pages by MIME type.
   */
  private class AttachViewPagerAdapter extends FragmentStatePagerAdapter {

    private WeakReference<AttachDocumentsFragment> mDocuments;
    private WeakReference<AttachPlansFragment> mPlans;
    private WeakReference<AttachPhotosFragment> mPhotos;

    AttachViewPagerAdapter(FragmentManager manager) {
      super(manager);
    }
    @Override public Fragment getItem(int i) {
      switch (i) {
        case 0:
        default:
          if (this.mPhotos == null || this.mPhotos.get() == null) {
            this.mPhotos = new WeakReference<>(AttachPhotosFragment.newInstance(mProjectId, mCollectionId, extractImages(mAttachments), extractImages(mToUpload)));
          }
          return this.mPhotos.get();
        case 1:
          if (this.mDocuments == null || this.mDocuments.get() == null) {
            this.mDocuments = new WeakReference<>(AttachDocumentsFragment.newInstance(extractNonImages(mAttachments), extractNonImages(mToUpload)));
          }
          return this.mDocuments.get();
        case 2:
          if (this.mPlans == null || this.mPlans.get() == null) {
            this.mPlans = new WeakReference<>(AttachPlansFragment.newInstance(mMarkers));
          }
          return this.mPlans.get();
      }
    }

    @Override public int getCount() {
      return 3;
    }
  }

  @Override public void onBackPressed() {
    // When isDirty reports changes, a discard confirmation is shown first, and only its positive
    // button leaves the screen.
    if (!this.isDirty()) super.onBackPressed();
    else
      DialogHelper.showConfirmDiscardDialog(this, R.string.attachment, new DialogHelper.Dialog2ButtonsCallback() {
        @Override public void onPositiveButton() {
          EntityAttachActivity.super.onBackPressed();
        }

        @Override public void onNegativeButton() {
        }
      });
  }

  private boolean isDirty() {
    return false;
  }

  @OnClick(R.id.save) public void save() {
    // Markers come from the plans fragment, which holds any edits made on that tab, with mMarkers
    // as the fallback.
    List<Marker> markers;
    if (this.mAdapter.getItem(2) != null) {
      markers = ((AttachPlansFragment) this.mAdapter.getItem(2)).getMarkers();
    } else {
      markers = this.mMarkers;
    }
    // Results go into static fields of the calling editor rather than into the result Intent.
    // mFromTaskEdition, set in startForResult from the caller's type, picks which editor receives
    // them, and the lists are handed over by reference.
    if (this.mFromTaskEdition) {
      TaskEditionActivity.UPLOAD = this.mToUpload;
      TaskEditionActivity.REMOVE = this.mToDelete;
      TaskEditionActivity.MARKERS = markers;
    } else {
      ChatEditionActivity.UPLOAD = this.mToUpload;
      ChatEditionActivity.REMOVE = this.mToDelete;
      ChatEditionActivity.MARKERS = markers;
    }
    this.setResult(Activity.RESULT_OK);
    this.finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears the hand-off so the caller's lists are not kept alive after this screen closes,
    // including when initData never ran.
    ATTACHMENTS = null;
    UPLOAD = null;
    MARKERS = null;
  }

  public boolean isEditMode() {
    return this.mEdit;
  }

  public void attachmentToUpload(Attachment attachment) {
    // Adds each attachment once; an attachment equal to one already in the list is ignored.
    if (!this.mToUpload.contains(attachment)) this.mToUpload.add(attachment);
  }

  public void attachmentReplace(Attachment oldAttachment, Attachment newAttachment) {
    // Replaces the entry in place to keep the order: with [a, b, c], replacing b by d gives [a, d,
    // c]. An old attachment that is not pending is ignored.
    int index = this.mToUpload.indexOf(oldAttachment);
    if (index != -1) {
      this.mToUpload.remove(index);
      this.mToUpload.add(index, newAttachment);
    }
  }

  public void attachmentToDelete(Attachment attachment) {
    // A pending upload is simply dropped. An existing attachment moves from mAttachments to
    // mToDelete. Anything found in neither list is ignored.
    if (mToUpload.contains(attachment)) mToUpload.remove(attachment);
    else if (this.mAttachments.contains(attachment)) {
      this.mAttachments.remove(attachment);
      this.mToDelete.add(attachment);
    }
  }

  public void setPlans(List<Marker> markers) {
    // Only swaps the list reference; the plans fragment is not updated here.
    this.mMarkers = markers;
  }

  private List<Attachment> extractImages(List<Attachment> attachments) {
    // Returns null, not an empty list, for null or empty input. An attachment counts as an image
    // when its MIME type contains "image", so image/png is kept and application/pdf is left to
    // extractNonImages.
    List<Attachment> images = null;
    if (attachments != null && attachments.size() > 0) {
      images = new ArrayList<>();
      for (Attachment attachment : attachments) {
        if (attachment.getMimeType().contains("image"))
          images.add(attachment);
      }
    }
    return images;
  }

  private List<Attachment> extractNonImages(List<Attachment> attachments) {
    // The complement of extractImages, with the same rule of returning null for null or empty
    // input.
    List<Attachment> docs = null;
    if (attachments != null && attachments.size() > 0) {
      docs = new ArrayList<>();
      for (Attachment attachment : attachments) {
        if (!attachment.getMimeType().contains("image"))
          docs.add(attachment);
      }
    }
    return docs;
  }


  public String getResourceKind() {
    return mResourceKind;
  }

  public String getResourceId() {
    return mResourceId;
  }
}
