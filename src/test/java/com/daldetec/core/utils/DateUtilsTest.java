/*
 * Checks DateUtils conversions and the TaskDao date filter with the JVM's default zone set to
 * America/Sao_Paulo (UTC-3) and the default locale set to US. Each test runs between setUpPhone
 * and restorePhone, so zone-dependent results are fixed for the case and the JVM-wide defaults are
 * put back for later tests.
 */
package com.daldetec.core.utils;

import static org.junit.Assert.*;

import com.daldetec.AppHost;
import com.daldetec.v2.db.dao.TaskDao;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.entities.task.TaskFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The date rules the task, custom-field and history screens show, on a phone three hours behind UTC. */
public class DateUtilsTest extends AppHost {
    /**
     * The server's timestamp pattern: UTC with milliseconds and a literal Z.
     */
    private static final String SERVER = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private TimeZone zone;
    private Locale locale;

    /**
     * Saves the JVM-wide default zone and locale before changing them; US keeps month names such
     * as "March" and "Feb" in English.
     */
    @Before
    public void setUpPhone() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restorePhone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void aServerTimeShowsOnThePhonesOwnDayAndGoesBackUnchanged() {
        // 01:30 UTC on 2 March is 22:30 on 1 March at UTC-3, so the shown day is the 1st, and
        // converting back to UTC gives the exact input string again.
        Date date = DateUtils.fromString("2026-03-02T01:30:00.000Z", SERVER);   // a custom field's date value
        assertEquals("01 March 2026", DateUtils.formatDate(date, "dd MMMM yyyy"));
        assertEquals("2026-03-02T01:30:00.000Z", DateUtils.toUTC(date, SERVER));
        assertEquals("01/03/2026 22:30", DateUtils.convertDateFormatToLocal("2026-03-02T01:30:00.000Z", SERVER, "dd/MM/yyyy HH:mm"));
        // Text that does not match the pattern yields an empty string rather than an exception.
        assertEquals("", DateUtils.convertDateFormatToLocal("yesterday", SERVER, "dd/MM/yyyy HH:mm"));
    }

    @Test
    public void aPickedDueDayIsKeptByTheFilterOfThatDayOnly() {
        // Day 32 of month 0 is expected to roll over to 1 February, as the assertion below checks.
        Date tomorrow = DateUtils.setDate(2026, 0, 31 + 1, 7);   // the edition screen's "tomorrow" on 31 January
        assertEquals("01 Feb", DateUtils.formatDate(tomorrow, "dd MMM"));
        Task due = new Task(), later = new Task();
        due.setId("t1");
        due.setProjectId("p1");
        due.setDueDate(tomorrow);
        later.setId("t2");
        later.setProjectId("p1");
        later.setDueDate(DateUtils.setDate(2026, 1, 2, 7));
        TaskDao.addAll(Arrays.asList(due, later));

        // The filter spans 1 February from its start to its final moment, so t1 (1 February) is
        // kept and t2 (2 February) falls outside.
        TaskFilter filter = new TaskFilter("p1", false);
        filter.setFrom(DateUtils.setDate(2026, 1, 1));
        filter.setTo(DateUtils.setFinalDay(2026, 1, 1));
        List<Task> kept = TaskDao.read("p1", filter, 10);
        assertEquals(1, kept.size());
        assertEquals("t1", kept.get(0).getId());
    }

    @Test
    public void theHistoryShowsHowLongAgo() {
        // Five minutes and one second back, so the gap sits past the five-minute mark rather than
        // on it; a null date gives an empty string.
        assertEquals("5 minutes ago", DateUtils.notificationDate(new Date(System.currentTimeMillis() - 5 * 60000 - 1000)));
        assertEquals("", DateUtils.notificationDate(null));
    }
}
