// Stand-in for the app's backend: answers every Api.ashx / WebApi.ashx action from a data file
// (stubs/server/data.json) and serves static files, so the app can run against 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1. POST or GET /Api.ashx?action=X and /WebApi.ashx?action=X
 * (either path answers every action); other parameters come from the query and the UTF-8 form
 * body, looked up case-insensitively. Files under /files/ (and, for attachment links,
 * /UploadFile/ArticFile/) come from the folder "files" beside the data file.
 * <p>
 * Every answer is {"Result":bool,"Status":0,"Message":text,"Data":...}. Posted questions,
 * suggestion replies and survey votes are kept in this instance only, so a new instance starts
 * clean.
 */
public class StubServer {

    private static final String OK = "操作成功！";
    /** What every action answers (Result false) while the server is under maintenance. */
    public static final String MAINTENANCE = "系统维护中，请稍后再试";
    private static final String NOT_FOUND = "信息不存在或已删除";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final File filesDir;
    private final String baseUrl;

    private final JsonObject data;
    private final List<JsonObject> news;
    private final List<JsonObject> docs;

    /** Questions from the data file plus those posted, in posting order. */
    private final List<JsonObject> questions = new ArrayList<JsonObject>();
    /** Posted replies per SuggestID. */
    private final Map<String, Integer> replyCounts = new HashMap<String, Integer>();
    /** Vote counts keyed "SurveID/QueID/ItemID", starting from the data file's ResultItemCount. */
    private final Map<String, Integer> votes = new HashMap<String, Integer>();
    private volatile boolean maintenance;

    /** A missing or bad parameter, or an unknown id: answered as Result false with this text. */
    private static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    private StubServer(int port, File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new java.io.FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        news = expand(array("news"), "ArticID", "ArticTitle", "CreatTime");
        docs = expand(array("docs"), "Id", "Title", "CreatTime");
        for (JsonObject q : array("questions")) {
            questions.add(q);
        }
        for (JsonObject survey : array("surveys")) {
            for (JsonObject que : list(survey, "Questions")) {
                for (JsonObject item : list(que, "ItemList")) {
                    votes.put(voteKey(str(survey, "SurveID"), str(que, "QueID"), str(item, "ItemID")),
                            num(item, "ResultItemCount"));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) answering from dataFile. */
    public static StubServer start(int port, String dataFile) {
        try {
            return new StubServer(port, new File(dataFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The data every answer is computed from; a test may change an entry (and put it back) to be served otherwise. */
    public JsonObject data() {
        return data;
    }

    /** While on, every action answers Result false with MAINTENANCE, as the real server does when it is down for work. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: port (default 8789), data file (default stubs/server/data.json). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8789;
        String file = args.length > 1 ? args[1] : "stubs/server/data.json";
        StubServer server = start(port, file);
        System.out.println("Stub server at " + server.baseUrl() + " (data " + file + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/UploadFile/ArticFile/")) {
                serveFile(ex, path.substring("/UploadFile/ArticFile/".length()));
            } else if (path.equalsIgnoreCase("/Api.ashx") || path.equalsIgnoreCase("/WebApi.ashx")) {
                Map<String, String> params = params(ex);
                JsonObject answer;
                synchronized (this) {
                    answer = maintenance ? envelope(false, MAINTENANCE, JsonNull.INSTANCE) : answer(params.get("action"), params);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query and form body together; names lower-cased, later values win. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
        }
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), map);
        return map;
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8").toLowerCase(Locale.ROOT), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(filesDir, name).getCanonicalFile();
        String root = filesDir.getCanonicalPath() + File.separator;
        if (!file.getPath().startsWith(root) || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".doc")) return "application/msword";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- actions

    private JsonObject answer(String action, Map<String, String> p) {
        try {
            if (action == null || action.isEmpty()) {
                throw new Refusal("缺少参数：action");
            }
            switch (action.toLowerCase(Locale.ROOT)) {
                case "getnewslist": return ok(page(newsItems(filterNews(p, false)), p));
                case "getactivitylist": return ok(page(newsItems(filterNews(p, true)), p));
                case "getnewsbyid": return ok(newsDetail(find(news, "ArticID", required(p, "ArticId"))));
                case "getinfosendlist": return ok(page(infoItems(filterDocs(p, "ChanId", false)), p));
                case "getfiveopenlist": return ok(page(infoItems(filterDocs(p, null, true)), p));
                case "getinfosendbyid": return ok(docDetail(find(docs, "Id", required(p, "DocumentId"))));
                case "searchfile": return searchFile(p);
                case "search": return search(p);
                case "gethomeslideshow": return ok(slides(""));
                case "getotherslideshow": return ok(slides(required(p, "classId")));
                case "getnotification": return ok(page(notices(), p));
                case "getonlineinterview": return ok(page(interviews(), p));
                case "getonlineinterviewbyid": return ok(interview(findInterview(required(p, "OnliInteViewId"))));
                case "getuserquestion": return ok(page(questionsOf(findInterview(required(p, "ViewId"))), p));
                case "postuserquestion": return postQuestion(p);
                case "getsuggestinfo": return ok(page(suggests(), p));
                case "postsuggestreply": return postReply(p);
                case "getsurveinfo": return ok(page(surveys(), p));
                case "getsurveitem": return ok(surveyItems(find(array("surveys"), "SurveID", required(p, "SurveId"))));
                case "postsurve": return postSurve(required(p, "Data"));
                case "getleaderlist": return ok(leaders());
                case "getgrouplist": return ok(groups());
                case "getclasslist": return ok(childClasses(required(p, "FatherId")));
                case "getworkservice": return ok(workService(required(p, "ServiceType")));
                case "getappver": return ok(appVer());
                default: throw new Refusal("不支持的操作：" + action);
            }
        } catch (Refusal r) {
            return envelope(false, r.getMessage(), JsonNull.INSTANCE);
        }
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(true, OK, data);
    }

    private static JsonObject envelope(boolean result, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", result);
        o.addProperty("Status", 0);
        o.addProperty("Message", message);
        o.add("Data", data);
        return o;
    }

    // --- news and documents

    /** News for GetNewsList (classId and Type filters) or GetActivityList (items with a Type only). */
    private List<JsonObject> filterNews(Map<String, String> p, boolean activitiesOnly) {
        Set<String> classIds = idList(p.get("classid"));
        String type = p.get("type");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject n : news) {
            if (activitiesOnly && str(n, "Type").isEmpty()) continue;
            if (!classIds.isEmpty() && !classIds.contains(str(n, "ClassId"))) continue;
            if (type != null && !type.isEmpty() && !type.equals(str(n, "Type"))) continue;
            out.add(n);
        }
        return newestFirst(out, "CreatTime");
    }

    /** Documents filtered by a comma list of channels (empty = all) and, for five-open, by Type. */
    private List<JsonObject> filterDocs(Map<String, String> p, String chanParam, boolean fiveOpen) {
        Set<String> chans = chanParam == null ? Collections.<String>emptySet() : idList(p.get(chanParam.toLowerCase(Locale.ROOT)));
        String type = p.get("type");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : docs) {
            if (!chans.isEmpty() && !chans.contains(str(d, "ChanId"))) continue;
            if (fiveOpen && str(d, "Open").isEmpty()) continue;
            if (fiveOpen && type != null && !type.isEmpty() && !type.equals(str(d, "Open"))) continue;
            out.add(d);
        }
        return newestFirst(out, "CreatTime");
    }

    private List<JsonObject> newsItems(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject n : list) {
            JsonObject o = new JsonObject();
            o.addProperty("ArticID", str(n, "ArticID"));
            o.addProperty("ArticTitle", str(n, "ArticTitle"));
            o.addProperty("ArticDesc", str(n, "ArticDesc"));
            o.addProperty("TitleImage", abs(str(n, "TitleImage")));
            o.addProperty("CreatTime", str(n, "CreatTime"));
            o.addProperty("NewsType", 1);
            o.addProperty("Online", str(n, "Online"));
            o.addProperty("ClassId", str(n, "ClassId"));
            o.addProperty("Type", str(n, "Type"));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> infoItems(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : list) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", str(d, "Id"));
            o.addProperty("Title", str(d, "Title"));
            o.addProperty("CreatTime", str(d, "CreatTime"));
            o.addProperty("ChanId", str(d, "ChanId"));
            o.addProperty("NewsType", 2);
            o.addProperty("Online", str(d, "Online"));
            out.add(o);
        }
        return out;
    }

    private JsonObject newsDetail(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("ArticID", str(n, "ArticID"));
        o.addProperty("ArticTitle", str(n, "ArticTitle"));
        o.addProperty("ArticDesc", str(n, "ArticDesc"));
        o.addProperty("ArticText", str(n, "ArticText"));
        o.addProperty("TitleImage", abs(str(n, "TitleImage")));
        o.addProperty("ArticVideo", abs(str(n, "ArticVideo")));
        o.addProperty("ArticSouse", str(n, "ArticSouse"));
        o.addProperty("ArticClick", num(n, "ArticClick"));
        o.addProperty("CreatTime", str(n, "CreatTime"));
        o.add("ArticAttachmentList", attachments(n));
        o.addProperty("NewsType", 1);
        o.addProperty("ArticPath", str(n, "ArticPath"));
        return o;
    }

    private JsonObject docDetail(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", str(d, "Id"));
        o.addProperty("Title", str(d, "Title"));
        o.addProperty("Souse", str(d, "Souse"));
        o.addProperty("Body", str(d, "Body"));
        o.addProperty("PubTime", str(d, "CreatTime"));
        o.addProperty("Index", str(d, "Index"));
        o.addProperty("Keywords", str(d, "Keywords"));
        o.add("AttachmentList", attachments(d));
        o.addProperty("Online", str(d, "Online"));
        return o;
    }

    /** Always an array; AnnexData stays site-relative because the app prefixes a host to it. */
    private static JsonArray attachments(JsonObject item) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(item, "Attachments")) {
            JsonObject o = new JsonObject();
            o.addProperty("AnnexData", str(a, "AnnexData"));
            o.addProperty("AnnexDesc", str(a, "AnnexDesc"));
            out.add(o);
        }
        return out;
    }

    private JsonObject searchFile(Map<String, String> p) {
        String key = required(p, "KeyWord");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject d : filterDocs(p, "ChanPath", false)) {
            if (contains(str(d, "Title"), key) || contains(str(d, "Body"), key)) hits.add(d);
        }
        return envelope(true, "共找到 " + hits.size() + " 条相关信息", page(infoItems(hits), p));
    }

    private JsonObject search(Map<String, String> p) {
        String key = required(p, "keyWord");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject n : news) {
            if (contains(str(n, "ArticTitle"), key) || contains(str(n, "ArticText"), key)) {
                hits.add(searchItem(str(n, "ArticID"), str(n, "ArticTitle"), str(n, "CreatTime"), 1, str(n, "Online")));
            }
        }
        for (JsonObject d : docs) {
            if (contains(str(d, "Title"), key) || contains(str(d, "Body"), key)) {
                hits.add(searchItem(str(d, "Id"), str(d, "Title"), str(d, "CreatTime"), 2, str(d, "Online")));
            }
        }
        newestFirst(hits, "CreateTime");
        return envelope(true, "共找到 " + hits.size() + " 条相关信息", page(hits, p));
    }

    private static JsonObject searchItem(String id, String title, String time, int newsType, String online) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("Title", title);
        o.addProperty("CreateTime", time);
        o.addProperty("NewsType", newsType);
        o.addProperty("Online", online);
        return o;
    }

    // --- slides and notifications (each points at a news item, NewsType 1, or a document, 2)

    private JsonArray slides(String classId) {
        JsonArray out = new JsonArray();
        for (JsonObject s : array("slides")) {
            if (!classId.equals(str(s, "ClassId"))) continue;
            JsonObject target = target(num(s, "NewsType"), str(s, "ArticID"));
            JsonObject o = new JsonObject();
            o.addProperty("ArticID", str(s, "ArticID"));
            o.addProperty("ArticTitle", target == null ? str(s, "ArticTitle") : title(target));
            o.addProperty("ArticImage", abs(str(s, "ArticImage")));
            o.addProperty("NewsType", num(s, "NewsType"));
            o.addProperty("Online", str(s, "Online"));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> notices() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject n : array("notices")) {
            JsonObject target = target(num(n, "NewsType"), str(n, "Id"));
            JsonObject o = new JsonObject();
            o.addProperty("Id", str(n, "Id"));
            o.addProperty("Title", target == null ? str(n, "Title") : title(target));
            o.addProperty("PubTime", target == null ? str(n, "PubTime") : str(target, "CreatTime"));
            o.addProperty("NewsType", num(n, "NewsType"));
            o.addProperty("Online", str(n, "Online"));
            out.add(o);
        }
        return newestFirst(out, "PubTime");
    }

    private JsonObject target(int newsType, String id) {
        List<JsonObject> from = newsType == 1 ? news : newsType == 2 ? docs : Collections.<JsonObject>emptyList();
        for (JsonObject o : from) {
            if (id.equals(str(o, newsType == 1 ? "ArticID" : "Id"))) return o;
        }
        return null;
    }

    private static String title(JsonObject newsOrDoc) {
        return newsOrDoc.has("ArticTitle") ? str(newsOrDoc, "ArticTitle") : str(newsOrDoc, "Title");
    }

    // --- interviews and questions

    private List<JsonObject> interviews() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject i : array("interviews")) out.add(interview(i));
        return out;
    }

    private JsonObject findInterview(String id) {
        for (JsonObject i : array("interviews")) {
            if (id.trim().equals(str(i, "Onli_inte_view_id"))) return i;
        }
        throw new Refusal(NOT_FOUND);
    }

    private JsonObject interview(JsonObject i) {
        JsonObject o = new JsonObject();
        o.addProperty("Onli_inte_view_id", num(i, "Onli_inte_view_id"));
        o.addProperty("Onli_inte_view_title", str(i, "Onli_inte_view_title"));
        o.addProperty("Onli_inte_view_status", num(i, "Onli_inte_view_status"));
        o.addProperty("Onli_inte_view_updtime", str(i, "Onli_inte_view_updtime"));
        o.addProperty("Onli_inte_view_date", str(i, "Onli_inte_view_date"));
        o.addProperty("Onli_inte_view_user", str(i, "Onli_inte_view_user"));
        o.addProperty("Onli_inte_view_desc", str(i, "Onli_inte_view_desc"));
        o.addProperty("Onli_inte_view_content", str(i, "Onli_inte_view_content"));
        o.addProperty("TitleImage", abs(str(i, "TitleImage")));
        o.addProperty("VidePath", abs(str(i, "VidePath")));
        JsonArray images = new JsonArray();
        if (i.has("ImageList") && i.get("ImageList").isJsonArray()) {
            for (JsonElement e : i.getAsJsonArray("ImageList")) images.add(abs(e.getAsString()));
        }
        o.add("ImageList", images);
        return o;
    }

    /** The interview's questions, newest (highest Words_id) first. */
    private List<JsonObject> questionsOf(JsonObject interview) {
        int id = num(interview, "Onli_inte_view_id");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject q : questions) {
            if (num(q, "Onli_inte_view_id") != id) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Words_id", num(q, "Words_id"));
            o.addProperty("Onli_inte_view_id", id);
            o.addProperty("Words_user", str(q, "Words_user"));
            o.addProperty("Words_content", str(q, "Words_content"));
            o.addProperty("Words_status", num(q, "Words_status"));
            o.addProperty("Words_date", str(q, "Words_date"));
            out.add(o);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(b, "Words_id"), num(a, "Words_id"));
            }
        });
        return out;
    }

    private JsonObject postQuestion(Map<String, String> p) {
        JsonObject interview = findInterview(required(p, "ViewId"));
        String user = required(p, "UserName");
        String body = required(p, "Body");
        int maxId = 0;
        for (JsonObject q : questions) maxId = Math.max(maxId, num(q, "Words_id"));
        JsonObject q = new JsonObject();
        q.addProperty("Words_id", maxId + 1);
        q.addProperty("Onli_inte_view_id", num(interview, "Onli_inte_view_id"));
        q.addProperty("Words_user", user);
        q.addProperty("Words_content", body);
        q.addProperty("Words_status", 0);
        q.addProperty("Words_date", LocalDateTime.now().format(TIME));
        questions.add(q);
        return envelope(true, OK, JsonNull.INSTANCE);
    }

    // --- suggestions

    private List<JsonObject> suggests() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : newestFirst(array("suggests"), "CreatTime")) {
            JsonObject o = new JsonObject();
            o.addProperty("SuggestID", str(s, "SuggestID"));
            o.addProperty("SuggestTitle", str(s, "SuggestTitle"));
            o.addProperty("SuggestText", str(s, "SuggestText"));
            o.addProperty("CreatTime", str(s, "CreatTime"));
            Integer replies = replyCounts.get(str(s, "SuggestID"));
            o.addProperty("ReplyCount", replies == null ? 0 : replies);
            out.add(o);
        }
        return out;
    }

    private JsonObject postReply(Map<String, String> p) {
        JsonObject s = find(array("suggests"), "SuggestID", required(p, "SuggestId"));
        required(p, "UserName");
        required(p, "Phone");
        required(p, "Email");
        required(p, "Body");
        String id = str(s, "SuggestID");
        Integer n = replyCounts.get(id);
        replyCounts.put(id, n == null ? 1 : n + 1);
        return envelope(true, OK, JsonNull.INSTANCE);
    }

    // --- surveys

    private List<JsonObject> surveys() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : array("surveys")) {
            JsonObject o = new JsonObject();
            o.addProperty("SurveID", str(s, "SurveID"));
            o.addProperty("SurveTitle", str(s, "SurveTitle"));
            o.addProperty("SurveDesc", str(s, "SurveDesc"));
            o.addProperty("SurveLinks", str(s, "SurveLinks"));
            out.add(o);
        }
        return out;
    }

    /**
     * Questions and their options in reverse of the data file order, because the app shows both
     * reversed. ResultTotalCount is the question's total votes; percentages are rounded.
     */
    private JsonArray surveyItems(JsonObject survey) {
        String sid = str(survey, "SurveID");
        List<JsonObject> ques = list(survey, "Questions");
        JsonArray out = new JsonArray();
        for (int qi = ques.size() - 1; qi >= 0; qi--) {
            JsonObject que = ques.get(qi);
            List<JsonObject> items = list(que, "ItemList");
            int total = 0;
            for (JsonObject item : items) total += votes.get(voteKey(sid, str(que, "QueID"), str(item, "ItemID")));
            JsonArray itemList = new JsonArray();
            for (int ii = items.size() - 1; ii >= 0; ii--) {
                JsonObject item = items.get(ii);
                int count = votes.get(voteKey(sid, str(que, "QueID"), str(item, "ItemID")));
                JsonObject o = new JsonObject();
                o.addProperty("ItemID", str(item, "ItemID"));
                o.addProperty("ItemName", str(item, "ItemName"));
                o.addProperty("ItemImage", abs(str(item, "ItemImage")));
                o.addProperty("ResultPercentage", total == 0 ? 0 : Math.round(count * 100f / total));
                o.addProperty("ResultItemCount", count);
                itemList.add(o);
            }
            JsonObject q = new JsonObject();
            q.addProperty("QueID", str(que, "QueID"));
            q.addProperty("QueTitle", str(que, "QueTitle"));
            q.addProperty("QueType", str(que, "QueType"));
            q.addProperty("ResultTotalCount", total);
            q.add("ItemList", itemList);
            out.add(q);
        }
        return out;
    }

    /**
     * Data is the app's PostSurve as JSON: {"SurveID":..,"SurveData":[{"QueID":..,"QueData":
     * [{"ItemID":..,"ItemText":..}]}]}. Each listed ItemID of its QueID gets one vote; nothing is
     * counted unless every entry is valid.
     */
    private JsonObject postSurve(String json) {
        JsonObject post;
        try {
            post = GSON.fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            throw new Refusal("提交数据格式不正确");
        }
        if (post == null) throw new Refusal("提交数据格式不正确");
        JsonObject survey = find(array("surveys"), "SurveID", str(post, "SurveID"));
        String sid = str(survey, "SurveID");
        List<String> keys = new ArrayList<String>();
        for (JsonObject answer : list(post, "SurveData")) {
            for (JsonObject chosen : list(answer, "QueData")) {
                String key = voteKey(sid, str(answer, "QueID"), str(chosen, "ItemID"));
                if (!votes.containsKey(key)) throw new Refusal("提交的选项不存在");
                keys.add(key);
            }
        }
        for (String key : keys) votes.put(key, votes.get(key) + 1);
        return envelope(true, OK, JsonNull.INSTANCE);
    }

    private static String voteKey(String surveId, String queId, String itemId) {
        return surveId + "/" + queId + "/" + itemId;
    }

    // --- leaders, groups, columns, app version

    private JsonArray leaders() {
        JsonArray out = new JsonArray();
        for (JsonObject job : array("leaders")) {
            JsonArray people = new JsonArray();
            for (JsonObject l : list(job, "LeaderList")) {
                JsonObject o = new JsonObject();
                o.addProperty("LeaderId", str(l, "LeaderId"));
                o.addProperty("LeaderName", str(l, "LeaderName"));
                o.addProperty("LeaderPicture", abs(str(l, "LeaderPicture")));
                o.addProperty("WorkDesc", str(l, "WorkDesc"));
                o.addProperty("Resume", str(l, "Resume"));
                JsonArray dataList = new JsonArray();
                for (JsonObject d : list(l, "DataList")) {
                    JsonObject c = new JsonObject();
                    c.addProperty("ClassId", str(d, "ClassId"));
                    c.addProperty("ClassName", str(d, "ClassName"));
                    dataList.add(c);
                }
                o.add("DataList", dataList);
                people.add(o);
            }
            JsonObject g = new JsonObject();
            g.addProperty("JobName", str(job, "JobName"));
            g.add("LeaderList", people);
            out.add(g);
        }
        return out;
    }

    private JsonArray groups() {
        String[] keys = {"GroupName", "GroupFullName", "GroupAddress", "GroupZipCode", "GroupPhone", "GroupSite", "GroupDesc"};
        JsonArray out = new JsonArray();
        for (JsonObject type : array("groups")) {
            JsonArray bodies = new JsonArray();
            for (JsonObject b : list(type, "GroupList")) {
                JsonObject o = new JsonObject();
                for (String k : keys) o.addProperty(k, str(b, k));
                bodies.add(o);
            }
            JsonObject g = new JsonObject();
            g.addProperty("GroupType", str(type, "GroupType"));
            g.add("GroupList", bodies);
            out.add(g);
        }
        return out;
    }

    /** Children of a column ("0" = the top level); ChildCount is counted from the data. */
    private JsonArray childClasses(String fatherId) {
        if (!"0".equals(fatherId)) find(array("classes"), "ClassID", fatherId);
        JsonArray out = new JsonArray();
        for (JsonObject c : array("classes")) {
            if (!fatherId.equals(str(c, "FatherId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ClassID", str(c, "ClassID"));
            o.addProperty("ClassName", str(c, "ClassName"));
            o.addProperty("Online", str(c, "Online"));
            o.addProperty("ChildCount", childCount(str(c, "ClassID")));
            out.add(o);
        }
        return out;
    }

    /** Top-level columns of a service type; ChildList holds the number of children. */
    private JsonArray workService(String serviceType) {
        JsonArray out = new JsonArray();
        for (JsonObject c : array("classes")) {
            if (!"0".equals(str(c, "FatherId")) || !serviceType.equals(str(c, "ServiceType"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ClassID", str(c, "ClassID"));
            o.addProperty("ClassName", str(c, "ClassName"));
            o.addProperty("ChildList", childCount(str(c, "ClassID")));
            out.add(o);
        }
        return out;
    }

    private int childCount(String classId) {
        int n = 0;
        for (JsonObject c : array("classes")) {
            if (classId.equals(str(c, "FatherId"))) n++;
        }
        return n;
    }

    private JsonArray appVer() {
        JsonObject v = data.has("appVer") ? data.getAsJsonObject("appVer") : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("Version", str(v, "Version"));
        o.addProperty("ChangeLog", str(v, "ChangeLog"));
        o.addProperty("InstallUrl", abs(str(v, "InstallUrl")));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * One page as {Context, CurrentPage, ItemsPerPage, TotalItems, TotalPages, Items}. PageIndex is
     * 1-based; without PageSize the whole list is one page; past the end Items is [].
     */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int size = intParam(p, "PageSize", 0);
        int index = Math.max(1, intParam(p, "PageIndex", 1));
        if (size <= 0) size = Math.max(1, all.size());
        JsonArray items = new JsonArray();
        long from = (long) (index - 1) * size;
        for (long i = from; i < Math.min(all.size(), from + size); i++) items.add(all.get((int) i));
        JsonObject o = new JsonObject();
        o.add("Context", JsonNull.INSTANCE);
        o.addProperty("CurrentPage", index);
        o.addProperty("ItemsPerPage", size);
        o.addProperty("TotalItems", all.size());
        o.addProperty("TotalPages", (all.size() + size - 1) / size);
        o.add("Items", items);
        return o;
    }

    private static int intParam(Map<String, String> p, String name, int dflt) {
        String v = p.get(name.toLowerCase(Locale.ROOT));
        if (v == null || v.trim().isEmpty()) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("参数格式不正确：" + name);
        }
    }

    private static String required(Map<String, String> p, String name) {
        String v = p.get(name.toLowerCase(Locale.ROOT));
        if (v == null || v.trim().isEmpty()) throw new Refusal("缺少参数：" + name);
        return v.trim();
    }

    private static Set<String> idList(String value) {
        Set<String> ids = new LinkedHashSet<String>();
        if (value != null) {
            for (String s : value.split(",")) {
                if (!s.trim().isEmpty()) ids.add(s.trim());
            }
        }
        return ids;
    }

    private static JsonObject find(List<JsonObject> list, String key, String id) {
        for (JsonObject o : list) {
            if (id.equals(str(o, key))) return o;
        }
        throw new Refusal(NOT_FOUND);
    }

    private static boolean contains(String text, String key) {
        return text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, final String timeKey) {
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return str(b, timeKey).compareTo(str(a, timeKey));
            }
        });
        return list;
    }

    /** A relative path such as "files/a.png" made absolute with this server's base URL. */
    private String abs(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Applies the data file's repeat rule: an entry with "count": N becomes N items, copy k getting
     * id + k, title + "（k+1）" and a time k days earlier. Documents get defaults for Body, Souse
     * and Index; news for ArticSouse and ArticText.
     */
    private static List<JsonObject> expand(List<JsonObject> entries, String idKey, String titleKey, String timeKey) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        Set<String> seen = new HashSet<String>();
        for (JsonObject e : entries) {
            int count = e.has("count") ? num(e, "count") : 1;
            for (int k = 0; k < count; k++) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, JsonElement> f : e.entrySet()) o.add(f.getKey(), f.getValue());
                o.remove("count");
                if (count > 1) {
                    o.addProperty(idKey, String.valueOf(Long.parseLong(str(e, idKey)) + k));
                    o.addProperty(titleKey, str(e, titleKey) + "（" + (k + 1) + "）");
                    o.addProperty(timeKey, LocalDateTime.parse(str(e, timeKey), TIME).minusDays(k).format(TIME));
                }
                if ("Id".equals(idKey)) {
                    if (str(o, "Body").isEmpty()) o.addProperty("Body", "<p>" + str(o, "Title") + "</p>");
                    if (str(o, "Souse").isEmpty()) o.addProperty("Souse", "广元市人民政府办公室");
                    if (str(o, "Index").isEmpty()) o.addProperty("Index", "008600-" + str(o, "ChanId") + "-" + str(o, "Id"));
                } else {
                    if (str(o, "ArticText").isEmpty()) o.addProperty("ArticText", "<p>" + str(o, "ArticTitle") + "</p>");
                    if (str(o, "ArticSouse").isEmpty()) o.addProperty("ArticSouse", "广元市人民政府办公室");
                }
                if (!seen.add(str(o, idKey))) throw new IllegalStateException("duplicate " + idKey + " " + str(o, idKey));
                out.add(o);
            }
        }
        return out;
    }

    private List<JsonObject> array(String key) {
        return list(data, key);
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (e.isJsonObject()) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The value as text; "" when missing or null. */
    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull() || !o.get(key).isJsonPrimitive()) return "";
        return o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        if (s.isEmpty()) return 0;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
