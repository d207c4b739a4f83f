/*
 * Searches the Modrinth v2 API for Forge 1.20.1 mods, installs the newest matching jar into mods,
 * identifies local jars by their SHA-1 and checks them for updates. Every request passes through
 * call and send, which share one HttpClient and turn any status other than 200 into an
 * IOException. The public methods that go online catch all exceptions and answer with an empty
 * list, a message or "UNKNOWN" instead. installedProjectIds is shared state: installMod adds to
 * it, updateInstalledCache rebuilds it and isInstalled reads it.
 */
package com.lorveto.modrinthloader;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.Stream;

import com.google.gson.*;

public class ModrinthAPI {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    // Reads Modrinth's project_id into ModInfo.projectId.
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final Path MODS = Path.of("mods");
    private static final Map<String, List<String>> FORGE_1_20_1 = Map.of("loaders", List.of("forge"), "game_versions", List.of("1.20.1"));

    // Removing the null id of a file Modrinth doesn't know mustn't throw.
    public static Set<String> installedProjectIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Filled by Gson from a search hit, or by getInstalledMods, where title is the file name and
     * projectId stays null for a hash Modrinth doesn't know.
     */
    public static class ModInfo {
        public String projectId, title, author, updateStatus;
        public boolean isInstalled;
        public Path localPath;
    }

    /**
     * The set is filled aside and swapped in by one assignment, so readers never see it half
     * built; when Modrinth can't be reached it ends up empty.
     */
    public static void updateInstalledCache() {
        Set<String> ids = Collections.synchronizedSet(new HashSet<>());
        for (ModInfo m : getInstalledMods()) if (m.projectId != null) ids.add(m.projectId);
        installedProjectIds = ids;
    }

    public static boolean isInstalled(String projectId) { return installedProjectIds.contains(projectId); }

    /**
     * Each facet group is an OR list and every group must hold, so each single-item group is a
     * requirement; a category other than "All" adds one more. A failure gives an empty list, the
     * same as no hits.
     */
    public static List<ModInfo> searchMods(String query, String sort, String category, int offset) {
        List<List<String>> facets = new ArrayList<>(List.of(List.of("project_type:mod"), List.of("categories:forge"), List.of("versions:1.20.1")));
        if (!category.equals("All")) facets.add(List.of("categories:" + category));
        try {
            // For example facets=[["project_type:mod"],["categories:forge"],["versions:1.20.1"]],
            // URL-encoded; each call asks for 20 results starting at offset.
            JsonElement hits = call("/search?query=" + encode(query) + "&index=" + sort + "&offset=" + offset + "&limit=20&facets=" + encode(GSON.toJson(facets)), null).getAsJsonObject().get("hits");
            return new ArrayList<>(Arrays.asList(GSON.fromJson(hits, ModInfo[].class)));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static String installMod(String projectId) {
        try {
            // Only versions that list both Forge and 1.20.1 come back.
            JsonArray versions = call("/project/" + projectId + "/version?loaders=" + encode("[\"forge\"]") + "&game_versions=" + encode("[\"1.20.1\"]"), null).getAsJsonArray();
            if (versions.isEmpty()) return "No Forge 1.20.1 version of " + projectId;
            // The newest version comes first; its primary file, else its first.
            JsonArray files = versions.get(0).getAsJsonObject().getAsJsonArray("files");
            JsonObject file = files.get(0).getAsJsonObject();
            // A later primary file wins over an earlier one; a file lacking "primary" throws and
            // ends in the failure message.
            for (JsonElement f : files) if (f.getAsJsonObject().get("primary").getAsBoolean()) file = f.getAsJsonObject();
            String name = file.get("filename").getAsString();
            byte[] jar = send(HttpRequest.newBuilder(URI.create(file.get("url").getAsString())), HttpResponse.BodyHandlers.ofByteArray());
            Files.createDirectories(MODS);
            Files.write(MODS.resolve(name), jar);
            // Added only after the write, so a failed install leaves the set unchanged.
            installedProjectIds.add(projectId);
            return "Done: " + name;
        } catch (Exception e) {
            return "Install of " + projectId + " failed: " + e;
        }
    }

    /**
     * Each .jar gets a ModInfo and its hash at the same index in hashes, so one POST to
     * /version_files can fill in project ids by index. A missing folder gives an empty list; a
     * failed lookup leaves every projectId null.
     */
    public static List<ModInfo> getInstalledMods() {
        List<ModInfo> mods = new ArrayList<>();
        try (Stream<Path> files = Files.list(MODS)) {
            List<String> hashes = new ArrayList<>();
            for (Path p : files.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
                ModInfo m = new ModInfo();
                m.title = p.getFileName().toString();
                m.localPath = p;
                m.isInstalled = true;
                mods.add(m);
                hashes.add(sha1(p));
            }
            JsonObject found = call("/version_files", Map.of("hashes", hashes, "algorithm", "sha1")).getAsJsonObject();
            for (int i = 0; i < mods.size(); i++) {
                if (found.has(hashes.get(i))) mods.get(i).projectId = found.getAsJsonObject(hashes.get(i)).get("project_id").getAsString();
            }
        } catch (Exception e) {
            // Without Modrinth the files are listed without project ids.
        }
        return mods;
    }

    /**
     * The update call returns the newest Forge 1.20.1 version; if one of its files has the local
     * SHA-1, the jar is that version. An error status, as for a file Modrinth doesn't know, or any
     * other failure gives "UNKNOWN".
     */
    public static String checkUpdate(Path path) {
        try {
            String sha1 = sha1(path);
            for (JsonElement f : call("/version_file/" + sha1 + "/update?algorithm=sha1", FORGE_1_20_1).getAsJsonObject().getAsJsonArray("files")) {
                if (f.getAsJsonObject().getAsJsonObject("hashes").get("sha1").getAsString().equals(sha1)) return "UP_TO_DATE";
            }
            return "UPDATE_AVAILABLE";
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    // GET, or POST of a JSON body; the system property modrinthloader.api names another server.
    private static JsonElement call(String path, Object body) throws IOException, InterruptedException {
        // The property is read on every call, so it may be set after this class loads.
        HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(System.getProperty("modrinthloader.api", "https://api.modrinth.com/v2") + path));
        if (body != null) req.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));
        return GSON.fromJson(send(req, HttpResponse.BodyHandlers.ofString()), JsonElement.class);
    }

    // Modrinth asks each client to name itself in its User-Agent.
    private static <T> T send(HttpRequest.Builder req, HttpResponse.BodyHandler<T> handler) throws IOException, InterruptedException {
        HttpResponse<T> res = CLIENT.send(req.header("User-Agent", "lorveto/modrinthloader/1.0.0").build(), handler);
        // Every other status, 404 included, throws with the URI and the code.
        if (res.statusCode() != 200) throw new IOException(res.uri() + " answered " + res.statusCode());
        return res.body();
    }

    private static String encode(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String sha1(Path p) throws Exception { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(p))); }
}
