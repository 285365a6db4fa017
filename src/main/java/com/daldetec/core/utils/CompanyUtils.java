package com.daldetec.core.utils;

import com.daldetec.core.models.company.Company;
import com.daldetec.v2.exceptions.DiffCheckerException;
import com.daldetec.v2.utils.ValidationUtils;

public class CompanyUtils {

    /**
     * A Company holding only the fields of edited that differ from original, or null when nothing
     * changed. A null original is compared as a blank company.
     */
    public static Company getDiff(Company original, Company edited) {
        try {
            return ValidationUtils.diff(original != null ? original : new Company(), edited);
        } catch (DiffCheckerException e) {
            // If the diff cannot be computed, the whole edited company is returned, as if every
            // field changed.
            return edited;
        }
    }
}
