// School-server stand-in (the real school server cannot be had): /paper — running exam, unlock, subject
// grid counts, the class → folder → paper list chain with filtering and paging (shared with the score and
// error-question lists), paper detail, one question, class papers.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.State.Folder;
import stubserver.State.Group;
import stubserver.State.Paper;
import stubserver.State.PaperFile;
import stubserver.State.Sheet;
import stubserver.State.Subject;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Res.obj;

final class PaperApi {
    private PaperApi() {
    }

    /** The three list areas: my papers, my scores, my error questions. */
    static final String PAPER = "paper", SCORE = "score", QUESTION = "question";

    static void register(StubServer server) {
        server.route("/paper/currentExam", PaperApi::currentExam);
        server.route("/paper/unlock", PaperApi::unlock);
        server.route("/paper/getSubject", PaperApi::subjects);
        server.route("/paper/group", r -> groups(r, PAPER));
        server.route("/paper/Folder", r -> folders(r, PAPER));
        server.route("/paper/GetByGroupList", r -> {
            JSONArray list = new JSONArray();
            for (Paper p : papers(r, PAPER)) list.add(Views.paperInfo(r.st, p, r.uid()));
            return Res.ok(Res.page(list, r.integer("pageIndex", 1), r.integer("PageSize", 10)));
        });
        server.route("/paper/detail", PaperApi::detail);
        server.route("/paper/GetSubjectAndGrade", PaperApi::subjectAndGrade);
        server.route("/paper/GroupPaper", PaperApi::groupPaper);
        server.route("/paper/question", PaperApi::question);
    }

    private static Res currentExam(Req r) {
        Paper p = r.st.runningExam(r.uid());
        if (p == null) return Res.ok(obj("paperId", 0, "paperName", ""));
        return Res.ok(Views.paperInfo(r.st, p, r.uid()));
    }

    /** A teacher's username and password let the student out of the running exam. */
    private static Res unlock(Req r) {
        User t = r.st.userByCode(r.str("username"));
        if (t == null || !t.isTeacher() || !t.password.equals(r.params.get("password"))) {
            return Res.fail("教师用户名或密码错误");
        }
        Paper p;
        while ((p = r.st.runningExam(r.uid())) != null) r.st.sheet(p.id, r.uid()).unlocked = true;
        return Res.ok(Views.user(r.st, t), "已解锁");
    }

    // ---------------------------------------------------------------- subject grid

    /** The subjects of all the user's classes, hidden ones included (the lists' showAll reaches them). */
    private static Res subjects(Req r) {
        int type = r.integer("type", 0);
        List<Group> gs = r.st.groupsOf(r.uid(), true);
        JSONArray list = new JSONArray();
        for (Subject sub : r.st.subjects) {
            List<Group> of = new ArrayList<>();
            for (Group g : gs) if (g.subjectCode.equals(sub.subjectCode)) of.add(g);
            if (of.isEmpty()) continue;
            int count = 0;
            for (Paper p : r.st.papersOf(of)) count += count(r.st, p, r.uid(), type == 1 ? SCORE : type == 2 ? QUESTION : PAPER);
            list.add(obj("subjectCode", sub.subjectCode, "subjectName", sub.subjectName, "paperCount", count));
        }
        return Res.ok(list);
    }

    /** What a paper adds to a count: to do (papers), marked (scores), wrong items left (error questions). */
    static int count(State st, Paper p, int uid, String area) {
        if (PAPER.equals(area)) return st.canDo(p, uid) ? 1 : 0;
        if (SCORE.equals(area)) return st.status(p, uid) == 2 ? 1 : 0;
        return st.stillWrong(p, uid).size();
    }

    /** Whether a paper belongs in an area's list: all papers, handed-in papers, papers with wrong items. */
    static boolean inArea(State st, Paper p, int uid, String area) {
        if (SCORE.equals(area)) return st.status(p, uid) != 0;
        if (QUESTION.equals(area)) return !st.wrongItems(p, uid).isEmpty();
        return true;
    }

    // ---------------------------------------------------------------- class → folder → papers

    /** The user's classes of a subject (subjectCode empty or SUB_NONE: all), hidden ones with showAll. */
    static Res groups(Req r, String area) {
        String subject = r.str("subjectCode");
        boolean all = subject.isEmpty() || "SUB_NONE".equalsIgnoreCase(subject);
        JSONArray list = new JSONArray();
        List<Integer> ids = new ArrayList<>();
        for (Group g : r.st.groupsOf(r.uid(), r.bool("showAll"))) {
            if (!all && !g.subjectCode.equals(subject)) continue;
            List<Group> one = Collections.singletonList(g);
            int count = 0, errors = 0, total = 0;
            for (Paper p : r.st.papersOf(one)) {
                total++;
                count += count(r.st, p, r.uid(), PAPER.equals(area) ? PAPER : SCORE);
                errors += r.st.stillWrong(p, r.uid()).size();
            }
            JSONObject o = Views.group(r.st, g, r.uid());
            o.put("count", count);
            o.put("errorCount", errors);
            o.put("totalCount", total);
            list.add(o);
            ids.add(g.id);
        }
        r.rememberGroups(area, ids);
        return Res.ok(list);
    }

    /** Classes named by a comma list; empty or "0" means the ones the last class list of the area showed. */
    static List<Group> selectedGroups(Req r, String area, String idList) {
        List<Group> mine = r.st.groupsOf(r.uid(), true);
        List<Integer> ids = new ArrayList<>();
        for (String s : idList.split(",")) {
            if (!s.trim().isEmpty() && !"0".equals(s.trim())) ids.add(Integer.parseInt(s.trim()));
        }
        if (ids.isEmpty()) {
            if (r.lastGroups(area) == null) return r.st.groupsOf(r.uid(), false);
            ids.addAll(r.lastGroups(area));
        }
        List<Group> gs = new ArrayList<>();
        for (Group g : mine) if (ids.contains(g.id)) gs.add(g);
        return gs;
    }

    /** The filtered papers of an area: groupIds, StartDate/endDate (start time within), paperName, folderId, Status1..4. */
    static List<Paper> papers(Req r, String area) {
        return filter(r, area, selectedGroups(r, area, r.str("groupIds")), true);
    }

    private static List<Paper> filter(Req r, String area, List<Group> gs, boolean byFolder) {
        Date from = r.date("StartDate"), to = r.date("endDate");
        String name = r.str("paperName");
        Set<Integer> folders = null;
        if (byFolder && r.integer("folderId", 0) != 0) folders = folderTree(r.st, r.integer("folderId", 0));
        boolean[] st = {r.bool("Status1"), r.bool("Status2"), r.bool("Status3"), r.bool("Status4")};
        boolean anyStatus = st[0] || st[1] || st[2] || st[3];
        List<Paper> out = new ArrayList<>();
        for (Paper p : r.st.papersOf(gs)) {
            if (!inArea(r.st, p, r.uid(), area)) continue;
            if (!Views.inRange(p.startTime, from, to)) continue;
            if (!name.isEmpty() && !p.name.contains(name)) continue;
            if (folders != null && !folders.contains(p.folderId)) continue;
            if (anyStatus && PAPER.equals(area) && !statusMatches(r.st, p, r.uid(), st)) continue;
            out.add(p);
        }
        return out;
    }

    /** Status1 to do, Status2 handed in and waiting for marking, Status3 marked, Status4 not finished in time (once open). */
    private static boolean statusMatches(State st, Paper p, int uid, boolean[] want) {
        Sheet s = st.existingSheet(p.id, uid);
        int status = s == null ? 0 : s.status;
        boolean toDo = st.canDo(p, uid);
        boolean missed = (status == 0 && !toDo && !new Date().before(p.startTime)) || (status == 1 && s.answerStartDate == null);
        return (want[0] && toDo) || (want[1] && status == 1 && !missed) || (want[2] && status == 2) || (want[3] && missed);
    }

    private static Set<Integer> folderTree(State st, int id) {
        Set<Integer> r = new LinkedHashSet<>();
        r.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Folder f : st.folders) if (r.contains(f.parentId) && r.add(f.id)) grew = true;
        }
        return r;
    }

    /** The folders (top level with their children) holding the area's papers that pass the filters. */
    static Res folders(Req r, String area) {
        List<Group> gs = selectedGroups(r, area, r.str("id"));
        List<Paper> shown = filter(r, area, gs, false);
        Set<Integer> used = new LinkedHashSet<>();
        for (Paper p : shown) {
            for (Folder f = r.st.folder(p.folderId); f != null; f = r.st.folder(f.parentId)) used.add(f.id);
        }
        JSONArray list = new JSONArray();
        for (Folder f : r.st.folders) {
            if (f.parentId == 0 && used.contains(f.id)) list.add(folder(r, f, used, shown));
        }
        return Res.ok(list);
    }

    private static JSONObject folder(Req r, Folder f, Set<Integer> used, List<Paper> shown) {
        JSONArray children = new JSONArray();
        for (Folder c : r.st.folders) if (c.parentId == f.id && used.contains(c.id)) children.add(folder(r, c, used, shown));
        int count = 0;
        Set<Integer> tree = folderTree(r.st, f.id);
        for (Paper p : shown) if (tree.contains(p.folderId)) count++;
        return obj("id", f.id, "name", f.name, "parentId", f.parentId, "groupId", f.groupId, "count", count,
                "children", children.isEmpty() ? null : children);
    }

    // ---------------------------------------------------------------- detail, search helpers

    private static Res detail(Req r) {
        Paper p = r.st.paper(r.integer("id", 0));
        if (p == null) return Res.fail("试卷不存在");
        JSONArray files = new JSONArray();
        for (PaperFile f : p.files) files.add(obj("name", f.name, "path", f.path));
        return Res.ok(obj("paperId", p.id, "paperName", p.name, "subjectName", r.st.subjectName(p.subjectCode),
                "startDate", p.startTime, "endDate", p.endTime, "description", p.description,
                "paperFile", p.paperFile, "fileList", files));
    }

    private static Res subjectAndGrade(Req r) {
        JSONArray subjects = new JSONArray();
        for (Subject s : r.st.subjects) subjects.add(obj("subjectCode", s.subjectCode, "subjectName", s.subjectName));
        return Res.ok(obj("subjectList", subjects, "gradeList", Views.grades(r.st, r.user)));
    }

    /** A class's papers, 5 a page as the screen counts. */
    private static Res groupPaper(Req r) {
        Group g = r.st.group(r.integer("groupId", 0));
        if (g == null) return Res.fail("班级不存在");
        List<Group> one = Collections.singletonList(g);
        JSONArray list = new JSONArray();
        for (Paper p : r.st.papersOf(one)) list.add(Views.paperInfo(r.st, p, r.uid()));
        return Res.ok(Res.page(list, r.integer("pageIndex", 1), r.integer("PageSize", 5)));
    }

    /** One question item; its right answer only once the user has handed the paper in. */
    private static Res question(Req r) {
        State.Item i = r.st.item(r.integer("id", 0));
        if (i == null) return Res.fail("题目不存在");
        Paper p = r.st.paperOf(i.id);
        boolean right = r.st.status(p, r.uid()) != 0;
        JSONObject o = Views.item(r.st, i, right);
        o.put("isShowRightResult", right);
        o.put("num", r.str("num"));
        return Res.ok(o);
    }
}
