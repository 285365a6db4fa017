// Part of the backend stand-in (see BackendStandIn): projects with their members, plans, categories, tasks, chats,
// feeds, albums (collections) and their files, reports and my tasks. Tables: projects (as v2.models.project.Project,
// members in "users" as UserProject {userId, tags}, plus companyId, createdBy, completed and "removed": the ids taken
// off it), plans (as ConstructFile), categories (as Category2 without its task count), tasks (as Task.TaskGSON reads
// them), chats (as Chat plus bookmarkedBy), feed (as Feed plus projectId, resourceKind, resourceId, deleted),
// collections (as Collection without its files), files (as v2.models.File, keyed "projectId/fileId"), reports (as
// ReportService.ReportBody plus createdBy) and reportResults (what a report's url serves).
package backend.standin;

import static backend.standin.AccountRoutes.bool;
import static backend.standin.AccountRoutes.fullName;
import static backend.standin.AccountRoutes.id;
import static backend.standin.AccountRoutes.invalid;
import static backend.standin.AccountRoutes.obj;
import static backend.standin.AccountRoutes.profile;
import static backend.standin.AccountRoutes.sorted;
import static backend.standin.AccountRoutes.str;
import static backend.standin.AccountRoutes.strings;
import static backend.standin.AccountRoutes.touch;
import static backend.standin.BackendStandIn.array;
import static backend.standin.BackendStandIn.created;
import static backend.standin.BackendStandIn.empty;
import static backend.standin.BackendStandIn.error;
import static backend.standin.BackendStandIn.iso;
import static backend.standin.BackendStandIn.now;
import static backend.standin.BackendStandIn.ok;

import backend.standin.BackendStandIn.Fail;
import backend.standin.BackendStandIn.Req;
import backend.standin.BackendStandIn.Resp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WorkRoutes {
    private WorkRoutes() {}

    static final long NONE = Long.MIN_VALUE;
    static final List<String> TAGS = List.of("creator", "collaborator", "owner", "assignee");
    static final String P = "/v3/projects/{projectId}";

    static void register(BackendStandIn s) {
        // projects (literal paths before their {projectId} siblings)
        s.on("GET", "/v3/categories", r -> ok(array(categories(s, r, null))));
        s.on("POST", "/v3/projects/matrix", r -> matrix(s, r));
        s.on("GET", "/v3/projects", r -> listProjects(s, r));
        s.on("POST", "/v3/projects", r -> createProject(s, r));
        s.on("GET", P, r -> ok(projectOut(s, project(s, r, r.param(0)), me(r))));
        s.on("PUT", P, r -> updateProject(s, r));
        s.on("DELETE", P, r -> deleteProject(s, r));
        s.on("PUT", P + "/files", r -> {
            JsonObject p = project(s, r, r.param(0));
            p.addProperty("imageURL", AccountRoutes.upload(s, r, "projects", id(p)));
            touch(p);
            return ok(projectOut(s, p, me(r)));
        });
        s.on("GET", P + "/plans", r -> ok(array(plans(s, id(project(s, r, r.param(0)))))));
        s.on("GET", P + "/plans/{planId}", r -> ok(plan(s, project(s, r, r.param(0)), r.param(1))));
        // a plan's pictures, served to whoever holds its url: <url without extension>/<page>/thumbnail.png and the tiles
        s.open("GET", "/files/plans/{projectId}/{file}/{page}/thumbnail.png", r -> planPicture(s, r, null, null));
        s.open("GET", "/files/plans/{projectId}/{file}/{page}/{zoom}/{tile}", r -> planPicture(s, r, r.param(3), r.param(4)));
        // categories
        s.on("GET", P + "/categories", r -> ok(array(categories(s, r, project(s, r, r.param(0))))));
        s.on("POST", P + "/categories", r -> created(categoryOut(s, saveCategory(s, r, project(s, r, r.param(0)), null))));
        s.on("GET", P + "/categories/{categoryId}", r -> {
            JsonArray one = new JsonArray();
            one.add(categoryOut(s, category(s, project(s, r, r.param(0)), r.param(1))));
            return ok(one);
        });
        s.on("PUT", P + "/categories/{categoryId}", r -> {
            JsonObject p = project(s, r, r.param(0));
            return ok(categoryOut(s, saveCategory(s, r, p, category(s, p, r.param(1)))));
        });
        s.on("DELETE", P + "/categories/{categoryId}", r -> deleteCategory(s, r));
        // tasks
        s.on("GET", P + "/tasks", r -> listTasks(s, r));
        s.on("POST", P + "/tasks", r -> created(out(s, "tasks", saveTask(s, r, null), me(r))));
        s.on("GET", P + "/tasks/{taskId}", r -> ok(out(s, "tasks", resource(s, r, "tasks", true), me(r))));
        s.on("PUT", P + "/tasks/{taskId}", r -> ok(out(s, "tasks", saveTask(s, r, act(s, r, "tasks")), me(r))));
        s.on("DELETE", P + "/tasks/{taskId}", r -> ok(out(s, "tasks", delete(act(s, r, "tasks")), me(r))));
        s.on("PUT", P + "/tasks/{taskId}/complete", r -> ok(out(s, "tasks", toggle(s, r, "tasks"), me(r))));
        s.on("PUT", P + "/tasks/{taskId}/check/{checkId}", r -> checkItem(s, r));
        s.on("PUT", P + "/tasks/{taskId}/custom_field", r -> customFields(s, r));
        s.on("GET", "/v3/my_tasks", r -> myTasks(s, r));
        // chats
        s.on("GET", "/v3/bookmarks", r -> bookmarks(s, r));
        s.on("GET", P + "/chats", r -> listChats(s, r));
        s.on("POST", P + "/chats", r -> created(out(s, "chats", saveChat(s, r, null), me(r))));
        s.on("GET", P + "/chats/{chatId}", r -> ok(out(s, "chats", resource(s, r, "chats", true), me(r))));
        s.on("PUT", P + "/chats/{chatId}", r -> ok(out(s, "chats", saveChat(s, r, act(s, r, "chats")), me(r))));
        s.on("DELETE", P + "/chats/{chatId}", r -> ok(out(s, "chats", delete(act(s, r, "chats")), me(r))));
        s.on("PUT", P + "/chats/{chatId}/complete", r -> ok(out(s, "chats", toggle(s, r, "chats"), me(r))));
        s.on("PUT", P + "/chats/{chatId}/bookmark", r -> ok(out(s, "chats", bookmark(s, r, true), me(r))));
        s.on("DELETE", P + "/chats/{chatId}/bookmark", r -> { bookmark(s, r, false); return empty(); });
        // attachments, markers and feeds of tasks and chats
        for (String kind : new String[]{"tasks", "chats"}) {
            String R = P + "/" + kind + "/{resourceId}";
            s.on("POST", R + "/files", r -> attach(s, r, kind));
            s.on("DELETE", R + "/files/{fileId}", r -> removeFrom(s, r, kind, "files"));
            s.on("POST", R + "/markers", r -> marker(s, r, kind));
            s.on("DELETE", R + "/markers/{markerId}", r -> removeFrom(s, r, kind, "markers"));
            s.on("GET", R + "/feed", r -> feedList(s, r, kind));
            s.on("POST", R + "/feed/files", r -> feedFile(s, r, kind));
            s.on("POST", R + "/feed", r -> feedPost(s, r, kind));
            s.on("GET", R + "/feed/{feedId}", r -> ok(feedOut(feedItem(s, r, kind))));
            s.on("DELETE", R + "/feed/{feedId}", r -> feedDelete(s, r, kind));
            s.on("PUT", R + "/feed/{feedId}/read", r -> feedMark(s, r, kind, "readAt", true));
            s.on("PUT", R + "/feed/{feedId}/like", r -> feedMark(s, r, kind, "likedAt", true));
            s.on("DELETE", R + "/feed/{feedId}/like", r -> feedMark(s, r, kind, "likedAt", false));
        }
        // albums and their files
        s.on("GET", P + "/collections", r -> collections(s, r));
        s.on("POST", P + "/collections", r -> createCollection(s, r));
        s.on("GET", P + "/collections/{collectionId}", r -> ok(wrap(collectionOut(s, collection(s, r)))));
        s.on("PUT", P + "/collections/{collectionId}", r -> renameCollection(s, r));
        s.on("DELETE", P + "/collections/{collectionId}", r -> deleteCollection(s, r));
        s.on("PUT", P + "/collections/{collectionId}/order", r -> reorder(s, r));
        s.on("POST", P + "/collections/{collectionId}/move", r -> move(s, r));
        s.on("POST", P + "/collections/{collectionId}/files", r -> uploadFile(s, r));
        s.on("GET", P + "/collections/{collectionId}/files/{fileId}", r -> {
            collection(s, r);
            JsonObject f = file(s, r.param(0), r.param(2));
            return f == null ? empty() : ok(f);
        });
        s.on("PUT", P + "/collections/{collectionId}/files/{fileId}", r -> caption(s, r));
        s.on("GET", P + "/media", r -> {
            JsonObject p = project(s, r, r.param(0));
            collectionsOf(s, p);
            return ok(wrap(array(filesOf(s, id(p), null))));
        });
        // reports; a report's url serves its stored result to whoever holds it, as a download link would
        s.on("POST", "/v3/reports", r -> report(s, r));
        s.open("GET", "/files/reports/{reportId}", r -> ok(s.get("reportResults", r.param(0))));
        // uploaded files (attachments, feed and album files, user, company and project pictures), served as reports are
        s.open("GET", "/files/{kind}/{ownerId}/{file}", s::kept);
    }

    // ---- projects ----

    static Resp listProjects(BackendStandIn s, Req r) {
        String me = me(r), from = r.query.get("from"), sort = r.query.getOrDefault("sort", "createdAt");
        String search = r.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        long since = from == null || from.isEmpty() ? NONE : dateMs(from, "from");
        boolean desc = sort.startsWith("-");
        String key = desc ? sort.substring(1) : sort;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : sorted(s.all("projects"))) {
            if (member(p, me) == null && !strings(p.get("removed")).contains(me) || ms(str(p, "updatedAt")) <= since) continue;
            if (!search.isEmpty() && !String.valueOf(str(p, "name")).toLowerCase(Locale.ROOT).contains(search)) continue;
            list.add(projectOut(s, p, me));
        }
        Comparator<JsonObject> c = Comparator.comparing(o -> String.valueOf(str(o, key)));
        list.sort(desc ? c.reversed() : c);
        return ok(array(list));
    }

    static Resp createProject(BackendStandIn s, Req r) {
        JsonObject b = body(r, "project"), p = new JsonObject(), c = AccountRoutes.companyOf(s, r.user);
        String me = me(r);
        projectFields(p, b, true);
        limit(s, c, me);
        p.addProperty("companyId", c == null ? null : id(c));
        p.addProperty("createdBy", me);
        p.addProperty("completed", false);
        p.addProperty("deleted", false);
        JsonArray users = members(s, b.get("users"));
        JsonObject mine = null;
        for (JsonElement e : users) if (me.equals(str(e.getAsJsonObject(), "userId"))) mine = e.getAsJsonObject();
        if (mine == null) users.add(mine = obj("userId", me));
        mine.add("tags", tags("creator", "owner"));
        p.add("users", users);
        s.insert("projects", p);
        tell(s, r, userIds(p), "projectAddUser", p, null, null);
        JsonObject o = projectOut(s, p, me);
        o.add("project", o.deepCopy());   // the company set-up screen reads the reply as {project: ...}
        return created(o);
    }

    static Resp updateProject(BackendStandIn s, Req r) {
        JsonObject p = project(s, r, r.param(0)), b = body(r, "project");
        String me = me(r);
        if (b.get("users") instanceof JsonArray) {
            JsonArray users = members(s, b.get("users"));
            for (JsonElement e : users)   // the creator tag stays with its holder
                if (strings(tagsOf(member(p, str(e.getAsJsonObject(), "userId")))).contains("creator")) e.getAsJsonObject().getAsJsonArray("tags").add("creator");
            if (!tagMap(users).equals(tagMap(arr(p, "users")))) {
                if (!owner(p, me)) throw forbidden("Only a project admin changes its members");
                boolean anyOwner = false;
                for (JsonElement e : users) anyOwner |= strings(e.getAsJsonObject().get("tags")).contains("owner");
                if (!anyOwner) throw invalid("ValidatorError", "users", "A project needs an admin");
                List<String> before = userIds(p);
                p.add("users", users);
                List<String> now = userIds(p), added = new ArrayList<>(now), removed = strings(p.get("removed"));
                added.removeAll(before);
                for (String u : before) if (!now.contains(u) && !removed.contains(u)) removed.add(u);
                removed.removeAll(now);
                p.add("removed", array(AccountRoutes.toJson(removed)));
                tell(s, r, added, "projectAddUser", p, null, null);
            }
        }
        projectFields(p, b, false);
        if (b.has("completed") && !b.get("completed").isJsonNull() && b.get("completed").getAsBoolean() != bool(p, "completed")) {
            boolean close = b.get("completed").getAsBoolean();
            if (!close) limit(s, s.find("companies", str(p, "companyId")), str(p, "createdBy"));
            p.addProperty("completed", close);
            if (close) p.addProperty("completedAt", now()); else p.remove("completedAt");
            tell(s, r, userIds(p), close ? "projectCompleted" : "projectUncompleted", p, null, null);
        }
        touch(p);
        return ok(projectOut(s, p, me));
    }

    static Resp deleteProject(BackendStandIn s, Req r) {
        JsonObject p = project(s, r, r.param(0));
        if (!owner(p, me(r))) throw forbidden("Only a project admin deletes it");
        p.addProperty("deleted", true);
        p.addProperty("deletedAt", now());
        touch(p);
        return ok(projectOut(s, p, me(r)));
    }

    /** The fields a client sets; a new project needs a name, dates are stored as the app's Gson writes them. */
    static void projectFields(JsonObject p, JsonObject b, boolean create) {
        String name = str(b, "name");
        if (create || b.has("name")) {
            if (name == null || name.trim().isEmpty()) throw invalid("ValidatorError", "name", "The project name is required");
            p.addProperty("name", name.trim());
        }
        for (String k : new String[]{"description", "type", "address", "location", "options"}) if (present(b, k)) p.add(k, b.get(k));
        for (String k : new String[]{"startAt", "endAt"}) if (present(b, k)) p.addProperty(k, date(b.get(k), k));
        if (present(p, "startAt") && present(p, "endAt") && ms(str(p, "endAt")) < ms(str(p, "startAt")))
            throw invalid("ValidatorError", "endAt", "The project ends before it starts");
        if (b.get("customFields") instanceof JsonArray) {
            JsonArray fields = b.getAsJsonArray("customFields").deepCopy();
            for (JsonElement f : fields) if (f.isJsonObject() && str(f.getAsJsonObject(), "_id") == null) f.getAsJsonObject().addProperty("_id", newId());
            p.add("customFields", fields);
        }
    }

    /** Members as UserProject {userId, tags}; an unknown e-mail becomes an invited (phantom) user, as company invitations do; one sent with neither collaborator nor owner is left out. */
    static JsonArray members(BackendStandIn s, JsonElement sent) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        if (sent instanceof JsonArray)
            for (JsonElement e : sent.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject m = e.getAsJsonObject(), u = s.find("users", str(m, "userId"));
                String email = str(m, "email");
                if (u == null && str(m, "userId") != null && !str(m, "userId").isEmpty()) throw invalid("ValidatorError", "users", "Unknown user " + str(m, "userId"));
                if (u == null) {
                    if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("ValidatorError", "users", "A member needs a user id or an e-mail");
                    u = AccountRoutes.userByEmail(s, email);
                    if (u == null) {
                        u = obj("email", email.trim().toLowerCase(Locale.ROOT));
                        u.add("profile", new JsonObject());
                        u.addProperty("validated", false);
                        u.addProperty("passwordChange", false);
                        u.addProperty("phantom", true);
                        s.insert("users", u);
                    }
                }
                JsonObject entry = byId.computeIfAbsent(id(u), k -> { JsonObject o = obj("userId", k); o.add("tags", new JsonArray()); return o; });
                for (String t : strings(m.get("tags"))) {
                    if (!TAGS.contains(t)) throw invalid("ValidatorError", "tags", "Unknown member tag " + t);
                    if (!"creator".equals(t) && !strings(entry.get("tags")).contains(t)) entry.getAsJsonArray("tags").add(t);
                }
            }
        byId.values().removeIf(m -> !strings(m.get("tags")).contains("owner") && !strings(m.get("tags")).contains("collaborator"));
        for (JsonObject m : byId.values()) {
            List<String> t = strings(m.get("tags"));
            if (t.contains("owner")) t.remove("collaborator");
            m.add("tags", array(AccountRoutes.toJson(t)));
        }
        return array(byId.values());
    }

    static JsonObject projectOut(BackendStandIn s, JsonObject p, String me) {
        JsonObject o = p.deepCopy();
        o.remove("completed");
        o.remove("removed");
        JsonArray users = new JsonArray();
        for (JsonElement e : arr(p, "users")) {
            JsonObject m = e.getAsJsonObject(), u = s.find("users", str(m, "userId")), x = obj("userId", str(m, "userId"));
            if (u != null) {   // no e-mail beside a name: UserProject.isUser matches only entries without one
                x.addProperty("name", fullName(u));
                if (fullName(u) == null) x.addProperty("email", str(u, "email"));
                for (String k : new String[]{"imageURL", "company", "profession"}) x.addProperty(k, str(profile(u), k));
                x.addProperty("invite", bool(u, "phantom"));
            }
            x.add("tags", m.get("tags").deepCopy());
            users.add(x);
        }
        o.add("users", users);
        o.addProperty("floorPlanCount", plans(s, id(p)).size());
        o.addProperty("userRemoved", member(p, me) == null);
        return o;
    }

    /** The project when the caller is a member: unknown or deleted 404, not a member 403. */
    static JsonObject project(BackendStandIn s, Req r, String projectId) {
        if (projectId == null) throw invalid("ValidatorError", "projectId", "The project is required");
        JsonObject p = s.find("projects", projectId);
        if (p == null || bool(p, "deleted")) throw notFound("projects", projectId);
        if (member(p, me(r)) == null) throw forbidden("Not a member of project " + projectId);
        return p;
    }

    static JsonObject member(JsonObject p, String userId) {
        for (JsonElement e : arr(p, "users")) if (userId != null && userId.equals(str(e.getAsJsonObject(), "userId"))) return e.getAsJsonObject();
        return null;
    }

    static JsonElement tagsOf(JsonObject member) { return member == null ? null : member.get("tags"); }

    static Map<String, Set<String>> tagMap(JsonArray users) {
        Map<String, Set<String>> map = new java.util.HashMap<>();
        for (JsonElement e : users) map.put(str(e.getAsJsonObject(), "userId"), new java.util.HashSet<>(strings(e.getAsJsonObject().get("tags"))));
        return map;
    }

    static boolean owner(JsonObject p, String userId) {
        JsonObject m = member(p, userId);
        return m != null && strings(m.get("tags")).contains("owner");
    }

    static List<String> userIds(JsonObject p) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : arr(p, "users")) list.add(str(e.getAsJsonObject(), "userId"));
        return list;
    }

    /** The plan's limit of active projects (planFeatures.maxActiveProjects); the shared demo company counts per creator. */
    static void limit(BackendStandIn s, JsonObject c, String creator) {
        JsonElement f = c == null ? null : c.get("planFeatures");
        if (!(f instanceof JsonObject) || !present(f.getAsJsonObject(), "maxActiveProjects")) return;
        int max = f.getAsJsonObject().get("maxActiveProjects").getAsInt(), active = 0;
        for (JsonObject p : s.all("projects"))
            if (id(c).equals(str(p, "companyId")) && !bool(p, "deleted") && !bool(p, "completed") && (!bool(c, "demo") || creator.equals(str(p, "createdBy"))))
                active++;
        if (active >= max)
            throw new Fail(403, error("SubscriptionLimitError", "The plan of " + str(c, "name") + " allows " + max + " active projects"));
    }

    /** Progress figures per project from its tasks: completed ones count 100, expected progress follows start and due dates. */
    static Resp matrix(BackendStandIn s, Req r) {
        JsonObject out = new JsonObject();
        long now = System.currentTimeMillis();
        for (String pid : strings(r.obj().get("projectIds"))) {
            JsonObject p = s.find("projects", pid);
            if (p == null || bool(p, "deleted") || member(p, me(r)) == null) continue;
            float progress = 0, expected = 0;
            int n = 0, done = 0, late = 0;
            long end = ms(str(p, "endAt")), last = NONE;
            for (JsonObject t : rows(s, "tasks", pid)) {
                boolean c = bool(t, "completed");
                int pr = c ? 100 : num(t, "progress");
                long due = ms(str(t, "dueDate")), start = present(t, "startDate") ? ms(str(t, "startDate")) : ms(str(t, "createdAt"));
                n++;
                progress += pr;
                if (c) done++;
                if (due == NONE) expected += pr;
                else {
                    expected += due <= start ? (now >= due ? 100 : 0) : 100f * Math.max(0, Math.min(1, (now - start) / (float) (due - start)));
                    end = Math.max(end, due);
                    if (!c && due < now) late++;
                }
                last = Math.max(last, ms(str(t, "updatedAt")));
            }
            JsonObject m = obj("projectId", pid);
            m.addProperty("projectProgress", n == 0 ? 0 : progress / n);
            m.addProperty("actualProjectProgress", n == 0 ? 0 : 100f * done / n);
            m.addProperty("expectedProjectProgress", n == 0 ? 0 : expected / n);
            m.addProperty("expectedImpact", late);
            if (end != NONE) m.addProperty("plannedEnd", iso(new Date(end)));
            if (last != NONE) m.addProperty("lastTaskUpdate", iso(new Date(last)));
            out.add(pid, m);
        }
        return ok(out);
    }

    // ---- plans: made from uploads the app does not make (the web side); tests add them with addPlan ----

    /** Adds a processed plan (pageSizes: width, height of each page) and tells the project's members. */
    public static JsonObject addPlan(BackendStandIn s, String projectId, String filename, int... pageSizes) {
        synchronized (s) {
            JsonObject p = s.get("projects", projectId), plan = obj("projectId", projectId);
            plan.addProperty("filename", filename);
            plan.addProperty("pages", pageSizes.length / 2);
            JsonArray pages = new JsonArray();
            for (int i = 0; i + 1 < pageSizes.length; i += 2) {
                JsonObject page = obj("pageNum", i / 2 + 1);
                page.addProperty("width", pageSizes[i]);
                page.addProperty("height", pageSizes[i + 1]);
                pages.add(page);
            }
            plan.add("pageInfo", pages);
            s.insert("plans", plan);
            plan.addProperty("url", "https://api.backend.example/files/plans/" + projectId + "/" + id(plan) + "-" + filename);
            for (String u : userIds(p)) {
                JsonObject f = obj("projectId", projectId);
                f.addProperty("projectName", str(p, "name"));
                f.addProperty("planId", id(plan));
                f.addProperty("planName", filename);
                AccountRoutes.addHistory(s, u, "planProcessed", f);
            }
            touch(p);
            return plan;
        }
    }

    static List<JsonObject> plans(BackendStandIn s, String projectId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject plan : sorted(s.all("plans"))) if (projectId.equals(str(plan, "projectId"))) list.add(plan);
        return list;
    }

    static JsonObject plan(BackendStandIn s, JsonObject p, String planId) {
        JsonObject plan = s.find("plans", planId);
        if (plan == null || !id(p).equals(str(plan, "projectId"))) throw notFound("plans", planId);
        return plan;
    }

    /** The plan pictures' colour, for tests to look for. */
    public static final int PLAN_COLOR = 0xFF4F86C6;

    /**
     * A page of a plan as its url serves it: a thumbnail (at most 200 px wide), or the 256 px tile (column, row) of the
     * page scaled to zoom_<percent>; each a PNG of that size in PLAN_COLOR.
     */
    static Resp planPicture(BackendStandIn s, Req r, String zoom, String tile) throws java.io.IOException {
        JsonObject plan = s.find("plans", r.param(1).length() > 24 ? r.param(1).substring(0, 24) : r.param(1));
        int page = 0;
        try { page = Integer.parseInt(r.param(2)); } catch (NumberFormatException ignored) { }
        if (plan == null || !r.param(0).equals(str(plan, "projectId")) || page < 1 || page > arr(plan, "pageInfo").size()) throw notFound("plans", r.param(1));
        JsonObject size = arr(plan, "pageInfo").get(page - 1).getAsJsonObject();
        double w = num(size, "width"), h = num(size, "height"), scale = Math.min(1, 200 / w);
        int x = 0, y = 0;
        if (zoom != null) {
            Matcher z = Pattern.compile("zoom_([\\d.]+)").matcher(zoom), t = Pattern.compile("tile_(\\d+)_(\\d+)\\.png").matcher(tile);
            if (!z.matches() || !t.matches()) throw notFound("plans", r.path);
            scale = Double.parseDouble(z.group(1)) / 100;
            x = Integer.parseInt(t.group(1)) * 256;
            y = Integer.parseInt(t.group(2)) * 256;
        }
        int pw = (int) Math.ceil(w * scale), ph = (int) Math.ceil(h * scale);
        if (x >= pw || y >= ph) throw notFound("plans", r.path);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(zoom == null ? pw : Math.min(256, pw - x),
                zoom == null ? ph : Math.min(256, ph - y), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < image.getWidth(); i++) for (int j = 0; j < image.getHeight(); j++) image.setRGB(i, j, PLAN_COLOR);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return BackendStandIn.file("image/png", png.toByteArray());
    }

    // ---- categories ----

    /**
     * The project's categories, then its default one (no name, its tasks those filed under no category: the app lists
     * it last, as "no category"); or (null project) the named categories of every project of the caller.
     */
    static List<JsonObject> categories(BackendStandIn s, Req r, JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : sorted(s.all("categories"))) {
            JsonObject cp = s.find("projects", str(c, "projectId"));
            if (p != null ? id(p).equals(str(c, "projectId")) : cp != null && !bool(cp, "deleted") && member(cp, me(r)) != null)
                list.add(categoryOut(s, c));
        }
        if (p == null) return list;
        JsonObject none = obj("_id", id(p));
        none.addProperty("projectId", id(p));
        none.addProperty("name", "");
        int n = 0;
        for (JsonObject t : rows(s, "tasks", id(p))) if (str(t, "categoryId") == null && strings(t.get("categoryIds")).isEmpty()) n++;
        none.addProperty("tasks", n);
        list.add(none);
        return list;
    }

    static JsonObject category(BackendStandIn s, JsonObject p, String categoryId) {
        JsonObject c = s.find("categories", categoryId);
        if (c == null || !id(p).equals(str(c, "projectId"))) throw notFound("categories", categoryId);
        return c;
    }

    /** A category with "tasks": how many open tasks of its project are filed under it. */
    static JsonObject categoryOut(BackendStandIn s, JsonObject c) {
        JsonObject o = c.deepCopy();
        int n = 0;
        for (JsonObject t : rows(s, "tasks", str(c, "projectId")))
            if (id(c).equals(str(t, "categoryId")) || strings(t.get("categoryIds")).contains(id(c))) n++;
        o.addProperty("tasks", n);
        return o;
    }

    static JsonObject saveCategory(BackendStandIn s, Req r, JsonObject p, JsonObject c) {
        String name = str(r.obj(), "name");
        if (name == null || name.trim().isEmpty()) throw invalid("ValidatorError", "name", "The category name is required");
        for (JsonObject o : s.all("categories"))
            if (id(p).equals(str(o, "projectId")) && o != c && name.trim().equalsIgnoreCase(str(o, "name")))
                throw invalid("MongoError", "name", "duplicate key error");
        if (c == null) {
            c = obj("projectId", id(p));
            c.addProperty("name", name.trim());
            return s.insert("categories", c);
        }
        c.addProperty("name", name.trim());
        touch(c);
        return c;
    }

    /** Answers a JSON string (the app reads the reply as a String); the category leaves its tasks. */
    static Resp deleteCategory(BackendStandIn s, Req r) {
        JsonObject c = category(s, project(s, r, r.param(0)), r.param(1));
        s.table("categories").remove(id(c));
        for (JsonObject t : rows(s, "tasks", str(c, "projectId"))) {
            boolean changed = id(c).equals(str(t, "categoryId"));
            if (changed) t.remove("categoryId");
            List<String> ids = strings(t.get("categoryIds"));
            if (ids.remove(id(c))) { t.add("categoryIds", array(AccountRoutes.toJson(ids))); changed = true; }
            if (changed) touch(t);
        }
        return ok(new JsonPrimitive("Category " + str(c, "name") + " deleted"));
    }

    // ---- tasks and chats ----

    /** Tasks changed after "from" (all when empty), oldest change first, at most "limit"; deleted ones come flagged. */
    static Resp listTasks(BackendStandIn s, Req r) {
        JsonObject p = project(s, r, r.param(0));
        String from = r.query.get("from"), limit = r.query.get("limit");
        long since = from == null || from.isEmpty() ? NONE : dateMs(from, "from");
        int max;
        try {
            max = limit == null || limit.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(limit);
        } catch (NumberFormatException e) {
            throw invalid("CastError", "limit", "The limit is a number");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : sorted(s.all("tasks")))
            if (id(p).equals(str(t, "projectId")) && ms(str(t, "updatedAt")) > since) list.add(t);
        list.sort(Comparator.comparing((JsonObject t) -> ms(str(t, "updatedAt"))));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject t : list.subList(0, Math.min(Math.max(max, 0), list.size()))) page.add(out(s, "tasks", t, me(r)));
        return ok(array(page));
    }

    static Resp listChats(BackendStandIn s, Req r) {
        JsonObject p = project(s, r, r.param(0));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : sorted(s.all("chats")))
            if (id(p).equals(str(c, "projectId")) && canSee(p, "chats", c, me(r))) list.add(out(s, "chats", c, me(r)));
        return ok(array(list));
    }

    static Resp bookmarks(BackendStandIn s, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : sorted(s.all("chats"))) {
            JsonObject p = s.find("projects", str(c, "projectId"));
            if (!bool(c, "deleted") && strings(c.get("bookmarkedBy")).contains(me(r)) && p != null && !bool(p, "deleted") && canSee(p, "chats", c, me(r)))
                list.add(out(s, "chats", c, me(r)));
        }
        return ok(array(list));
    }

    /** The caller's open tasks (in their access list) across the projects they are a member of. */
    static Resp myTasks(BackendStandIn s, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : sorted(s.all("tasks"))) {
            JsonObject p = s.find("projects", str(t, "projectId"));
            if (p != null && !bool(p, "deleted") && member(p, me(r)) != null && !bool(t, "deleted") && !bool(t, "completed") && role(t, me(r)) != null) {
                JsonObject o = out(s, "tasks", t, me(r));
                o.addProperty("projectName", str(p, "name"));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("tasks", array(list));
        return ok(o);
    }

    /** Creates (t null) or updates a task from the Task JSON sent; the optional fields are replaced as sent. */
    static JsonObject saveTask(BackendStandIn s, Req r, JsonObject t) {
        JsonObject p = project(s, r, r.param(0)), b = r.obj();
        boolean create = t == null;
        String title = str(b, "title"), priority = str(b, "priority");
        if (create || b.has("title")) {
            if (title == null || title.trim().isEmpty()) throw invalid("ValidatorError", "title", "The title is required");
        }
        if (priority != null && !List.of("low", "medium", "high").contains(priority)) throw invalid("ValidatorError", "priority", "Unknown priority " + priority);
        if (create) {
            t = obj("projectId", id(p));
            t.addProperty("createdBy", me(r));
            t.addProperty("priority", "low");
            t.addProperty("completed", false);
            t.addProperty("deleted", false);
            t.addProperty("progress", 0);
            t.add("files", new JsonArray());
            t.add("markers", new JsonArray());
        }
        if (title != null) t.addProperty("title", title.trim());
        if (priority != null) t.addProperty("priority", priority);
        for (String k : new String[]{"description", "duration", "cost", "options", "collectionId"}) put(t, k, b.get(k));
        for (String k : new String[]{"dueDate", "startDate", "startedAt"}) put(t, k, present(b, k) ? new JsonPrimitive(date(b.get(k), k)) : null);
        String cat = str(b, "categoryId");
        List<String> cats = strings(b.get("categoryIds"));
        if (cat != null) cats.add(0, cat);
        for (String c : cats) known(() -> category(s, p, c), "categoryId");
        put(t, "categoryId", cat == null ? null : new JsonPrimitive(cat));
        put(t, "categoryIds", b.get("categoryIds") instanceof JsonArray ? array(AccountRoutes.toJson(strings(b.get("categoryIds")))) : null);
        t.add("checklist", checklist(r, t, b.get("checklist")));
        if (b.get("customFields") instanceof JsonArray) t.add("customFields", fieldValues(r, p, new JsonArray(), b.getAsJsonArray("customFields")));
        linkProgress(t);
        List<String> before = accessIds(t);
        String assigneeBefore = assignee(t);
        if (create || b.get("access") instanceof JsonArray) t.add("access", access(s, p, b.get("access"), str(t, "createdBy"), "tasks"));
        if (create) s.insert("tasks", t); else touch(t);
        List<String> added = accessIds(t);
        added.removeAll(before);
        String a = assignee(t);
        if (a != null && !a.equals(assigneeBefore)) tell(s, r, List.of(a), "taskAssignee", p, "tasks", t);
        added.remove(a);
        tell(s, r, added, "taskAddUser", p, "tasks", t);
        return t;
    }

    /** Creates (c null) or updates a chat from the Chat JSON sent. */
    static JsonObject saveChat(BackendStandIn s, Req r, JsonObject c) {
        JsonObject p = project(s, r, r.param(0)), b = r.obj();
        boolean create = c == null;
        String title = str(b, "title");
        if ((create || b.has("title")) && (title == null || title.trim().isEmpty())) throw invalid("ValidatorError", "title", "The title is required");
        if (create) {
            c = obj("projectId", id(p));
            c.addProperty("createdBy", me(r));
            c.addProperty("completed", false);
            c.addProperty("deleted", false);
            c.add("files", new JsonArray());
            c.add("markers", new JsonArray());
            c.add("bookmarkedBy", new JsonArray());
        }
        if (title != null) c.addProperty("title", title.trim());
        put(c, "description", b.get("description"));
        put(c, "collectionId", b.get("collectionId"));
        put(c, "dueDate", present(b, "dueDate") ? new JsonPrimitive(date(b.get("dueDate"), "dueDate")) : null);
        List<String> before = accessIds(c);
        if (create || b.get("access") instanceof JsonArray) c.add("access", access(s, p, b.get("access"), str(c, "createdBy"), "chats"));
        if (create) s.insert("chats", c); else touch(c);
        List<String> added = accessIds(c);
        added.removeAll(before);
        tell(s, r, added, "chatAddUser", p, "chats", c);
        return c;
    }

    /** Permission entries {_id, userId, role} of project members; the creator keeps a place (admin, or assignee of an unassigned task). */
    static JsonArray access(BackendStandIn s, JsonObject p, JsonElement sent, String creator, String kind) {
        List<String> roles = kind.equals("tasks") ? List.of("admin", "assignee", "normal") : List.of("admin", "normal");
        Map<String, JsonObject> byUser = new LinkedHashMap<>();
        int assignees = 0;
        if (sent instanceof JsonArray)
            for (JsonElement e : sent.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                String u = str(e.getAsJsonObject(), "userId"), role = str(e.getAsJsonObject(), "role");
                if (u == null || member(p, u) == null) throw invalid("ValidatorError", "access", "Not a member of the project: " + u);
                if (!roles.contains(role)) throw invalid("ValidatorError", "access", "Unknown role " + role);
                if (byUser.containsKey(u)) continue;
                if ("assignee".equals(role) && ++assignees > 1) throw invalid("ValidatorError", "access", "A task has one assignee");
                JsonObject a = obj("_id", str(e.getAsJsonObject(), "_id") != null ? str(e.getAsJsonObject(), "_id") : newId());
                a.addProperty("userId", u);
                a.addProperty("role", role);
                byUser.put(u, a);
            }
        if (!byUser.containsKey(creator) && member(p, creator) != null) {
            JsonObject a = obj("_id", newId());
            a.addProperty("userId", creator);
            a.addProperty("role", kind.equals("tasks") && assignees == 0 ? "assignee" : "admin");
            byUser.put(creator, a);
        }
        return array(byUser.values());
    }

    static JsonArray checklist(Req r, JsonObject t, JsonElement sent) {
        Map<String, JsonObject> old = new LinkedHashMap<>();
        for (JsonElement e : arr(t, "checklist")) old.put(str(e.getAsJsonObject(), "_id"), e.getAsJsonObject());
        JsonArray out = new JsonArray();
        if (sent instanceof JsonArray)
            for (JsonElement e : sent.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject i = e.getAsJsonObject(), was = old.get(str(i, "_id")), o = obj("_id", str(i, "_id") != null ? str(i, "_id") : newId());
                String title = str(i, "title");
                if (title == null || title.trim().isEmpty()) throw invalid("ValidatorError", "checklist.title", "A check item needs a title");
                o.addProperty("title", title.trim());
                boolean done = bool(i, "completed");
                o.addProperty("completed", done);
                if (done && was != null && bool(was, "completed")) { o.add("completedBy", was.get("completedBy")); o.add("completedAt", was.get("completedAt")); }
                else if (done) { o.addProperty("completedBy", me(r)); o.addProperty("completedAt", now()); }
                out.add(o);
            }
        return out;
    }

    /** Merges custom field values {_id, values, fieldValues} into the task's; each _id must be a custom field of the project. */
    static JsonArray fieldValues(Req r, JsonObject p, JsonArray current, JsonArray sent) {
        List<String> known = new ArrayList<>();
        for (JsonElement f : arr(p, "customFields")) if (f.isJsonObject()) known.add(str(f.getAsJsonObject(), "_id"));
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonElement e : current) byId.put(str(e.getAsJsonObject(), "_id"), e.getAsJsonObject());
        for (JsonElement e : sent) {
            if (!e.isJsonObject()) continue;
            String fid = str(e.getAsJsonObject(), "_id");
            if (!known.contains(fid)) throw invalid("ValidatorError", "customFields", "Not a custom field of the project: " + fid);
            JsonObject v = obj("_id", fid);
            v.add("values", e.getAsJsonObject().get("values") instanceof JsonArray ? e.getAsJsonObject().get("values") : new JsonArray());
            JsonArray fv = e.getAsJsonObject().get("fieldValues") instanceof JsonArray ? e.getAsJsonObject().getAsJsonArray("fieldValues").deepCopy() : new JsonArray();
            for (JsonElement x : fv)
                if (x.isJsonObject()) {
                    if (str(x.getAsJsonObject(), "userId") == null) x.getAsJsonObject().addProperty("userId", me(r));
                    if (str(x.getAsJsonObject(), "updatedAt") == null) x.getAsJsonObject().addProperty("updatedAt", now());
                }
            v.add("fieldValues", fv);
            byId.put(fid, v);
        }
        return array(byId.values());
    }

    static Resp customFields(BackendStandIn s, Req r) {
        JsonObject t = resource(s, r, "tasks", false), p = s.get("projects", str(t, "projectId"));
        JsonElement b = r.json(), sent = b.isJsonArray() ? b : null;
        if (b.isJsonObject()) for (Map.Entry<String, JsonElement> e : b.getAsJsonObject().entrySet()) if (sent == null && e.getValue().isJsonArray()) sent = e.getValue();
        if (sent == null) throw invalid("ValidatorError", "customFields", "No custom field values sent");
        t.add("customFields", fieldValues(r, p, arr(t, "customFields"), sent.getAsJsonArray()));
        touch(t);
        return ok(out(s, "tasks", t, me(r)));
    }

    static Resp checkItem(BackendStandIn s, Req r) {
        JsonObject t = resource(s, r, "tasks", false);
        for (JsonElement e : arr(t, "checklist")) {
            JsonObject i = e.getAsJsonObject();
            if (!r.param(2).equals(str(i, "_id"))) continue;
            boolean done = !bool(i, "completed");
            i.addProperty("completed", done);
            if (done) { i.addProperty("completedBy", me(r)); i.addProperty("completedAt", now()); }
            else { i.remove("completedBy"); i.remove("completedAt"); }
            linkProgress(t);
            touch(t);
            return ok(i);
        }
        throw notFound("checklist", r.param(2));
    }

    /** With options.linkChecklistProgress, the progress is the share of check items done. */
    static void linkProgress(JsonObject t) {
        JsonElement o = t.get("options");
        JsonArray items = arr(t, "checklist");
        if (!(o instanceof JsonObject) || !bool(o.getAsJsonObject(), "linkChecklistProgress") || items.size() == 0) return;
        int done = 0;
        for (JsonElement e : items) if (bool(e.getAsJsonObject(), "completed")) done++;
        t.addProperty("progress", Math.round(100f * done / items.size()));
    }

    static JsonObject toggle(BackendStandIn s, Req r, String kind) {
        JsonObject x = act(s, r, kind), p = s.get("projects", str(x, "projectId"));
        boolean done = !bool(x, "completed");
        x.addProperty("completed", done);
        if (done) { x.addProperty("completedAt", now()); x.addProperty("completedBy", me(r)); }
        else { x.remove("completedAt"); x.remove("completedBy"); }
        touch(x);
        JsonObject f = feedRow(r, kind, x, "complete", null);
        f.addProperty("completed", done);
        put(s, "feed", f);
        tell(s, r, accessIds(x), kind.equals("tasks") ? (done ? "taskCompleted" : "taskReopened") : (done ? "chatArchived" : "chatReopened"), p, kind, x);
        return x;
    }

    static JsonObject delete(JsonObject x) {
        x.addProperty("deleted", true);
        x.addProperty("deletedAt", now());
        touch(x);
        return x;
    }

    static JsonObject bookmark(BackendStandIn s, Req r, boolean on) {
        JsonObject c = resource(s, r, "chats", false);
        List<String> by = strings(c.get("bookmarkedBy"));
        by.remove(me(r));
        if (on) by.add(me(r));
        c.add("bookmarkedBy", array(AccountRoutes.toJson(by)));
        return c;
    }

    /** A task or chat as the app reads it, with its counts computed from the feed: feedSize, and for chats lastFeed, mReadCount, bookmarked. */
    static JsonObject out(BackendStandIn s, String kind, JsonObject x, String me) {
        JsonObject o = x.deepCopy();
        List<JsonObject> feed = feedOf(s, kind, id(x));
        o.addProperty("feedSize", feed.size());
        if (kind.equals("chats")) {
            o.remove("bookmarkedBy");
            o.addProperty("bookmarked", strings(x.get("bookmarkedBy")).contains(me));
            if (!feed.isEmpty()) o.add("lastFeed", feedOut(feed.get(feed.size() - 1)));
            int read = 0;
            for (JsonObject f : feed) if (action(f, me, "readAt") != null) read++;
            o.addProperty("mReadCount", read);
        }
        return o;
    }

    /** The task or chat of the path (param 1), visible to the caller; deleted ones only where allowed (reads). */
    static JsonObject resource(BackendStandIn s, Req r, String kind, boolean deletedToo) {
        JsonObject p = project(s, r, r.param(0)), x = s.find(kind, r.param(1));
        if (x == null || !id(p).equals(str(x, "projectId")) || !deletedToo && bool(x, "deleted")) throw notFound(kind, r.param(1));
        if (!canSee(p, kind, x, me(r))) throw forbidden("Not in the access list of " + r.param(1));
        return x;
    }

    /** The resource, when the caller may change it: a task's admin or assignee, a chat's admin, or a project admin. */
    static JsonObject act(BackendStandIn s, Req r, String kind) {
        JsonObject x = resource(s, r, kind, false), p = s.get("projects", str(x, "projectId"));
        String role = role(x, me(r));
        if (!owner(p, me(r)) && !"admin".equals(role) && !(kind.equals("tasks") && "assignee".equals(role)))
            throw forbidden("Only the admins of " + id(x) + " change it");
        return x;
    }

    /** Every member sees the project's tasks; a chat is seen by the people in it and the project admins. */
    static boolean canSee(JsonObject p, String kind, JsonObject x, String me) {
        return member(p, me) != null && (kind.equals("tasks") || role(x, me) != null || owner(p, me));
    }

    static String role(JsonObject x, String userId) {
        for (JsonElement e : arr(x, "access")) if (userId.equals(str(e.getAsJsonObject(), "userId"))) return str(e.getAsJsonObject(), "role");
        return null;
    }

    static String assignee(JsonObject t) {
        for (JsonElement e : arr(t, "access")) if ("assignee".equals(str(e.getAsJsonObject(), "role"))) return str(e.getAsJsonObject(), "userId");
        return null;
    }

    static List<String> accessIds(JsonObject x) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : arr(x, "access")) list.add(str(e.getAsJsonObject(), "userId"));
        return list;
    }

    // ---- attachments and markers ----

    /** Stores an uploaded attachment (cn-* headers, raw body) in the resource's files and answers the Attachment. */
    static Resp attach(BackendStandIn s, Req r, String kind) {
        JsonObject x = resource(s, r, kind, false), a = upload(s, r, kind);
        a.addProperty("name", name(r, a));
        replace(ensure(x, "files"), a);
        touch(x);
        return ok(a);
    }

    static Resp marker(BackendStandIn s, Req r, String kind) {
        JsonObject x = resource(s, r, kind, false), b = r.obj(), m = obj("_id", str(b, "_id") != null ? str(b, "_id") : newId());
        known(() -> plan(s, s.get("projects", str(x, "projectId")), str(b, "planId")), "planId");
        m.addProperty("planId", str(b, "planId"));
        for (String k : new String[]{"width", "height", "page"}) m.addProperty(k, num(b, k));
        replace(ensure(x, "markers"), m);
        touch(x);
        return ok(m);
    }

    static Resp removeFrom(BackendStandIn s, Req r, String kind, String list) {
        JsonObject x = resource(s, r, kind, false);
        JsonArray items = ensure(x, list);
        for (int i = 0; i < items.size(); i++)
            if (r.param(2).equals(str(items.get(i).getAsJsonObject(), "_id"))) {
                items.remove(i);
                touch(x);
                return empty();
            }
        throw notFound(list, r.param(2));
    }

    /** An upload's common fields: _id from cn-client-id, md5 checked against the body, caption (Base64), taken-at, GPS; its url (the name's extension), which serves the body. */
    static JsonObject upload(BackendStandIn s, Req r, String kind) {
        if (r.body.length == 0) throw invalid("ValidatorError", "file", "The file is empty");
        String md5 = AccountRoutes.md5(r.body), sent = r.headers.get("cn-md5"), cid = r.headers.get("cn-client-id");
        if (sent != null && !sent.equalsIgnoreCase(md5)) throw invalid("ValidatorError", "cn-md5", "The file does not match its MD5");
        String type = r.headers.getOrDefault("content-type", "application/octet-stream").split(";")[0].trim();
        JsonObject a = obj("_id", cid != null && !cid.isEmpty() ? cid : newId());
        a.addProperty("createdAt", now());
        a.addProperty("updatedAt", now());
        a.addProperty("userId", me(r));
        String caption = r.headers.get("cn-caption");
        if (caption != null)
            try {
                caption = new String(Base64.getDecoder().decode(caption), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) { }
        a.addProperty("caption", caption);
        String taken = r.headers.get("cn-taken-at");
        a.addProperty("takenAt", taken == null || taken.isEmpty() ? now() : date(new JsonPrimitive(taken), "cn-taken-at"));
        a.addProperty("md5", md5);
        a.addProperty("mimetype", type);
        a.addProperty("length", r.body.length);
        try {
            JsonArray at = new JsonArray();
            at.add(Double.parseDouble(r.headers.get("cn-gps-lat")));
            at.add(Double.parseDouble(r.headers.get("cn-gps-lon")));
            a.add("location", at);
        } catch (RuntimeException ignored) { }
        String name = name(r, a), path = "/files/" + kind + "/" + r.param(0) + "/" + str(a, "_id") + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')));
        s.keep(path, type, r.body);
        a.addProperty("url", "https://" + (r.host != null ? r.host : "api.backend.example") + path);
        return a;
    }

    /** The sent file name (cn-filename), else the id with the extension (cn-extension, or the media subtype). */
    static String name(Req r, JsonObject a) {
        String name = r.headers.get("cn-filename"), ext = r.headers.get("cn-extension");
        if (name != null && !name.trim().isEmpty()) return name.replaceAll("[/\\\\]", "_");
        if (ext == null || ext.contains("/")) ext = str(a, "mimetype").substring(str(a, "mimetype").indexOf('/') + 1);
        return str(a, "_id") + "." + ext.replaceAll("^\\.", "");
    }

    // ---- feeds ----

    static Resp feedList(BackendStandIn s, Req r, String kind) {
        resource(s, r, kind, false);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : feedOf(s, kind, r.param(1))) list.add(feedOut(f));
        JsonObject o = new JsonObject();
        o.add("data", array(list));
        return ok(o);
    }

    /** A comment (mentions as @userId), a plan marker or (tasks) a progress report; cn-client-id makes a retry answer the stored item. */
    static Resp feedPost(BackendStandIn s, Req r, String kind) {
        JsonObject x = resource(s, r, kind, false), p = s.get("projects", str(x, "projectId")), b = r.obj();
        String cid = r.headers.get("cn-client-id"), type = str(b, "kind");
        JsonObject old = cid == null ? null : s.find("feed", cid);
        if (old != null && id(x).equals(str(old, "resourceId"))) return ok(feedOut(old));
        JsonObject f = feedRow(r, kind, x, type, cid);
        if ("comment".equals(type)) {
            String text = str(b, "text");
            if (text == null || text.trim().isEmpty()) throw invalid("ValidatorError", "text", "The comment is empty");
            f.addProperty("text", text);
        } else if ("planMarker".equals(type)) {
            known(() -> plan(s, p, str(b, "planId")), "planId");
            f.addProperty("planId", str(b, "planId"));
            for (String k : new String[]{"width", "height", "page"}) f.addProperty(k, num(b, k));
        } else if ("progress".equals(type) && kind.equals("tasks")) {
            act(s, r, kind);
            int progress = num(b, "progress");
            if (progress < 0 || progress > 100) throw invalid("ValidatorError", "progress", "Progress goes from 0 to 100");
            f.addProperty("progress", progress);
            x.addProperty("progress", progress);
            if (progress > 0 && !present(x, "startedAt")) x.addProperty("startedAt", now());
        } else throw invalid("ValidatorError", "kind", "Unknown feed kind " + type);
        put(s, "feed", f);
        touch(x);
        if ("comment".equals(type)) {
            Set<String> mentioned = new LinkedHashSet<>();
            Matcher m = Pattern.compile("[a-f\\d]{24}").matcher(str(f, "text"));
            while (m.find()) if (member(p, m.group()) != null) mentioned.add(m.group());
            List<String> others = accessIds(x);
            others.removeAll(mentioned);
            tell(s, r, mentioned, "commentMention", p, kind, x);
            tell(s, r, others, "commentCreated", p, kind, x);
        }
        return ok(feedOut(f));
    }

    /** An uploaded picture, sound or other file posted to the feed: kind file, its mimetype telling which (as Feed.getFeedType reads it). */
    static Resp feedFile(BackendStandIn s, Req r, String kind) {
        JsonObject x = resource(s, r, kind, false), a = upload(s, r, kind);
        JsonObject old = s.find("feed", str(a, "_id"));
        if (old != null && id(x).equals(str(old, "resourceId"))) return ok(feedOut(old));
        JsonObject f = feedRow(r, kind, x, "file", str(a, "_id"));
        for (String k : a.keySet()) if (!f.has(k)) f.add(k, a.get(k));
        f.addProperty("name", name(r, a));
        put(s, "feed", f);
        touch(x);
        return ok(feedOut(f));
    }

    static Resp feedDelete(BackendStandIn s, Req r, String kind) {
        JsonObject f = feedItem(s, r, kind), x = s.get(kind, r.param(1));
        if (!me(r).equals(str(f, "userId")) && !owner(s.get("projects", str(x, "projectId")), me(r)))
            throw forbidden("Only its author deletes a feed item");
        f.addProperty("deleted", true);
        f.addProperty("deletedAt", now());
        touch(f);
        touch(x);
        return empty();
    }

    /** Sets (or clears) the caller's readAt or likedAt on the item; a new like tells the author. */
    static Resp feedMark(BackendStandIn s, Req r, String kind, String what, boolean on) {
        JsonObject f = feedItem(s, r, kind), x = s.get(kind, r.param(1));
        boolean had = action(f, me(r), what) != null;
        JsonObject a = null;
        for (JsonElement e : ensure(f, "users")) if (me(r).equals(str(e.getAsJsonObject(), "userId"))) a = e.getAsJsonObject();
        if (a == null) {
            a = obj("userId", me(r));
            a.add("actions", new JsonObject());
            f.getAsJsonArray("users").add(a);
        }
        if (on && !had) a.getAsJsonObject("actions").addProperty(what, now());
        if (!on) a.getAsJsonObject("actions").remove(what);
        if (on != had) touch(f);
        if (on && !had && what.equals("likedAt"))
            tell(s, r, List.of(str(f, "userId")), "commentLiked", s.get("projects", str(x, "projectId")), kind, x);
        return ok(feedOut(f));
    }

    static JsonObject feedItem(BackendStandIn s, Req r, String kind) {
        resource(s, r, kind, false);
        JsonObject f = s.find("feed", r.param(2));
        if (f == null || !kind.equals(str(f, "resourceKind")) || !r.param(1).equals(str(f, "resourceId")) || bool(f, "deleted"))
            throw notFound("feed", r.param(2));
        return f;
    }

    /** A new feed item of the resource, read by its author. */
    static JsonObject feedRow(Req r, String kind, JsonObject x, String type, String clientId) {
        JsonObject f = obj("_id", clientId != null && !clientId.isEmpty() ? clientId : newId());
        f.addProperty("projectId", str(x, "projectId"));
        f.addProperty("resourceKind", kind);
        f.addProperty("resourceId", id(x));
        f.addProperty("userId", me(r));
        f.addProperty("kind", type);
        f.addProperty("completed", false);
        f.addProperty("deleted", false);
        JsonObject a = obj("userId", me(r)), actions = obj("readAt", now());
        a.add("actions", actions);
        JsonArray users = new JsonArray();
        users.add(a);
        f.add("users", users);
        return f;
    }

    static List<JsonObject> feedOf(BackendStandIn s, String kind, String resourceId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : sorted(s.all("feed")))
            if (kind.equals(str(f, "resourceKind")) && resourceId.equals(str(f, "resourceId")) && !bool(f, "deleted")) list.add(f);
        return list;
    }

    static JsonObject feedOut(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.remove("deleted");
        return o;
    }

    static String action(JsonObject f, String userId, String what) {
        for (JsonElement e : arr(f, "users"))
            if (userId.equals(str(e.getAsJsonObject(), "userId")) && e.getAsJsonObject().get("actions") instanceof JsonObject)
                return str(e.getAsJsonObject().getAsJsonObject("actions"), what);
        return null;
    }

    // ---- albums (collections) and their files ----

    /** The project's albums, making its inbox and archive on first use; the others in their linked-list order. */
    static List<JsonObject> collectionsOf(BackendStandIn s, JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : sorted(s.all("collections"))) if (id(p).equals(str(c, "projectId"))) list.add(c);
        for (String special : new String[]{"inbox", "archive"}) {
            boolean has = false;
            for (JsonObject c : list) has |= bool(c, special);
            if (has) continue;
            JsonObject c = obj("projectId", id(p));
            c.addProperty("name", special.equals("inbox") ? "Inbox" : "Archive");
            c.addProperty("inbox", special.equals("inbox"));
            c.addProperty("archive", special.equals("archive"));
            c.add("next", JsonNull.INSTANCE);
            c.add("prev", JsonNull.INSTANCE);
            list.add(s.insert("collections", c));
        }
        return list;
    }

    static Resp collections(BackendStandIn s, Req r) {
        JsonObject p = project(s, r, r.param(0)), map = new JsonObject();
        for (JsonObject c : collectionsOf(s, p)) {
            JsonObject o = collectionOut(s, c);
            map.add(id(c), o);
            if (bool(c, "inbox")) map.add("inbox", o);
            else if (bool(c, "archive")) map.add("archive", o);
            else if (str(c, "prev") == null) map.add("first", o);
        }
        return ok(wrap(map));
    }

    static JsonObject collection(BackendStandIn s, Req r) {
        JsonObject p = project(s, r, r.param(0));
        collectionsOf(s, p);
        JsonObject c = s.find("collections", r.param(1));
        if (c == null || !id(p).equals(str(c, "projectId"))) throw notFound("collections", r.param(1));
        return c;
    }

    static JsonObject regular(BackendStandIn s, Req r) {
        JsonObject c = collection(s, r);
        if (bool(c, "inbox") || bool(c, "archive")) throw invalid("ValidatorError", "collectionId", "The inbox and the archive stay as they are");
        return c;
    }

    /** An album with its files, their count and the dates of the oldest and newest. */
    static JsonObject collectionOut(BackendStandIn s, JsonObject c) {
        JsonObject o = c.deepCopy();
        List<JsonObject> files = filesOf(s, str(c, "projectId"), id(c));
        o.add("files", array(files));
        o.addProperty("filesSize", files.size());
        long from = Long.MAX_VALUE, to = NONE;
        for (JsonObject f : files) {
            long t = ms(str(f, "takenAt") != null ? str(f, "takenAt") : str(f, "createdAt"));
            from = Math.min(from, t);
            to = Math.max(to, t);
        }
        if (to != NONE) { o.addProperty("from", iso(new Date(from))); o.addProperty("to", iso(new Date(to))); }
        return o;
    }

    static Resp createCollection(BackendStandIn s, Req r) {
        JsonObject p = project(s, r, r.param(0)), c = obj("projectId", id(p));
        c.addProperty("name", collectionName(r));
        c.addProperty("inbox", false);
        c.addProperty("archive", false);
        JsonObject last = null;
        for (JsonObject o : collectionsOf(s, p)) if (!bool(o, "inbox") && !bool(o, "archive") && str(o, "next") == null) last = o;
        c.addProperty("prev", last == null ? null : id(last));
        c.add("next", JsonNull.INSTANCE);
        s.insert("collections", c);
        if (last != null) { last.addProperty("next", id(c)); touch(last); }
        return created(wrap(collectionOut(s, c)));
    }

    static String collectionName(Req r) {
        String name = str(body(r, "collection"), "name");
        if (name == null || name.trim().isEmpty()) throw invalid("ValidatorError", "name", "The album name is required");
        return name.trim();
    }

    static Resp renameCollection(BackendStandIn s, Req r) {
        JsonObject c = regular(s, r);
        c.addProperty("name", collectionName(r));
        touch(c);
        return ok(wrap(collectionOut(s, c)));
    }

    /** Takes the album out of the list; its files go back to the inbox. */
    static Resp deleteCollection(BackendStandIn s, Req r) {
        JsonObject c = regular(s, r), inbox = null;
        for (JsonObject o : collectionsOf(s, s.get("projects", str(c, "projectId")))) if (bool(o, "inbox")) inbox = o;
        for (JsonObject f : filesOf(s, str(c, "projectId"), id(c))) { f.addProperty("collectionId", id(inbox)); touch(f); }
        unlink(s, c);
        s.table("collections").remove(id(c));
        return ok(wrap(collectionOut(s, c)));
    }

    /** Moves the album after previousId (first place when null). */
    static Resp reorder(BackendStandIn s, Req r) {
        JsonObject c = regular(s, r);
        String prevId = str(r.obj(), "previousId");
        JsonObject prev = prevId == null ? null : s.find("collections", prevId);
        if (prevId != null && (prev == null || !str(c, "projectId").equals(str(prev, "projectId")) || bool(prev, "inbox") || bool(prev, "archive") || prev == c))
            throw notFound("collections", prevId);
        unlink(s, c);
        JsonObject next;
        if (prev == null) {
            next = null;
            for (JsonObject o : collectionsOf(s, s.get("projects", str(c, "projectId"))))
                if (o != c && !bool(o, "inbox") && !bool(o, "archive") && str(o, "prev") == null) next = o;
        } else next = s.find("collections", str(prev, "next"));
        c.addProperty("prev", prev == null ? null : id(prev));
        c.addProperty("next", next == null ? null : id(next));
        if (prev != null) { prev.addProperty("next", id(c)); touch(prev); }
        if (next != null) { next.addProperty("prev", id(c)); touch(next); }
        touch(c);
        return ok(wrap(collectionOut(s, c)));
    }

    static void unlink(BackendStandIn s, JsonObject c) {
        JsonObject prev = s.find("collections", str(c, "prev")), next = s.find("collections", str(c, "next"));
        if (prev != null) { prev.addProperty("next", next == null ? null : id(next)); touch(prev); }
        if (next != null) { next.addProperty("prev", prev == null ? null : id(prev)); touch(next); }
        c.add("prev", JsonNull.INSTANCE);
        c.add("next", JsonNull.INSTANCE);
    }

    /** Body: {sourceAlbumId: [fileIds]}; the files keep their ids and go into this album (the archive included). */
    static Resp move(BackendStandIn s, Req r) {
        JsonObject dest = collection(s, r);
        List<JsonObject> moving = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.obj().entrySet())
            for (String fid : strings(e.getValue())) {
                JsonObject f = file(s, r.param(0), fid);
                if (f == null || !e.getKey().equals(str(f, "collectionId"))) throw notFound("files", e.getKey() + "-" + fid);
                moving.add(f);
            }
        for (JsonObject f : moving) { f.addProperty("collectionId", id(dest)); touch(f); }
        touch(dest);
        return ok(wrap(collectionOut(s, dest)));
    }

    static Resp caption(BackendStandIn s, Req r) {
        JsonObject c = collection(s, r), f = file(s, r.param(0), r.param(2));
        if (f == null || !id(c).equals(str(f, "collectionId"))) throw notFound("files", r.param(2));
        put(f, "caption", body(r, "file").get("caption"));
        touch(f);
        return ok(collectionOut(s, c));
    }

    /** Stores the uploaded file (cn-client-id its id) in the album and answers the album. */
    static Resp uploadFile(BackendStandIn s, Req r) {
        JsonObject c = collection(s, r), a = upload(s, r, "collections");
        if (file(s, r.param(0), str(a, "_id")) == null) {
            JsonObject f = obj("_id", str(a, "_id"));
            f.addProperty("filename", name(r, a));
            for (String k : new String[]{"url", "mimetype", "caption", "length", "createdAt", "takenAt", "updatedAt", "md5", "location"}) if (a.has(k)) f.add(k, a.get(k));
            f.addProperty("createdBy", me(r));
            f.addProperty("projectId", r.param(0));
            f.addProperty("collectionId", id(c));
            f.addProperty("sameCollection", "true".equals(r.headers.get("cn-same-collection")));
            s.table("files").put(r.param(0) + "/" + str(f, "_id"), f);
            touch(c);
        }
        return ok(wrap(collectionOut(s, c)));
    }

    /** The project's file (any album), or null. */
    static JsonObject file(BackendStandIn s, String projectId, String fileId) {
        return s.find("files", projectId + "/" + fileId);
    }

    /** The project's files (of one album when collectionId is given), by date taken. */
    static List<JsonObject> filesOf(BackendStandIn s, String projectId, String collectionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : sorted(s.all("files")))
            if (projectId.equals(str(f, "projectId")) && s.find("collections", str(f, "collectionId")) != null
                    && (collectionId == null || collectionId.equals(str(f, "collectionId")))) list.add(f);
        list.sort(Comparator.comparing((JsonObject f) -> ms(str(f, "takenAt"))));
        return list;
    }

    static JsonObject wrap(JsonElement dt) {
        JsonObject o = obj("stat", 200);
        o.add("dt", dt);
        o.add("er", JsonNull.INSTANCE);
        return o;
    }

    // ---- reports ----

    /**
     * Stores the request and a result listing the project's tasks or chats it selects (resourceIds, and userIds: any of
     * them in the access list), dates in its timezone; answers the request with its _id and the url of the result.
     */
    static Resp report(BackendStandIn s, Req r) {
        JsonObject b = r.obj(), p = project(s, r, str(b, "projectId"));
        String kind = str(b, "resource"), zone = str(b, "timezone") == null ? "UTC" : str(b, "timezone");
        if ("task".equals(kind) || "chat".equals(kind)) kind += "s";   // the app names the kind in the singular
        if (!"tasks".equals(kind) && !"chats".equals(kind)) throw invalid("ValidatorError", "resource", "A report covers tasks or chats");
        List<String> ids = strings(b.get("resourceIds")), users = strings(b.get("userIds"));
        for (String x : ids) {
            JsonObject o = s.find(kind, x);
            if (o == null || !id(p).equals(str(o, "projectId")) || bool(o, "deleted")) throw notFound(kind, x);
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        fmt.setTimeZone(TimeZone.getTimeZone(zone));
        JsonArray entries = new JsonArray();
        for (JsonObject x : rows(s, kind, id(p))) {
            List<String> in = accessIds(x);
            in.retainAll(users);
            if (!canSee(p, kind, x, me(r)) || !ids.isEmpty() && !ids.contains(id(x)) || !users.isEmpty() && in.isEmpty()) continue;
            JsonObject e = obj("_id", id(x));
            e.addProperty("title", str(x, "title"));
            e.addProperty("status", bool(x, "completed") ? "completed" : "open");
            e.addProperty("createdBy", nameOf(s, str(x, "createdBy")));
            if (kind.equals("tasks")) {
                e.addProperty("assignee", nameOf(s, assignee(x)));
                e.addProperty("priority", str(x, "priority"));
                e.addProperty("progress", bool(x, "completed") ? 100 : num(x, "progress"));
                int done = 0;
                for (JsonElement i : arr(x, "checklist")) if (bool(i.getAsJsonObject(), "completed")) done++;
                e.addProperty("checklist", done + "/" + arr(x, "checklist").size());
            }
            for (String k : new String[]{"createdAt", "dueDate", "completedAt"}) if (present(x, k)) e.addProperty(k, fmt.format(new Date(ms(str(x, k)))));
            e.addProperty("comments", feedOf(s, kind, id(x)).size());
            e.addProperty("files", arr(x, "files").size());
            entries.add(e);
        }
        JsonObject rep = new JsonObject();
        for (String k : new String[]{"projectId", "resource", "title", "layout", "timezone"}) rep.addProperty(k, str(b, k));
        if (str(b, "title") == null) rep.addProperty("title", str(p, "name") + " - " + kind);
        rep.addProperty("timezone", zone);
        rep.add("resourceIds", array(AccountRoutes.toJson(ids)));
        rep.add("userIds", array(AccountRoutes.toJson(users)));
        rep.addProperty("createdBy", me(r));
        s.insert("reports", rep);
        rep.addProperty("url", "https://" + (r.host != null ? r.host : "api.backend.example") + "/files/reports/" + id(rep));
        JsonObject result = obj("_id", id(rep));
        result.addProperty("title", str(rep, "title"));
        result.addProperty("project", str(p, "name"));
        for (String k : new String[]{"resource", "layout", "timezone"}) result.addProperty(k, str(rep, k));
        result.addProperty("generatedAt", fmt.format(new Date()));
        result.addProperty("count", entries.size());
        result.add("entries", entries);
        s.table("reportResults").put(id(rep), result);
        return created(rep);
    }

    static String nameOf(BackendStandIn s, String userId) {
        JsonObject u = s.find("users", userId);
        return u == null ? null : fullName(u) != null ? fullName(u) : str(u, "email");
    }

    // ---- helpers ----

    /** Adds a history entry (as AccountRoutes.addHistory) for each user but the caller, about the project and resource. */
    static void tell(BackendStandIn s, Req r, java.util.Collection<String> to, String action, JsonObject p, String kind, JsonObject x) {
        for (String u : new LinkedHashSet<>(to)) {
            if (u == null || u.equals(me(r)) || s.find("users", u) == null) continue;
            JsonObject f = obj("projectId", id(p));
            f.addProperty("projectName", str(p, "name"));
            f.addProperty("companyId", str(p, "companyId"));
            f.addProperty("actionUserId", me(r));
            if (x != null) {
                f.addProperty("resourceId", id(x));
                f.addProperty("resourceTitle", str(x, "title"));
                f.addProperty("resourceKind", kind.equals("tasks") ? "Task" : "Chat");
            }
            AccountRoutes.addHistory(s, u, action, f);
        }
    }

    /** Non-deleted rows of a project, oldest first. */
    static List<JsonObject> rows(BackendStandIn s, String table, String projectId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : sorted(s.all(table))) if (projectId != null && projectId.equals(str(o, "projectId")) && !bool(o, "deleted")) list.add(o);
        return list;
    }

    /** Stores a row under its own _id (a client's id), with creation and update dates. */
    static JsonObject put(BackendStandIn s, String table, JsonObject o) {
        o.addProperty("createdAt", now());
        o.addProperty("updatedAt", now());
        s.table(table).put(id(o), o);
        return o;
    }

    /** Sets the field, or removes it for a missing or null value (the app's readers reject nulls there). */
    static void put(JsonObject o, String key, JsonElement v) {
        if (v == null || v.isJsonNull()) o.remove(key); else o.add(key, v.deepCopy());
    }

    static void replace(JsonArray items, JsonObject item) {
        for (int i = 0; i < items.size(); i++)
            if (id(item).equals(str(items.get(i).getAsJsonObject(), "_id"))) { items.set(i, item); return; }
        items.add(item);
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e instanceof JsonArray ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonArray ensure(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonArray tags(String... tags) {
        JsonArray a = new JsonArray();
        for (String t : tags) a.add(t);
        return a;
    }

    static boolean present(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull(); }

    static int num(JsonObject o, String key) {
        try {
            return present(o, key) ? o.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            throw invalid("CastError", key, key + " is a number");
        }
    }

    /** The object under key (as the app wraps bodies), else the body itself. */
    static JsonObject body(Req r, String key) {
        JsonObject o = r.obj();
        return o.get(key) instanceof JsonObject ? o.getAsJsonObject(key) : o;
    }

    static String me(Req r) { return id(r.user); }

    static String newId() {
        return String.format("%08x", (int) (System.currentTimeMillis() / 1000)) + String.format("%016x", new java.util.Random().nextLong());
    }

    /** Looks up an id sent in the body: an unknown one answers 400 on that field. */
    static void known(Runnable lookup, String field) {
        try {
            lookup.run();
        } catch (Fail f) {
            if (f.status == 404) throw invalid("ValidatorError", field, str(f.body, "message"));
            throw f;
        }
    }

    static Fail notFound(String table, String id) { return new Fail(404, error("NotFound", table + " " + id + " not found")); }

    static Fail forbidden(String message) { return new Fail(403, error("ForbiddenError", message)); }

    /** A date as the app's Gson writes it (ISO-8601, millis or the default Gson text), stored as ISO-8601 UTC; else 400. */
    static String date(JsonElement e, String field) {
        try {
            return iso(e.getAsJsonPrimitive().isNumber() ? new Date(e.getAsLong()) : parse(e.getAsString()));
        } catch (RuntimeException x) {
            throw invalid("CastError", field, "Not a date: " + e);
        }
    }

    static long dateMs(String v, String field) { return ms(date(new JsonPrimitive(v), field)); }

    static long ms(String v) {
        try {
            return v == null ? NONE : parse(v).getTime();
        } catch (RuntimeException e) {
            return NONE;
        }
    }

    static Date parse(String v) {
        try {
            return Date.from(java.time.OffsetDateTime.parse(v).toInstant());
        } catch (java.time.format.DateTimeParseException e) {
            for (String f : new String[]{"MMM d, yyyy h:mm:ss a", "MMM d, yyyy, h:mm:ss a"})
                try {
                    return new SimpleDateFormat(f, Locale.US).parse(v.replace('\u202f', ' '));
                } catch (java.text.ParseException ignored) { }
            throw new IllegalArgumentException(v);
        }
    }
}
