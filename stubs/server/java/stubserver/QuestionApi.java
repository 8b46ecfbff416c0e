// School-server stand-in (the real school server cannot be had): my error questions and redo rounds (a
// round holds the items still wrong; answer, hand in, self-mark, review), similar and related questions
// by knowledge point, and a question's analysis picture.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.State.Answer;
import stubserver.State.Item;
import stubserver.State.Paper;
import stubserver.State.Redo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.Res.obj;

final class QuestionApi {
    private QuestionApi() {
    }

    static void register(StubServer server) {
        server.route("/question/group", r -> PaperApi.groups(r, PaperApi.QUESTION));
        server.route("/question/Folder", r -> PaperApi.folders(r, PaperApi.QUESTION));
        server.route("/question/PaperByGroupList", r -> {
            JSONArray list = new JSONArray();
            for (Paper p : PaperApi.papers(r, PaperApi.QUESTION)) list.add(Views.paperInfo(r.st, p, r.uid()));
            return Res.ok(Res.page(list, r.integer("pageIndex", 1), r.integer("PageSize", 10)));
        });
        server.route("/question/RedoList", QuestionApi::rounds);
        server.route("/question/redo", QuestionApi::redo);
        server.route("/question/save", QuestionApi::save);
        server.route("/question/AnswerFinish", QuestionApi::answerFinish);
        server.route("/question/redoDetail", r -> {
            Redo x = round(r, r.integer("number", 0));
            if (x == null) return Res.fail("错题再练不存在");
            return Res.ok(view(r, x, true));
        });
        server.route("/question/redoMark", r -> {
            Redo x = round(r, r.integer("number", 0));
            if (x == null) return Res.fail("错题再练不存在");
            if (x.status == 0) return Res.fail("本次错题再练尚未提交");
            JSONObject o = view(r, x, true);
            o.put("canMarkAll", MarkApi.canMarkAll(x.answers, x.status));
            return Res.ok(o);
        });
        server.route("/question/saveMark", QuestionApi::saveMark);
        server.route("/question/finishMark", r -> finishMark(r, false));
        server.route("/question/markAll", r -> finishMark(r, true));
        server.route("/question/GetSimilarQuestionListByKnowledgeId", r -> {
            Item i = byJyw(r.st, r.str("questionId"), null);
            if (i == null) return Res.fail("题目不存在");
            return Res.ok(sameKnowledge(r, i, r.integer("pageSize", 5), true));
        });
        server.route("/question/GetRelative", r -> {
            Item i = byJyw(r.st, r.str("id"), r.str("subject"));
            if (i == null) return Res.fail("题目不存在");
            return Res.ok(sameKnowledge(r, i, 5, false));
        });
        server.route("/question/Question", r -> {
            Item i = byJyw(r.st, r.str("id"), r.str("subject"));
            if (i == null || i.resultFile == null || i.resultFile.isEmpty()) return Res.fail("暂无解析");
            return Res.ok(i.resultFile);
        });
    }

    // ---------------------------------------------------------------- redo rounds

    /** The round of the paper named by number, or the latest when number is 0. */
    private static Redo round(Req r, int number) {
        if (number != 0) return r.st.redo(r.integer("id", 0), r.uid(), number);
        List<Redo> all = r.st.redos(r.integer("id", 0), r.uid());
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static List<Item> items(State st, Redo x) {
        List<Item> r = new ArrayList<>();
        for (int id : x.itemIds) r.add(st.item(id));
        return r;
    }

    private static boolean mayStart(State st, Paper p, int uid) {
        for (Redo x : st.redos(p.id, uid)) if (x.status != 2) return false;
        return !st.stillWrong(p, uid).isEmpty();
    }

    private static Res rounds(Req r) {
        Paper p = r.st.paper(r.integer("id", 0));
        if (p == null) return Res.fail("试卷不存在");
        boolean showRedo = mayStart(r.st, p, r.uid());
        JSONArray list = new JSONArray();
        for (Redo x : r.st.redos(p.id, r.uid())) {
            List<Item> items = items(r.st, x);
            int[] counts = new int[5];
            int wrong = 0;
            for (Item i : items) {
                counts[i.type]++;
                Answer a = State.answer(x.answers, i.id);
                if (x.status == 2 && (a == null || a.score < i.score)) wrong++;
            }
            list.add(obj("paperId", p.id, "paperName", p.name, "subjectName", r.st.subjectName(p.subjectCode),
                    "number", x.number, "status", x.status, "startTime", x.startTime, "endTime", x.finishTime,
                    "itemCount1", counts[1], "itemCount2", counts[2], "itemCount3", counts[3], "itemCount4", counts[4],
                    "itemTotalCount", items.size(), "itemFinishCount", Views.finishCount(items, x.answers),
                    "score", x.status == 2 ? Res.fmt(r.st.total(items, x.answers)) + "/" + Res.fmt(State.fullScore(items)) : "",
                    "errorCount", wrong, "showRedo", showRedo));
        }
        return Res.ok(list);
    }

    private static JSONObject view(Req r, Redo x, boolean withRight) {
        Paper p = r.st.paper(x.paperId);
        JSONObject o = Views.paperAnswer(r.st, p, x.itemIds, x.answers, x.status, withRight, r.uid(),
                x.currentCount, x.currentItemCount);
        o.put("number", x.number);
        return o;
    }

    /** The given round, else the open one, else a new round of the items still wrong. */
    private static Res redo(Req r) {
        Paper p = r.st.paper(r.integer("id", 0));
        if (p == null) return Res.fail("试卷不存在");
        Redo x;
        if (r.integer("number", 0) != 0) {
            x = r.st.redo(p.id, r.uid(), r.integer("number", 0));
            if (x == null) return Res.fail("错题再练不存在");
        } else {
            x = null;
            for (Redo y : r.st.redos(p.id, r.uid())) {
                if (y.status == 0) x = y;
                else if (y.status == 1) return Res.fail("上一次错题再练尚未批阅");
            }
            if (x == null) {
                List<Item> wrong = r.st.stillWrong(p, r.uid());
                if (wrong.isEmpty()) return Res.fail("没有需要再练的错题");
                x = new Redo();
                x.paperId = p.id;
                x.userId = r.uid();
                x.number = r.st.redos(p.id, r.uid()).size() + 1;
                x.startTime = new Date();
                for (Item i : wrong) x.itemIds.add(i.id);
                r.st.redos.add(x);
            }
        }
        return Res.ok(view(r, x, x.status != 0));
    }

    private static Res save(Req r) {
        Redo x = r.st.redo(r.integer("paperId", 0), r.uid(), r.integer("number", 0));
        if (x == null) return Res.fail("错题再练不存在");
        if (x.status != 0) return Res.fail("本次错题再练已提交，不能再修改");
        Item i = r.st.item(r.integer("QuestionItemId", 0));
        if (i == null || !x.itemIds.contains(i.id)) return Res.fail("题目不在本次错题再练中");
        AnswerApi.save(r, x.answers, i);
        x.currentCount = r.st.questionOf(i.id).number;
        x.currentItemCount = i.number;
        return Res.ok("", "保存成功");
    }

    private static Res answerFinish(Req r) {
        Redo x = round(r, r.integer("number", 0));
        if (x == null) return Res.fail("错题再练不存在");
        if (x.status != 0) return Res.fail("本次错题再练已提交");
        r.st.handIn(items(r.st, x), x.answers);
        x.status = 1;
        x.finishTime = new Date();
        return Res.ok(obj("number", x.number, "status", 1), "提交成功");
    }

    private static Res saveMark(Req r) {
        Redo x = r.st.redo(r.integer("paperId", 0), r.uid(), r.integer("Number", 0));
        if (x == null) return Res.fail("错题再练不存在");
        if (x.status != 1) return Res.fail(x.status == 0 ? "本次错题再练尚未提交" : "本次错题再练已批改完成");
        Item i = r.st.item(r.integer("QuestionItemId", 0));
        if (i == null || !x.itemIds.contains(i.id)) return Res.fail("题目不在本次错题再练中");
        Res refused = MarkApi.storeMark(r, x.answers, i);
        if (refused != null) return refused;
        return Res.ok(obj("status", 1, "canMarkAll", MarkApi.canMarkAll(x.answers, 1), "number", x.number), "保存成功");
    }

    private static Res finishMark(Req r, boolean all) {
        Redo x = round(r, r.integer("number", 0));
        if (x == null) return Res.fail("错题再练不存在");
        if (x.status != 1) return Res.fail(x.status == 0 ? "本次错题再练尚未提交" : "本次错题再练已批改完成");
        int points = MarkApi.close(r, x.answers, all);
        x.status = 2;
        x.markUserId = r.uid();
        return Res.ok(obj("number", points, "status", 2), "批改完成");
    }

    // ---------------------------------------------------------------- similar questions

    private static Item byJyw(State st, String jywId, String subject) {
        if (jywId.isEmpty()) return null;
        for (Paper p : st.papers) {
            for (Item i : st.items(p)) {
                if (jywId.equals(i.jywId) && (subject == null || subject.isEmpty() || subject.equals(i.jywSubject))) return i;
            }
        }
        return null;
    }

    /** Other items on the same knowledge point, at most max; the analysis picture only when withAnalysis. */
    private static JSONArray sameKnowledge(Req r, Item of, int max, boolean withAnalysis) {
        JSONArray list = new JSONArray();
        for (Paper p : r.st.papers) {
            for (Item i : r.st.items(p)) {
                if (i == of || i.knowledgeId == null || !i.knowledgeId.equals(of.knowledgeId) || list.size() >= max) continue;
                JSONObject o = Views.item(r.st, i, withAnalysis);
                o.put("isFileExist", Views.fileExists(r.server, i.content));
                list.add(o);
            }
        }
        return list;
    }
}
