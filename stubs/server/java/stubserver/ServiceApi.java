// School-server stand-in (the real school server cannot be had): /service/upload — stores multipart files
// in the upload folder, served back under /upload/. Field Filedata answers the stored path; field file
// (the multi-file dialog) answers a list of {name, path, ext}.
package stubserver;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import static stubserver.Res.obj;

final class ServiceApi {
    private ServiceApi() {
    }

    static void register(StubServer server) {
        server.route("/service/upload", r -> {
            if (!r.uploads("file").isEmpty()) {
                JSONArray list = new JSONArray();
                for (Req.Upload u : r.uploads("file")) {
                    list.add(obj("name", u.fileName, "path", store(r, u), "ext", ext(u.fileName)));
                }
                return Res.ok(list, "上传成功");
            }
            if (r.uploads("Filedata").isEmpty()) return Res.fail("没有上传的文件");
            return Res.ok(store(r, r.uploads("Filedata").get(0)), "上传成功");
        });
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase();
    }

    private static String store(Req r, Req.Upload u) throws IOException {
        String name = UUID.randomUUID().toString().replace("-", "") + ext(u.fileName);
        Files.write(r.server.uploadDir().resolve(name), u.data);
        return "/upload/" + name;
    }
}
