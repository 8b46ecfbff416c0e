// School-server stand-in (the real school server cannot be had): scores — the handed-in papers with my
// score, class and sub-group averages and rank, the breakdown by item type, the wrong items (also of a
// sub-group member), and one item's detail with previous/next.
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

import java.util.ArrayList;
import java.util.List;

import static stubserver.Res.fmt;
import static stubserver.Res.obj;

final class ScoreApi {
    private ScoreApi() {
    }

    static void register(StubServer server) {
        server.route("/score/group", r -> PaperApi.groups(r, PaperApi.SCORE));
        server.route("/score/Folder", r -> PaperApi.folders(r, PaperApi.SCORE));
        server.route("/score/DetaileByGroupList", r -> {
            JSONArray list = new JSONArray();
            for (Paper p : PaperApi.papers(r, PaperApi.SCORE)) list.add(withAverages(r.st, p, r.uid()));
            // ScoreListActivity sends no PageSize and counts three rows a page
            return Res.ok(Res.page(list, r.integer("pageIndex", 1), r.integer("PageSize", 3)));
        });
        server.route("/score/ScoreDetaile", r -> breakdown(r, false));
        server.route("/score/ScoreDetaileError", r -> breakdown(r, true));
        server.route("/score/ItemDetaile", ScoreApi::itemDetail);
    }

    private static double total(State st, Paper p, int uid) {
        Sheet s = st.existingSheet(p.id, uid);
        return s == null ? 0 : st.total(st.items(p), s.answers);
    }

    /** PaperInfo plus, once marked, the class and sub-group averages over marked sheets and my rank in the class. */
    static JSONObject withAverages(State st, Paper p, int uid) {
        JSONObject o = Views.paperInfo(st, p, uid);
        Group g = st.groupOfPaper(p, uid);
        if (g == null || st.status(p, uid) != 2) return o;
        double mine = total(st, p, uid), sum = 0;
        int n = 0, rank = 1;
        for (Member m : g.members) {
            if (st.status(p, m.userId) != 2) continue;
            double t = total(st, p, m.userId);
            sum += t;
            n++;
            if (t > mine) rank++;
        }
        o.put("groupAvgScore", fmt(sum / n));
        o.put("groupRank", rank);
        SubGroup sg = st.subGroupOf(g, uid);
        if (sg != null) {
            double ssum = 0;
            int sn = 0;
            for (int id : sg.userIds) {
                if (st.status(p, id) == 2) {
                    ssum += total(st, p, id);
                    sn++;
                }
            }
            o.put("subGroupAvgScore", fmt(ssum / sn));
        }
        return o;
    }

    /** The student whose sheet is shown: userId when given (a classmate), else me. */
    private static int student(Req r, Paper p) {
        int uid = r.integer("userId", 0);
        if (uid == 0 || uid == r.uid()) return r.uid();
        Group g = r.st.groupOfPaper(p, uid);
        return g != null && r.st.member(g, r.uid()) != null ? uid : -1;
    }

    static JSONObject paperItem(State st, Item i, Answer a, int numberId) {
        double score = a == null ? 0 : a.score;
        return obj("questionId", st.questionOf(i.id).id, "questionItemId", i.id, "number", st.numberOf(i),
                "numberId", numberId, "type", i.type, "score", fmt(score), "totalScore", fmt(i.score),
                "isRight", score >= i.score);
    }

    private static Res breakdown(Req r, boolean wrongOnly) {
        Paper p = r.st.paper(r.integer("id", 0));
        if (p == null) return Res.fail("试卷不存在");
        int uid = student(r, p);
        if (uid < 0) return Res.fail("该学生不是您的同学");
        Sheet s = r.st.existingSheet(p.id, uid);
        if (s == null || s.status == 0) return Res.fail("尚未交卷");
        List<Item> items = r.st.items(p);
        List<Item> wrong = r.st.wrongItems(p, uid);
        JSONArray all = new JSONArray();
        JSONArray[] byType = {null, new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray()};
        double[] score = new double[5], full = new double[5];
        for (int k = 0; k < items.size(); k++) {
            Item i = items.get(k);
            if (wrongOnly && !wrong.contains(i)) continue;
            Answer a = State.answer(s.answers, i.id);
            JSONObject o = paperItem(r.st, i, a, k);
            all.add(o);
            byType[i.type].add(o);
            score[i.type] += a == null ? 0 : a.score;
            full[i.type] += i.score;
        }
        JSONObject o = obj("paperId", p.id, "paperName", p.name, "userId", uid, "userName", r.st.userName(uid),
                "markUserId", s.markUserId, "markUserName", s.markUserId == 0 ? "" : r.st.userName(s.markUserId),
                "totalScore", fmt(score[1] + score[2] + score[3] + score[4]),
                "totalSumScore", fmt(full[1] + full[2] + full[3] + full[4]), "items", all);
        for (int t = 1; t <= 4; t++) {
            o.put("items" + t, byType[t]);
            o.put("score" + t, fmt(score[t]));
            o.put("totalScore" + t, fmt(full[t]));
        }
        return Res.ok(o);
    }

    /** One item of a handed-in sheet; the walk is the paper's items, or only itemIds when given. */
    private static Res itemDetail(Req r) {
        Item item = r.st.item(r.integer("itemId", 0));
        if (item == null) return Res.fail("题目不存在");
        Paper p = r.st.paperOf(item.id);
        int uid = student(r, p);
        if (uid < 0) return Res.fail("该学生不是您的同学");
        Sheet s = r.st.existingSheet(p.id, uid);
        if (s == null || s.status == 0) return Res.fail("尚未交卷，不能查看");
        List<Item> walk = new ArrayList<>();
        if (r.has("itemIds")) {
            for (String id : r.str("itemIds").split(",")) {
                Item i = id.trim().isEmpty() ? null : r.st.item(Integer.parseInt(id.trim()));
                if (i != null && r.st.paperOf(i.id) == p) walk.add(i);
            }
        }
        if (walk.isEmpty()) walk = r.st.items(p);
        int k = walk.indexOf(item);
        if (k < 0) {
            k = r.integer("numberId", -1);
            if (k < 0 || k >= walk.size()) return Res.fail("题目不存在");
            item = walk.get(k);
        }
        Answer a = State.answer(s.answers, item.id);
        JSONObject o = obj("paperId", p.id, "paperName", p.name, "questionType", item.type,
                "number", r.st.numberOf(item), "numberId", k, "questionContent", item.content,
                "questionContentFile", item.contentFile, "stuResult", a == null ? "" : a.result,
                "stuScore", fmt(a == null ? 0 : a.score), "totalScore", fmt(item.score),
                "rightResult", item.result, "rightResultFile", item.resultFile, "teaResult", a == null ? "" : a.mark,
                "userId", uid, "userName", r.st.userName(uid), "pdfFile", p.paperFile, "jywId", item.jywId,
                "jywSubject", item.jywSubject, "isP", k > 0, "isN", k < walk.size() - 1);
        Views.putFiles(o, "stuResultFile", a == null ? null : a.resultFiles, "teaResultFile", a == null ? null : a.markFiles);
        if (k > 0) {
            Item prev = walk.get(k - 1);
            o.put("pItemId", prev.id);
            o.put("pNumberId", k - 1);
            o.put("pNumber", r.st.numberOf(prev));
        }
        if (k < walk.size() - 1) {
            Item next = walk.get(k + 1);
            o.put("nItemId", next.id);
            o.put("nNumberId", k + 1);
            o.put("nNumber", r.st.numberOf(next));
        }
        return Res.ok(o);
    }
}
