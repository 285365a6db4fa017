// Part of the backend stand-in (see BackendStandIn): joins the route groups.
package backend.standin;

final class Routes {
    static void register(BackendStandIn s) {
        AccountRoutes.register(s);
        WorkRoutes.register(s);
    }
}
