package com.daldetec.v2.providers;

import static org.junit.Assert.*;

import com.daldetec.AppHost;
import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.exceptions.AuthException;
import com.daldetec.v2.App;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.fragments.project.ProjectsFragment;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.category.CategoryService;
import com.daldetec.v2.models.category.SendCategory;
import com.daldetec.v2.models.project.Project;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.observers.TestSubscriber;

/** The app's providers and their Retrofit services, as its Dagger component joins them, against the stand-in. */
public class ProvidersTest extends AppHost {

    /** The provider of this type that the app's component injects into one of the app's own objects. */
    static <T> T injected(Object target, Class<T> type) throws Exception {
        ConstructComponent.class.getMethod("inject", target.getClass()).invoke(App.getInstance().getComponent(), target);
        for (Field f : target.getClass().getDeclaredFields())
            if (f.getType() == type) {
                f.setAccessible(true);
                return type.cast(f.get(target));
            }
        throw new AssertionError(target.getClass() + " has no " + type);
    }

    @Test
    public void logInGivesTheUserWithATokenAndBadCredentialsTheAuthException() throws Exception {
        Account a = register("Dora");
        AuthProvider auth = injected(App.getInstance(), AuthProvider.class);
        User user = auth.login(new User(a.email, PASSWORD)).toBlocking().single();
        assertEquals(a.id, user.getId());
        assertEquals(a.email, user.getEmail());
        assertEquals(a.id, server().tokens.get(user.getToken()));

        for (User bad : new User[]{new User(a.email, "wrong-password"), new User("nobody@site.example", PASSWORD)}) {
            TestSubscriber<User> failed = new TestSubscriber<>();
            auth.login(bad).subscribe(failed);
            failed.assertError(AuthException.class);
        }
    }

    @Test
    public void aProjectCreatedThroughProjectProviderIsListedAndReachedByAnAdHocClient() throws Exception {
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

        List<Resource<List<Project>>> emitted = projects.retrieve(app, null, ProjectStatus.OPEN, 5).toList().toBlocking().single();
        List<Project> listed = emitted.get(emitted.size() - 1).data;
        assertEquals(1, listed.size());
        assertEquals(saved.get_id(), listed.get(0).get_id());

        // The category screen's own client, on its own host and with the session token, reaches the same server.
        CategoryService categories = new Retrofit.Builder().baseUrl("https://api.service.example")
                .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + session.getToken()).build())).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(CategoryService.class);
        Category2 added = categories.addCategory(saved.get_id(), new SendCategory("Concrete")).execute().body();
        assertEquals(saved.get_id(), server().find("categories", added.get_id()).get("projectId").getAsString());
        assertEquals("Concrete", categories.getProjectCategories(saved.get_id()).execute().body().get(0).getName());
        assertTrue(server().log.contains("POST api.service.example /v3/projects/" + saved.get_id() + "/categories/"));
    }
}
