package com.daldetec.v2.utils;

import com.daldetec.v2.models.entities.task.Task;

import java.util.Comparator;

/**
 *Orders the Titles of Task that starts with numbers in natural order. For
 *example if the Task titlte is "23 - IMP Task", the this is class will order
 *the Task with title 23 as 23 and not like 231, 232, 233 etc.
 */
public class  NaturalOrderComparator<T> implements Comparator<T> {

    int compareRight(String a, String b) {
    	int bias = 0;
    	int ia = 0;
    	int ib = 0;
    	char ca = 0;
    	char cb = 0;
    	// Called when both strings sit at a digit run. Equal-length runs are decided by the first
    	// differing digit (bias); a longer run wins first. For example "123" against "99" returns
    	// 1 when "99" ends.
    	for (;; ia++, ib++) {
    		ca = charAt(a, ia);
    		cb = charAt(b, ib);

    		if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
    	    		return bias;
    		} else if (!Character.isDigit(ca)) {
    	    		return -1;
    		} else if (!Character.isDigit(cb)) {
    	    		return 1;
    		} else if (ca < cb) {
    			if (bias == 0) {
    				bias = -1;
    			}
			} else if (ca > cb) {
    			if (bias == 0)
    				bias = 1;
    		} else if (ca == 0 && cb == 0) {
    			return bias;
    		}
		}
    }

    /**
     * Only Task titles are compared; any other object is treated as an empty title, so two
     * non-Task objects always compare as equal.
     */
    @Override
    public int compare(T o1, T o2) {
		String a, b;
		a = "";b = "";
		if(o1 instanceof Task) {
			System.out.println("Task");
			a = ((Task)o1).getTitle();
		}
		if(o2 instanceof Task) {
			b = ((Task)o2).getTitle();
		}


    	int ia = 0;
    	int ib = 0;
    	int nza = 0;
    	int nzb = 0;
    	char ca;
    	char cb;
    	int result;

    	// Leading zeros and spaces are skipped before each comparison, so "007" and "7" compare
    	// equal on their digits and are split only by zero count.
    	while (true) {
    		// only count the number of zeroes leading the last number compared
    		nza = nzb = 0;

    		ca = charAt(a, ia);
    		cb = charAt(b, ib);

    		// skip over leading spaces or zeros
    		while (Character.isSpaceChar(ca) || ca == '0') {
    			if (ca == '0') {
	    				nza++;
    			} else {
    				// only count consecutive zeroes
    				nza = 0;
    			}

    			ca = charAt(a, ++ia);
        		}

    		while (Character.isSpaceChar(cb) || cb == '0') {
    			if (cb == '0') {
	    				nzb++;
    			} else {
	    			// only count consecutive zeroes
	    			nzb = 0;
    			}

	    		cb = charAt(b, ++ib);
    		}

    		// Process run of digits
    		if (Character.isDigit(ca) && Character.isDigit(cb)) {
    			// Passing the substrings makes compareRight see the whole digit run from this
    			// position, so "23 - A" comes before "231".
    			if ((result = compareRight(a.substring(ia), b.substring(ib))) != 0) {
    				return result;
    			}
		}

    		if (ca == 0 && cb == 0) {
    			// The strings compare the same. Perhaps the caller
    			// will want to call strcmp to break the tie.
    			return nza - nzb;
    		}

    		if (ca < cb) {
    			return -1;
    		} else if (ca > cb) {
    			return +1;
    		}

    		++ia; ++ib;
    	}
    }

    /**
     * Returns 0 past the end of the string, and the loops use 0 as the end marker.
     */
    static char charAt(String s, int i) {
    	if (i >= s.length()) {
    		return 0;
    	} else {
    		return s.charAt(i);
    	}
    }
}
