/*
 * Immutable page size tagged with a page number. Pages order by pageNum ascending, so sorting a
 * list puts the pages in page order.
 */
package com.daldetec.core.models.file;

public class Page implements Comparable<Page> {

    public final int pageNum;
    public final int width;
    public final int height;

    public Page(int pageNum, int width, int height) {
        this.pageNum = pageNum;
        this.width = width;
        this.height = height;
    }

    @Override
    public int compareTo(Page o) {
        // Explicit comparisons avoid int overflow from subtraction. An equal pageNum gives 0
        // whatever the width and height.
        if (this.pageNum < o.pageNum) return -1;
        if (this.pageNum == o.pageNum) return 0;
        return 1;
    }
}
