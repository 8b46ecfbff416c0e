// School-server stand-in (the real school server cannot be had): favourites (add, list with date and name
// filters and paging, delete) and the record counts of /count/index.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import stubserver.State.Favorite;
import stubserver.State.Item;
import stubserver.State.Paper;

import java.util.Date;

import static stubserver.Res.obj;

final class FavoriteApi {
    private FavoriteApi() {
    }

    static void register(StubServer server) {
        server.route("/Favorite/add", FavoriteApi::add);
        server.route("/favorite/", r -> {
            Date from = r.date("StartDate"), to = r.date("endDate");
            String name = r.str("paperName");
            JSONArray list = new JSONArray();
            for (Favorite f : r.st.favoritesOf(r.uid())) {
                Paper p = r.st.paper(f.paperId);
                if (!Views.inRange(f.createDate, from, to)) continue;
                if (!name.isEmpty() && (p == null || !p.name.contains(name))) continue;
                list.add(Views.favorite(r.st, f));
            }
            // 8 a page: the favourites screen's page label counts 8 rows a page
            return Res.ok(Res.page(list, r.integer("pageIndex", 1), r.integer("PageSize", 8)));
        });
        server.route("/favorite/delete", r -> {
            int id = r.integer("id", 0);
            for (Favorite f : r.st.favorites) {
                if (f.id == id && f.userId == r.uid()) {
                    r.st.favorites.remove(f);
                    return Res.ok("", "已取消收藏");
                }
            }
            return Res.fail("收藏不存在");
        });
        server.route("/count/index", FavoriteApi::counts);
    }

    private static Res add(Req r) {
        Paper p = r.st.paper(r.integer("paperId", 0));
        Item i = r.st.item(r.integer("QuestionItemId", 0));
        if (p == null || i == null || r.st.paperOf(i.id) != p) return Res.fail("题目不存在");
        for (Favorite f : r.st.favoritesOf(r.uid())) {
            if (f.questionItemId == i.id) return Res.fail("已收藏过该题");
        }
        Favorite f = new Favorite();
        f.id = r.st.newId();
        f.userId = r.uid();
        f.paperId = p.id;
        f.questionId = r.st.questionOf(i.id).id;
        f.questionItemId = i.id;
        f.number = r.has("QuestionNumber") ? r.str("QuestionNumber") : "第" + r.st.numberOf(i) + "题";
        f.createDate = new Date();
        r.st.favorites.add(f);
        return Res.ok(String.valueOf(f.id), "收藏成功");
    }

    /** Handed-in papers, papers open and not handed in, wrong items left, items of the handed-in papers. */
    private static Res counts(Req r) {
        int finish = 0, unfinish = 0, questions = 0;
        Date now = new Date();
        for (Paper p : r.st.papersOf(r.st.groupsOf(r.uid(), true))) {
            if (r.st.status(p, r.uid()) != 0) {
                finish++;
                questions += r.st.items(p).size();
            } else if (!now.before(p.startTime)) {
                unfinish++;
            }
        }
        return Res.ok(obj("finish", String.valueOf(finish), "unfinish", String.valueOf(unfinish),
                "totalError", String.valueOf(r.st.errorQuestionCount(r.uid())), "totalQuestion", String.valueOf(questions)));
    }
}
