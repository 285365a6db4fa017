// Part of the backend stand-in (see BackendStandIn): sessions, users, devices and versions, companies with their join
// requests and invitations, history, feedback and teams. Tables: users (as core.models.user.User), companies (as
// v2.models.company.Company plus the plan fields of plan()), credentials (password hashes and e-mail validation tokens,
// keyed by user id), devices (keyed by device id), requests, invitations (as activities.entities.invitations.Invitation),
// history (as v2.models.History plus "ownerId"), feedback, teams ({name, companyId, users:[ids]}), uploads, and mails:
// what the real server would e-mail ({to, kind: validation|forgot|invite, token|password|companyId; a validation
// mail also carries the link the app opens, https://app.backend.example/validate/{token}}), for tests to read.
package backend.standin;

import static backend.standin.BackendStandIn.array;
import static backend.standin.BackendStandIn.created;
import static backend.standin.BackendStandIn.empty;
import static backend.standin.BackendStandIn.error;
import static backend.standin.BackendStandIn.now;
import static backend.standin.BackendStandIn.ok;

import backend.standin.BackendStandIn.Fail;
import backend.standin.BackendStandIn.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AccountRoutes {
    private AccountRoutes() {}

    static void register(BackendStandIn s) {
        // auth and configuration
        s.open("POST", "/v1/auth/login", r -> login(s, r));
        s.open("POST", "/v1/auth/forgot", r -> forgot(s, r));
        s.open("POST", "/v1/auth/resend", r -> resend(s, r));
        s.on("POST", "/v1/auth/logout", r -> logout(s, r));
        s.open("GET", "/v1/auth/validate/{token}", r -> validate(s, r));
        s.open("GET", "/v1/versions", r -> ok(obj("android", s.minimumClientVersion)));
        s.on("PUT", "/v1/devices", r -> device(s, r));
        // users
        s.open("POST", "/v1/users", r -> createUser(s, r));
        s.on("GET", "/v1/users", r -> search(s, r));
        s.on("GET", "/v1/users/company", r -> ok(companyUsers(s, r.user)));
        s.on("GET", "/v1/users/complete", r -> ok(userCompany(s, r.user)));
        s.on("GET", "/v1/users/{id}", r -> ok(userOut(s, s.get("users", r.param(0)))));
        s.on("PUT", "/v1/users/{id}", r -> updateUser(s, r));
        s.on("PUT", "/v1/users/{id}/files", r -> uploadPhoto(s, r));
        s.on("GET", "/v1/users/{id}/invites", r -> userInvites(s, r));
        // history
        s.on("GET", "/v1/users/{id}/history", r -> {
            List<JsonObject> list = history(s, self(s, r));
            int limit = r.query.containsKey("limit") ? Integer.parseInt(r.query.get("limit")) : list.size();
            return ok(array(list.subList(0, Math.max(0, Math.min(limit, list.size())))));
        });
        s.on("DELETE", "/v1/users/{id}/history", r -> { for (JsonObject h : history(s, self(s, r))) s.table("history").remove(id(h)); return empty(); });
        s.on("PUT", "/v1/users/{id}/history/{historyId}", r -> markRead(s, r));
        s.on("DELETE", "/v1/users/{id}/history/{historyId}", r -> { s.table("history").remove(id(historyItem(s, r))); return empty(); });
        // companies (literal paths before their {companyId} siblings)
        s.on("GET", "/v1/companies/match", r -> match(s, r));
        s.on("POST", "/v1/companies/demo", r -> fromDemo(s, r));
        s.on("POST", "/v1/companies", r -> createCompany(s, r));
        s.on("POST", "/v2/companies/check", r -> ok(obj("exists", companyByName(s, str(r.obj(), "name")) != null)));
        s.on("GET", "/v1/companies/{companyId}", r -> {   // with the asker's permission in it
            JsonObject c = companyOut(s, s.get("companies", r.param(0)));
            c.add("permissionTags", obj("admin", String.valueOf(ids(c, "admins").contains(id(r.user)))));
            return ok(c);
        });
        s.on("PUT", "/v1/companies/{companyId}/files", r -> uploadLogo(s, r));
        s.on("POST", "/v1/companies/{companyId}/requests", r -> joinRequest(s, r));
        s.on("DELETE", "/v1/companies/{companyId}/requests", r -> cancelRequest(s, r));
        s.on("PUT", "/v1/companies/{companyId}/requests/{userId}/accept", r -> adminAnswer(s, r, true));
        s.on("PUT", "/v1/companies/{companyId}/requests/{userId}/deny", r -> adminAnswer(s, r, false));
        s.on("PUT", "/v1/companies/{companyId}/accept", r -> ok(userOut(s, answerInvite(s, r, true))));
        s.on("PUT", "/v1/companies/{companyId}/deny", r -> ok(userOut(s, answerInvite(s, r, false))));
        s.on("PUT", "/v1/companies/{companyId}/invites/accept", r -> { answerInvite(s, r, true); return ok(companyOut(s, s.get("companies", r.param(0)))); });
        s.on("PUT", "/v1/companies/{companyId}/invites/reject", r -> { answerInvite(s, r, false); return ok(companyOut(s, s.get("companies", r.param(0)))); });
        s.on("GET", "/v1/companies/{companyId}/invites", r -> ok(companyInvites(s, member(s, r))));
        s.on("POST", "/v1/companies/{companyId}/invites", r -> sendInvites(s, r));
        s.on("DELETE", "/v1/companies/{companyId}/invites/{inviteId}", r -> deleteInvite(s, r));
        // feedback and teams
        s.on("POST", "/v1/feedback", r -> feedback(s, r));
        s.on("GET", "/v1/teams", r -> ok(array(teams(s, companyId(r.user)))));
        s.on("GET", "/v3/projects/{projectId}/users", r -> projectUsers(s, r));
    }

    // ---- auth ----

    static BackendStandIn.Resp login(BackendStandIn s, Req r) {
        String basic = null;
        for (String a : r.auth) if (a.startsWith("Basic ")) basic = a.substring(6).trim();
        String[] cred = new String[0];
        try {
            if (basic != null) cred = new String(Base64.getDecoder().decode(basic), StandardCharsets.UTF_8).split(":", 2);
        } catch (IllegalArgumentException ignored) { }
        JsonObject u = cred.length == 2 ? userByEmail(s, cred[0]) : null;
        JsonObject c = u == null ? null : s.find("credentials", id(u));
        if (c == null || !(matches(c, "hash", cred[1]) || matches(c, "temp", cred[1])))
            throw new Fail(401, error("AuthError", "Invalid e-mail or password"));
        if (!matches(c, "hash", cred[1])) u.addProperty("passwordChange", true);   // signed in with the forgotten-password one
        r.user = u;
        r.token = null;
        s.guard(r);
        String token = s.newId() + s.newId();
        s.tokens.put(token, id(u));
        JsonObject o = new JsonObject();
        o.add("user", userOut(s, u));
        o.addProperty("token", token);
        return ok(o);
    }

    static BackendStandIn.Resp forgot(BackendStandIn s, Req r) {
        JsonObject u = knownEmail(s, r);
        String temp = s.newId().substring(16);
        setSecret(s.find("credentials", id(u)), "temp", temp);
        mail(s, u, "forgot", "password", temp, r);
        return empty();
    }

    static BackendStandIn.Resp resend(BackendStandIn s, Req r) {
        JsonObject u = knownEmail(s, r);
        if (!bool(u, "validated")) mail(s, u, "validation", "token", str(s.find("credentials", id(u)), "validationToken"), r);
        return empty();
    }

    static BackendStandIn.Resp logout(BackendStandIn s, Req r) {
        s.tokens.remove(r.token);
        String deviceId = str(r.obj(), "deviceId");
        JsonObject d = s.find("devices", deviceId);
        if (d != null && id(r.user).equals(str(d, "userId"))) s.table("devices").remove(deviceId);
        return empty();
    }

    static BackendStandIn.Resp validate(BackendStandIn s, Req r) {
        for (JsonObject c : s.all("credentials"))
            if (r.param(0).equals(str(c, "validationToken"))) {
                JsonObject u = s.get("users", id(c));
                u.addProperty("validated", true);
                touch(u);
                c.remove("validationToken");
                return ok(userCompany(s, u));
            }
        throw new Fail(404, error("NotFound", "Unknown or used validation token"));
    }

    static BackendStandIn.Resp device(BackendStandIn s, Req r) {
        JsonElement e = r.obj().get("device");
        JsonObject d = e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
        String deviceId = str(d, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) throw invalid("ValidatorError", "deviceId", "The device id is required");
        d.addProperty("_id", deviceId);
        d.addProperty("userId", id(r.user));
        d.addProperty("token", r.token);
        d.addProperty("updatedAt", now());
        s.table("devices").put(deviceId, d);
        return ok(new JsonObject());
    }

    /** The device registered under this session token, or null. */
    static JsonObject deviceOf(BackendStandIn s, String token) {
        for (JsonObject d : s.all("devices")) if (token.equals(str(d, "token"))) return d;
        return null;
    }

    /** The version code of a device's "name/code" version string; an unreadable one counts as current. */
    static int versionCode(JsonObject device) {
        String v = str(device, "version");
        try {
            return Integer.parseInt(v.substring(v.lastIndexOf('/') + 1).trim());
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }

    // ---- users ----

    static BackendStandIn.Resp createUser(BackendStandIn s, Req r) {
        JsonObject b = r.obj();
        String email = str(b, "email"), password = str(b, "password"), name = str(b, "name");
        List<JsonObject> errors = new ArrayList<>();
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(fieldError("ValidatorError", "email", "Invalid e-mail"));
        if (name == null || name.trim().isEmpty()) errors.add(fieldError("ValidatorError", "name.first", "The first name is required"));
        if (password == null || password.length() < 6) errors.add(fieldError("ValidatorError", "password", "The password needs 6 characters or more"));
        if (!errors.isEmpty()) throw invalid(errors);
        JsonObject u = userByEmail(s, email);
        if (u != null && !bool(u, "phantom")) throw invalid("MongoError", "email", "duplicate key error");
        if (u == null) {   // else an invited e-mail registers: the invitations wait for it under its id
            u = new JsonObject();
            u.addProperty("email", email.trim().toLowerCase(Locale.ROOT));
            u.add("profile", new JsonObject());
            s.insert("users", u);
        }
        u.remove("phantom");
        String[] parts = name.trim().split("\\s+", 2);
        JsonObject n = obj("first", parts[0]);
        if (parts.length > 1) n.addProperty("last", parts[1]);
        profile(u).add("name", n);
        if (str(b, "phoneNumber") != null) profile(u).addProperty("phoneNumber", str(b, "phoneNumber"));
        u.addProperty("validated", false);
        u.addProperty("passwordChange", false);
        JsonObject demo = s.find("companies", str(s.table("settings").get("demo"), "companyId"));
        if (demo != null && companyId(u) == null) join(s, u, demo);
        touch(u);
        JsonObject c = new JsonObject();
        c.addProperty("_id", id(u));
        setSecret(c, "hash", password);
        c.addProperty("validationToken", s.newId());
        s.table("credentials").put(id(u), c);
        mail(s, u, "validation", "token", str(c, "validationToken"), r);
        return created(userOut(s, u));
    }

    static BackendStandIn.Resp updateUser(BackendStandIn s, Req r) {
        JsonObject u = self(s, r);
        JsonElement e = r.obj().get("user");
        JsonObject b = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String email = str(b, "email"), password = str(b, "password");
        if (email != null && !email.equalsIgnoreCase(str(u, "email"))) {
            if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("ValidatorError", "email", "Invalid e-mail");
            if (userByEmail(s, email) != null) throw invalid("MongoError", "email", "duplicate key error");
            u.addProperty("email", email.trim().toLowerCase(Locale.ROOT));
            u.addProperty("validated", false);
            JsonObject c = s.find("credentials", id(u));
            c.addProperty("validationToken", s.newId());
            mail(s, u, "validation", "token", str(c, "validationToken"), r);
        }
        if (password != null) {
            if (password.length() < 6) throw invalid("ValidatorError", "password", "The password needs 6 characters or more");
            JsonObject c = s.find("credentials", id(u));
            setSecret(c, "hash", password);
            c.remove("temp");
            u.addProperty("passwordChange", false);
        }
        JsonElement pe = b.get("profile");
        if (pe != null && pe.isJsonObject()) {   // company fields and rules are the server's; a local picture path is not a URL
            JsonObject p = pe.getAsJsonObject(), mine = profile(u);
            JsonElement n = p.get("name");
            if (n != null && n.isJsonObject()) {
                if (str(n.getAsJsonObject(), "first") == null || str(n.getAsJsonObject(), "first").trim().isEmpty())
                    throw invalid("ValidatorError", "name.first", "The first name is required");
                mine.add("name", n.deepCopy());
            }
            for (String k : new String[]{"profession", "phoneNumber"}) if (p.has(k)) mine.add(k, p.get(k));
            String image = str(p, "imageURL");
            if (image != null && image.startsWith("http")) mine.addProperty("imageURL", image);
        }
        touch(u);
        return ok(userOut(s, u));
    }

    static BackendStandIn.Resp uploadPhoto(BackendStandIn s, Req r) {
        JsonObject u = self(s, r);
        profile(u).addProperty("imageURL", upload(s, r, "users", id(u)));
        touch(u);
        return ok(userOut(s, u));
    }

    /** Checks and records an uploaded picture (name, size, MD5), keeps it to serve, and gives the URL it is known by. */
    static String upload(BackendStandIn s, Req r, String kind, String ownerId) {
        if (r.body.length == 0) throw invalid("ValidatorError", "file", "The file is empty");
        String md5 = md5(r.body), sent = r.headers.get("content-md5");
        if (sent != null && !sent.equalsIgnoreCase(md5)) throw invalid("ValidatorError", "Content-MD5", "The file does not match its MD5");
        String name = r.headers.getOrDefault("x-file-name", "picture").replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject f = obj("ownerId", ownerId);
        f.addProperty("kind", kind);
        f.addProperty("name", name);
        f.addProperty("size", r.body.length);
        f.addProperty("md5", md5);
        f.addProperty("contentType", r.headers.get("content-type"));
        s.insert("uploads", f);
        String path = "/files/" + kind + "/" + ownerId + "/" + id(f) + "-" + name;
        s.keep(path, r.headers.getOrDefault("content-type", "application/octet-stream"), r.body);
        return "https://" + (r.host != null ? r.host : "api.backend.example") + path;
    }

    static BackendStandIn.Resp search(BackendStandIn s, Req r) {
        String term = r.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        boolean withCompany = "true".equals(r.query.get("wc"));
        String mine = companyId(r.user);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : sorted(s.all("users"))) {
            if (bool(u, "phantom") || term.isEmpty()) continue;
            String email = str(u, "email"), name = fullName(u);
            boolean sameCompany = mine != null && mine.equals(companyId(u));
            if (term.equals(email) || sameCompany && (email.contains(term) || name != null && name.toLowerCase(Locale.ROOT).contains(term)))
                found.add(userProject(s, u, withCompany));
        }
        return ok(array(found));
    }

    static BackendStandIn.Resp userInvites(BackendStandIn s, Req r) {
        JsonObject u = self(s, r);
        List<JsonObject> invitations = new ArrayList<>(), users = new ArrayList<>();
        for (JsonObject i : invitationsOf(s, id(u), null, "pending")) {
            invitations.add(i);
            JsonObject by = s.find("users", str(i, "invitedBy"));
            if (by == null) continue;
            JsonObject d = obj("userId", id(by));
            d.addProperty("name", fullName(by) != null ? fullName(by) : str(by, "email"));
            d.addProperty("company", str(i, "companyName"));
            users.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("invitations", array(invitations));
        o.add("users", array(users));
        return ok(o);
    }

    /** The user as the app reads it, with "pending": the open invitations to and join requests from the user. */
    static JsonObject userOut(BackendStandIn s, JsonObject u) {
        JsonObject o = u.deepCopy();
        JsonArray pending = new JsonArray();
        for (JsonObject i : invitationsOf(s, id(u), null, "pending")) {
            JsonObject p = obj("companyId", str(i, "companyId"));
            p.addProperty("companyName", str(i, "companyName"));
            JsonObject by = s.find("users", str(i, "invitedBy"));
            p.addProperty("sentByName", by == null ? null : fullName(by));
            p.addProperty("invited", true);
            p.addProperty("requested", false);
            pending.add(p);
        }
        for (JsonObject q : s.all("requests"))
            if (id(u).equals(str(q, "userId")) && "pending".equals(str(q, "status"))) {
                JsonObject p = obj("companyId", str(q, "companyId"));
                p.addProperty("companyName", str(s.find("companies", str(q, "companyId")), "name"));
                p.addProperty("invited", false);
                p.addProperty("requested", true);
                pending.add(p);
            }
        o.add("pending", pending);
        JsonObject hours = companyId(u) == null ? null : s.restricted.get(companyId(u));
        if (hours != null) {   // the company's working hours, kept under each member's profile
            JsonObject rules = new JsonObject();
            rules.add("workingHours", hours.deepCopy());
            profile(o).add("companyRules", rules);
        }
        return o;
    }

    /**
     * A user in the shape of UserProject and UserGeneral (both read the company users list). As in the project's
     * members (WorkRoutes), the e-mail comes only without a name, since UserProject equality compares userId and e-mail.
     */
    static JsonObject userProject(BackendStandIn s, JsonObject u, boolean withCompany) {
        JsonObject o = obj("_id", id(u));
        o.addProperty("userId", id(u));
        o.addProperty("name", fullName(u));
        if (fullName(u) == null) o.addProperty("email", str(u, "email"));
        o.addProperty("imageURL", str(profile(u), "imageURL"));
        o.addProperty("profession", str(profile(u), "profession"));
        if (withCompany) {
            o.addProperty("company", str(profile(u), "company"));
            o.addProperty("companyId", companyId(u));
        }
        o.addProperty("invite", bool(u, "phantom"));
        o.add("tags", new JsonArray());
        return o;
    }

    /** The members of the user's company, then the people it invited who have not joined yet (invite, phantom). */
    static JsonArray companyUsers(BackendStandIn s, JsonObject me) {
        String cid = companyId(me);
        JsonArray out = new JsonArray();
        if (cid == null) return out;
        JsonObject c = s.get("companies", cid);
        List<String> admins = ids(c, "admins");
        for (JsonObject u : members(s, cid)) {
            JsonObject o = userProject(s, u, true);
            o.addProperty("admin", admins.contains(id(u)));
            o.addProperty("teamId", teamOf(s, cid, id(u)));
            out.add(o);
        }
        for (JsonObject i : invitationsOf(s, null, cid, "pending")) {
            JsonObject u = s.find("users", str(i, "userId"));
            if (u == null) continue;
            JsonObject o = userProject(s, u, false);
            o.addProperty("company", str(c, "name"));
            o.addProperty("companyId", cid);
            o.addProperty("invite", true);
            o.addProperty("phantom", "true");
            out.add(o);
        }
        return out;
    }

    static JsonObject userCompany(BackendStandIn s, JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("user", userOut(s, u));
        JsonObject c = companyOf(s, u);
        o.add("company", c == null ? null : companyOut(s, c));
        return o;
    }

    // ---- companies ----

    /**
     * The plan fields of a company: trial (unpaid) until a test calls setPaid. A trial has no seat limit (seats -100)
     * and at most 3 active projects; a paid plan has 10 seats and 50 active projects.
     */
    static void plan(JsonObject c, boolean paid) {
        c.addProperty("trial", !paid);
        c.addProperty("paid", paid);
        c.addProperty("planName", paid ? "Pro" : "");
        c.addProperty("seats", paid ? 10 : -100);
        JsonObject f = new JsonObject();
        f.addProperty("customFieldsEnabled", true);
        f.addProperty("maxActiveProjects", paid ? 50 : 3);
        c.add("planFeatures", f);
        if (!c.has("trialExpired")) c.addProperty("trialExpired", false);
        long days = paid ? 365 : 14;
        c.addProperty("expirationDate", BackendStandIn.iso(new Date(System.currentTimeMillis() + days * 86400000L)));
    }

    static JsonObject newCompany(BackendStandIn s, JsonObject creator, String name, String description) {
        if (name == null || name.trim().isEmpty()) throw invalid("ValidatorError", "name", "The company name is required");
        if (companyByName(s, name) != null) throw invalid("MongoError", "name", "duplicate key error");
        String email = str(creator, "email");
        JsonObject c = obj("name", name.trim());
        c.addProperty("description", description);
        c.add("logo", null);
        c.addProperty("demo", false);
        c.addProperty("email", email);
        c.addProperty("domain", email.substring(email.indexOf('@') + 1));
        c.add("sector", null);
        c.addProperty("createdBy", id(creator));
        c.add("admins", new JsonArray());
        plan(c, false);
        s.insert("companies", c);
        join(s, creator, c);
        c.getAsJsonArray("admins").add(id(creator));
        return c;
    }

    static JsonObject demoCompany(BackendStandIn s) {
        JsonObject demo = s.find("companies", str(s.table("settings").get("demo"), "companyId"));
        if (demo != null) return demo;
        demo = obj("name", "DEMO");
        demo.addProperty("description", "The shared demo company new users start in");
        demo.add("logo", null);
        demo.addProperty("demo", true);
        demo.add("admins", new JsonArray());
        plan(demo, false);
        s.insert("companies", demo);
        s.table("settings").put("demo", obj("companyId", id(demo)));
        return demo;
    }

    static BackendStandIn.Resp createCompany(BackendStandIn s, Req r) {
        JsonElement e = r.obj().get("company");
        JsonObject b = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        return created(companyOut(s, newCompany(s, r.user, str(b, "name"), str(b, "description"))));
    }

    static BackendStandIn.Resp fromDemo(BackendStandIn s, Req r) {
        String email = r.query.get("email");
        if (email != null && !email.equalsIgnoreCase(str(r.user, "email"))) throw invalid("ValidatorError", "email", "Not the signed-in user's e-mail");
        JsonObject b = r.obj(), c = newCompany(s, r.user, str(b, "name"), str(b, "description"));
        invite(s, r, c, strings(b.get("invites")));
        return created(companyOut(s, c));
    }

    static BackendStandIn.Resp match(BackendStandIn s, Req r) {
        String email = str(r.user, "email"), domain = email.substring(email.indexOf('@') + 1);
        for (JsonObject c : sorted(s.all("companies"))) if (!bool(c, "demo") && domain.equalsIgnoreCase(str(c, "domain"))) return ok(companyOut(s, c));
        throw new Fail(404, error("NotFound", "No company matches " + domain));
    }

    static BackendStandIn.Resp uploadLogo(BackendStandIn s, Req r) {
        JsonObject c = admin(s, r);
        c.addProperty("logo", upload(s, r, "companies", id(c)));
        touch(c);
        return ok(companyOut(s, c));
    }

    /** The company with its live project counts (table "projects": companyId, completed, deleted). */
    static JsonObject companyOut(BackendStandIn s, JsonObject c) {
        JsonObject o = c.deepCopy();
        int active = 0, archived = 0;
        for (JsonObject p : s.all("projects"))
            if (id(c).equals(str(p, "companyId")) && !bool(p, "deleted")) { if (bool(p, "completed")) archived++; else active++; }
        JsonObject info = obj("activeProjects", active);
        info.addProperty("archivedProjects", archived);
        o.add("projectsInfo", info);
        o.addProperty("users", members(s, id(c)).size());
        return o;
    }

    static BackendStandIn.Resp joinRequest(BackendStandIn s, Req r) {
        JsonObject c = s.get("companies", r.param(0)), u = r.user;
        if (bool(c, "demo")) throw new Fail(403, error("ForbiddenError", "The demo company takes no join requests"));
        if (id(c).equals(companyId(u))) throw invalid("ValidatorError", "companyId", "Already a member of " + str(c, "name"));
        if (request(s, id(u), id(c)) == null) {
            JsonObject q = obj("userId", id(u));
            q.addProperty("companyId", id(c));
            q.addProperty("status", "pending");
            s.insert("requests", q);
            for (String admin : ids(c, "admins")) addHistory(s, admin, "userRequestCompany", requestFields(u, c));
        }
        return created(userOut(s, u));
    }

    static BackendStandIn.Resp cancelRequest(BackendStandIn s, Req r) {
        JsonObject c = s.get("companies", r.param(0)), q = request(s, id(r.user), id(c));
        if (q == null) throw new Fail(404, error("NotFound", "No pending request to " + str(c, "name")));
        s.table("requests").remove(id(q));
        for (JsonObject h : requestHistory(s, id(r.user), id(c))) s.table("history").remove(id(h));
        return ok(userOut(s, r.user));
    }

    static BackendStandIn.Resp adminAnswer(BackendStandIn s, Req r, boolean accept) {
        JsonObject c = admin(s, r), u = s.get("users", r.param(1)), q = request(s, id(u), id(c));
        if (q == null) throw new Fail(404, error("NotFound", "No pending request from " + id(u)));
        if (accept) {
            seatCheck(s, c, u);
            join(s, u, c);
        }
        q.addProperty("status", accept ? "accepted" : "denied");
        touch(q);
        for (JsonObject h : requestHistory(s, id(u), id(c))) {
            h.addProperty("action", accept ? "userRequestCompanyAccepted" : "userRequestCompanyDenied");
            touch(h);
        }
        return ok(companyOut(s, c));
    }

    /** The signed-in user accepts or denies the company's pending invitation. */
    static JsonObject answerInvite(BackendStandIn s, Req r, boolean accept) {
        JsonObject c = s.get("companies", r.param(0)), u = r.user;
        List<JsonObject> open = invitationsOf(s, id(u), id(c), "pending");
        if (open.isEmpty()) throw new Fail(404, error("NotFound", "No pending invitation from " + str(c, "name")));
        if (accept) {
            seatCheck(s, c, u);
            join(s, u, c);
        }
        for (JsonObject i : open) {
            i.addProperty("status", accept ? "accepted" : "denied");
            touch(i);
        }
        for (String admin : ids(c, "admins")) addHistory(s, admin, accept ? "userAcceptCompany" : "userDenyCompany", requestFields(u, c));
        return u;
    }

    static BackendStandIn.Resp sendInvites(BackendStandIn s, Req r) {
        JsonObject c = member(s, r);
        if (bool(c, "demo")) throw new Fail(403, error("ForbiddenError", "The demo company sends no invitations"));
        List<String> emails = strings(r.obj().get("emails"));
        if (emails.isEmpty()) throw invalid("ValidatorError", "emails", "No e-mail to invite");
        JsonObject o = new JsonObject();
        o.add("emails", array(toJson(invite(s, r, c, emails))));
        return ok(o);
    }

    /** Invites each e-mail (a new address gets a phantom user), resending open invitations; gives the e-mails invited. */
    static List<String> invite(BackendStandIn s, Req r, JsonObject c, List<String> emails) {
        List<JsonObject> errors = new ArrayList<>();
        for (String e : emails) if (!e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(fieldError("ValidatorError", "email", "Invalid e-mail: " + e));
        if (!errors.isEmpty()) throw invalid(errors);
        List<String> done = new ArrayList<>();
        for (String e : emails) {
            JsonObject u = userByEmail(s, e);
            if (u == null) {
                u = obj("email", e.trim().toLowerCase(Locale.ROOT));
                u.add("profile", new JsonObject());
                u.addProperty("validated", false);
                u.addProperty("passwordChange", false);
                u.addProperty("phantom", true);
                s.insert("users", u);
            }
            if (id(c).equals(companyId(u)) || done.contains(str(u, "email"))) continue;
            List<JsonObject> old = invitationsOf(s, id(u), id(c), null);
            JsonObject i = old.isEmpty() ? new JsonObject() : old.get(0);
            i.addProperty("userId", id(u));
            i.addProperty("email", str(u, "email"));
            i.addProperty("invitedBy", id(r.user));
            i.addProperty("companyId", id(c));
            i.addProperty("companyName", str(c, "name"));
            i.addProperty("status", "pending");
            i.addProperty("invited", "true");
            i.addProperty("requested", "false");
            if (old.isEmpty()) s.insert("invitations", i); else touch(i);
            addHistory(s, id(u), "companyInviteUser", requestFields(r.user, c));
            JsonObject m = obj("to", str(u, "email"));
            m.addProperty("kind", "invite");
            m.addProperty("companyId", id(c));
            m.addProperty("invitationId", id(i));
            s.insert("mails", m);
            done.add(str(u, "email"));
        }
        return done;
    }

    static BackendStandIn.Resp deleteInvite(BackendStandIn s, Req r) {
        JsonObject c = member(s, r), i = s.get("invitations", r.param(1));
        if (!id(c).equals(str(i, "companyId"))) throw new Fail(404, error("NotFound", "invitations " + r.param(1) + " not found"));
        s.table("invitations").remove(id(i));
        return ok(companyInvites(s, c));
    }

    static JsonObject companyInvites(BackendStandIn s, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("invitations", array(invitationsOf(s, null, id(c), null)));
        return o;
    }

    // ---- history ----

    /**
     * Adds an entry to the history of ownerId (fields as v2.models.History: projectId, projectName, resourceId,
     * resourceTitle, resourceKind, companyId, companyName, userId, ...). With an actionUserId, the actor's name and
     * picture are filled in; userId defaults to the owner.
     */
    public static JsonObject addHistory(BackendStandIn s, String ownerId, String action, JsonObject fields) {
        JsonObject h = fields == null ? new JsonObject() : fields.deepCopy();
        h.addProperty("ownerId", ownerId);
        h.addProperty("action", action);
        if (!h.has("userId")) h.addProperty("userId", ownerId);
        JsonObject actor = s.find("users", str(h, "actionUserId"));
        if (actor != null && !h.has("actionUserName")) h.addProperty("actionUserName", fullName(actor) != null ? fullName(actor) : str(actor, "email"));
        if (actor != null && !h.has("actionPicture")) h.addProperty("actionPicture", str(profile(actor), "imageURL"));
        h.addProperty("read", false);
        h.addProperty("count", 1);
        h.addProperty("relativeCount", 1);
        return s.insert("history", h);
    }

    /** The owner's history, newest first. */
    static List<JsonObject> history(BackendStandIn s, JsonObject owner) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : s.all("history")) if (id(owner).equals(str(h, "ownerId"))) list.add(h);
        list.sort(Comparator.comparing((JsonObject h) -> str(h, "updatedAt")).reversed());
        return list;
    }

    static BackendStandIn.Resp markRead(BackendStandIn s, Req r) {
        JsonObject h = historyItem(s, r);
        h.addProperty("read", !r.obj().has("read") || r.obj().get("read").getAsBoolean());
        if (bool(h, "read")) h.addProperty("relativeCount", 0);
        return ok(h);
    }

    static JsonObject historyItem(BackendStandIn s, Req r) {
        JsonObject owner = self(s, r), h = s.get("history", r.param(1));
        if (!id(owner).equals(str(h, "ownerId"))) throw new Fail(404, error("NotFound", "history " + r.param(1) + " not found"));
        return h;
    }

    // ---- feedback, teams, project users ----

    static BackendStandIn.Resp feedback(BackendStandIn s, Req r) {
        JsonObject b = r.obj(), f = new JsonObject();
        String subject = str(b, "subject"), message = str(b, "message");
        double stars = b.has("stars") ? b.get("stars").getAsDouble() : 0;
        if ((subject == null || subject.trim().isEmpty()) && (message == null || message.trim().isEmpty()))
            throw invalid("ValidatorError", "message", "The feedback is empty");
        if (stars < 0 || stars > 5) throw invalid("ValidatorError", "stars", "Stars go from 0 to 5");
        f.addProperty("userId", id(r.user));
        f.addProperty("companyId", companyId(r.user));
        f.addProperty("subject", subject);
        f.addProperty("message", message);
        f.addProperty("stars", stars);
        s.insert("feedback", f);
        return empty();
    }

    static List<JsonObject> teams(BackendStandIn s, String companyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : sorted(s.all("teams"))) if (companyId != null && companyId.equals(str(t, "companyId"))) list.add(t);
        return list;
    }

    static String teamOf(BackendStandIn s, String companyId, String userId) {
        for (JsonObject t : teams(s, companyId)) if (ids(t, "users").contains(userId)) return id(t);
        return null;
    }

    /**
     * The project's members (its "users", UserProject entries with userId and tags), refreshed from their accounts,
     * with their team and load: open tasks (table "tasks") the member is assignee of, low under 3, medium under 6.
     */
    static BackendStandIn.Resp projectUsers(BackendStandIn s, Req r) {
        JsonObject p = s.get("projects", r.param(0));
        JsonArray users = p.has("users") && p.get("users").isJsonArray() ? p.getAsJsonArray("users") : new JsonArray();
        String me = id(r.user), cid = str(p, "companyId");
        boolean allowed = cid != null && cid.equals(companyId(r.user));
        for (JsonElement e : users) allowed |= me.equals(str(e.getAsJsonObject(), "userId"));
        if (!allowed || bool(p, "deleted")) throw new Fail(allowed ? 404 : 403, error(allowed ? "NotFound" : "ForbiddenError", "Not a member of project " + id(p)));
        JsonArray out = new JsonArray();
        for (JsonElement e : users) {
            JsonObject o = e.getAsJsonObject().deepCopy(), u = s.find("users", str(o, "userId"));
            if (u != null) {
                for (String k : new String[]{"_id", "name", "email", "imageURL", "company", "profession"}) o.remove(k);
                JsonObject fresh = userProject(s, u, true);
                for (String k : fresh.keySet()) if (!o.has(k)) o.add(k, fresh.get(k));
                o.addProperty("teamId", teamOf(s, companyId(u), id(u)));
            }
            int open = 0;
            for (JsonObject t : s.all("tasks"))
                if (id(p).equals(str(t, "projectId")) && !bool(t, "completed") && !bool(t, "deleted") && t.has("access") && t.get("access").isJsonArray())
                    for (JsonElement a : t.getAsJsonArray("access"))
                        if (a.isJsonObject() && "assignee".equals(str(a.getAsJsonObject(), "role")) && str(o, "userId") != null
                                && str(o, "userId").equals(str(a.getAsJsonObject(), "userId"))) open++;
            o.addProperty("load", open < 3 ? "low" : open < 6 ? "medium" : "high");
            out.add(o);
        }
        return ok(out);
    }

    // ---- membership ----

    /** Moves the user into the company (leaving the previous one) and closes their open invitation/request to it. */
    static void join(BackendStandIn s, JsonObject u, JsonObject c) {
        JsonObject old = companyOf(s, u);
        if (old != null && old != c && old.has("admins")) {
            JsonArray admins = new JsonArray();
            for (String a : ids(old, "admins")) if (!a.equals(id(u))) admins.add(a);
            old.add("admins", admins);
        }
        profile(u).addProperty("company", str(c, "name"));
        profile(u).addProperty("companyId", id(c));
        touch(u);
        for (JsonObject i : invitationsOf(s, id(u), id(c), "pending")) i.addProperty("status", "accepted");
        JsonObject q = request(s, id(u), id(c));
        if (q != null) q.addProperty("status", "accepted");
    }

    /** A paid plan's seats are its members; a full company answers 401 SubscriptionLimitError and tells its admins. */
    static void seatCheck(BackendStandIn s, JsonObject c, JsonObject joining) {
        int seats = c.has("seats") ? c.get("seats").getAsInt() : -100;
        if (seats < 0 || members(s, id(c)).size() < seats) return;
        for (String admin : ids(c, "admins")) addHistory(s, admin, "companyUserLimit", requestFields(joining, c));
        throw new Fail(401, error("SubscriptionLimitError", "All " + seats + " seats of " + str(c, "name") + " are taken"));
    }

    static List<JsonObject> members(BackendStandIn s, String companyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : sorted(s.all("users"))) if (!bool(u, "phantom") && companyId != null && companyId.equals(companyId(u))) list.add(u);
        return list;
    }

    public static JsonObject companyOf(BackendStandIn s, JsonObject user) { return s.find("companies", companyId(user)); }

    public static String companyId(JsonObject user) { return user == null ? null : str(profile(user), "companyId"); }

    /** The company of the path, when the signed-in user belongs to it (else 403). */
    static JsonObject member(BackendStandIn s, Req r) {
        JsonObject c = s.get("companies", r.param(0));
        if (!id(c).equals(companyId(r.user))) throw new Fail(403, error("ForbiddenError", "Not a member of " + str(c, "name")));
        return c;
    }

    static JsonObject admin(BackendStandIn s, Req r) {
        JsonObject c = member(s, r);
        if (!ids(c, "admins").contains(id(r.user))) throw new Fail(403, error("ForbiddenError", "Not an admin of " + str(c, "name")));
        return c;
    }

    static JsonObject request(BackendStandIn s, String userId, String companyId) {
        for (JsonObject q : s.all("requests"))
            if (userId.equals(str(q, "userId")) && companyId.equals(str(q, "companyId")) && "pending".equals(str(q, "status"))) return q;
        return null;
    }

    static List<JsonObject> requestHistory(BackendStandIn s, String userId, String companyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : s.all("history"))
            if ("userRequestCompany".equals(str(h, "action")) && userId.equals(str(h, "userId")) && companyId.equals(str(h, "companyId"))) list.add(h);
        return list;
    }

    /** History fields for company events: the acting user (also "userId", the one an admin accepts or denies) and the company. */
    static JsonObject requestFields(JsonObject actor, JsonObject c) {
        JsonObject f = obj("userId", id(actor));
        f.addProperty("actionUserId", id(actor));
        f.addProperty("companyId", id(c));
        f.addProperty("companyName", str(c, "name"));
        return f;
    }

    /** Invitations filtered by invited user, company and status (null: any), oldest first. */
    static List<JsonObject> invitationsOf(BackendStandIn s, String userId, String companyId, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : sorted(s.all("invitations")))
            if ((userId == null || userId.equals(str(i, "userId"))) && (companyId == null || companyId.equals(str(i, "companyId")))
                    && (status == null || status.equals(str(i, "status")))) list.add(i);
        return list;
    }

    static JsonObject companyByName(BackendStandIn s, String name) {
        if (name == null) return null;
        for (JsonObject c : s.all("companies")) if (name.trim().equalsIgnoreCase(str(c, "name"))) return c;
        return null;
    }

    // ---- helpers ----

    static JsonObject userByEmail(BackendStandIn s, String email) {
        if (email == null) return null;
        for (JsonObject u : s.all("users")) if (email.trim().equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    static JsonObject knownEmail(BackendStandIn s, Req r) {
        JsonObject u = userByEmail(s, str(r.obj(), "email"));
        if (u == null || bool(u, "phantom")) throw new Fail(404, error("NotFound", "No user with e-mail " + str(r.obj(), "email")));
        return u;
    }

    /** The user of the path, when it is the signed-in one (404 unknown, 403 someone else). */
    static JsonObject self(BackendStandIn s, Req r) {
        JsonObject u = s.get("users", r.param(0));
        if (!id(u).equals(id(r.user))) throw new Fail(403, error("ForbiddenError", "Only the user may do this"));
        return u;
    }

    static void mail(BackendStandIn s, JsonObject u, String kind, String key, String value, Req r) {
        JsonObject m = obj("to", str(u, "email"));
        m.addProperty("kind", kind);
        m.addProperty("userId", id(u));
        m.addProperty(key, value);
        if (kind.equals("validation")) m.addProperty("link", "https://app.backend.example/validate/" + value);   // the app's deep link
        m.addProperty("lang", r.query.get("lang"));
        s.insert("mails", m);
    }

    static void setSecret(JsonObject credentials, String key, String secret) {
        String salt = Long.toHexString(Double.doubleToLongBits(Math.random()));
        credentials.addProperty(key, salt + ":" + sha256(salt + secret));
    }

    static boolean matches(JsonObject credentials, String key, String secret) {
        String v = str(credentials, key);
        return v != null && v.substring(v.indexOf(':') + 1).equals(sha256(v.substring(0, v.indexOf(':')) + secret));
    }

    static String sha256(String text) { return hex("SHA-256", text.getBytes(StandardCharsets.UTF_8)); }

    static String md5(byte[] bytes) { return hex("MD5", bytes); }

    static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Fail invalid(String name, String path, String message) { return invalid(List.of(fieldError(name, path, message))); }

    /** 400 with the ValidationResponseError body the app reads. */
    static Fail invalid(List<JsonObject> errors) {
        JsonObject body = error("ValidationError", str(errors.get(0), "message"));
        body.add("errors", array(errors));
        return new Fail(400, body);
    }

    static JsonObject fieldError(String name, String path, String message) {
        JsonObject e = error(name, message);
        e.addProperty("path", path);
        return e;
    }

    public static JsonObject profile(JsonObject user) {
        if (!user.has("profile") || !user.get("profile").isJsonObject()) user.add("profile", new JsonObject());
        return user.getAsJsonObject("profile");
    }

    /** First and last name joined, or null without a name. */
    static String fullName(JsonObject u) {
        JsonElement n = profile(u).get("name");
        if (n == null || !n.isJsonObject()) return null;
        String full = ((str(n.getAsJsonObject(), "first") == null ? "" : str(n.getAsJsonObject(), "first")) + " "
                + (str(n.getAsJsonObject(), "last") == null ? "" : str(n.getAsJsonObject(), "last"))).trim();
        return full.isEmpty() ? null : full;
    }

    static String id(JsonObject o) { return str(o, "_id"); }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
    }

    static List<String> ids(JsonObject o, String key) { return strings(o.get(key)); }

    static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) list.add(x.getAsString());
        return list;
    }

    static List<JsonElement> toJson(List<String> strings) {
        List<JsonElement> list = new ArrayList<>();
        for (String x : strings) list.add(new com.google.gson.JsonPrimitive(x));
        return list;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, (String) value);
        return o;
    }

    static void touch(JsonObject o) { o.addProperty("updatedAt", now()); }

    /** Rows in creation order. */
    static List<JsonObject> sorted(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "createdAt"))).thenComparing(o -> String.valueOf(id(o))));
        return rows;
    }
}
