// Backend replacement (stand-in for the app's server, which can't be had), in-memory: file upload.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;

import java.util.Locale;

/** POST /api/common/upload (multipart, part "file") keeps the bytes; GET /uploads/NAME serves them back. */
final class UploadApi {

    private final Store store;

    UploadApi(BackendServer server) {
        this.store = server.store;
        server.route("/api/common/upload", this::upload);
    }

    /** multipart part "file" → data {pic: {Location: absolute URL, Key: name}}. */
    private Resp upload(Req req) {
        Req.Part part = req.files.get("file");
        if (part == null && !req.files.isEmpty()) {
            part = req.files.values().iterator().next();
        }
        if (part == null || part.data.length == 0) {
            throw error("请选择要上传的文件");
        }
        String ext = "";
        String fn = part.filename == null ? "" : part.filename;
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.substring(dot + 1).matches("[A-Za-z0-9]{1,8}")) {
            ext = fn.substring(dot).toLowerCase(Locale.ROOT);
        }
        String name = store.hex(12) + ext;
        String type = part.contentType;
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            type = guessType(ext);
        }
        String url = store.putFile(name, type, part.data);
        return ok("上传成功", map("pic", map("Location", url, "Key", name)));
    }

    private static String guessType(String ext) {
        if (".png".equals(ext)) {
            return "image/png";
        } else if (".jpg".equals(ext) || ".jpeg".equals(ext)) {
            return "image/jpeg";
        } else if (".gif".equals(ext)) {
            return "image/gif";
        } else if (".webp".equals(ext)) {
            return "image/webp";
        } else if (".mp4".equals(ext)) {
            return "video/mp4";
        } else if (".mp3".equals(ext)) {
            return "audio/mpeg";
        } else if (".aac".equals(ext) || ".m4a".equals(ext)) {
            return "audio/mp4";
        } else if (".amr".equals(ext)) {
            return "audio/amr";
        }
        return "application/octet-stream";
    }
}
