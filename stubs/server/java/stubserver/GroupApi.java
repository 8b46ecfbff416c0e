// School-server stand-in (the real school server cannot be had): /group and /SubGroup — class search,
// joining by the 10-character code, my classes, leaving, hiding, my sub-group, and a sub-group's results
// and error ranking for a paper.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.State.Group;
import stubserver.State.Item;
import stubserver.State.Member;
import stubserver.State.Paper;
import stubserver.State.SubGroup;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Res.obj;

final class GroupApi {
    private GroupApi() {
    }

    static void register(StubServer server) {
        server.route("/group/group", GroupApi::search);
        server.route("/group/AddGroup", GroupApi::join);
        server.route("/group/Index", GroupApi::myClasses);
        server.route("/group/DeleteGroup", GroupApi::leave);
        server.route("/group/changeVisiable", r -> {
            Group g = r.st.group(r.integer("groupId", 0));
            Member m = g == null ? null : r.st.member(g, r.uid());
            if (m == null) return Res.fail("您未加入该班级");
            m.hide = !m.hide;
            return Res.ok(m.hide, m.hide ? "已隐藏" : "已显示");
        });
        server.route("/SubGroup/index", GroupApi::mySubGroup);
        server.route("/SubGroup/Student", GroupApi::subGroupStudents);
        server.route("/SubGroup/Error", GroupApi::subGroupErrors);
    }

    /** All classes by grade, subject, teacher name and class name (parts of names match), 5 a page as the screen counts. */
    private static Res search(Req r) {
        String grade = r.str("gradeCode"), subject = r.str("subjectCode");
        String teacher = r.str("teacherName"), name = r.str("groupName");
        JSONArray list = new JSONArray();
        for (Group g : r.st.groups) {
            if (!grade.isEmpty() && !grade.equals(g.gradeCode)) continue;
            if (!subject.isEmpty() && !subject.equals(g.subjectCode)) continue;
            if (!teacher.isEmpty() && !r.st.userName(g.teacherId).contains(teacher)) continue;
            if (!name.isEmpty() && !g.name.contains(name)) continue;
            list.add(Views.group(r.st, g, r.uid()));
        }
        return Res.ok(Res.page(list, r.integer("pageIndex", 1), r.integer("PageSize", 5)));
    }

    private static Res join(Req r) {
        String code = r.str("codeId");
        if (code.length() != 10) return Res.fail("请输入10位班级编号");
        Group g = r.st.groupByCode(code);
        if (g == null) return Res.fail("班级编号不存在");
        if (r.st.member(g, r.uid()) != null) return Res.fail("您已加入该班级");
        Member m = new Member();
        m.userId = r.uid();
        g.members.add(m);
        return Res.ok(g.name, "添加成功");
    }

    private static Res myClasses(Req r) {
        JSONArray list = new JSONArray();
        for (Group g : r.st.groupsOf(r.uid(), true)) {
            list.add(obj("id", g.id, "code", g.code, "name", g.name, "teacherName", r.st.userName(g.teacherId),
                    "subjectName", r.st.subjectName(g.subjectCode), "photo", Views.groupPhoto(r.st, g),
                    "isHide", r.st.member(g, r.uid()).hide));
        }
        return Res.ok(list);
    }

    private static Res leave(Req r) {
        Group g = r.st.group(r.integer("groupId", 0));
        Member m = g == null ? null : r.st.member(g, r.uid());
        if (m == null) return Res.fail("您未加入该班级");
        g.members.remove(m);
        for (SubGroup sg : g.subGroups) {
            sg.userIds.remove(Integer.valueOf(r.uid()));
            if (sg.leaderId == r.uid()) sg.leaderId = 0;
        }
        return Res.ok("", "已退出班级");
    }

    private static String names(State st, List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : "、").append(st.userName(id));
        return sb.toString();
    }

    private static Res mySubGroup(Req r) {
        Group g = r.st.group(r.integer("groupId", 0));
        if (g == null || r.st.member(g, r.uid()) == null) return Res.fail("您未加入该班级");
        SubGroup sg = r.st.subGroupOf(g, r.uid());
        if (sg == null) return Res.ok(obj("groupName", g.name));
        return Res.ok(obj("subGroupName", sg.name, "subGroupUsers", names(r.st, sg.userIds),
                "leaderName", r.st.userName(sg.leaderId), "groupName", g.name));
    }

    /** My sub-group in class id for paperId, or a failure. */
    private static SubGroup subGroup(Req r) {
        Group g = r.st.group(r.integer("id", 0));
        return g == null ? null : r.st.subGroupOf(g, r.uid());
    }

    private static Res subGroupStudents(Req r) {
        SubGroup sg = subGroup(r);
        Paper p = r.st.paper(r.integer("paperId", 0));
        if (sg == null || p == null) return Res.fail("您不在该班级的小组中");
        JSONArray list = new JSONArray();
        for (int id : sg.userIds) {
            User u = r.st.user(id);
            list.add(obj("userId", id, "userName", u.name, "userPhoto", u.photo, "status", r.st.status(p, id),
                    "errorCount", r.st.wrongItems(p, id).size()));
        }
        return Res.ok(list);
    }

    /** The paper's items ranked by how many members of my sub-group with a marked sheet got them wrong. */
    private static Res subGroupErrors(Req r) {
        SubGroup sg = subGroup(r);
        Paper p = r.st.paper(r.integer("paperId", 0));
        if (sg == null || p == null) return Res.fail("您不在该班级的小组中");
        List<Integer> marked = new ArrayList<>();
        Map<Integer, List<Item>> wrongOf = new HashMap<>();
        for (int id : sg.userIds) {
            if (r.st.status(p, id) != 2) continue;
            marked.add(id);
            wrongOf.put(id, r.st.wrongItems(p, id));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Item i : r.st.items(p)) {
            List<Integer> wrong = new ArrayList<>();
            for (int id : marked) if (wrongOf.get(id).contains(i)) wrong.add(id);
            rows.add(obj("number", r.st.numberOf(i), "questionItemId", i.id, "questionContent", i.content,
                    "errorCount", wrong.size(), "totalCount", marked.size(), "userNames", names(r.st, wrong)));
        }
        rows.sort((a, b) -> b.getIntValue("errorCount") - a.getIntValue("errorCount"));
        return Res.ok(rows);
    }
}
