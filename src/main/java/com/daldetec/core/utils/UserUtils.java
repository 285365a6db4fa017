package com.daldetec.core.utils;

import com.daldetec.core.models.user.Name;
import com.daldetec.core.models.user.Pending;
import com.daldetec.core.models.user.Profile;
import com.daldetec.core.models.user.User;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {

    /**
     * The user's pending entries that are company invites.
     */
    public static List<Pending> invites(User user) {
        // The result is never null: it is an empty list when the user or its pending list is null.
        List<Pending> invites = new ArrayList<>();
        if (user != null && user.getPending() != null) {
            for (Pending pending : user.getPending()) {
                // An entry may be both invited and requested. It then appears in both lists.
                if (pending.isInvited()) invites.add(pending);
            }
        }
        return invites;
    }

    /**
     * The user's pending entries that are join requests sent by the user.
     */
    public static List<Pending> requests(User user) {
        List<Pending> requests = new ArrayList<>();
        if (user != null && user.getPending() != null) {
            for (Pending pending : user.getPending()) {
                if (pending.isRequested()) requests.add(pending);
            }
        }
        return requests;
    }

    /**
     * A User holding only what the profile edition changed (email, name, profession, phone
     * number, picture), or null when nothing changed. A changed name is sent whole, first and
     * last. The id is not set.
     */
    public static User getDiff(User original, User edited) {
        // original and edited must not be null. Only their profiles may be, and those are then
        // read as blank.
        Profile o = original.getProfile() != null ? original.getProfile() : new Profile();
        Profile e = edited.getProfile() != null ? edited.getProfile() : new Profile();
        // Both fields start null. Only changed fields are set below, so unchanged ones stay null
        // in the diff.
        User diff = new User(null, null);
        boolean changed = false;
        if (!CoreUtils._Object.safeCompare(original.getEmail(), edited.getEmail())) {
            diff.setEmail(edited.getEmail());
            changed = true;
        }

        Name on = o.getName(), en = e.getName();
        // A removed name (en null) does not count as a change. Only a new or altered name does.
        boolean nameChanged = en != null && (on == null
                || !CoreUtils._Object.safeCompare(on.getFirst(), en.getFirst())
                || !CoreUtils._Object.safeCompare(on.getLast(), en.getLast()));
        // A fresh Name, so later edits to the edited user's name do not alter the diff. The null
        // company keeps the company out of every diff.
        Profile profile = new Profile(nameChanged ? new Name(en.getFirst(), en.getLast()) : null, null);
        // The profile is attached only if at least one of its fields changed.
        boolean profileChanged = nameChanged;
        if (!CoreUtils._Object.safeCompare(o.getProfession(), e.getProfession())) {
            profile.setProfession(e.getProfession());
            profileChanged = true;
        }
        if (!CoreUtils._Object.safeCompare(o.getPhoneNumber(), e.getPhoneNumber())) {
            profile.setPhoneNumber(e.getPhoneNumber());
            profileChanged = true;
        }
        if (!CoreUtils._Object.safeCompare(o.getImageURL(), e.getImageURL())) {
            profile.setImageURL(e.getImageURL());
            profileChanged = true;
        }
        if (profileChanged) {
            diff.setProfile(profile);
            changed = true;
        }
        return changed ? diff : null;
    }
}
