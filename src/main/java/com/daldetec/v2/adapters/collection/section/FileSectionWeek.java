/*
 * Groups files by the calendar week of their creation or taken date and titles each week by
 * formatting mTitle with the dates of its first and last day. Undated files share one section
 * titled with the fallback title.
 */
package com.daldetec.v2.adapters.collection.section;

import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.models.File;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileSectionWeek extends AbstractFileSection {
	/**
	 * Format string that receives the start and end date strings as its first and second
	 * arguments.
	 */
	final private String mTitle;

	public FileSectionWeek(int orderMode, String noTakenAtTitle, String title) {
		super(orderMode, noTakenAtTitle);
		this.mTitle = title;
	}

	@Override
	public boolean sectionValidator(File fileOne, File fileTwo) {
		Calendar calendarOne = Calendar.getInstance();
		Calendar calendarTwo = Calendar.getInstance();

		Date dateOne;
		Date dateTwo;

		if (mOrderMode == ORDER_CREATED_AT) {
			dateOne = fileOne.getCreatedAt();
			dateTwo = fileTwo.getCreatedAt();
		} else {
			dateOne = fileOne.getTakenAt();
			dateTwo = fileTwo.getTakenAt();
		}

		if (dateOne == null || dateTwo == null) {
			return (dateOne == null && dateTwo == null);
		}

		calendarOne.setTime(dateOne);
		calendarTwo.setTime(dateTwo);

		// WEEK_OF_YEAR follows the default locale's first day of the week and its minimal-days
		// rule.
		return (calendarOne.get(Calendar.YEAR) == calendarTwo.get(Calendar.YEAR) && calendarOne.get(Calendar.WEEK_OF_YEAR) == calendarTwo.get(Calendar.WEEK_OF_YEAR));
	}

	@Override
	public String sectionTitle(File mFile) {
		Date date;

		if (mOrderMode == ORDER_CREATED_AT) {
			date = mFile.getCreatedAt();
		} else {
			date = mFile.getTakenAt();
		}

		if (date != null) {
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(date);
			// Moving to the first day of the week stays inside the same week, and adding 6 days
			// gives its last day; for a Wednesday with Monday as first day, this yields that
			// week's Monday and Sunday.
			calendar1.set(Calendar.DAY_OF_WEEK, calendar1.getFirstDayOfWeek());

			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(calendar1.getTime());
			calendar2.add(Calendar.DAY_OF_YEAR, 6);

			return String.format(Locale.getDefault(), mTitle, DateUtils.formatDate(calendar1.getTime(), "dd-MM-yyyy"), DateUtils.formatDate(calendar2.getTime(), "dd-MM-yyyy"));
		}

		return noTakenAtSectionTitle();
	}
}
