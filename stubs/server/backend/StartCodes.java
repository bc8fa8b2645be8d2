package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Start-up: the version check (00002), the dictionaries that fill the app's caches (00005 with a
 * type_id; "h5" gives the H5 page list, "tongji" its statistics pages) and the download of the current version's package.
 */
class StartCodes {

    void register(final Backend backend) {
        backend.code("00002", request -> {
            JsonObject version = Backend.copy(backend.state.getAsJsonObject("version"));
            boolean current = Backend.str(request, "version_no").equals(Backend.str(version, "version_no"));
            version.addProperty("isnew", current ? "1" : "0");
            return Backend.ok(version);
        });
        backend.code("00005", request -> {
            JsonObject dictionaries = backend.state.getAsJsonObject("dictionaries");
            String typeId = Backend.str(request, "type_id");
            if (typeId.equals("h5") || typeId.equals("tongji")) {
                // the H5 page list, each page's address as val1; "tongji": its statistics pages
                JsonArray h5 = new JsonArray();
                for (JsonElement page : backend.list("h5_pages")) {
                    if (typeId.equals("tongji") && !Backend.str(page.getAsJsonObject(), "name").endsWith("统计")) {
                        continue;
                    }
                    JsonObject entry = Backend.copy(page.getAsJsonObject());
                    entry.add("val1", entry.remove("url"));
                    h5.add(entry);
                }
                return Backend.ok(h5);
            }
            if (!dictionaries.has(typeId)) {
                return Backend.fail("没有这个类型: " + typeId);
            }
            return Backend.ok(dictionaries.getAsJsonArray(typeId).deepCopy());
        });
        // The package: the app's own resource package stands for the new version's file.
        backend.route("/download/", (exchange, body) -> {
            byte[] apk = Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "target", "resources.ap_"));
            Backend.send(exchange, 200, "application/vnd.android.package-archive", apk);
        });
    }
}
