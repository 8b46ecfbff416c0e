// School-server stand-in (the real school server cannot be had): the in-memory state, loaded fresh
// from stubs/server/data.json for every server instance, and the rules computed from it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Seed data and everything the endpoints change. Public fields so tests can read them. */
public class State {

    public static class User {
        public int id;
        public String code, password, name, role = "student", gradeCode, classCode, photo;
        public int loginCount;
        public int totalPoint, availablePoint;
        public Date expiryDate;

        public boolean isTeacher() {
            return "teacher".equals(role);
        }

        public void addPoints(int points) {
            totalPoint += points;
            availablePoint += points;
        }
    }

    public static class Grade {
        public String gradeCode, gradeName;
    }

    public static class ClassInfo {
        public String code, name;
    }

    public static class Subject {
        public String subjectCode, subjectName;
    }

    public static class Member {
        public int userId;
        public boolean hide;
    }

    public static class SubGroup {
        public int id, leaderId;
        public String name;
        public List<Integer> userIds = new ArrayList<>();
    }

    /** A class students join by its 10-character code. */
    public static class Group {
        public int id, teacherId;
        public String code, name, gradeCode, subjectCode, photo;
        public List<Member> members = new ArrayList<>();
        public List<SubGroup> subGroups = new ArrayList<>();
    }

    public static class Folder {
        public int id, groupId, parentId;
        public String name;
    }

    public static class PaperFile {
        public String name, path;
    }

    /** type 1 choice, 2 blank filling, 3 other, 4 true/false; partScore: half marks for a subset. */
    public static class Item {
        public int id, number, type, itemCount;
        public double score;
        public boolean partScore;
        public String content, contentFile, result, resultFile, knowledgeId, jywId, jywSubject, analysis;
    }

    public static class Question {
        public int id, number;
        public List<Item> items = new ArrayList<>();
    }

    /** markType 0 teacher, 1 self, 2 peer (classmates), 3 group (the sub-group leader). */
    public static class Paper {
        public int id, folderId, markType, timeLimit, taskId;
        public String name, subjectCode, description, paperFile, taskName;
        public List<Integer> groupIds = new ArrayList<>();
        public Date startTime, endTime;
        public boolean exam, showRightResult, showOther, canceled, hidden;
        public List<PaperFile> files = new ArrayList<>();
        public List<Question> questions = new ArrayList<>();
    }

    public static class Answer {
        public int id, questionItemId, markUserId;
        public String result, mark;
        public List<String> resultFiles = new ArrayList<>(), markFiles = new ArrayList<>();
        public double score;
        public boolean marked;
    }

    /** A student's answer sheet: status 0 open, 1 handed in, 2 marked. */
    public static class Sheet {
        public int paperId, userId, status, markUserId, currentCount, currentItemCount;
        public Date startDate, answerStartDate, markDate;
        public boolean unlocked;
        public List<Answer> answers = new ArrayList<>();
    }

    /** A redo round of a paper's wrong items: status 0 open, 1 handed in, 2 marked. */
    public static class Redo {
        public int paperId, userId, number, status, markUserId, currentCount, currentItemCount;
        public Date startTime, finishTime;
        public List<Integer> itemIds = new ArrayList<>();
        public List<Answer> answers = new ArrayList<>();
    }

    public static class Favorite {
        public int id, userId, paperId, questionId, questionItemId;
        public String number;
        public Date createDate;
    }

    public static class Knowledge {
        public String id, parentId, name, gradeCode, subjectCode;
    }

    public List<User> users = new ArrayList<>();
    public List<Grade> grades = new ArrayList<>();
    public List<ClassInfo> classes = new ArrayList<>();
    public List<Subject> subjects = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Folder> folders = new ArrayList<>();
    public List<Paper> papers = new ArrayList<>();
    public List<Sheet> sheets = new ArrayList<>();
    public List<Redo> redos = new ArrayList<>();
    public List<Favorite> favorites = new ArrayList<>();
    public List<Knowledge> knowledge = new ArrayList<>();

    private int nextId = 1000;
    private final Map<Integer, Item> itemById = new HashMap<>();
    private final Map<Integer, Question> questionOfItem = new HashMap<>();
    private final Map<Integer, Paper> paperOfItem = new HashMap<>();

    // ---------------------------------------------------------------- loading

    private static final Pattern RELATIVE = Pattern.compile("now((?:[+-]\\d+[dhm])*)");
    private static final Pattern PART = Pattern.compile("([+-]\\d+)([dhm])");

    /** Parses the data file; date strings may be relative to now: "now", "now-10d", "now+2h-30m". */
    static State parse(String json) {
        JSONObject root = JSON.parseObject(json);
        resolveDates(root, System.currentTimeMillis());
        State s = root.toJavaObject(State.class);
        s.index();
        return s;
    }

    private static void resolveDates(Object node, long now) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (e.getValue() instanceof String) {
                    String r = relative((String) e.getValue(), now);
                    if (r != null) e.setValue(r);
                } else {
                    resolveDates(e.getValue(), now);
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) resolveDates(o, now);
        }
    }

    private static String relative(String v, long now) {
        Matcher m = RELATIVE.matcher(v);
        if (!m.matches()) return null;
        long t = now;
        Matcher p = PART.matcher(m.group(1));
        while (p.find()) {
            long n = Long.parseLong(p.group(1));
            long unit = "d".equals(p.group(2)) ? 86400000L : "h".equals(p.group(2)) ? 3600000L : 60000L;
            t += n * unit;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private void index() {
        int max = 0;
        for (Paper p : papers) {
            for (Question q : p.questions) {
                for (Item i : q.items) {
                    itemById.put(i.id, i);
                    questionOfItem.put(i.id, q);
                    paperOfItem.put(i.id, p);
                }
            }
        }
        for (Sheet s : sheets) for (Answer a : s.answers) max = Math.max(max, a.id);
        for (Redo r : redos) for (Answer a : r.answers) max = Math.max(max, a.id);
        for (Favorite f : favorites) max = Math.max(max, f.id);
        nextId = Math.max(nextId, max + 1);
    }

    int newId() {
        return nextId++;
    }

    /** A new answer to the item with an empty result, added to the list. */
    Answer newAnswer(List<Answer> answers, int itemId) {
        Answer a = new Answer();
        a.id = newId();
        a.questionItemId = itemId;
        a.result = "";
        answers.add(a);
        return a;
    }

    // ---------------------------------------------------------------- look-ups

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByCode(String code) {
        for (User u : users) if (u.code.equals(code)) return u;
        return null;
    }

    public String userName(int id) {
        User u = user(id);
        return u == null ? "" : u.name;
    }

    public Group group(int id) {
        for (Group g : groups) if (g.id == id) return g;
        return null;
    }

    public Group groupByCode(String code) {
        for (Group g : groups) if (g.code.equalsIgnoreCase(code)) return g;
        return null;
    }

    public Paper paper(int id) {
        for (Paper p : papers) if (p.id == id) return p;
        return null;
    }

    public Item item(int id) {
        return itemById.get(id);
    }

    public Question questionOf(int itemId) {
        return questionOfItem.get(itemId);
    }

    public Paper paperOf(int itemId) {
        return paperOfItem.get(itemId);
    }

    public Subject subject(String code) {
        for (Subject s : subjects) if (s.subjectCode.equals(code)) return s;
        return null;
    }

    public String subjectName(String code) {
        Subject s = subject(code);
        return s == null ? "" : s.subjectName;
    }

    public String gradeName(String code) {
        for (Grade g : grades) if (g.gradeCode.equals(code)) return g.gradeName;
        return "";
    }

    public String className(String code) {
        for (ClassInfo c : classes) if (c.code.equals(code)) return c.name;
        return "";
    }

    public Folder folder(int id) {
        for (Folder f : folders) if (f.id == id) return f;
        return null;
    }

    public Member member(Group g, int userId) {
        for (Member m : g.members) if (m.userId == userId) return m;
        return null;
    }

    /** The user's classes in seed order; hidden ones only when showAll. */
    public List<Group> groupsOf(int userId, boolean showAll) {
        List<Group> r = new ArrayList<>();
        for (Group g : groups) {
            Member m = member(g, userId);
            if (m != null && (showAll || !m.hide)) r.add(g);
        }
        return r;
    }

    public SubGroup subGroupOf(Group g, int userId) {
        for (SubGroup s : g.subGroups) if (s.userIds.contains(userId)) return s;
        return null;
    }

    /** The class through which the user gets the paper (first joined class of the paper), or null. */
    public Group groupOfPaper(Paper p, int userId) {
        for (int gid : p.groupIds) {
            Group g = group(gid);
            if (g != null && member(g, userId) != null) return g;
        }
        return null;
    }

    /** Papers of the given classes, newest start first. */
    public List<Paper> papersOf(List<Group> gs) {
        Set<Paper> r = new LinkedHashSet<>();
        List<Paper> sorted = new ArrayList<>(papers);
        sorted.sort((a, b) -> b.startTime.compareTo(a.startTime));
        for (Paper p : sorted) {
            if (p.hidden) continue;
            for (Group g : gs) if (p.groupIds.contains(g.id)) r.add(p);
        }
        return new ArrayList<>(r);
    }

    public Sheet sheet(int paperId, int userId) {
        Sheet s = existingSheet(paperId, userId);
        if (s != null) return s;
        s = new Sheet();
        s.paperId = paperId;
        s.userId = userId;
        sheets.add(s);
        return s;
    }

    public Sheet existingSheet(int paperId, int userId) {
        for (Sheet s : sheets) if (s.paperId == paperId && s.userId == userId) return s;
        return null;
    }

    public int status(Paper p, int userId) {
        Sheet s = existingSheet(p.id, userId);
        return s == null ? 0 : s.status;
    }

    /** The item's number as shown: "3" for a one-item question, "3.2" for its second item otherwise. */
    public String numberOf(Item i) {
        Question q = questionOf(i.id);
        return q.items.size() == 1 ? String.valueOf(q.number) : q.number + "." + i.number;
    }

    public List<Item> items(Paper p) {
        List<Item> r = new ArrayList<>();
        for (Question q : p.questions) r.addAll(q.items);
        return r;
    }

    public static Answer answer(List<Answer> list, int itemId) {
        for (Answer a : list) if (a.questionItemId == itemId) return a;
        return null;
    }

    public List<Redo> redos(int paperId, int userId) {
        List<Redo> r = new ArrayList<>();
        for (Redo x : redos) if (x.paperId == paperId && x.userId == userId) r.add(x);
        r.sort((a, b) -> a.number - b.number);
        return r;
    }

    public Redo redo(int paperId, int userId, int number) {
        for (Redo x : redos) if (x.paperId == paperId && x.userId == userId && x.number == number) return x;
        return null;
    }

    public List<Favorite> favoritesOf(int userId) {
        List<Favorite> r = new ArrayList<>();
        for (Favorite f : favorites) if (f.userId == userId) r.add(f);
        r.sort((a, b) -> b.createDate.compareTo(a.createDate));
        return r;
    }

    /** The node's id and the ids of all nodes below it. */
    public Set<String> subtree(String id) {
        Set<String> r = new LinkedHashSet<>();
        r.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Knowledge k : knowledge) if (k.parentId != null && r.contains(k.parentId) && r.add(k.id)) grew = true;
        }
        return r;
    }

    // ---------------------------------------------------------------- rules

    /** Deadline of the user's answering: the end time, or earlier when a time limit runs from the first opening. */
    public Date deadline(Paper p, Sheet s) {
        Date end = p.endTime;
        if (p.timeLimit > 0 && s.startDate != null) {
            Date limit = new Date(s.startDate.getTime() + p.timeLimit * 60000L);
            if (limit.before(end)) end = limit;
        }
        return end;
    }

    public boolean canDo(Paper p, int userId) {
        Sheet s = existingSheet(p.id, userId);
        Date now = new Date();
        return !p.canceled && groupOfPaper(p, userId) != null && (s == null || s.status == 0) && !now.before(p.startTime)
                && now.before(s == null ? p.endTime : deadline(p, s));
    }

    /** The user's exam running now: open, not handed in, time left, not let out by a teacher's unlock. */
    public Paper runningExam(int userId) {
        for (Paper p : papersOf(groupsOf(userId, true))) {
            if (!p.exam) continue;
            Sheet s = existingSheet(p.id, userId);
            if (s != null && s.unlocked) continue;
            if (canDo(p, userId)) return p;
        }
        return null;
    }

    /** Auto-scores choice, blank and true/false items; choice with partScore gives half for a right subset. */
    public static double autoScore(Item item, String result) {
        if (result == null || result.trim().isEmpty()) return 0;
        String r = result.trim();
        String right = item.result == null ? "" : item.result.trim();
        if (item.type == 2) {
            String[] given = r.split("[,，;；|]");
            String[] want = right.split("[,，;；|]");
            if (given.length != want.length) return 0;
            for (int i = 0; i < want.length; i++) if (!given[i].trim().equalsIgnoreCase(want[i].trim())) return 0;
            return item.score;
        }
        if (r.equalsIgnoreCase(right)) return item.score;
        if (item.type == 1 && item.partScore) {
            for (char c : r.toUpperCase().toCharArray()) if (right.toUpperCase().indexOf(c) < 0) return 0;
            return item.score / 2.0;
        }
        return 0;
    }

    /**
     * Hands in: choice, blank and true/false answers are scored against the right answers, unanswered
     * items are marked with 0; "other" answers wait for marking. Returns the number of answered items.
     */
    public int handIn(List<Item> items, List<Answer> answers) {
        int answered = 0;
        for (Item i : items) {
            Answer a = answer(answers, i.id);
            if (a == null) {
                newAnswer(answers, i.id).marked = true;
                continue;
            }
            answered++;
            if (i.type != 3) {
                a.score = autoScore(i, a.result);
                a.marked = true;
            }
        }
        return answered;
    }

    public double total(List<Item> items, List<Answer> answers) {
        double t = 0;
        for (Item i : items) {
            Answer a = answer(answers, i.id);
            if (a != null) t += a.score;
        }
        return t;
    }

    public static double fullScore(List<Item> items) {
        double t = 0;
        for (Item i : items) t += i.score;
        return t;
    }

    /** Items of a marked sheet that did not get full marks. */
    public List<Item> wrongItems(Paper p, int userId) {
        List<Item> r = new ArrayList<>();
        Sheet s = existingSheet(p.id, userId);
        if (s == null || s.status != 2) return r;
        for (Item i : items(p)) {
            Answer a = answer(s.answers, i.id);
            if (a == null || a.score < i.score) r.add(i);
        }
        return r;
    }

    /** Wrong items not yet answered right in a marked redo round. */
    public List<Item> stillWrong(Paper p, int userId) {
        List<Item> r = wrongItems(p, userId);
        for (Redo x : redos(p.id, userId)) {
            if (x.status != 2) continue;
            for (Answer a : x.answers) {
                Item i = item(a.questionItemId);
                if (i != null && a.score >= i.score) r.remove(i);
            }
        }
        return r;
    }

    public int errorQuestionCount(int userId) {
        int n = 0;
        for (Paper p : papersOf(groupsOf(userId, true))) n += stillWrong(p, userId).size();
        return n;
    }

    /** Papers still to do: open, not handed in, in the user's visible classes. */
    public int paperCount(int userId, String subjectCode) {
        int n = 0;
        for (Paper p : papersOf(groupsOf(userId, false))) {
            if ((subjectCode == null || subjectCode.equals(p.subjectCode)) && canDo(p, userId)) n++;
        }
        return n;
    }
}
