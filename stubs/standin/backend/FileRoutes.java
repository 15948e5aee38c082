/*
 * Part of the backend stand-in (see BackendStandIn): the upload of pictures and videos. It keeps each
 * file under a name it makes and answers that name (the key the app sends back in later calls) and
 * the file's address on the stand-in, where GET files/<name> serves it.
 */
package standin.backend;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.backend.Json.obj;

public final class FileRoutes {
    private final Map<String, BackendStandIn.Upload> files = new ConcurrentHashMap<>();

    FileRoutes(BackendStandIn backend) {
        backend.authed("common/common/imgUpload", call -> {
            if (call.files.isEmpty() || call.files.values().iterator().next().bytes.length == 0) {
                throw new BackendStandIn.Refusal(422, "请选择要上传的文件");
            }
            String name = keep(call.files.values().iterator().next());
            return obj("imgUrl", backend.baseUrl() + "files/" + name, "img_path", name, "logo_name", name);
        });
    }

    /** Keeps the file under a name it makes (the key), as an upload does; answers the key. */
    public String keep(BackendStandIn.Upload upload) {
        String ext = upload.filename.contains(".") ? upload.filename.substring(upload.filename.lastIndexOf('.')) : "";
        String name = "upload/" + UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(name, upload);
        return name;
    }

    /** The file kept under that name, or null. */
    public BackendStandIn.Upload file(String name) {
        return files.get(name);
    }
}
