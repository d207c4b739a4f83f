// Stand-in for the Modrinth API v2: the calls ModrinthAPI makes and the downloads, from catalog.txt. Args: PORT.
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.*;
import java.security.MessageDigest;
import java.util.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;

public class ModrinthServer {
    private static final Gson GSON = new Gson();
    private static final List<Project> CATALOG = new ArrayList<>();
    private static final List<Version> VERSIONS = new ArrayList<>();

    record Version(String project, String number, String file, List<String> loaders, List<String> games) {
        byte[] bytes() { return ("stand-in jar of " + project + " " + number).getBytes(UTF_8); }

        String sha1() throws Exception { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes())); }

        // Each filter is a JSON list, or null for none.
        boolean fits(Object loaderFilter, Object gameFilter) { return matches(loaders, loaderFilter) && matches(games, gameFilter); }

        Map<String, Object> json(String host) throws Exception {
            Map<String, Object> download = Map.of("url", "http://" + host + "/files/" + file, "filename", file, "primary", true, "hashes", Map.of("sha1", sha1()));
            return Map.of("project_id", project, "version_number", number, "files", List.of(download));
        }
    }

    // Versions newest first; the facets are the type, categories, loaders and game versions.
    record Project(String id, String title, String author, Set<String> facets, long downloads, String date, List<Version> versions) {}

    static {
        try {
            new String(ModrinthServer.class.getResourceAsStream("catalog.txt").readAllBytes(), UTF_8).lines().filter(l -> !l.startsWith("#")).forEach(line -> {
                String[] f = line.split("\\|");
                Set<String> facets = new HashSet<>(Set.of("project_type:mod"));
                List<Version> versions = new ArrayList<>();
                for (String category : f[3].split(",")) facets.add("categories:" + category);
                for (String v : f[6].split(";")) {
                    String[] p = v.split(" ");
                    versions.add(0, new Version(f[0], p[0], f[1].toLowerCase().replace(' ', '-') + "-" + p[0] + ".jar", List.of(p[1].split(",")), List.of(p[2].split(","))));
                    for (String loader : p[1].split(",")) facets.add("categories:" + loader);
                    for (String game : p[2].split(",")) facets.add("versions:" + game);
                }
                CATALOG.add(new Project(f[0], f[1], f[2], facets, Long.parseLong(f[4]), f[5], versions));
                VERSIONS.addAll(versions);
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Modrinth stand-in at http://localhost:" + args[0] + "/v2");
    }

    // Port 0 takes a free one.
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                Object answer = answer(exchange);
                byte[] body = answer instanceof byte[] bytes ? bytes : GSON.toJson(answer).getBytes(UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
                if (answer != null) exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(404, -1);
            }
        });
        server.start();
        return server;
    }

    private static Object answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath(), host = exchange.getRequestHeaders().getFirst("Host");
        String id = path.split("/").length > 3 ? path.split("/")[3] : "";
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) query.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
        JsonObject body = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), UTF_8), JsonObject.class);
        List<Object> found = new ArrayList<>();
        // The reply holds hits only, each with project_id, title and author; Modrinth also returns
        // offset, limit and total_hits, and more fields per hit.
        if (path.equals("/v2/search")) return Map.of("hits", search(query));
        if (path.equals("/v2/project/" + id + "/version")) {
            for (Version v : project(id).versions()) if (v.fits(query.get("loaders"), query.get("game_versions"))) found.add(v.json(host));
            return found;
        }
        if (path.equals("/v2/version_files")) {
            Map<String, Object> byHash = new HashMap<>();
            for (JsonElement hash : body.getAsJsonArray("hashes")) for (Version v : VERSIONS) if (v.sha1().equals(hash.getAsString())) byHash.put(v.sha1(), v.json(host));
            return byHash;
        }
        if (path.equals("/v2/version_file/" + id + "/update")) {
            for (Version known : VERSIONS) {
                if (!known.sha1().equals(id)) continue;
                for (Version v : project(known.project()).versions()) if (v.fits(body.get("loaders"), body.get("game_versions"))) return v.json(host);
            }
            return null;
        }
        for (Version v : VERSIONS) if (path.equals("/files/" + v.file())) return v.bytes();
        return null;
    }

    private static List<Map<String, Object>> search(Map<String, String> query) {
        String text = query.getOrDefault("query", "").toLowerCase();
        List<List<String>> facets = GSON.fromJson(query.getOrDefault("facets", "[]"), List.class);
        Comparator<Project> byDownloads = Comparator.comparingLong(Project::downloads).reversed();
        Comparator<Project> order = switch (query.getOrDefault("index", "relevance")) {
            case "downloads" -> byDownloads;
            case "newest" -> Comparator.comparing(Project::date).reversed();
            default -> Comparator.comparingInt((Project p) -> -relevance(p, text)).thenComparing(byDownloads);
        };
        // Text is matched against titles only, while Modrinth also searches other project text.
        return CATALOG.stream().filter(p -> relevance(p, text) > 0 && facets.stream().allMatch(any -> any.stream().anyMatch(p.facets()::contains)))
                .sorted(order).skip(Long.parseLong(query.getOrDefault("offset", "0"))).limit(Long.parseLong(query.getOrDefault("limit", "10")))
                .map(p -> Map.<String, Object>of("project_id", p.id(), "title", p.title(), "author", p.author())).toList();
    }

    // 2 when the title starts with the text, 1 when it holds it, 0 for no match.
    private static int relevance(Project p, String text) {
        String title = p.title().toLowerCase();
        return title.startsWith(text) ? 2 : title.contains(text) ? 1 : 0;
    }

    private static boolean matches(List<String> values, Object filter) { return filter == null || values.stream().anyMatch(GSON.fromJson(filter.toString(), List.class)::contains); }

    private static Project project(String id) { return CATALOG.stream().filter(p -> p.id().equals(id)).findFirst().orElseThrow(); }
}
