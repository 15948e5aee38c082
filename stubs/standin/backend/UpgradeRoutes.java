/*
 * Part of the backend stand-in (see BackendStandIn): the app's releases. The first is the running
 * build (the version token it sends in its "version" header); a run or test publishes newer ones,
 * each with its notes, a force flag and an APK that the stand-in serves.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static standin.backend.Json.obj;

public final class UpgradeRoutes {
    /** The version token the running build sends. */
    static final String RUNNING_TOKEN = "c9c6a5a05f2ae593985fc433060c5aee";

    public static final class Release {
        public final String version;
        public final String token;
        public final String notes;
        public final boolean force;
        /** Where the stand-in serves its APK. */
        public final String apkUrl;

        Release(String version, String token, String notes, boolean force, String apkUrl) {
            this.version = version;
            this.token = token;
            this.notes = notes;
            this.force = force;
            this.apkUrl = apkUrl;
        }
    }

    private final BackendStandIn backend;
    /** Oldest first. */
    private final List<Release> releases = new ArrayList<>();

    UpgradeRoutes(BackendStandIn backend) {
        this.backend = backend;
        releases.add(new Release("1.0", RUNNING_TOKEN, "", false, ""));
        // A caller on an older release is offered the latest, forced if any release since its own
        // is forced.
        backend.open("common/common/getAppVersion", call -> {
            String token = call.headers.getOrDefault("version", "");
            synchronized (this) {
                Release latest = releases.get(releases.size() - 1);
                if (latest.token.equals(token)) {
                    return obj("info", obj("force", 0, "prompt_update", 0, "new_desc", "", "new_link", ""));
                }
                boolean force = false;
                for (int i = releases.size() - 1; i >= 0 && !releases.get(i).token.equals(token); i--) {
                    force |= releases.get(i).force;
                }
                return obj("info", obj("force", force ? 1 : 0, "prompt_update", 1,
                        "new_desc", latest.notes, "new_link", latest.apkUrl));
            }
        });
    }

    /** Publishes a newer release: its version, notes and force flag ("1" or "true" forces it). */
    public synchronized Release publishRelease(String version, String notes, String force) {
        byte[] apk = new byte[64 * 1024];
        byte[] stamp = ("BeanLifeShop " + version + " APK\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < apk.length; i++) apk[i] = stamp[i % stamp.length];
        String url = backend.files.keep("apk/BeanLifeShop-" + version + ".apk", apk);
        Release release = new Release(version, UUID.randomUUID().toString().replace("-", ""), notes,
                Arrays.asList("1", "true").contains(force), url);
        releases.add(release);
        return release;
    }

    /** Withdraws a published release: callers on older releases are offered the one before it. */
    public synchronized void withdrawRelease(String version) {
        releases.removeIf(r -> r.version.equals(version) && r != releases.get(0));
    }

    public synchronized Release latest() {
        return releases.get(releases.size() - 1);
    }
}
