// School-server stand-in (the real school server cannot be had): the JSON shapes of the app's models
// (UserInfo, PaperInfo, QuestionItem, Answer, PaperAnswer, GroupInfo, Favorite …) built from the state.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.State.Answer;
import stubserver.State.Favorite;
import stubserver.State.Grade;
import stubserver.State.Group;
import stubserver.State.Item;
import stubserver.State.Paper;
import stubserver.State.Question;
import stubserver.State.Sheet;
import stubserver.State.SubGroup;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.Res.fmt;
import static stubserver.Res.obj;

final class Views {
    private Views() {
    }

    static JSONObject user(State st, User u) {
        return obj("id", u.id, "code", u.code, "name", u.name, "gradeCode", u.gradeCode,
                "gradeName", st.gradeName(u.gradeCode), "classCode", u.classCode, "className", st.className(u.classCode),
                "photo", u.photo, "loginCount", u.loginCount, "totalPoint", u.totalPoint,
                "availablePoint", u.availablePoint, "expiryDate", u.expiryDate, "role", u.role);
    }

    /** UserInfo with the badge counts of the home screen. */
    static JSONObject userWithCounts(State st, User u) {
        JSONObject o = user(st, u);
        o.put("paperCount", st.paperCount(u.id, null));
        o.put("errorQuestionCount", st.errorQuestionCount(u.id));
        return o;
    }

    static boolean hasContent(Answer a) {
        return a != null && ((a.result != null && !a.result.trim().isEmpty()) || !a.resultFiles.isEmpty());
    }

    static int finishCount(List<Item> items, List<Answer> answers) {
        int n = 0;
        for (Item i : items) if (hasContent(State.answer(answers, i.id))) n++;
        return n;
    }

    /** PaperInfo of a paper as the given student sees it. */
    static JSONObject paperInfo(State st, Paper p, int uid) {
        Sheet s = st.existingSheet(p.id, uid);
        int status = s == null ? 0 : s.status;
        Group g = st.groupOfPaper(p, uid);
        List<Item> items = st.items(p);
        int[] counts = new int[5];
        for (Item i : items) counts[i.type]++;
        double full = State.fullScore(items);
        double mine = s == null ? 0 : st.total(items, s.answers);
        SubGroup sg = g == null ? null : st.subGroupOf(g, uid);
        boolean leader = false;
        if (g != null) for (SubGroup x : g.subGroups) if (x.leaderId == uid) leader = true;
        JSONObject o = obj("paperId", p.id, "paperName", p.name, "subjectCode", p.subjectCode,
                "subjectName", st.subjectName(p.subjectCode), "description", p.description,
                "startTime", p.startTime, "endTime", p.endTime, "status", status,
                "answerStartDate", s == null ? null : s.answerStartDate,
                "itemCount1", counts[1], "itemCount2", counts[2], "itemCount3", counts[3], "itemCount4", counts[4],
                "itemTotalCount", items.size(), "itemFinishCount", s == null ? 0 : finishCount(items, s.answers),
                "scoreMsg", status == 2 ? "得分：" + fmt(mine) + "/" + fmt(full) + "分" : "总分：" + fmt(full) + "分",
                "score", status == 2 ? fmt(mine) : "", "totelScore", mine, "totelSumScore", full,
                "isExam", p.exam, "timeLimit", p.timeLimit > 0 ? String.valueOf(p.timeLimit) : "",
                "taskId", p.taskId, "taskName", p.taskName, "groupId", g == null ? 0 : g.id,
                "canDo", st.canDo(p, uid),
                "canMark", p.markType == 2 && status != 0 && g != null,
                "canSelfMark", p.markType == 1 && status == 1,
                "canMarkGroup", p.markType == 3 && leader,
                "selfMark", p.markType == 1,
                "canShowOther", p.showOther && status == 2,
                "showGroup", sg != null,
                "markUserId", s == null ? 0 : s.markUserId,
                "markUserName", s == null || s.markUserId == 0 ? "" : st.userName(s.markUserId),
                "errorCount", st.stillWrong(p, uid).size());
        return o;
    }

    static JSONObject item(State st, Item i, boolean withRight) {
        Question q = st.questionOf(i.id);
        Paper p = st.paperOf(i.id);
        JSONObject o = obj("id", i.id, "questionId", q.id, "questionNumber", q.number, "number", i.number,
                "type", i.type, "score", i.score, "isScore", i.partScore,
                "itemCount", i.type == 4 ? 2 : i.itemCount, // true/false: its two options (✔ ✘)
                "questionContent", i.content, "questionContentFile", i.contentFile,
                "jywId", i.jywId, "jywSubject", i.jywSubject, "knowledgeId", i.knowledgeId,
                "paperId", p.id, "paperName", p.name, "isShowRightResult", false, "isCollected", false,
                "isFileExist", true);
        if (withRight) {
            o.put("result", i.result);
            o.put("resultFile", i.resultFile);
            o.put("analysis", i.analysis);
        }
        return o;
    }

    /** Whether a served path ("/files/…" or "/upload/…") names an existing file. */
    static boolean fileExists(StubServer server, String path) {
        return path != null && server.servedFile(path) != null;
    }

    static JSONObject answer(State st, Answer a) {
        Item i = st.item(a.questionItemId);
        Question q = st.questionOf(a.questionItemId);
        JSONObject o = obj("id", a.id, "questionItemId", a.questionItemId, "questionId", q == null ? 0 : q.id,
                "type", i == null ? 0 : i.type, "result", a.result,
                "score", a.score, "totalScore", a.marked && i != null ? i.score : 0, "mark", a.mark, "markUserName", a.markUserId == 0 ? "" : st.userName(a.markUserId));
        putFiles(o, "resultFile", a.resultFiles, "markFile", a.markFiles);
        return o;
    }

    /** The five numbered file keys of two lists, key, key2 … key5 (null past a list's end or for no list), pairwise. */
    static void putFiles(JSONObject o, String key, List<String> files, String otherKey, List<String> otherFiles) {
        for (int k = 0; k < 5; k++) {
            o.put(k == 0 ? key : key + (k + 1), files != null && k < files.size() ? files.get(k) : null);
            o.put(k == 0 ? otherKey : otherKey + (k + 1), otherFiles != null && k < otherFiles.size() ? otherFiles.get(k) : null);
        }
    }

    /**
     * PaperAnswer: the questions and items (only those in itemIds when given), the answers, the resume
     * position, and the favourites of the viewer on this paper.
     */
    static JSONObject paperAnswer(State st, Paper p, List<Integer> itemIds, List<Answer> answers, int status,
                                  boolean withRight, int viewerId, int currentCount, int currentItemCount) {
        JSONArray qs = new JSONArray();
        List<Integer> favs = new ArrayList<>();
        JSONArray favList = new JSONArray();
        for (Favorite f : st.favoritesOf(viewerId)) {
            if (f.paperId == p.id) {
                favs.add(f.questionItemId);
                favList.add(favorite(st, f));
            }
        }
        int first = 0, firstItem = 0;
        for (Question q : p.questions) {
            JSONArray list = new JSONArray();
            for (Item i : q.items) {
                if (itemIds != null && !itemIds.contains(i.id)) continue;
                JSONObject o = item(st, i, withRight);
                o.put("isCollected", favs.contains(i.id));
                o.put("isShowRightResult", withRight);
                list.add(o);
                if (first == 0) {
                    first = q.number;
                    firstItem = i.number;
                }
            }
            if (!list.isEmpty()) qs.add(obj("id", q.id, "number", q.number, "itemCount", list.size(), "itemList", list));
        }
        JSONArray as = new JSONArray();
        for (Answer a : answers) {
            if (itemIds == null || itemIds.contains(a.questionItemId)) as.add(answer(st, a));
        }
        List<Item> items = new ArrayList<>();
        for (Item i : st.items(p)) if (itemIds == null || itemIds.contains(i.id)) items.add(i);
        if (currentCount == 0) {
            currentCount = first;
            currentItemCount = firstItem;
        }
        return obj("paperId", p.id, "paperName", p.name, "status", status, "questionCount", qs.size(),
                "currentCount", currentCount, "currentItemCount", currentItemCount, "paperFile", p.paperFile,
                "isShowRightResult", withRight, "millisecond", 0L, "canMarkAll", false, "number", 0,
                "totalScore", st.total(items, answers), "totalSumScore", State.fullScore(items),
                "questionList", qs, "answerList", as, "favoriteQuestionList", favList);
    }

    static JSONObject favorite(State st, Favorite f) {
        Paper p = st.paper(f.paperId);
        StringBuilder ids = new StringBuilder();
        for (Favorite x : st.favoritesOf(f.userId)) {
            if (x.paperId == f.paperId) ids.append(ids.length() == 0 ? "" : ",").append(x.questionItemId);
        }
        return obj("id", f.id, "paperId", f.paperId, "paperName", p == null ? "" : p.name,
                "subjectName", p == null ? "" : st.subjectName(p.subjectCode), "questionId", f.questionId,
                "questionItemId", f.questionItemId, "number", f.number, "createDate", f.createDate,
                "itemIds", ids.toString());
    }

    /** GroupInfo of a class for the given user. */
    static JSONObject group(State st, Group g, int uid) {
        State.Member m = st.member(g, uid);
        User t = st.user(g.teacherId);
        return obj("id", g.id, "groupId", g.id, "name", g.name, "groupName", g.name, "code", g.code,
                "groupCode", g.code, "teacherName", t == null ? "" : t.name, "subjectCode", g.subjectCode,
                "subjectName", st.subjectName(g.subjectCode), "gradeCode", g.gradeCode,
                "gradeName", st.gradeName(g.gradeCode), "photo", groupPhoto(st, g),
                "status", m == null ? 0 : 1, "isHide", m != null && m.hide);
    }

    /** A class's photo: its own, else its teacher's. */
    static String groupPhoto(State st, Group g) {
        User t = st.user(g.teacherId);
        return g.photo != null ? g.photo : t == null ? null : t.photo;
    }

    /** The grade list, the user's grade marked as the default. */
    static JSONArray grades(State st, User u) {
        JSONArray list = new JSONArray();
        for (Grade g : st.grades) {
            list.add(obj("gradeCode", g.gradeCode, "gradeName", g.gradeName, "isDefault", g.gradeCode.equals(u.gradeCode)));
        }
        return list;
    }

    static boolean inRange(Date d, Date from, Date to) {
        if (from != null && d.before(from)) return false;
        return to == null || d.before(new Date(to.getTime() + 86400000L));
    }
}
