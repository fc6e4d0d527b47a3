package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The theme centre's endpoints: the themes of the data file's "themes" (name, preview picLink,
 * skin, skinUrl), and each skin's package, the zip of its folder in stubs/server/skins (skin.json
 * with the skin's values, and res/ with its images).
 */
class ThemeEndpoints {

    private final JsonArray themes;
    private final Path skinsDir;

    ThemeEndpoints(JsonObject data, Path skinsDir) {
        themes = data.has("themes") ? data.getAsJsonArray("themes") : new JsonArray();
        this.skinsDir = skinsDir;
    }

    /** GET /api/v2/theme/list: the themes, their previews on this server. */
    JsonArray list(String host) {
        JsonArray result = new JsonArray();
        for (JsonElement element : themes) {
            JsonObject theme = element.getAsJsonObject().deepCopy();
            theme.addProperty("picLink", host + theme.get("picLink").getAsString());
            result.add(theme);
        }
        return result;
    }

    /** GET /static/skins/{skin}.zip: the skin's folder as a zip, with an entry for each folder. */
    void sendSkin(HttpExchange exchange, String skin) throws IOException {
        Path dir = skinsDir.resolve(skin).normalize();
        if (!dir.startsWith(skinsDir) || !Files.isDirectory(dir)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(p -> !p.equals(dir)).sorted().collect(Collectors.toList());
        }
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                String name = dir.relativize(file).toString().replace('\\', '/');
                if (Files.isDirectory(file)) {
                    zip.putNextEntry(new ZipEntry(name + "/"));
                } else {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(file));
                }
                zip.closeEntry();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
