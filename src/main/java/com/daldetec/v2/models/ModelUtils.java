/*
 * Compares two lists of UserProject as unordered collections: both null counts as equal, one null
 * or differing sizes as unequal; otherwise both lists are sorted and compared pair by pair with
 * equals and tag equality.
 */
package com.daldetec.v2.models;

import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;

import java.util.Collections;
import java.util.List;

public class ModelUtils {

    public static boolean equals(final List<UserProject> projectList1,
                                 final List<UserProject> projectList2) {
        if (projectList1 == null && projectList2 == null) {
            return true;
        }

        if ((projectList1 == null && projectList2 != null) ||
            (projectList1 != null && projectList2 == null)) {
            return false;
        }

        if (projectList1.size() != projectList2.size()) {
            return false;
        }

        // Sorting in place reorders the caller's lists by UserProject's natural order so matching
        // items line up by index; both lists must be mutable.
        Collections.sort(projectList1);
        Collections.sort(projectList2);

        for (int index = 0; index < projectList1.size(); index++) {
            final UserProject userProject1 = projectList1.get(index);
            final UserProject userProject2 = projectList2.get(index);

            // equals alone is not enough; the tags must match as well.
            if (!userProject1.equals(userProject2)
                || !isTagEquals(userProject1, userProject2)) {
                return false;
            }

        }
        return true;
    }

    private static boolean isTagEquals(final UserProject userProject1,
                                       final UserProject userProject2) {
        // Either side null counts as not equal.
        if (userProject1 == null || userProject2 == null) {
            return false;
        }
        return userProject1.isTagEquals(userProject2);
    }

    private static boolean isOptionEquals(final Project.Options options1,
                                          final Project.Options options2) {
        // Either side null counts as not equal, even when both are null.
        if (options1 == null || options2 == null) {
            return false;
        }
        return options1.equals(options2);

    }

}
