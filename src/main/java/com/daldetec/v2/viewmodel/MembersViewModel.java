/*
 * Tracks the creator, assignee and participant list of a task or note, and publishes them to
 * observers as MembersViewModelData snapshots. The constructor fills the participants from the
 * given users but leaves out the creator and assignee. subscribe then creates a BehaviorSubject
 * that replays the current snapshot. Picker results arrive as Intents in responseNoteUsers and the
 * responseAssignee methods, which rewrite the shared participant list and assignee and push a new
 * snapshot. subscribe must run before those methods, because mSubject is only created there. The
 * static convertData turns project users into UserVM rows, with an optional filter by tag.
 */
package com.daldetec.v2.viewmodel;

import android.content.Context;
import android.content.Intent;

import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class MembersViewModel
{

    /**
     * Intent extra keys; responseNoteUsers reads the returned participant list under
     * EXTRA_NOTE_COLLABORATORS, while the assignee is read under a literal key.
     */
    public static final String
            EXTRA_NOTE_COLLABORATORS = "extra_note_collaborators",
            EXTRA_NOTE_ASSIGNEE = "extra_note_assignee";


    /**
     * Null until subscribe is called, and each call replaces it, so only the subject from the
     * latest subscribe call receives later snapshots.
     */
    private BehaviorSubject<MembersViewModelData> mSubject;

    @Inject
    UserProvider mUserProvider;

    private final String
            mProjectId;
    protected final String
            mTaskId;
    protected final UserVM
            mCreator;
    protected UserVM
            mAssignee;
    /**
     * The same list instance goes into every snapshot and is returned by getParticipants, so
     * changes made here show through all of them.
     */
    protected ArrayList<UserVM>
            mParticipants;
    public MembersViewModel(ConstructComponent componentConstruct, String projectId, String taskId, UserVM userCreator, UserVM userAssignee, ArrayList<UserVM> users)
    {
        componentConstruct.inject(this);

        mProjectId = projectId;
        mTaskId = taskId;
        mCreator = userCreator;
        mAssignee = userAssignee;

        // Null or empty input gives an empty list. Users equal to the assignee or creator are
        // skipped, and each kept user is wrapped in a new UserVM built from it.
        if (users != null && users.size() > 0) {
            mParticipants = new ArrayList<>(users.size());
            for (UserVM user : users) {
                if (user.equals(mAssignee) || user.equals(mCreator))
                    continue;

                mParticipants.add(new UserVM(user));
            }
        } else {
            mParticipants = new ArrayList<>();
        }

    }

    /**
     * Orders the users with UserProject.sortByName and then maps each one to a UserVM. When groups
     * are given, a user is kept only if it has at least one of those tags; with no groups, every
     * user is kept. Returns null, not an empty list, for null or empty input. Example: with groups
     * {"a","b"}, a user tagged only "b" is kept.
     */
    public static ArrayList<UserVM> convertData(Context context, List<UserProject> users, String... groups)
    {
        if (users != null && users.size() > 0 ) {
            UserProject.sortByName(users);

            ArrayList<UserVM> list = new ArrayList<>(users.size());
            for (UserProject user : users) {
                if (groups != null && groups.length > 0) {
                    boolean contains = false;
                    for (String group : groups) {
                        // contains is overwritten on each round, so the break is what keeps a true
                        // result once a tag matches.
                        contains = user.hasTag(group);
                        if (contains) break;
                    }
                    if (contains) {
                        list.add(new UserVM(user.getUserId(), user.nameOrEmail(), user.getEmail(), user.getImageURL(), user.extractProfession(context)));
                    }
                } else {
                    list.add(new UserVM(user.getUserId(), user.nameOrEmail(), user.getEmail(), user.getImageURL(), user.extractProfession(context)));
                }
            }

            return list;
        }

        return null;
    }

    protected  MembersViewModelData getDefaultValue()
    {
        return new MembersViewModelData(mCreator, mAssignee, mParticipants);
    }
    public Observable<MembersViewModelData> subscribe()
    {
        // The subject starts out holding the current snapshot, so each new subscriber immediately
        // receives the creator, assignee and participants.
        mSubject = BehaviorSubject.create(getDefaultValue());
        return mSubject;
    }

    /**
     * Holds references, not copies: mParticipants here is the view model's own live list.
     */
    public class MembersViewModelData {
        final UserVM mCreator;
        final UserVM mAssignee;
        final ArrayList<UserVM> mParticipants;
        public MembersViewModelData(UserVM userCreator, UserVM userAssignee, ArrayList<UserVM> participants)
        {
            mCreator = userCreator;
            mAssignee = userAssignee;
            mParticipants = participants;
        }

    }

    /**
     * Replaces the participants with the list returned under EXTRA_NOTE_COLLABORATORS, sorted by
     * name (or by email where the name is null), and emits a snapshot. An Intent without that
     * extra clears the participants but emits nothing. If the extra is present but yields null,
     * the old list stays and the unchanged snapshot is still emitted.
     */
    public void responseNoteUsers(Intent data)
    {
        if (data != null && data.hasExtra(MembersViewModel.EXTRA_NOTE_COLLABORATORS)) {
            ArrayList<UserVM> users = data.getParcelableArrayListExtra(MembersViewModel.EXTRA_NOTE_COLLABORATORS);
            if (users != null) {
                Collections.sort(users, new Comparator<UserVM>() {
                    @Override
                    public int compare(UserVM u1, UserVM u2)
                    {
                        String n1 = u1.getName() != null ? u1.getName() : u1.getEmail();
                        String n2 = u2.getName() != null ? u2.getName() : u2.getEmail();
                        return n1.compareTo(n2);
                    }
                });

                mParticipants.clear();
                mParticipants.addAll(users);
            }

            mSubject.onNext(getDefaultValue());
        } else {
            mParticipants.clear();
        }
    }

    /**
     * Moves the previous assignee into the participants when it differs from both the creator and
     * the new choice, then removes the new assignee from the participants and emits a snapshot.
     * Example: with assignee A and creator C, picking B adds A and removes B. If A equals C,
     * nothing is added back.
     */
    public void responseAssignee(Intent data)
    {
        if (data != null && data.hasExtra("extra_assignee")) {
            UserVM user = data.getParcelableExtra("extra_assignee");
            if (user != null) {
                if (mAssignee != null && !mAssignee.equals(mCreator) && !user.equals(mAssignee)) {
                    if (!mParticipants.contains(mAssignee)) {
                        mParticipants.add(mAssignee);
                    }
                }
                if (mParticipants.contains(user)) {
                    mParticipants.remove(user);
                }
                mAssignee = user;

                mSubject.onNext(getDefaultValue());
            }
        }
    }

    /**
     * Applies the received assignee with the same participant bookkeeping and snapshot emission as
     * responseAssignee.
     */
    public void responseAssignee1(Intent data)
    {
        if (data != null && data.hasExtra("extra_assignee")) {
            UserVM user = data.getParcelableExtra("extra_assignee");
            for(int i=0;i<mParticipants.size();i++){
                if (mParticipants.get(i).getName() != null && mParticipants.get(i).getName().equals(data.getParcelableExtra("extra_assignee"))){
                    user=mParticipants.get(i);
                }
            }
            if (user != null) {
                if (mAssignee != null && !mAssignee.equals(mCreator) && !user.equals(mAssignee)) {
                    if (!mParticipants.contains(mAssignee)) {
                        mParticipants.add(mAssignee);
                    }
                }
                if (mParticipants.contains(user)) {
                    mParticipants.remove(user);
                }
                mAssignee = user;

                mSubject.onNext(getDefaultValue());
            }
        }
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it also changes the next
     * snapshot.
     */
    public ArrayList<UserVM> getParticipants() {
        return mParticipants;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public UserVM getAssignee()
    {
        return mAssignee;
    }

    public UserVM getCreator() {
        return mCreator;
    }


}
