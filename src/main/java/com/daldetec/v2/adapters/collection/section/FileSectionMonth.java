/*
 * Groups files by the calendar month of their creation or taken date, picked by the order mode as
 * in the day sections, and titles each month with its localized long name and year.
 */
package com.daldetec.v2.adapters.collection.section;

import com.daldetec.v2.models.File;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileSectionMonth extends AbstractFileSection {
	public FileSectionMonth(int orderMode, String noTakenAtTitle) {
		super(orderMode, noTakenAtTitle);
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

		// Two undated files belong together; a dated and an undated file do not.
		if (dateOne == null || dateTwo == null) {
			return (dateOne == null && dateTwo == null);
		}

		calendarOne.setTime(dateOne);
		calendarTwo.setTime(dateTwo);

		return (calendarOne.get(Calendar.YEAR) == calendarTwo.get(Calendar.YEAR) && calendarOne.get(Calendar.MONTH) == calendarTwo.get(Calendar.MONTH));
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
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.set(Calendar.DATE, 1);
			// getDisplayName uses the default locale, so a date in March reads as March followed
			// by its year in English; setting the day to 1 leaves month and year unchanged.
			return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR);
		} else {
			return noTakenAtSectionTitle();
		}
	}
}
