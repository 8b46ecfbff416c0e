// School-server stand-in (the real school server cannot be had): /user — the profile with the counts
// computed from the state, classes and grades, profile edit, avatar and password change.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import stubserver.State.ClassInfo;
import stubserver.State.Grade;
import stubserver.State.User;

import static stubserver.Res.obj;

final class UserApi {
    private UserApi() {
    }

    static void register(StubServer server) {
        server.route("/user/", r -> Res.ok(Views.userWithCounts(r.st, r.user)));
        server.route("/user/Index", r -> Res.ok(Views.userWithCounts(r.st, r.user)));
        server.route("/user/GetClassAndGrade", UserApi::classAndGrade);
        server.route("/user/edit", UserApi::edit);
        server.route("/user/editavatar", r -> {
            if (!r.has("photo")) return Res.fail("请先上传头像");
            r.user.photo = r.str("photo");
            return Res.ok(r.user.photo, "头像修改成功");
        });
        server.route("/user/changepassword", r -> {
            if (!r.user.password.equals(r.params.get("original_password"))) return Res.fail("原密码错误");
            String p = r.params.get("password");
            if (p == null || p.trim().isEmpty()) return Res.fail("新密码不能为空");
            r.user.password = p;
            return Res.ok("", "密码修改成功");
        });
    }

    private static Res classAndGrade(Req r) {
        JSONArray classes = new JSONArray();
        for (ClassInfo c : r.st.classes) classes.add(obj("code", c.code, "name", c.name));
        JSONArray grades = new JSONArray();
        for (Grade g : r.st.grades) {
            grades.add(obj("code", g.gradeCode, "name", g.gradeName, "gradeCode", g.gradeCode, "gradeName", g.gradeName));
        }
        return Res.ok(obj("classList", classes, "gradeList", grades));
    }

    private static Res edit(Req r) {
        User u = r.user;
        if (r.has("id") && r.integer("id", 0) != u.id) return Res.fail("只能修改自己的资料");
        String name = r.str("name");
        if (name.isEmpty()) return Res.fail("姓名不能为空");
        String grade = r.has("gradeCode") ? r.str("gradeCode") : u.gradeCode;
        String cls = r.has("classCode") ? r.str("classCode") : u.classCode;
        if (r.st.gradeName(grade).isEmpty()) return Res.fail("年级不存在");
        if (r.st.className(cls).isEmpty() || !cls.startsWith(grade)) return Res.fail("班级不属于所选年级");
        u.name = name;
        u.gradeCode = grade;
        u.classCode = cls;
        return Res.ok("", "修改成功");
    }
}
