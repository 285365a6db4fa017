/*
 * Runs a composer for feed entries on one project resource: text with @mentions, camera, gallery
 * and document attachments, plan markers, and hold-to-record audio. Arguments are read in
 * onViewCreated, where a cached draft is restored with user ids turned back into @names and each
 * mention is tracked by its text offset. On send or onStop the names are swapped back to ids, and
 * the text goes to the host FeedActivity or into the draft cache. The action button's touch
 * handler either sends the text or drives recording: down starts, moving left slides the mic view
 * and discards past half the screen, and up sends audio longer than one second. Attachment results
 * arrive in onActivityResult and go either to FeedCreateMediaActivity for review or straight to
 * the host.
 */
package com.daldetec.v2.fragments.feed;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.enums.MediaType;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.AndroidUtils;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.activities.feed.FeedActivity;
import com.daldetec.v2.activities.feed.FeedCreateMediaActivity;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.adapters.MentionsAdapter;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.Mention;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.utils.ExifUtils;
import com.daldetec.v2.utils.FabricHelper;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.GsonHelper;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.views.AtTokenizer;
import com.daldetec.v2.views.bottomsheet.BottomSheetAttachFileDialog;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is its own text watcher, suggestion click listener, bottom sheet listener, touch
 * listener and audio focus listener, so all of these callbacks share the same mMentions,
 * mRecording and mRecorder state.
 */
public class FeedCreateFragment extends RxFragment implements
        TextWatcher,
        AdapterView.OnItemClickListener,
        BottomSheetAttachFileDialog.BottomSheetFileListener,
        View.OnTouchListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Tag for MyLog and FabricHelper logging.
     */
    protected final String TAG = FeedCreateFragment.class.getSimpleName();

    /**
     * Argument keys are written by newInstance and read back in onViewCreated, so both sides must
     * use the same constants.
     */
    private static final String ARGS_PARAM_PROJECT_ID = "extra_project_id";
    private static final String ARGS_PARAM_RESOURCE_ID = "extra_resource_id";
    private static final String ARGS_PARAM_RESOURCE_KIND = "extra_resource_kind";
    private static final String ARGS_PARAM_USERS = "extra_resource_users";
    /**
     * Holds the camera output path across recreation: onSaveInstanceState writes it and
     * onViewCreated restores it, so handleCameraResponse can still find the file if the fragment
     * was rebuilt while the camera was open.
     */
    private static final String BUNDLE_CAMERA = "bundle_camera";

    /**
     * Checked by hasRecordPermission before any touch can start recording.
     */
    private static final String PERMISSION = Manifest.permission.RECORD_AUDIO;

    /**
     * Bound by ButterKnife in onCreateView, so these views are null before that call.
     */
    @BindView(R.id.animation) ImageView mAnimation;
    @BindView(R.id.chronometer) Chronometer mChronometer;
    @BindView(R.id.recordLayout) LinearLayout mRecordLayout;
    @BindView(R.id.remove) ImageView mRemove;

    @BindView(R.id.input) MultiAutoCompleteTextView mInput;
    @BindView(R.id.action) ImageButton mActionButton;

    // Listener callback
    private WeakReference<FeedActivity> mListener;

    // Resource information
    private User mUser;
    /**
     * The project id, resource id and resource kind go into every Feed built here, and the kind
     * and resource id also key the cached draft.
     */
    private String mProjectId;
    private String mResourceId;
    private String mResourceKind;

    // Image & File from camera or gallery
    protected File mCamera;
    /**
     * mCamera is set in openCamera before the camera is launched and is read back in
     * handleCameraResponse.
     */
    protected File mTemp;

    // @Mentions options list
    protected ArrayList<Mention> mMentions;

    // Audio file,  recorder and float var
    private MediaRecorder mRecorder;
    /**
     * mRecorder is non-null from startRecording until releaseRecorder. mRecording is true from
     * startRecordingAnimation until a stop or discard, and it gates the MOVE, UP and CANCEL
     * handling.
     */
    private Vibrator mVibrator;
    private boolean mRecording;
    /**
     * Stays 0 unless mRecorder.start() ran, so stopRecording measures a length of 0 for a recorder
     * that never started.
     */
    private long mBeginRecording;
    /**
     * Feed for the audio file, built before recording starts; stopRecording either sends it or
     * deletes its file.
     */
    private Feed mAudio;
    /**
     * Screen width in pixels, used for the 3/4 trash threshold and the 1/2 discard threshold in
     * onTouch.
     */
    private int mScreenWidth;
    /**
     * Half the mic icon size, subtracted from the finger's x so the floating mic view is centred
     * under the finger.
     */
    private float mIconSize;
    private AudioManager mAudioManager;

    /**
     * The users list serves two purposes: it feeds the mention suggestions, and it is the
     * id-to-name table used to restore the cached draft.
     */
    public static FeedCreateFragment newInstance(String projectId,
                                                 String resourceId,
                                                 String resourceKind,
                                                 ArrayList<UserProject> resourceUsers) {
        FeedCreateFragment frag = new FeedCreateFragment();

        // Set arguments
        Bundle args = new Bundle();
        args.putString(ARGS_PARAM_PROJECT_ID, projectId);
        args.putString(ARGS_PARAM_RESOURCE_ID, resourceId);
        args.putString(ARGS_PARAM_RESOURCE_KIND, resourceKind);
        args.putParcelableArrayList(ARGS_PARAM_USERS, resourceUsers);
        frag.setArguments(args);

        return frag;
    }

    ///////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate layout
        View v = inflater.inflate(R.layout.fragment_feed_create, container, false);

        // Bind layout
        ButterKnife.bind(this, v);

        return v;
    }

    /**
     * Order matters here: the resource id and kind must be set before initAdapter, because
     * convertIdToMention reads the cached draft under those keys.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the camera file path saved by onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString(BUNDLE_CAMERA) != null) {
            mCamera = new File(savedInstanceState.getString(BUNDLE_CAMERA));
        }

        // Get information from arguments
        Bundle args = getArguments();
        // With no arguments, mMentions stays null and no suggestion adapter is set.
        if (args != null) {
            mProjectId = args.getString(ARGS_PARAM_PROJECT_ID);
            mResourceId = args.getString(ARGS_PARAM_RESOURCE_ID);
            mResourceKind = args.getString(ARGS_PARAM_RESOURCE_KIND);

            // Set auto complete text view
            initAdapter(args.<UserProject>getParcelableArrayList(ARGS_PARAM_USERS));
        }

        // Add listener on input text
        mInput.addTextChangedListener(this);

        // Toggle for Record
        mActionButton.setOnTouchListener(this);

        // ScreenSize
        mScreenWidth = AndroidUtils.getScreenWidth(getContext());

        // Intial info for action bar recording
        mIconSize = getResources().getDimensionPixelSize(R.dimen.mic_audio_recording_size) / 2;
        // Both services are needed by the recording code and must exist before the first touch
        // reaches onTouch.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws unless the host is a FeedActivity, because the feed creation calls, getMicView
        // and getUser_2 all live on that class.
        if (!(context instanceof FeedActivity)) {
            throw new RuntimeException(context.getClass().getSimpleName() +
                    " must be activity " + FeedActivity.class.getSimpleName());
        }
        mListener = new WeakReference<>((FeedActivity) context);
        // The user is read once at attach time and supplies the author id for each Feed built
        // here.
        mUser = mListener.get().getUser_2();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null checks in the send, attachment and recording paths rely on this being cleared
        // after detach.
        mListener = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // TEXT INPUT
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Shifts every mention at or after the edit point by the net length change (count - before).
     * Example: a mention at offset 10 and 3 characters typed at start 2 gives offset 13; 2
     * characters deleted at start 4 gives offset 8. A mention whose offset equals start also
     * moves, since an insert at that spot pushes it right.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (mMentions != null && mMentions.size() > 0) {

            // If a text is added before mention we need to increase the offset
            for (Mention mention : mMentions) {
                if (start <= mention.getOffset())
                    mention.incOffset(count - before);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each edit so the button icon always matches the branch onTouch will take.
        updateActionIcon();
    }

    /**
     * An empty input shows the mic, and touching then records; any text shows send, and touching
     * then sends. This matches the mInput.length() check in onTouch.
     */
    protected void updateActionIcon() {
        // Update action button
        if (mInput.length() == 0) {
            mActionButton.setImageResource(R.drawable.ic_mic);
        } else {
            mActionButton.setImageResource(R.drawable.ic_send_black_24dp);
        }

        // Remove focus from button
        mActionButton.clearFocus();
    }

    ///////////////////////////////////////////////////////////////////////////
    // ACTION CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    @OnClick(R.id.attachment)
    public void onClickAttachment() {
        // Skips showing the dialog when the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            // Passes this fragment as listener, so the chosen option comes back through
            // onItemClicked.
            BottomSheetAttachFileDialog attachFileDialog =
                    BottomSheetAttachFileDialog.newInstance(true, true, this);
            attachFileDialog.show(fragmentManager, "bottomSheetAttachFileDialog");
        }
    }

    /**
     * Sends nothing when the input is empty or the host is gone or finishing. Otherwise it sends
     * the text with mention names replaced by user ids, then clears the input, which through
     * afterTextChanged switches the icon back to the mic.
     */
    protected void createTextFeed() {
        if (mListener != null && mListener.get() != null && !mListener.get().isFinishing() && mInput.length() > 0) {
            // Send text feed to activity
            mListener.get().createFeedComment(convertMentionToId());

            // Reset field
            mInput.setText(null);

            // Remove text keyboard
            com.daldetec.v2.utils.AndroidUtils.hideKeyboard(mInput, getContext());
        }
    }

    /**
     * Passes the current text, with ids in place of mention names and even when empty, to the
     * draft cache; initAdapter reads it back the next time the view is created.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Save the messages when you go to any other view
        SharedPrefsHelper.cacheFeedComment(getContext(), mResourceKind, mResourceId, convertMentionToId());
    }

    ///////////////////////////////////////////////////////////////////////////
    // MENTIONS
    ///////////////////////////////////////////////////////////////////////////
    private void initAdapter(ArrayList<UserProject> users) {
        // Initial array
        mMentions = new ArrayList<>();

        // Set text from cache
        mInput.setText(convertIdToMention(users));
        // The icon is updated by hand because the text watcher is added in onViewCreated only
        // after initAdapter returns. For the same reason, the setText above does not shift the
        // mentions that convertIdToMention just recorded.
        updateActionIcon();

        // Set mentions adapter
        mInput.setAdapter(new MentionsAdapter(getContext(), users));
        // Suggestions appear after 2 characters of the token; AtTokenizer decides where a token
        // starts and ends.
        mInput.setThreshold(2);
        mInput.setTokenizer(new AtTokenizer());
        mInput.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Records the chosen user as a mention whose offset is the last '@' currently in the input
        // text; convertMentionToId later uses that offset, name and id.
        UserProject user = (UserProject) adapterView.getItemAtPosition(i);
        if (user != null) {
            int index = mInput.getText().toString().lastIndexOf("@");
            mMentions.add(new Mention(index, user.getName(), user.getUserId()));
        }
    }

    /**
     * Sorts mMentions in place by Mention's own ordering, then replaces each name span with the
     * user id, but only if the text at the stored offset still equals the name. Mentions whose
     * text was edited away stay as plain text. Example: "hi John" with a mention at offset 3 named
     * John becomes "hi " plus John's id.
     */
    private String convertMentionToId() {
        String text = mInput.getText().toString();
        if (mMentions != null && mMentions.size() > 0) {
            StringBuilder builder = new StringBuilder(text);

            // Sort mentions
            Collections.sort(mMentions);

            for (Mention mention : mMentions) {
                int start = mention.getOffset();
                int end = start + mention.getName().length();

                // The bounds check stops substring from throwing when a stored offset no longer
                // fits the current text.
                if (start >= 0 && end < builder.length()) {
                    if (builder.substring(start, end).equals(mention.getName())) {
                        builder.replace(start, end, mention.getId());
                    }
                }
            }

            // Set text with ids instead
            text = builder.toString();
        }
        return text;
    }

    private String convertIdToMention(ArrayList<UserProject> users) {
        String text = SharedPrefsHelper.getCachedFeedComment(getContext(), mResourceKind, mResourceId);
        if (text != null && text.length() > 0) {

            // Convert userProjects to a hashmap
            HashMap<String, UserProject> ids = new HashMap<>();
            // Maps user id to user so that each regex match can be looked up directly.
            for (UserProject user : users) {
                ids.put(user.getUserId(), user);
            }

            // Check in text if there are occurances
            StringBuilder builder = new StringBuilder(text);
            // Candidate ids are runs of exactly 24 lowercase hex digits; a run that matches no
            // known user is left in the text.
            Pattern pattern = Pattern.compile("[a-f\\d]{24}");
            Matcher matcher = pattern.matcher(builder);

            // Check each match into the usersProjects
            while (matcher.find()) {
                String userId = matcher.group();
                if (ids.containsKey(userId)) {
                    int start = matcher.start();
                    // Widens the span by one character to the left so the character before the id
                    // is replaced too. An id at position 0 has nothing before it, so the span
                    // starts at 0. Example: "hi @" plus an id gives match start 4 and span 3..28,
                    // which becomes "hi @Ann" with a mention at offset 3.
                    if (start > 0) start--;

                    UserProject user = ids.get(userId);
                    builder.replace(start, matcher.end(), "@" + user.getName());
                    mMentions.add(new Mention(start, user.getName(), user.getUserId()));
                    // The replacement changes the builder's length and makes the matcher's
                    // positions stale, so the search restarts from the beginning of the updated
                    // text.
                    matcher.reset(builder);
                }
            }

            text = builder.toString();
        }
        return text;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Bottom sheet item click
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onItemClicked(int id) {
        // Maps the bottom sheet option ids to actions; any other id is ignored.
        switch (id) {
            case 300:
                openCamera();
                break;

            case 301:
                addFromGallery();
                break;

            case 302:
                addDocument();
                break;

            case 303:
                // The plan chooser's result comes back through onActivityResult, where codes 313
                // and 315 are parsed by handleMarkerResponse.
                PlanChooserActivity.startForResult(
                        this,
                        mProjectId,
                        null,
                        true
                );
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Capture image from camera
    ///////////////////////////////////////////////////////////////////////////
    private void openCamera() {
        // The output file is created and stored in mCamera before the camera opens, because the
        // camera result carries nothing this code reads. The file is shared through the
        // FileProvider authority so the camera app can write to it. Storage or IO failures only
        // show a toast.
        try {
            // Generate file
            mCamera = FileUtils.generateCameraFile();

            // Clear temp
            mTemp = null;

            // Open camera
            Uri file = FileProvider.getUriForFile(getContext(),
                    "com.daldetec.provider",
                    mCamera);
            MediaUtils.Image.openCamera(this, file);

        } catch (ExternalStorageException e) {
            Toast.makeText(getContext(), "Error 1", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(getContext(), "Error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void addFromGallery() {
        // The true flag goes to MediaUtils; handleGalleryResponse accepts several items through
        // ClipData or a single item through getData.
        MediaUtils.Image.openGallery(this, true);
    }

    private void addDocument() {
        MediaUtils.Image.pickFile(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ACTIVITY CALLBACK
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 340:
                handleDocumentResponse(data);
                break;

            case Constants.Intents.INTENT_IMAGE_CAMERA:
                handleCameraResponse();
                break;

            case Constants.Intents.INTENT_IMAGE_GALLERY:
                handleGalleryResponse(data);
                break;

            case 313:
            case 315:
                handleMarkerResponse(data);
                break;
        }
    }

    /**
     * Handle Media response from camera
     */
    private void handleCameraResponse() {
        // Depends on mCamera, which is set by openCamera or restored from saved state. It builds a
        // Feed for the captured file, fills its EXIF data from that file, and opens the review
        // activity instead of sending the Feed directly.
        if (mCamera != null) {

            // Create Uri
            Uri file = FileProvider.getUriForFile(getContext(),
                    "com.daldetec.provider",
                    mCamera);

            // Create new file
            String mimeType = MediaUtils.mimeType(getContext(), file);
            String originalName = MediaUtils.filename(getContext(), file);
            Feed feed = new Feed(
                    mUser.getId(),
                    mProjectId,
                    mResourceId,
                    mResourceKind,
                    file, null,
                    mimeType,
                    originalName,
                    false
            );

            // Exif data
            ExifUtils.fillExifInfo(feed, mCamera);

            // Start activity to review the image
            FeedCreateMediaActivity.startForResult(getActivity(), mProjectId, mResourceId, mResourceKind, feed);
        }
    }

    private void handleGalleryResponse(Intent data) {
        if (data != null) {
            try {
                // Get permission
                int permission = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;

                // Get all files
                ArrayList<Uri> files = new ArrayList<>();
                ClipData cd;
                // ClipData holds a multi-selection; when it is absent, the single result Uri from
                // getData is used instead.
                if ((cd = data.getClipData()) != null) {
                    for (int i = 0; i < cd.getItemCount(); i++) {
                        Uri uri = cd.getItemAt(i).getUri();

                        // Grant Permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // Takes a persistable grant on KitKat and later so each Uri stays
                            // readable after this result returns. A SecurityException thrown here
                            // is caught below, and then no review activity opens.
                            getContext()
                                    .getContentResolver()
                                    .takePersistableUriPermission(uri, permission);
                        }

                        // Grants read access on the Uri to this app's own package.
                        getContext().grantUriPermission(
                                getContext().getPackageName(),
                                uri,
                                permission);
                        files.add(uri);
                    }
                }
                // Other versions of Android ...
                else if (data.getData() != null) {

                    // Grant Permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getContext()
                                .getContentResolver()
                                .takePersistableUriPermission(data.getData(),
                                        permission);
                    }
                    files.add(data.getData());
                }

                // Open activity create feed media
                if (files.size() > 0) {
                    FeedCreateMediaActivity.startForResult(getActivity(), mProjectId, mResourceId, mResourceKind, files);
                }
            } catch (SecurityException e) {
                // Logs the failure; no attachment is created.
                FabricHelper.logException(TAG, e);
            }
        }
    }

    private void handleDocumentResponse(Intent data) {
        if (data != null) {

            Uri uri = data.getData();
            if (uri != null) {

                // Get mime type
                Context context = getContext();
                String mimeType = MediaUtils.mimeType(context, uri);
                // Nothing happens when the type cannot be resolved.
                if (mimeType == null) return;

                // If image type
                if (mimeType.contains("image")) {

                    // Get all files
                    ArrayList<Uri> files = new ArrayList<>();
                    files.add(uri);

                    // Open activity create feed media
                    FeedCreateMediaActivity.startForResult(getActivity(), mProjectId, mResourceId, mResourceKind, files);
                }
                // .. any other kind
                else {
                    // Other documents are sent straight to the host as a file Feed, and only while
                    // the host is still available.
                    if (mListener != null && mListener.get() != null) {

                        // Get name from file
                        String originalName = MediaUtils.filename(context, uri);

                        // Generate new feed
                        Feed feed = new Feed(
                                mUser.getId(),
                                mProjectId,
                                mResourceId,
                                mResourceKind,
                                uri, null,
                                mimeType,
                                originalName,
                                false
                        );

                        // Add to list
                        mListener.get().createFeedFile(feed);
                    }
                }
            }
        }
    }

    /**
     * Parses the "extra_plan_markers" JSON as a list of Marker and builds a Feed only from the
     * first marker's plan id, width, height and page. A null or empty list does nothing.
     */
    private void handleMarkerResponse(Intent data) {
        if (data != null) {
            String json = data.getStringExtra("extra_plan_markers");

            Type type = new TypeToken<List<Marker>>() {
            }.getType();
            // The cast is unchecked; the TypeToken gives Gson the List<Marker> element type.
            List<Marker> markers = (List<Marker>) GsonHelper.fromJson(json, type);
            if (markers != null && markers.size() > 0) {
                if (mListener != null && mListener.get() != null) {

                    // Get marker
                    Marker marker = markers.get(0);

                    // Generate new feed
                    Feed feed = new Feed(
                            mUser.getId(),
                            mProjectId,
                            mResourceId,
                            mResourceKind,
                            marker.getPlanId(),
                            marker.getWidth(),
                            marker.getHeight(),
                            marker.getPage()
                    );

                    // Add to list
                    mListener.get().createFeedMarker(feed);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // AUDIO RECORDING
    ///////////////////////////////////////////////////////////////////////////
    private boolean hasRecordPermission() {
        return ActivityCompat.checkSelfPermission(getContext(), PERMISSION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below Android M nothing is requested. The request goes through the activity with code 336,
     * so after the permission is granted the user must press the button again to record.
     */
    private void requestRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{PERMISSION}, 336);
        }
    }

    /**
     * Calls run in the order MediaRecorder requires: source, format, encoder, output file,
     * prepare, start. A call out of this order throws IllegalStateException, which is caught
     * below. mBeginRecording is set only after start succeeds, so every failure path leaves it at
     * 0.
     */
    private void startRecording() {
        mBeginRecording = 0;
        try {
            // Build recording file
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            File file = FileUtils.createConstructFile(MediaType.AUDIO, "audio/m4a");
            // When no file can be created, nothing is prepared or started, but the recorder stays
            // allocated until releaseRecorder runs.
            if (file != null) {

                // Create audio feed
                Uri uri = FileProvider.getUriForFile(getContext(),
                        "com.daldetec.provider", file);
                // The audio Feed is built before recording starts so that stopRecording or
                // cancelRecording can send or delete the same file.
                mAudio = new Feed(mUser.getId(), mProjectId, mResourceId, mResourceKind,
                        uri, null, "audio/m4a", file.getName(), false);

                // Set output file
                mRecorder.setOutputFile(file.getAbsolutePath());
                mRecorder.prepare();

                // Request audio focus
                if (mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

                    MyLog.i(TAG, "Could not get audio focus");
                    Toast.makeText(getContext(), R.string.error_getting_audio_focus, Toast.LENGTH_SHORT).show();

                } else {
                    // Start recording & vibrations
                    mRecorder.start();

                    // Vibrator
                    mVibrator.vibrate(10);

                    // Record
                    mBeginRecording = SystemClock.elapsedRealtime();
                }

            } // end file != null
        } catch (ExternalStorageException | IOException e) {
            MyLog.e(TAG, "Error while preparing recorder", e);
            Toast.makeText(getContext(), R.string.error_preparing_recorder, Toast.LENGTH_SHORT).show();

            // Release recording
            releaseRecorder();

        } catch (IllegalStateException e) {
            MyLog.e(TAG, "Illegal state exception", e);
            Toast.makeText(getContext(), R.string.error_preparing_recorder, Toast.LENGTH_SHORT).show();

            // Release recording
            releaseRecorder();
        }
    }

    private void stopRecording() {
        // The length is measured from elapsedRealtime. Example: begin 5000 ms and stop 6500 ms
        // gives 1500 ms, which is sent; 800 ms counts as too short, and the file is deleted. A
        // recorder that never started measures 0.
        long lengthRecording = mBeginRecording > 0 ? SystemClock.elapsedRealtime() - mBeginRecording : 0;

        // Release recorder
        releaseRecorder();

        // Audio focus
        mAudioManager.abandonAudioFocus(this);

        // If duration more than 1 secondo
        if (lengthRecording > 1000L) {
            if (mListener != null && mListener.get() != null && mAudio != null) {
                // Update the length
                mAudio.setLength(lengthRecording);

                // Create feed
                mListener.get().createFeedFile(mAudio);
            }
        } else {
            Toast toast = Toast.makeText(getContext(), R.string.audio_short, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

            // Remove audio
            removeAudio();
        }
    }

    /**
     * Same teardown as stopRecording, but the audio file is always deleted and nothing is sent.
     */
    private void cancelRecording() {
        // Release recurding
        releaseRecorder();

        // Audio focus
        mAudioManager.abandonAudioFocus(this);

        // Remove audio
        removeAudio();
    }

    /**
     * stop() throws a RuntimeException when the recorder never started or captured no data. The
     * catch still releases the recorder and nulls it, so calling this again is a no-op.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                // Stop recording
                mRecorder.stop();

                // Release recorder
                mRecorder.release();
                mRecorder = null;

            } catch (RuntimeException e) {
                MyLog.e(TAG, "Error while releasing recorder", e);
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Audio Focus
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any focus loss, transient or permanent, cancels the recording and discards the audio
        // rather than sending it.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Could be a phone call, or a notification or other sound that would like to have
            // air time, in this case we cancel the recording.
            stopRecordingAnimation(false);
            cancelRecording();
        }
    }

    private void removeAudio() {
        // Deletes the file at the path of mAudio's Uri if that path is an existing regular file,
        // and logs the result of delete.
        if (mAudio != null && mAudio.getUri() != null) {
            File file = new File(mAudio.getUri().getPath());
            if (file.isFile() && file.exists()) {
                MyLog.i(TAG, "Removing file : " + file.delete());
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // BUTTON TOUCH
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        // If we are typing a text then send the text and ignore the event
        if (mInput.length() > 0) {
            createTextFeed();
            return false;
        }

        // Record permission
        if (!hasRecordPermission()) {
            // The permission is requested only on ACTION_DOWN, so a single press does not repeat
            // the request on every move.
            if (action == MotionEvent.ACTION_DOWN)
                requestRecordPermission();
            return false;
        }

        switch (motionEvent.getAction()) {
            // Start recording on action down & show animation
            case MotionEvent.ACTION_DOWN:
                // The animation runs first and sets mRecording, so MOVE and UP are handled even if
                // startRecording fails.
                startRecordingAnimation();
                startRecording();
                return true;

            // Checks coordinates: below 3/4 of the screen show the trash icon,
            // below 1/2 discard the recording
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    MyLog.i(TAG, "raw: " + motionEvent.getRawX() + " -X:" + motionEvent.getX() + " - precision: " + motionEvent.getXPrecision());
                    // rawX is a screen coordinate, so it is compared against the screen width.
                    // Example: on a 1080 px screen, x below 810 shows the trash icon and x below
                    // 540 discards the recording.
                    float x = motionEvent.getRawX();

                    // Make our mic icon become as an audio message
                    if (mListener != null && mListener.get() != null)
                        mListener.get().getMicView().setX(x - mIconSize);

                    // Make the trash icon appear
                    if (x < (mScreenWidth * 3) / 4) {
                        mRemove.setVisibility(View.VISIBLE);
                        mChronometer.setVisibility(View.GONE);
                        mAnimation.setVisibility(View.GONE);
                    } else {
                        mRemove.setVisibility(View.GONE);
                        mChronometer.setVisibility(View.VISIBLE);
                        mAnimation.setVisibility(View.VISIBLE);
                    }

                    if (x < mScreenWidth / 2) {
                        MyLog.i(TAG, "Discard audio");
                        // discardAnimation clears mRecording, so the rest of the gesture is
                        // ignored after the recording is cancelled.
                        discardAnimation();
                        cancelRecording();
                    }
                }
                return true;

            // Stop recording & remove recordLayout from screen
            case MotionEvent.ACTION_UP:
                if (mRecording) {
                    MyLog.i(TAG, "Stop audio fine");
                    // Make the recorder layout disappear
                    stopRecordingAnimation(true);

                    // Stop recording & send the audio feed
                    stopRecording();
                }
                return true;

            // Cancel the recording
            case MotionEvent.ACTION_CANCEL:
                if (mRecording) {
                    MyLog.i(TAG, "Discard audio");
                    stopRecordingAnimation(true);
                    cancelRecording();
                }
                return true;

            default:
                // Returning false for any other action leaves it to default handling.
                return false;
        }
    }

    /**
     * Shared teardown for UP, CANCEL, focus loss, onPause and the end of the discard animation. It
     * hides the record layout, puts the mic view back at the button's x with full alpha, clears
     * mRecording and stops the timer; vibrate is false for stops the user did not make.
     */
    private void stopRecordingAnimation(boolean vibrate) {

        // Vibrator
        if (vibrate) {
            mVibrator.vibrate(50);
        }

        // Make the recorder layout disappear
        mRecordLayout.setVisibility(View.GONE);

        // Make the mic icon disappear
        if (mListener != null && mListener.get() != null) {
            final ImageView icon = mListener.get().getMicView();
            icon.setVisibility(View.GONE);
            icon.setX(mActionButton.getX());
            icon.setImageAlpha(255);
        }

        // Audio is stopped
        mRecording = false;

        // Stop timer
        mChronometer.stop();
    }

    /**
     * Setting the chronometer base to now makes the timer show time elapsed since the press.
     */
    private void startRecordingAnimation() {
        // Vibrator
        mVibrator.vibrate(50);

        // Make the recorder layout appear
        mRecordLayout.setVisibility(View.VISIBLE);

        // Make the mic icon appear
        if (mListener != null && mListener.get() != null)
            mListener.get().getMicView().setVisibility(View.VISIBLE);

        // Audio is started
        mRecording = true;

        // Start timer
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }

    /**
     * Clears mRecording at once so later MOVE and UP events are ignored. The mic view then fades
     * out and slides to x 0 over one second; when that ends or is cancelled, the shared teardown
     * hides and resets it.
     */
    private void discardAnimation() {
        mRecording = false;
        mRecordLayout.setVisibility(View.GONE);

        // Vibration phone
        mVibrator.vibrate(50);

        // Remove the icon from screen
        if (mListener != null && mListener.get() != null) {
            final ImageView icon = mListener.get().getMicView();
            ViewCompat.animate(icon)
                    .alpha(0)
                    .x(0)
                    .setDuration(1000)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {

                            // Stop the animation
                            stopRecordingAnimation(false);

                            // Animation the icon to the initial position
                            ViewCompat.animate(view)
                                    .x(mActionButton.getX())
                                    .alpha(255)
                                    .setDuration(200)
                                    .setListener(null)
                                    .start();

                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            stopRecordingAnimation(false);
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any recording without sending it, drops audio focus and resets
        // the recording UI.
        super.onPause();

        releaseRecorder();
        mAudioManager.abandonAudioFocus(this);
        stopRecordingAnimation(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only when a camera file exists; onViewCreated reads it back.
        if (mCamera != null) {
            outState.putString(BUNDLE_CAMERA, mCamera.getAbsolutePath());
        }
    }

    // END OF CLASS
}
