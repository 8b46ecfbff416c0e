// School-server stand-in (the real school server cannot be had): the JSON envelope the app's BaseResult
// reads, {"succed":…, "d":…, "m":…, "e":…}, and small JSON helpers.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class Res {
    /** e of a call without a valid session cookie. */
    public static final int NO_SESSION = -1;
    /** e codes of answering that the app reads. */
    public static final int PAPER_DO_ERROR = -4, PAPER_DO_TIMEOUT = -5, PAPER_DO_CANCELED = -6, PAPER_HIDE = -7;

    final boolean succed;
    final Object d;
    final String m;
    final int e;

    private Res(boolean succed, Object d, String m, int e) {
        this.succed = succed;
        this.d = d;
        this.m = m;
        this.e = e;
    }

    public static Res ok(Object d) {
        return new Res(true, d, "操作成功", 0);
    }

    public static Res ok(Object d, String m) {
        return new Res(true, d, m, 0);
    }

    public static Res fail(String m) {
        return new Res(false, null, m, 0);
    }

    public static Res fail(String m, int e) {
        return new Res(false, null, m, e);
    }

    public static Res fail(String m, int e, Object d) {
        return new Res(false, d, m, e);
    }

    String toJson() {
        JSONObject o = new JSONObject(true);
        o.put("succed", succed);
        o.put("d", d);
        o.put("m", m);
        o.put("e", e);
        return json(o);
    }

    static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.WriteDateUseDateFormat,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    // ---------------------------------------------------------------- helpers for the endpoints

    /** An ordered JSON object from key, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A score as the app shows it: 9.0 gives "9", 9.5 gives "9.5", 9.667 gives "9.67". */
    static String fmt(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The page-list payload: {"list": page pageIndex (from 1) of size pageSize, "pc": page count, …}. */
    static <T> JSONObject page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize <= 0) pageSize = 10;
        if (pageIndex <= 0) pageIndex = 1;
        int from = Math.min(all.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        int pc = (all.size() + pageSize - 1) / pageSize;
        return obj("list", all.subList(from, to), "pc", pc, "pageIndex", pageIndex, "pageSize", pageSize,
                "total", all.size());
    }
}
