/*
 * Tests a project's categories screen, reached from the main screen through the project's menu.
 * Categories are created directly on the server with category. The screen's rows are read as text
 * through names, and the server's records are read, sorted, through stored. Adding, renaming and
 * deleting each go through the edit mode that the delete button switches on. Duplicate names are
 * refused, either on the device or by the server. A project with no categories of its own is
 * offered those from the account's other projects.
 */
package com.daldetec.v2.activities.categories;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.project.ProjectHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A project's categories: listed, added, renamed and deleted by its admin. */
public class ViewCategoriesTest extends ProjectHost {

    @Test
    public void anAdminAddsRenamesAndDeletesCategories() {
        Account a = registerWithCompany("Gil");
        String id = project(a, "Tower A").get("_id").getAsString();
        category(a, id, "Electrical");
        category(a, id, "Plumbing");
        ViewCategoriesActivity screen = open(a, "Tower A");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Outside edit mode, the list starts with the no-category entry.
        waitUntil("the project's categories", () -> names(list).equals(List.of(screen.getString(R.string.no_category), "Electrical", "Plumbing")));

        tap(screen, R.id.delete);   // "Edit"
        // Edit mode drops the no-category row, so only the project's own categories stay editable.
        waitUntil("the categories to edit", () -> names(list).equals(List.of("Electrical", "Plumbing")));
        type(screen, R.id.edittext_category, "Painting");
        tap(screen, R.id.addCategory);
        waitUntil("the added category", () -> names(list).contains("Painting"));
        assertEquals(screen.getString(R.string.category_added), ShadowToast.getTextOfLatestToast());
        // stored sorts its names, so this comparison does not depend on the server's insertion
        // order.
        assertEquals(List.of("Electrical", "Painting", "Plumbing"), stored(id));

        EditText electrical = row(list, "Electrical");
        electrical.setText("Electrical works");
        // Only an Enter key-down is sent. The rename is committed on it, and a toast confirms it.
        electrical.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("the renamed category", () -> screen.getString(R.string.category_edited).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored(id).contains("Electrical works"));

        ((android.view.View) row(list, "Plumbing").getParent()).findViewById(R.id.add_remove).performClick();
        waitUntil("the list redrawn with the new name", () -> names(list).equals(List.of("Electrical works", "Painting")));
        assertEquals(List.of("Electrical works", "Painting"), stored(id));
    }

    @Test
    public void aNameTheProjectAlreadyHasIsNotAdded() {
        Account a = registerWithCompany("Zeca");
        String id = project(a, "Tower B").get("_id").getAsString();
        category(a, id, "Roofing");
        category(a, id, "Glazing");
        ViewCategoriesActivity screen = open(a, "Tower B");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil("the project's categories", () -> names(list).contains("Glazing"));
        tap(screen, R.id.delete);
        type(screen, R.id.edittext_category, "Roofing");
        tap(screen, R.id.addCategory);
        // An exact duplicate is refused on the device at once, so the toast can be checked without
        // waiting.
        assertEquals(screen.getString(R.string.category_different_name), ShadowToast.getTextOfLatestToast());
        // The toast count is read now so the next wait can tell the server's refusal apart from
        // the earlier local one, which has the same text.
        int shown = ShadowToast.shownToastCount();
        type(screen, R.id.edittext_category, "roofing");   // passes the local check; the stand-in refuses it
        tap(screen, R.id.addCategory);
        waitUntil("the refusal", () -> ShadowToast.shownToastCount() > shown);
        assertEquals(screen.getString(R.string.category_different_name), ShadowToast.getTextOfLatestToast());
        // Neither attempt added a row; only the two original categories show.
        assertEquals(2, names(list).size());
        quiet();
        assertEquals(List.of("Glazing", "Roofing"), stored(id));
    }

    @Test
    public void aProjectWithNoCategoriesIsOfferedTheAccountsOnes() {
        Account a = registerWithCompany("Ines");
        category(a, project(a, "Tower C").get("_id").getAsString(), "Steel");
        String id = project(a, "Tower D").get("_id").getAsString();
        // Two projects exist, so the projects list must show both before the wanted one is opened.
        ViewCategoriesActivity screen = open(a, "Tower D", 2);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        quiet();
        tap(screen, R.id.delete);
        // In edit mode, a project with no categories of its own lists the account's categories
        // from its other projects.
        waitUntil("the account's category offered", () -> names(list).contains("Steel"));
        ((android.view.View) row(list, "Steel").getParent()).findViewById(R.id.add_remove).performClick();
        waitUntil("the offered category added", () -> stored(id).contains("Steel"));
        quiet();
        // After the offered category is added, it must show only once, not as both the offered
        // entry and the project's own.
        assertEquals(1, java.util.Collections.frequency(names(list), "Steel"));
    }

    /** The categories screen, opened from the project's menu. */
    static ViewCategoriesActivity open(Account a, String project) {
        return open(a, project, 1);
    }

    /** The categories screen of one of the account's projects, opened once all of them are listed. */
    static ViewCategoriesActivity open(Account a, String project, int projects) {
        // Waiting for all the account's projects means openProject finds the named one in a list
        // that is already complete.
        MainActivity main = openProjects(a, projects);
        openProject(main, project);
        menu(main).performIdentifierAction(R.id.categories, 0);
        return follow(ViewCategoriesActivity.class);
    }

    /**
     * Creates the category on the server under the account's token, without going through the app.
     */
    static void category(Account a, String projectId, String name) {
        call("POST", "/v3/projects/" + projectId + "/categories", a.token, JsonParser.parseString("{\"name\":\"" + name + "\"}"));
    }

    /** The names of the project's categories on the stand-in, in order. */
    static List<String> stored(String projectId) {
        List<String> names = new ArrayList<>();
        for (JsonObject c : server().all("categories")) if (projectId.equals(c.get("projectId").getAsString())) names.add(c.get("name").getAsString());
        // sort(null) uses String's natural order, which is case-sensitive: every uppercase letter
        // sorts before every lowercase one.
        names.sort(null);
        return names;
    }

    static List<String> names(RecyclerView list) {
        return texts(list, R.id.edittext_category);
    }

    static EditText row(RecyclerView list, String name) {
        // The index only serves the assertion, which fails with a readable message. The row is
        // then found by scanning the bound holders.
        int i = names(list).indexOf(name);
        assertTrue(name + " is listed", i >= 0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Positions without a bound holder, such as rows off screen, are skipped.
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            EditText t = h == null ? null : h.itemView.findViewById(R.id.edittext_category);
            if (t != null && name.equals(t.getText().toString())) return t;
        }
        throw new AssertionError(name);
    }
}
