/*
 * Mutable holder of company rules, which here consist only of a WorkingHours value that stays null
 * until it is set.
 */
package com.daldetec.core.models.company;

public class CompanyRules {

    private WorkingHours workingHours;

    public WorkingHours getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(WorkingHours workingHours) {
        this.workingHours = workingHours;
    }
}
