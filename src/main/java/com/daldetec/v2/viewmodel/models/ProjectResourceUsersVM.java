/*
 * Mutable holder of two user lists, one for the project and one for the resource. The getters
 * return the stored list itself, so any change a caller makes to it shows up here.
 */
package com.daldetec.v2.viewmodel.models;

import java.util.ArrayList;

public class ProjectResourceUsersVM {

    private ArrayList<UserVM> mProject;

    private ArrayList<UserVM> mResource;

    public ProjectResourceUsersVM(ArrayList<UserVM> project, ArrayList<UserVM> resource) {
        mProject = project;
        mResource = resource;
    }

    public ArrayList<UserVM> getProject() {
        return mProject;
    }

    public void setProject(ArrayList<UserVM> project) {
        mProject = project;
    }

    public ArrayList<UserVM> getResource() {
        return mResource;
    }

    public void setResource(ArrayList<UserVM> resource) {
        mResource = resource;
    }

}
