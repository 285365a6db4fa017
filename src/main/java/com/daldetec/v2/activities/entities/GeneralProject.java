/*
 * Holds a single SendProject in the package-private field project.
 */
package com.daldetec.v2.activities.entities;

public class GeneralProject {
    SendProject project;

    public GeneralProject(SendProject project) {
        this.project = project;
    }
}
