/*
 * Stand-in for the app's content download server, the one behind IntroActivity.BASIC_URL
 * ("https://www.content-server.example/zip/"), which can't be reached here. IntroActivity reads
 * BASIC_URL from the system property "aac.content.url", so a test sets that property to
 * baseUrl() before it starts the activity.
 *
 * It serves, on 127.0.0.1 and a free port:
 *   /zip/aac_advanced/dataVersion_advanced.xml       versionNumber, fileName, guideVersion, guideFileName
 *   /zip/aac_advanced/dataVersion_Story.xml          versionNumber, fileName
 *   /zip/aac_board/advanced/dataVersion_aac_board.xml versionNumber, fileName
 *   /zip/aac_advanced/advanced_2017.zip   from <contentDir>/advanced_2017/
 *   /zip/aac_advanced/Story.zip           from <contentDir>/Story/
 *   /zip/aac_advanced/guide.zip           from <contentDir>/guide/
 *   /zip/aac_board/advanced/aac_board.zip from <contentDir>/aac_board/
 * Versions come from <contentDir>/versions.properties (keys advanced_2017, Story, guide, aac_board;
 * default 1.0.0), read on every request, so a test can bump one between runs. fileName and
 * guideFileName carry this server's own absolute URLs. Zips are built in memory on each request,
 * as an archiver writes a folder: entry names relative to the folder, each sub-folder as a
 * directory entry ("a/") before its files, every depth. Anything else: 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer {
    /** Zip path under /zip/ → content sub-folder. */
    private static final Map<String, String> ZIPS = Map.of(
            "aac_advanced/advanced_2017.zip", "advanced_2017",
            "aac_advanced/Story.zip", "Story",
            "aac_advanced/guide.zip", "guide",
            "aac_board/advanced/aac_board.zip", "aac_board");

    private final File contentDir;
    private final HttpServer server;

    private ContentServer(File contentDir) throws IOException {
        this.contentDir = contentDir;
        server = Loopback.serve("content-server", this::handle);
    }

    /** Starts serving contentDir (e.g. stubs/server/content) on 127.0.0.1 and a free port. */
    public static ContentServer start(File contentDir) throws IOException {
        if (!contentDir.isDirectory()) throw new IOException("no content folder: " + contentDir);
        return new ContentServer(contentDir);
    }

    /** The value for IntroActivity.BASIC_URL, e.g. "http://127.0.0.1:PORT/zip/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/zip/";
    }

    public void stop() {
        Loopback.stop(server);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith("/zip/") ? path.substring(5) : "";
            byte[] body = null;
            String type = "text/xml; charset=utf-8";
            if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) {
                body = null;
            } else if (rel.equals("aac_advanced/dataVersion_advanced.xml")) {
                body = versionXml("advanced_2017", "aac_advanced/advanced_2017.zip",
                        "<guideVersion>" + version("guide") + "</guideVersion><guideFileName>"
                                + baseUrl() + "aac_advanced/guide.zip</guideFileName>");
            } else if (rel.equals("aac_advanced/dataVersion_Story.xml")) {
                body = versionXml("Story", "aac_advanced/Story.zip", "");
            } else if (rel.equals("aac_board/advanced/dataVersion_aac_board.xml")) {
                body = versionXml("aac_board", "aac_board/advanced/aac_board.zip", "");
            } else if (ZIPS.containsKey(rel) && new File(contentDir, ZIPS.get(rel)).isDirectory()) {
                body = zip(new File(contentDir, ZIPS.get(rel)));
                type = "application/zip";
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    /** Tag texts without surrounding whitespace: the app reads them untrimmed. */
    private byte[] versionXml(String key, String zipPath, String extra) throws IOException {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dataVersion><versionNumber>" + version(key)
                + "</versionNumber><fileName>" + baseUrl() + zipPath + "</fileName>" + extra
                + "</dataVersion>\n").getBytes(StandardCharsets.UTF_8);
    }

    private String version(String key) throws IOException {
        Properties p = new Properties();
        File f = new File(contentDir, "versions.properties");
        if (f.isFile()) try (InputStream in = new FileInputStream(f)) { p.load(in); }
        return p.getProperty(key, "1.0.0").trim();
    }

    /** Everything under dir; names relative to dir; a directory entry before each sub-folder's files. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            addAll(zos, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addAll(ZipOutputStream zos, File dir, String prefix) throws IOException {
        for (File f : sorted(dir)) {
            if (f.isFile()) add(zos, f, prefix + f.getName());
            else if (f.isDirectory()) {
                zos.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
                zos.closeEntry();
                addAll(zos, f, prefix + f.getName() + "/");
            }
        }
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles(f -> !f.getName().startsWith("."));
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static void add(ZipOutputStream zos, File f, String name) throws IOException {
        zos.putNextEntry(new ZipEntry(name));
        zos.write(Files.readAllBytes(f.toPath()));
        zos.closeEntry();
    }
}
