// School-server stand-in (the real school server cannot be had): one parsed request — query string,
// urlencoded or multipart form, parameter names matched case-insensitively — and its session user.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Req {

    /** A file part of a multipart body. */
    public static class Upload {
        public final String field, fileName;
        public final byte[] data;

        Upload(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    public final State st;
    public final StubServer server;
    public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final List<Upload> uploads = new ArrayList<>();
    /** The logged-in user, or null. */
    public State.User user;
    /** The session token of the request, or null. */
    public String token;
    StubServer.Session session;
    /** Headers to add to the response (Set-Cookie of the login). */
    final Map<String, String> responseHeaders = new TreeMap<>();

    Req(StubServer server, String query, String contentType, InputStream body) throws IOException {
        this.server = server;
        this.st = server.state();
        parseUrlEncoded(query);
        byte[] bytes = readAll(body);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            parseMultipart(bytes, boundary(contentType));
        } else if (bytes.length > 0) {
            parseUrlEncoded(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- parameters

    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return !str(name).isEmpty();
    }

    /** An int parameter; a missing or empty one gives def, a malformed one throws (an error page). */
    public int integer(String name, int def) {
        String v = str(name);
        return v.isEmpty() ? def : Integer.parseInt(v);
    }

    public boolean bool(String name) {
        String v = str(name);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** A date parameter as the date pickers write it; empty gives null. */
    public Date date(String name) {
        String v = str(name);
        if (v.isEmpty()) return null;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy年MM月dd日"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(true);
                return fmt.parse(v);
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    /** The values of name, name2, name3 … (as the app splits files into numbered parameters). */
    public List<String> numbered(String name, int max) {
        List<String> r = new ArrayList<>();
        for (int i = 1; i <= max; i++) {
            String v = str(i == 1 ? name : name + i);
            if (!v.isEmpty()) r.add(v);
        }
        return r;
    }

    public List<Upload> uploads(String field) {
        List<Upload> r = new ArrayList<>();
        for (Upload u : uploads) if (u.field.equalsIgnoreCase(field)) r.add(u);
        return r;
    }

    public int uid() {
        return user.id;
    }

    /** Remembers the classes a class list showed, so a later call with class id "0" means them. */
    void rememberGroups(String area, List<Integer> ids) {
        if (session != null) session.lastGroups.put(area, ids);
    }

    List<Integer> lastGroups(String area) {
        return session == null ? null : session.lastGroups.get(area);
    }

    // ---------------------------------------------------------------- parsing

    private void parseUrlEncoded(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                if (b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        throw new IllegalArgumentException("multipart body without boundary");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary line
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = null, fileName = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                }
            }
            if (name != null) {
                if (fileName != null) uploads.add(new Upload(name, fileName, data));
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String part : line.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
