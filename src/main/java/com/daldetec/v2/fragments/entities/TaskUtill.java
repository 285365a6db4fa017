/*
 * Turns a task's scheduled start date, actual start, due date and completion into an integer code
 * from 1 to 5, judged against today. Every date is first cut down to the epoch millis of its local
 * midnight, so two times on the same calendar day compare equal.
 */
package com.daldetec.v2.fragments.entities;

import com.daldetec.v2.models.entities.task.Task;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskUtill {

    /**
     * Cuts a date to local midnight by formatting it as day/month/year and parsing the text back;
     * a null date gives 0. It is identical to getComparableDate, and each call builds its own
     * formatter.
     */
    private static long getComparableDateToday(Date date) throws ParseException {
        DateFormat detailDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return (date != null ? detailDateFormat.parse(detailDateFormat.format(date)).getTime() : 0);
    }

    /**
     * A null date yields 0, so a missing date compares below any real day after 1970.
     */
    private static long getComparableDate(Date date) throws ParseException {
        DateFormat detailDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return (date != null ? detailDateFormat.parse(detailDateFormat.format(date)).getTime() : 0);
    }

    /**
     * The branches split on whether a start date exists and whether the due day equals the
     * sentinel day computed below. Lateness checks run before the started checks, so an overdue
     * task that was started still gets 1. Example: no start date, due yesterday, not completed
     * gives dNow > dDueTime and returns 1.
     */
    public static int setColor(Task model) throws java.text.ParseException {

        Date mStartedAt = model.getStartedAt();
        Date mDueDate = model.getDueDate();
        // Comparable form of the largest possible date
        long mObjectDueDate = getComparableDateToday(new Date(Long.MAX_VALUE));
        Date mCompletedAt = model.getCompletedAt();
        Date mStartDate = model.getmStartDate();
        long dNow = getComparableDateToday(new Date());
        long dStartTime = getComparableDate(model.getmStartDate());
        long dDueTime = getComparableDate(model.getDueDate());
        long dStartedAt = getComparableDate(model.getStartedAt());
        long dCompletedAt = getComparableDate(model.getCompletedAt());

        // In this branch, a task that was started but is not completed gets 4, and every other
        // task gets 5.
        if (mStartDate == null && dDueTime == mObjectDueDate) {
            if (mStartedAt != null && mCompletedAt == null) {
                return 4;
            }

            return 5;
        }

        // A null due date gives dDueTime 0, which differs from the sentinel and lands here. Any
        // current date is then greater, so an uncompleted task returns 1.
        if (mStartDate == null && dDueTime != mObjectDueDate) {
            if (mCompletedAt == null) {
                if (dNow > dDueTime) {
                    return 1;
                }

                if (mStartedAt != null) {
                    return 4;
                }

                if (dNow == dDueTime) {
                    return 2;
                }

                return 5;
            }

            if (dCompletedAt > dDueTime) {
                return 1;
            }

            return 4;
        }

        if (mStartDate != null && dDueTime != mObjectDueDate) {
            if (mCompletedAt != null) {
                if (dCompletedAt > dDueTime) {
                    return 1;
                }

                return 4;
            }

            if (dNow > dDueTime) {
                return 1;
            }

            if (dNow == dDueTime) {
                return 2;
            }

            if (mStartedAt != null) {
                // Starting on or before the scheduled start day gives 4. A later start gives 3
                // once today is past the start day.
                if (dStartedAt <= dStartTime) {
                    return 4;
                }

                if (dNow > dStartTime) {
                    return 3;
                }

                return 5;
            }

            if (dNow < dStartTime) {
                return 5;
            }

            return 2;
        }

        // Start date set, due date equal to the largest possible date
        if (dNow < dStartTime || mCompletedAt != null) {
            return 5;
        }

        if (mStartedAt != null) {
            if (dStartedAt <= dStartTime) {
                return 4;
            }

            if (dNow > dStartTime) {
                return 3;
            }

            return 5;
        }

        return 2;
    }
}
