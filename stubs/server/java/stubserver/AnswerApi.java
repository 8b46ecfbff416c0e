// School-server stand-in (the real school server cannot be had): answering a paper — the sheet with the
// resume position and time left, saving and clearing one item, handing in (auto-scoring choice, blank and
// true/false items), refused with e -4 handed in / -5 time over / -6 cancelled / -7 hidden.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.State.Answer;
import stubserver.State.Item;
import stubserver.State.Paper;
import stubserver.State.Sheet;

import java.util.Date;
import java.util.List;

import static stubserver.Res.obj;

final class AnswerApi {
    private AnswerApi() {
    }

    static void register(StubServer server) {
        server.route("/paper/answer", AnswerApi::answer);
        server.route("/paper/saveAnswer", r -> {
            Paper p = r.st.paper(r.integer("paperId", 0));
            Res refused = refuse(r, p);
            if (refused != null) return refused;
            Item i = r.st.item(r.integer("QuestionItemId", 0));
            if (i == null || r.st.paperOf(i.id) != p) return Res.fail("题目不属于该试卷");
            Sheet s = r.st.sheet(p.id, r.uid());
            save(r, s.answers, i);
            s.currentCount = r.st.questionOf(i.id).number;
            s.currentItemCount = i.number;
            return Res.ok(obj("status", 0, "itemFinishCount", Views.finishCount(r.st.items(p), s.answers)), "保存成功");
        });
        server.route("/paper/clearAnswer", r -> {
            Paper p = r.st.paper(r.integer("paperId", 0));
            Res refused = refuse(r, p);
            if (refused != null) return refused;
            Sheet s = r.st.sheet(p.id, r.uid());
            Answer a = State.answer(s.answers, r.integer("QuestionItemId", 0));
            if (a != null) s.answers.remove(a);
            return Res.ok("", "已清除");
        });
        server.route("/paper/finishAnswer", r -> {
            Paper p = r.st.paper(r.integer("id", 0));
            Res refused = refuse(r, p);
            if (refused != null) return refused;
            Sheet s = r.st.sheet(p.id, r.uid());
            int points = r.st.handIn(r.st.items(p), s.answers);
            s.status = 1;
            s.answerStartDate = new Date();
            r.user.addPoints(points);
            return Res.ok(obj("number", points, "status", 1, "answerStartDate", s.answerStartDate,
                    "totalScore", r.st.total(r.st.items(p), s.answers)), "交卷成功");
        });
    }

    private static Res answer(Req r) {
        Paper p = r.st.paper(r.integer("id", 0));
        if (p == null) return Res.fail("试卷不存在");
        if (r.st.groupOfPaper(p, r.uid()) == null) return Res.fail("您不在该试卷的班级中");
        if (p.hidden) return Res.fail("该试卷已隐藏", Res.PAPER_HIDE);
        Sheet s = r.st.sheet(p.id, r.uid());
        Date now = new Date();
        if (s.status == 0) {
            if (p.canceled) return Res.fail("该试卷已被取消", Res.PAPER_DO_CANCELED);
            if (now.before(p.startTime)) return Res.fail("试卷尚未开始");
            if (s.startDate == null) s.startDate = now;
        }
        boolean right = s.status != 0 && p.showRightResult;
        JSONObject o = Views.paperAnswer(r.st, p, null, s.answers, s.status, right, r.uid(), s.currentCount, s.currentItemCount);
        if (s.status == 0 && (p.exam || p.timeLimit > 0)) {
            o.put("millisecond", Math.max(0L, r.st.deadline(p, s).getTime() - now.getTime()));
        }
        o.put("answerStartDate", s.answerStartDate);
        return Res.ok(o);
    }

    /** Why the user may not change the sheet now, or null. */
    private static Res refuse(Req r, Paper p) {
        if (p == null) return Res.fail("试卷不存在");
        if (r.st.groupOfPaper(p, r.uid()) == null) return Res.fail("您不在该试卷的班级中");
        Sheet s = r.st.sheet(p.id, r.uid());
        if (s.status != 0) {
            return Res.fail("试卷已提交，不能再修改", Res.PAPER_DO_ERROR,
                    obj("status", s.status, "answerStartDate", s.answerStartDate));
        }
        if (p.canceled) return Res.fail("该试卷已被取消", Res.PAPER_DO_CANCELED, obj("status", 0));
        Date now = new Date();
        if (now.before(p.startTime)) return Res.fail("试卷尚未开始");
        if (s.startDate == null) s.startDate = now;
        if (!now.before(r.st.deadline(p, s))) return Res.fail("答题时间已到", Res.PAPER_DO_TIMEOUT, obj("status", 0));
        return null;
    }

    /** Stores Result and ResultFile, ResultFile2 … (at most 5) as the user's answer to the item. */
    static Answer save(Req r, List<Answer> answers, Item i) {
        Answer a = State.answer(answers, i.id);
        if (a == null) a = r.st.newAnswer(answers, i.id);
        a.result = r.str("Result");
        a.resultFiles.clear();
        a.resultFiles.addAll(r.numbered("ResultFile", 5));
        return a;
    }
}
