/*
 * Stand-in for the app's report server, the one behind AacAdvancedMailActivity.MAIL_URL
 * ("https://www.reportdesk.example/web/software/report"), which can't be reached here.
 * AacAdvancedMailActivity reads MAIL_URL from the system property "aac.report.url", so a test sets
 * that property to url() before it starts the activity.
 *
 * On 127.0.0.1 and a free port it takes POST /web/software/report with a JSON object holding the
 * string fields type, email, content, name and title. It appends each report to
 * reportFile as one line of compact UTF-8 JSON and answers 200 {"result":"ok"}; a body that is not
 * such a report gets 400 {"error":...}. Other methods: 405; other paths: 404.
 */
package server;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Set;

public final class ReportServer {
    private static final String PATH = "/web/software/report";
    private static final Set<String> FIELDS = Set.of("type", "email", "content", "name", "title");
    private static final JsonFactory JSON = new JsonFactory();

    private final File reportFile;
    private final HttpServer server;

    private ReportServer(File reportFile) throws IOException {
        this.reportFile = reportFile;
        server = Loopback.serve("report-server", this::handle);
    }

    /** Starts on 127.0.0.1 and a free port; reports are appended to reportFile (created if need be). */
    public static ReportServer start(File reportFile) throws IOException {
        return new ReportServer(reportFile);
    }

    /** The value for AacAdvancedMailActivity.MAIL_URL, e.g. "http://127.0.0.1:PORT/web/software/report". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        Loopback.stop(server);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (!ex.getRequestURI().getPath().equals(PATH)) { ex.sendResponseHeaders(404, -1); return; }
            if (!ex.getRequestMethod().equals("POST")) { ex.sendResponseHeaders(405, -1); return; }
            String line;
            try {
                line = compactReport(ex.getRequestBody().readAllBytes());
            } catch (IOException e) {
                String why = String.valueOf(e.getMessage()).split("\n")[0].replaceAll("[\"\\\\\\p{Cntrl}]", "'");
                reply(ex, 400, "{\"error\":\"not a JSON report: " + why + "\"}");
                return;
            }
            synchronized (this) {
                Files.writeString(reportFile.toPath(), line + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            reply(ex, 200, "{\"result\":\"ok\"}");
        }
    }

    /** The body re-written as compact JSON, or an IOException if it isn't one object with the five string fields. */
    private static String compactReport(byte[] body) throws IOException {
        StringWriter out = new StringWriter();
        Set<String> seen = new HashSet<>();
        try (JsonParser p = JSON.createParser(body); JsonGenerator g = JSON.createGenerator(out)) {
            if (p.nextToken() != JsonToken.START_OBJECT) throw new IOException("no JSON object");
            g.copyCurrentEvent(p);
            while (p.nextToken() == JsonToken.FIELD_NAME) {
                String name = p.currentName();
                g.copyCurrentEvent(p);
                JsonToken value = p.nextToken();
                if (FIELDS.contains(name) && value != JsonToken.VALUE_STRING) throw new IOException(name + " is not a string");
                seen.add(name);
                g.copyCurrentStructure(p);
            }
            g.copyCurrentEvent(p);
            if (p.nextToken() != null) throw new IOException("trailing content");
        }
        if (!seen.containsAll(FIELDS)) throw new IOException("missing fields; needs " + FIELDS);
        return out.toString();
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
