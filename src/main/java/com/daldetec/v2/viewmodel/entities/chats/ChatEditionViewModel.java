/*
 * Holds the state of a chat being created or edited. The constructor injects the providers, emits
 * any edited chat passed in, then loads the cached project on a background thread and calls init,
 * which either builds a new chat for the user or reads the stored one. The loaded chat is kept as
 * mOriginal, and changes go to mEdited, whose updates are pushed through mSubject; mCanSaveSubject
 * reports whether the title is non-empty. save creates or updates depending on whether mOriginal
 * exists, and on success both save and deleteResource complete mSubject. Most mutators use mEdited
 * without a null check, so they need init to have run or an edited chat to have been passed in.
 */
package com.daldetec.v2.viewmodel.entities.chats;

import android.content.Context;
import android.content.Intent;

import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Used to handle editing a note
 */
public class ChatEditionViewModel {
    private static final String TAG = ChatEditionViewModel.class.getSimpleName();

    @Inject
    ChatProvider mChatProvider;

    private final String mProjectId;

    private final String mChatId;

    /**
     * onError replaces this subject, so subscribe called after an error returns a fresh stream,
     * while earlier subscribers have already received the error.
     */
    private BehaviorSubject<Chat> mSubject;

    private BehaviorSubject<Boolean> mCanSaveSubject;

    /**
     * Null while creating; it decides between update and create, whether the NEW_NOTE event is
     * sent, and whether deleteResource does anything.
     */
    private Chat mOriginal;

    private Chat mEdited;

    @Inject
    ProjectProvider mProjectProvider;

    /**
     * Set on a background thread once the cached project loads; until then getProjectEndDate uses
     * its fallback.
     */
    protected Project mProject;
    protected String mCollectionId;

    public ChatEditionViewModel(
            final App app,
            String projectId,
            String chatId,
            final User user,
            Chat editedChat) {
        // Injection has to come first, because mProjectProvider is used further down in this
        // constructor.
        app.getComponent().inject(this);
        mProjectId = projectId;
        mChatId = chatId;

        mSubject = BehaviorSubject.create();
        mCanSaveSubject = BehaviorSubject.create();

        // The passed chat is emitted at once, so subscribers see it before the project loads; init
        // and onNext(false) then keep it rather than replacing it.
        if (editedChat != null) {
            mEdited = editedChat;
            mSubject.onNext(mEdited);
        }

        // Both scheduling and delivery run on new threads, so init runs off the caller's thread.
        // If the project fails to load, mSubject is completed and no chat is loaded.
        mProjectProvider.retrieveCached(mProjectId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<Project>() {
                    @Override
                    public void call(Project project) {
                        mProject = project;
                        init(app, user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        MyLog.e(TAG, "Error while loading project " + mProjectId, t);
                        mSubject.onCompleted();
                    }
                });
    }

    protected void init(App app, User user) {
        // A null chat id means a new chat is being created.
        if (mChatId == null) {
            if (mEdited == null) {
                mEdited = new Chat(mProjectId,
                        new UserResource(user, app));
                mSubject.onNext(mEdited);
            }
        } else {
            // The read result goes through onNext(false), so an edited chat passed to the
            // constructor stays the working copy.
            mChatProvider.readCached(mProjectId, mChatId)
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(onNext(false), onError());
        }
    }

    /**
     * Keeps the loaded chat as the original and edits a copy made with the Chat(Chat) constructor,
     * except that on a read an edited chat passed in earlier is kept.
     * Passing true completes the stream, which tells subscribers that save or delete has finished.
     * A null chat is ignored.
     */
    private Action1<Chat> onNext(final boolean isCreate) {
        return new Action1<Chat>() {
            @Override
            public void call(Chat chat) {
                if (chat != null) {
                    mOriginal = chat;
                    if (isCreate || mEdited == null) {
                        mEdited = new Chat(chat);
                    }
                    mCollectionId = mEdited.getCollectionId();
                    mSubject.onNext(mEdited);
                    if (isCreate) {
                        mSubject.onCompleted();
                    }
                }
            }
        };
    }

    private Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                // Current subscribers get the error first, and the new subject is created
                // afterwards.
                mSubject.onError(t);
                MyLog.e(TAG, "Error while retrieving chat", t);
                mSubject = BehaviorSubject.create();
            }
        };
    }

    public Observable<Chat> subscribe() {
        return mSubject;
    }

    public Observable<Boolean> subscribeCanSave() {
        return mCanSaveSubject;
    }

    public String getProjectId() {
        return mProjectId;
    }

    /**
     * Can-save follows the title length: "" reports false and "a" reports true; null text clears
     * the title and reports false.
     */
    public Action1<? super CharSequence> nameChanges() {
        return new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence != null) {
                    mEdited.setTitle(charSequence.toString());
                    mCanSaveSubject.onNext(charSequence.length() > 0);
                } else {
                    mEdited.setTitle(null);
                    mCanSaveSubject.onNext(false);
                }
            }
        };
    }

    /**
     * Expects non-null text, since toString is called on it directly.
     */
    public Action1<? super CharSequence> descriptionChanges() {
        return new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mEdited.setDescription(charSequence.toString());
            }
        };
    }

    public Chat getChat() {
        return mEdited;
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    /**
     * Does nothing until mEdited exists; the three lists replace the chat's upload, remove and
     * marker lists, and the chat is emitted again.
     */
    public void handleAttachment(
            Intent data,
            List<Attachment> assetsToUpload,
            List<Attachment> assetsToRemove,
            List<Marker> markers) {
        if (mEdited != null) {
            mEdited.setUpload(assetsToUpload);
            mEdited.setRemove(assetsToRemove);
            mEdited.setMarkers(markers);
            mSubject.onNext(mEdited);
        }
    }

    /**
     * Collaborators are sorted by name, or by email where the name is null, using case-sensitive
     * String.compareTo. So "Ann" sorts before "bob", and "Zed" also sorts before "amy".
     */
    public void handleEditUsersResponse(android.content.Intent data) {
        if (data != null) {
            if (data.hasExtra("extra_note_collaborators")) {
                ArrayList<UserVM> collaborators
                        = data.getParcelableArrayListExtra("extra_note_collaborators");
                if (collaborators != null) {
                    Collections.sort(collaborators, new Comparator<UserVM>() {
                        @Override
                        public int compare(UserVM u1, UserVM u2) {
                            String n1 = u1.getName() != null ? u1.getName() : u1.getEmail();
                            String n2 = u2.getName() != null ? u2.getName() : u2.getEmail();
                            // Each collaborator needs a non-null name or email, because compareTo
                            // is called on the chosen value.
                            return n1.compareTo(n2);
                        }
                    });
                    // The users are converted in sorted order and replace the edited chat's user
                    // list.
                    ArrayList<UserResource> users =
                            new ArrayList<UserResource>(collaborators.size());
                    for (UserVM userVM : collaborators) {
                        users.add(new UserResource(userVM));
                    }
                    mEdited.setUsers(users);
                    mSubject.onNext(mEdited);
                }
            }
        }
    }

    public void setDueDate(Date date) {
        mEdited.setDueDate(date);
    }

    /**
     * The operation is chosen from mOriginal before subscribing, and the analytics event is sent
     * before the operation runs. On success, onNext(true) stores the returned chat as mOriginal,
     * makes a new copy and completes the stream.
     */
    public void save(Context context) {
        Observable<Chat> op;
        if (mOriginal != null) {
            op = mChatProvider.update(context, mEdited);
        } else {
            op = mChatProvider.create(context, mEdited);
        }
        sendAnalyticsEdit();
        op.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(true), onError());
    }

    private void sendAnalyticsEdit() {
        // Only creation is reported, as NEW_NOTE; updates send no event.
        if (mOriginal == null) {
            // we are creating the chat, send event
            Analytics.sendEvent("NEW_NOTE", AnalyticsAttributes.builder()
                    .add("company", MainActivity.queryName)
                    .add("trial", MainActivity.trial)
                    .add("user", MainActivity.userEmail));
        }
    }

    /**
     * Nothing happens for a chat that was never loaded or saved.
     */
    public void deleteResource() {
        if (mOriginal != null) {
            mChatProvider.delete(mOriginal)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(onNext(true), onError());
        }
    }

    public String getChatId() {
        return mChatId;
    }

    /**
     * Always tomorrow relative to the current time, whatever the project's dates are.
     */
    public Calendar getProjectStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    /**
     * The project's end date once the project has loaded, otherwise 100 days from now.
     */
    public Calendar getProjectEndDate() {
        Calendar calendar = Calendar.getInstance();
        if (mProject != null) {
            calendar.setTime(mProject.getEndAt());
        } else {
            calendar.add(Calendar.DATE, 100);
        }
        return calendar;
    }


}
