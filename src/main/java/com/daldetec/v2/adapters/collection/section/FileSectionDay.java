/*
 * Groups files into calendar days, by creation date under ORDER_CREATED_AT and by taken date under
 * any other mode, and titles each day as dd-MM-yyyy.
 */
package com.daldetec.v2.adapters.collection.section;

import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.models.File;

import java.util.Calendar;
import java.util.Date;

public class FileSectionDay extends AbstractFileSection {
	public FileSectionDay(int orderMode, String noTakenAtTitle) {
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

		// Two undated files share a section, the one titled with the fallback title, while a dated
		// and an undated file never do.
		if (dateOne == null || dateTwo == null) {
			return (dateOne == null && dateTwo == null);
		}

		calendarOne.setTime(dateOne);
		calendarTwo.setTime(dateTwo);

		// Both calendars use the default time zone, so the day boundary is local; the year check
		// keeps the same day number in different years apart.
		return ((calendarOne.get(Calendar.YEAR) == calendarTwo.get(Calendar.YEAR) && calendarOne.get(Calendar.DAY_OF_YEAR) == calendarTwo.get(Calendar.DAY_OF_YEAR)));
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
			return DateUtils.formatDate(date, "dd-MM-yyyy");
		} else {
			return noTakenAtSectionTitle();
		}
	}
}
