// School-server stand-in (the real school server cannot be had): the school's error questions — grades,
// subjects, the knowledge-point tree, the questions most often answered wrong (counted over the marked
// answers of every student) under a node and its children, and the students' wrong answers to one.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.State.Answer;
import stubserver.State.Group;
import stubserver.State.Item;
import stubserver.State.Knowledge;
import stubserver.State.Paper;
import stubserver.State.Sheet;
import stubserver.State.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static stubserver.Res.obj;

final class SchoolErrorApi {
    private SchoolErrorApi() {
    }

    static void register(StubServer server) {
        server.route("/question/getGrade", r -> Res.ok(Views.grades(r.st, r.user)));
        server.route("/question/GetSchoolErrorSubject", r -> {
            JSONArray list = new JSONArray();
            for (Subject s : r.st.subjects) {
                boolean taught = false;
                for (Paper p : r.st.papers) if (in(r.st, p, r.str("gradeCode"), s.subjectCode)) taught = true;
                if (!taught) continue;
                int count = questions(r.st, r.str("gradeCode"), s.subjectCode, null).size();
                list.add(obj("subjectCode", s.subjectCode, "subjectName", s.subjectName, "paperCount", count));
            }
            return Res.ok(list);
        });
        server.route("/question/GetSchoolErrorQuestionNode", r -> {
            JSONArray list = new JSONArray();
            for (Knowledge k : r.st.knowledge) {
                if (k.parentId == null && matches(k, r)) list.add(node(r, k));
            }
            return Res.ok(list);
        });
        server.route("/question/GetSchoolErrorQuestion", r -> {
            String node = r.str("nodeId");
            List<JSONObject> list = questions(r.st, r.str("gradeCode"), r.str("subjectCode"),
                    node.isEmpty() ? null : r.st.subtree(node));
            return Res.ok(Res.page(list, r.integer("pageIndex", 1), r.integer("pageSize", 10)));
        });
        server.route("/question/GetErrorAnswerDetail", r -> {
            Item i = r.st.item(r.integer("testQuestionId", 0));
            if (i == null) return Res.fail("题目不存在");
            JSONArray list = new JSONArray();
            for (Sheet s : r.st.sheets) {
                Answer a = wrong(r.st, s, i);
                if (a != null) {
                    JSONObject o = Views.answer(r.st, a);
                    o.put("userName", r.st.userName(s.userId));
                    list.add(o);
                }
            }
            return Res.ok(list);
        });
    }

    private static boolean matches(Knowledge k, Req r) {
        return k.gradeCode.equals(r.str("gradeCode")) && k.subjectCode.equals(r.str("subjectCode"));
    }

    private static JSONObject node(Req r, Knowledge k) {
        JSONArray children = new JSONArray();
        for (Knowledge c : r.st.knowledge) if (k.id.equals(c.parentId)) children.add(node(r, c));
        return obj("id", k.id, "name", k.name, "parentId", k.parentId,
                "count", questions(r.st, k.gradeCode, k.subjectCode, r.st.subtree(k.id)).size(),
                "children", children.isEmpty() ? null : children);
    }

    /** Whether the paper is given to classes of the grade and is of the subject. */
    private static boolean in(State st, Paper p, String grade, String subject) {
        if (!p.subjectCode.equals(subject)) return false;
        for (int gid : p.groupIds) {
            Group g = st.group(gid);
            if (g != null && g.gradeCode.equals(grade)) return true;
        }
        return false;
    }

    /** The item's marked answer below full marks on a handed-in sheet, or null. */
    private static Answer wrong(State st, Sheet s, Item i) {
        Paper p = st.paperOf(i.id);
        if (s.status == 0 || p == null || p.id != s.paperId) return null;
        Answer a = State.answer(s.answers, i.id);
        return a != null && a.marked && a.score < i.score ? a : null;
    }

    /** TestQuestions with at least one wrong answer, most missed first; only under the nodes when given. */
    private static List<JSONObject> questions(State st, String grade, String subject, Set<String> nodes) {
        List<JSONObject> list = new ArrayList<>();
        for (Paper p : st.papers) {
            if (!in(st, p, grade, subject)) continue;
            for (Item i : st.items(p)) {
                if (nodes != null && !nodes.contains(i.knowledgeId)) continue;
                int errors = 0;
                for (Sheet s : st.sheets) if (wrong(st, s, i) != null) errors++;
                if (errors == 0) continue;
                list.add(obj("id", i.id, "questionType", i.type, "questionFile", i.content,
                        "questionContentFile", i.contentFile, "right", i.result, "rightFile", i.resultFile,
                        "errorCount", errors, "paperName", p.name, "number", st.numberOf(i), "knowledgeId", i.knowledgeId));
            }
        }
        list.sort((a, b) -> b.getIntValue("errorCount") != a.getIntValue("errorCount")
                ? b.getIntValue("errorCount") - a.getIntValue("errorCount") : a.getIntValue("id") - b.getIntValue("id"));
        return list;
    }
}
