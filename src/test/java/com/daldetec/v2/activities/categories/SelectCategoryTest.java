/*
 * Checks the category picker behind a project's task filter. The test creates two categories on
 * the server, opens the project's filter panel, and opens the picker twice. The first time it
 * backs out without picking; the second time it picks both categories. openPicker waits until the
 * list holds the no-category entry plus both categories, so rows can be found by name. button
 * reads the filter's category text, where the result shows once returnResult hands the picker's
 * result back to the main screen.
 */
package com.daldetec.v2.activities.categories;

import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.project.ProjectHost;

import org.junit.Test;

import java.util.List;

/** Picking a project's categories for the task filter. */
public class SelectCategoryTest extends ProjectHost {

    @Test
    public void categoriesArePickedForTheTaskFilter() {
        Account a = registerWithCompany("Bia");
        String id = project(a, "Block C").get("_id").getAsString();
        ViewCategoriesTest.category(a, id, "Steel");
        ViewCategoriesTest.category(a, id, "Concrete");
        MainActivity main = openProjects(a, 1);
        openProject(main, "Block C");
        // The filter button may not exist until the task list is built, hence the null check
        // before isShown.
        waitUntil("the task list's filter button", () -> main.findViewById(R.id.filter) != null && main.findViewById(R.id.filter).isShown());
        tap(main, R.id.filter);
        waitUntil("the filter panel", () -> main.findViewById(R.id.category) != null && main.findViewById(R.id.category).isShown());

        SelectCategoryActivity pick = openPicker(main);
        pick.onBackPressed();   // nothing picked: the filter keeps no category
        returnResult(main, pick);
        // Backing out without a pick leaves the button on its placeholder text.
        assertEquals(main.getString(R.string.filter_choose_category), button(main));

        pick = openPicker(main);
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        rowOf(list, "Steel").performClick();
        rowOf(list, "Concrete").performClick();
        pick.onBackPressed();
        returnResult(main, pick);
        // Picked names show in the order they were tapped, joined by commas without spaces.
        assertEquals("Steel,Concrete", button(main));
    }

    static SelectCategoryActivity openPicker(MainActivity main) {
        tap(main, R.id.category);
        SelectCategoryActivity pick = follow(SelectCategoryActivity.class);
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        // The first row is the no-category entry, followed by the categories in the order this
        // test added them.
        waitUntil("the project's categories", () -> texts(list, R.id.name).equals(List.of(pick.getString(R.string.no_category), "Steel", "Concrete")));
        return pick;
    }

    static android.view.View rowOf(RecyclerView list, String name) {
        // An unlisted name gives index -1, and an off-screen row has no holder. In either case
        // findViewHolderForAdapterPosition returns null, and reading itemView fails.
        return list.findViewHolderForAdapterPosition(texts(list, R.id.name).indexOf(name)).itemView;
    }

    static String button(MainActivity main) {
        return ((TextView) main.findViewById(R.id.category)).getText().toString();
    }
}
