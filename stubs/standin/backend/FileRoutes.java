/*
 * Part of the backend stand-in (see BackendStandIn): the upload of pictures and videos. It keeps each
 * file under a name it makes and answers that name (the key the app sends back in later calls) and
 * the file's address on the stand-in, where GET files/<name> serves it.
 */
package standin.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static standin.backend.Json.obj;

public final class FileRoutes {
    private final Map<String, BackendStandIn.Upload> files = new ConcurrentHashMap<>();
    private final BackendStandIn backend;

    FileRoutes(BackendStandIn backend) {
        this.backend = backend;
        backend.authed("common/common/imgUpload", call -> {
            if (call.files.isEmpty() || call.files.values().iterator().next().bytes.length == 0) {
                throw new BackendStandIn.Refusal(422, "请选择要上传的文件");
            }
            BackendStandIn.Upload upload = call.files.values().iterator().next();
            String ext = upload.filename.contains(".") ? upload.filename.substring(upload.filename.lastIndexOf('.')) : "";
            String name = "upload/" + UUID.randomUUID().toString().replace("-", "") + ext;
            files.put(name, upload);
            return obj("imgUrl", backend.baseUrl() + "files/" + name, "img_path", name, "logo_name", name);
        });
    }

    /** Keeps bytes that the stand-in itself serves (e.g. a release's APK) and answers their address. */
    public String keep(String name, byte[] bytes) {
        put(name, bytes);
        return backend.baseUrl() + "files/" + name;
    }

    /** The same before the server runs (the areas' own pictures), answering nothing. */
    void put(String name, byte[] bytes) {
        files.put(name, new BackendStandIn.Upload(name.substring(name.lastIndexOf('/') + 1), bytes));
    }

    /** A plain picture (PNG) of that colour (0xRRGGBB), e.g. for the platform's own pictures. */
    static byte[] plainPng(int rgb) {
        BufferedImage image = new BufferedImage(240, 150, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The file kept under that name, or null. */
    public BackendStandIn.Upload file(String name) {
        return files.get(name);
    }
}
