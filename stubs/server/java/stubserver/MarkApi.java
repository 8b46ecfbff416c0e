// School-server stand-in (the real school server cannot be had): marking — whom a student may mark
// (self, classmates, own sub-group as its leader), the sheet to mark, saving a mark with the score range
// checked, finishing and marking all, and classmates' marked sheets by sub-group and name.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.State.Answer;
import stubserver.State.Group;
import stubserver.State.Item;
import stubserver.State.Member;
import stubserver.State.Paper;
import stubserver.State.Sheet;
import stubserver.State.SubGroup;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.Res.obj;

final class MarkApi {
    private MarkApi() {
    }

    static void register(StubServer server) {
        server.route("/paper/MarkStu", MarkApi::markStudents);
        server.route("/paper/MarkGroupStu", MarkApi::markGroupStudents);
        server.route("/paper/mark", MarkApi::sheet);
        server.route("/paper/saveMark", MarkApi::saveMark);
        server.route("/paper/finishMark", r -> finish(r, false));
        server.route("/paper/markAll", r -> finish(r, true));
        server.route("/paper/getPaperGroupList", MarkApi::paperGroups);
        server.route("/paper/GetPaperMarkStudentList", MarkApi::markedStudents);
    }

    /** Whether me may mark stu's sheet of the paper (by the paper's mark type). */
    static boolean mayMark(State st, Paper p, int me, int stu) {
        Group g = st.groupOfPaper(p, stu);
        if (g == null || st.member(g, me) == null) return false;
        if (p.markType == 1) return me == stu;
        if (p.markType == 2) return me != stu && st.status(p, me) != 0;
        if (p.markType == 3) {
            SubGroup sg = st.subGroupOf(g, stu);
            return me != stu && sg != null && sg.leaderId == me;
        }
        return false;
    }

    static JSONObject student(State st, Paper p, User u, Group g) {
        Sheet s = st.existingSheet(p.id, u.id);
        SubGroup sg = g == null ? null : st.subGroupOf(g, u.id);
        boolean leader = sg != null && sg.leaderId == u.id;
        return obj("id", u.id, "code", u.code, "name", u.name, "photo", u.photo, "status", s == null ? 0 : s.status,
                "markName", s == null || s.status != 2 ? "" : st.userName(s.markUserId), "isLeader", leader,
                "subGroupName", sg == null ? "" : sg.name,
                "score", s == null || s.status != 2 ? "" : Res.fmt(st.total(st.items(p), s.answers)));
    }

    private static Res markStudents(Req r) {
        Paper p = r.st.paper(r.integer("id", 0));
        if (p == null) return Res.fail("试卷不存在");
        if (p.markType != 2) return Res.fail("该试卷不是互批试卷");
        if (r.st.status(p, r.uid()) == 0) return Res.fail("请先交卷再批改同学的试卷");
        Group g = r.st.groupOfPaper(p, r.uid());
        JSONArray list = new JSONArray();
        if (g != null) {
            for (Member m : g.members) {
                if (r.st.status(p, m.userId) != 0 && mayMark(r.st, p, r.uid(), m.userId)) {
                    list.add(student(r.st, p, r.st.user(m.userId), g));
                }
            }
        }
        return Res.ok(list);
    }

    private static Res markGroupStudents(Req r) {
        Paper p = r.st.paper(r.integer("id", 0));
        Group g = r.st.group(r.integer("groupId", 0));
        if (p == null || g == null) return Res.fail("试卷不存在");
        SubGroup sg = r.st.subGroupOf(g, r.uid());
        if (p.markType != 3 || sg == null || sg.leaderId != r.uid()) return Res.fail("您不是小组长，不能组批");
        JSONArray list = new JSONArray();
        for (int id : sg.userIds) {
            if (id != r.uid() && r.st.status(p, id) != 0) list.add(student(r.st, p, r.st.user(id), g));
        }
        return Res.ok(list);
    }

    static boolean canMarkAll(List<Answer> answers, int status) {
        if (status != 1) return false;
        for (Answer a : answers) if (!a.marked) return true;
        return false;
    }

    /** The sheet with right answers; readable by whoever may mark it, and by classmates once marked. */
    private static Res sheet(Req r) {
        Paper p = r.st.paper(r.integer("id", 0));
        int stu = r.integer("stuId", 0);
        if (p == null || r.st.user(stu) == null) return Res.fail("试卷不存在");
        Sheet s = r.st.existingSheet(p.id, stu);
        if (s == null || s.status == 0) return Res.fail("该学生尚未交卷");
        Group g = r.st.groupOfPaper(p, stu);
        boolean classmate = g != null && r.st.member(g, r.uid()) != null;
        if (!mayMark(r.st, p, r.uid(), stu) && !(s.status == 2 && classmate)) return Res.fail("您没有批改该试卷的权限");
        int cc = 0, ci = 0;
        for (Item i : r.st.items(p)) {
            Answer a = State.answer(s.answers, i.id);
            if (a != null && !a.marked) {
                cc = r.st.questionOf(i.id).number;
                ci = i.number;
                break;
            }
        }
        JSONObject o = Views.paperAnswer(r.st, p, null, s.answers, s.status, true, r.uid(), cc, ci);
        o.put("canMarkAll", canMarkAll(s.answers, s.status));
        o.put("answerStartDate", s.answerStartDate);
        o.put("userName", r.st.userName(stu));
        return Res.ok(o);
    }

    /** Checks a mark (score between 0 and the item's score) and stores it with comment and files; null if stored. */
    static Res storeMark(Req r, List<Answer> answers, Item i) {
        if (!r.has("Score")) return Res.fail("请给出分数");
        double score;
        try {
            score = Double.parseDouble(r.str("Score"));
        } catch (NumberFormatException e) {
            return Res.fail("分数格式不正确");
        }
        if (score < 0 || score > i.score) return Res.fail("分数必须在0到" + Res.fmt(i.score) + "分之间");
        Answer a = State.answer(answers, i.id);
        if (a == null) a = r.st.newAnswer(answers, i.id);
        a.score = score;
        a.mark = r.str("Mark");
        a.markFiles.clear();
        a.markFiles.addAll(r.numbered("MarkFile", 5));
        a.marked = true;
        a.markUserId = r.uid();
        return null;
    }

    private static Res markable(Req r, Paper p, int stu, Sheet s) {
        if (p == null || r.st.user(stu) == null) return Res.fail("试卷不存在");
        if (!mayMark(r.st, p, r.uid(), stu)) return Res.fail("您没有批改该试卷的权限");
        if (s == null || s.status == 0) return Res.fail("该学生尚未交卷");
        if (s.status == 2) return Res.fail("该试卷已批改完成");
        return null;
    }

    private static Res saveMark(Req r) {
        Paper p = r.st.paper(r.integer("paperId", 0));
        int stu = r.integer("StuId", 0);
        Sheet s = p == null ? null : r.st.existingSheet(p.id, stu);
        Res refused = markable(r, p, stu, s);
        if (refused != null) return refused;
        Item i = r.st.item(r.integer("QuestionItemId", 0));
        if (i == null || r.st.paperOf(i.id) != p) return Res.fail("题目不属于该试卷");
        refused = storeMark(r, s.answers, i);
        if (refused != null) return refused;
        return Res.ok(obj("status", 1, "canMarkAll", canMarkAll(s.answers, 1),
                "totalScore", r.st.total(r.st.items(p), s.answers)), "保存成功");
    }

    /** Ends marking: unmarked answers keep their score (or get full marks with all); returns the marker's points. */
    static int close(Req r, List<Answer> answers, boolean all) {
        int points = 0;
        for (Answer a : answers) {
            Item i = r.st.item(a.questionItemId);
            if (!a.marked) {
                if (all && i != null) a.score = i.score;
                a.marked = true;
                a.markUserId = r.uid();
            }
            if (a.markUserId == r.uid()) points++;
        }
        r.user.addPoints(points);
        return points;
    }

    private static Res finish(Req r, boolean all) {
        Paper p = r.st.paper(r.integer("id", 0));
        int stu = r.integer("stuId", 0);
        Sheet s = p == null ? null : r.st.existingSheet(p.id, stu);
        Res refused = markable(r, p, stu, s);
        if (refused != null) return refused;
        int points = close(r, s.answers, all);
        s.status = 2;
        s.markUserId = r.uid();
        s.markDate = new Date();
        return Res.ok(obj("number", points, "status", 2, "totalScore", r.st.total(r.st.items(p), s.answers)), "批改完成");
    }

    /** The sub-groups of my class for the paper (chips of the classmates' list). */
    private static Res paperGroups(Req r) {
        Paper p = r.st.paper(r.integer("paperId", 0));
        Group g = p == null ? null : r.st.groupOfPaper(p, r.uid());
        if (g == null) return Res.fail("您不在该试卷的班级中");
        JSONArray list = new JSONArray();
        for (SubGroup sg : g.subGroups) list.add(obj("id", sg.id, "name", sg.name, "groupId", g.id));
        return Res.ok(list);
    }

    /** Classmates with a marked sheet: name part, sub-group (or class) id, paging. */
    private static Res markedStudents(Req r) {
        Paper p = r.st.paper(r.integer("paperId", 0));
        Group g = p == null ? null : r.st.groupOfPaper(p, r.uid());
        if (g == null) return Res.fail("您不在该试卷的班级中");
        String name = r.str("studentName");
        int gid = r.integer("groupId", 0);
        List<JSONObject> list = new ArrayList<>();
        for (Member m : g.members) {
            User u = r.st.user(m.userId);
            if (r.st.status(p, u.id) != 2) continue;
            if (!name.isEmpty() && !u.name.contains(name)) continue;
            if (gid != 0 && gid != g.id) {
                SubGroup sg = r.st.subGroupOf(g, u.id);
                if (sg == null || sg.id != gid) continue;
            }
            list.add(student(r.st, p, u, g));
        }
        return Res.ok(Res.page(list, r.integer("pageIndex", 1), r.integer("PageSize", 20)));
    }
}
