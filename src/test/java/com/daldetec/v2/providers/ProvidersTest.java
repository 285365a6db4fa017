/*
 * One test logs in through AuthProvider, sets the session on App, then takes ProjectProvider as
 * the component injects it into a ProjectsFragment, saves a project and lists the open ones.
 * injected reaches the component's inject overloads by reflection, so any target the component
 * accepts can be used.
 */
package com.daldetec.v2.providers;

import static org.junit.Assert.*;

import com.daldetec.AppHost;
import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.fragments.project.ProjectsFragment;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.project.Project;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** The app's providers and their Retrofit services, as its Dagger component joins them, against the stand-in. */
public class ProvidersTest extends AppHost {

    /** The provider of this type that the app's component injects into one of the app's own objects. */
    static <T> T injected(Object target, Class<T> type) throws Exception {
        // getMethod needs an inject overload whose parameter is exactly the target's runtime
        // class, or it throws NoSuchMethodException.
        ConstructComponent.class.getMethod("inject", target.getClass()).invoke(App.getInstance().getComponent(), target);
        // Only fields declared on the target's own class are searched, and the first of exactly
        // the requested type is returned.
        for (Field f : target.getClass().getDeclaredFields())
            if (f.getType() == type) {
                f.setAccessible(true);
                return type.cast(f.get(target));
            }
        throw new AssertionError(target.getClass() + " has no " + type);
    }

    @Test
    public void aProjectCreatedThroughProjectProviderIsStoredAndListed() throws Exception {
        Account a = registerWithCompany("Elio");
        App app = App.getInstance();
        User session = injected(app, AuthProvider.class).login(new User(a.email, PASSWORD)).toBlocking().single();
        app.setToken(session);
        ProjectProvider projects = injected(new ProjectsFragment(), ProjectProvider.class);

        Project draft = new Project();
        draft.setName("Harbour wall");
        Project saved = projects.save(app, draft).toBlocking().single();
        JsonObject row = server().find("projects", saved.get_id());
        assertEquals("Harbour wall", row.get("name").getAsString());
        assertEquals(a.companyId, row.get("companyId").getAsString());

        // toList gathers every emitted Resource; the last one's data is taken as the listing.
        List<Resource<List<Project>>> emitted = projects.retrieve(app, null, ProjectStatus.OPEN, 5).toList().toBlocking().single();
        List<Project> listed = emitted.get(emitted.size() - 1).data;
        assertEquals(1, listed.size());
        assertEquals(saved.get_id(), listed.get(0).get_id());
    }
}
