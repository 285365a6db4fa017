package com.daldetec.core.models.file;

import java.util.List;

/**
 * A project plan file; pages is the page count and pageInfo gives each page's number and size.
 * path is a local copy of the file, when there is one.
 */
public class ConstructFile {

    /**
     * This is a read-only model: there are no setters and no constructor taking values.
     */
    private String _id;
    private String projectId;
    private String filename;
    private String url;
    private String path;
    private int pages;
    private List<Page> pageInfo;

    public String getId() {
        return _id;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    /**
     * Page numbers passed to ConstructFileUtils.getThumbnail run from 1 up to this count.
     */
    public int getPages() {
        return pages;
    }

    public List<Page> getPageInfo() {
        return pageInfo;
    }
}
