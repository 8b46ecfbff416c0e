// School-server stand-in (the real school server cannot be had): /account — login with the password
// from the state and a session cookie, logout ending the session, and the network probe.
package stubserver;

import stubserver.State.User;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer server) {
        server.openRoute("/account/checkNetwork", r -> Res.ok("ok"));
        server.openRoute("/account/login", AccountApi::login);
        server.route("/account/logout", r -> {
            r.server.endSession(r.token);
            return Res.ok("已退出");
        });
    }

    private static Res login(Req r) {
        String name = r.str("username");
        if (name.isEmpty()) return Res.fail("请输入用户名");
        User u = r.st.userByCode(name);
        if (u == null || !u.password.equals(r.params.get("password"))) return Res.fail("用户名或密码错误");
        if (u.isTeacher()) return Res.fail("该账号不是学生账号");
        u.loginCount++;
        String token = r.server.newSession(u.id);
        r.responseHeaders.put("Set-Cookie", StubServer.COOKIE + "=" + token + "; Path=/");
        return Res.ok(Views.user(r.st, u), "登录成功");
    }
}
