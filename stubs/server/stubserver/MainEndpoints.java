/*
 * Part of the backend stand-in (see StubServer): the main screen's endpoints (its tabs and drawer
 * menu ask the server whether the login still holds before opening member pages).
 */
package stubserver;

class MainEndpoints {
    static void register(final StubServer server) {
        server.on("gateway/auth/api/checkLogin", request -> server.user(request) == null
                ? StubServer.notLoggedIn(request) : StubServer.ok());
    }
}
