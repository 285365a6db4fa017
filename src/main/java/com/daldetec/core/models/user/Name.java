package com.daldetec.core.models.user;

/**
 * First and last name of a profile; the server reports validation errors on them as "name.first"
 * and "name.last".
 */
public class Name {

    private String first;
    private String last;

    /**
     * last stays null, and getFullName treats that as a missing part.
     */
    public Name(String first) {
        this.first = first;
    }

    public Name(String first, String last) {
        this.first = first;
        this.last = last;
    }

    /**
     * First and last joined by a space; a missing part is left out, so a name with neither part
     * gives "".
     */
    public String getFullName() {
        // An empty last counts as missing: ("Jo", "") gives "Jo", not "Jo ".
        if (last == null || last.isEmpty()) {
            return first != null ? first : "";
        }
        // An empty first is skipped too: ("", "Lee") gives "Lee" with no leading space.
        return first == null || first.isEmpty() ? last : first + " " + last;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }
}
