/* The stand-in server's other addresses (plain replacement for tests and the start command):
   the REST calls of the newer account API under /gpsapi/ (SMS code, reset and change password),
   the web pages under /pages/, the files under /download/ (seed downloads, kept as base64, and
   files received) and the oil test reports under /report/, all from Data; and, for the library tasks,
   a SOAP service under /soap/ and a session address under /session/ that speaks Java serialisation; and,
   in a part of its own below, the oil detection (油液检测) API: the sulphur test log under
   /gpsapi/sulfur/report/list and its chart page under /chart/. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rest {
    private final Data data;
    private final Random random = new Random();

    public Rest(Data data) {
        this.data = data;
    }

    /** /gpsapi/...: JSON answers {code, message}. */
    public void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = BackendServer.readAll(exchange.getRequestBody());
        JsonObject answer;
        synchronized (data) {
            if (path.endsWith("/sulfur/report/list")) {
                answer = oilDetectionList(exchange.getRequestHeaders().getFirst("X-Access-Token"), query(exchange));
            } else if (path.endsWith("/oauth/vcc/sms/sendCode")) {
                answer = sendCode(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.endsWith("/oauth/vcc/resetPwd")) {
                answer = resetPwd(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.endsWith("/sys/user/updatePasswordByToken")) {
                Form form = Form.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                answer = updatePasswordByToken(exchange.getRequestHeaders().getFirst("X-Access-Token"), form);
            } else {
                answer = answer(404, "not found");
            }
        }
        System.out.println("[backend] " + path + " -> " + answer.get("code"));
        send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    // 发送验证码: kept in Data.smsCodes as the text message would carry it
    private JsonObject sendCode(JsonObject req) {
        String mobile = Data.str(req, "mobile");
        JsonObject user = data.findUser("user_phone", mobile);
        if (user == null) {
            return answer(500, "该手机号未注册");
        }
        data.smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return answer(200, "发送成功");
    }

    // 找回密码: the SMS code must match; newpwd comes in clear
    private JsonObject resetPwd(JsonObject req) {
        String mobile = Data.str(req, "mobile");
        String code = data.smsCodes.get(mobile);
        if (code == null || !code.equals(Data.str(req, "code"))) {
            return answer(500, "验证码错误");
        }
        data.smsCodes.remove(mobile);
        data.findUser("user_phone", mobile).addProperty("pwd", Data.md5(Data.str(req, "newpwd")));
        return answer(200, "修改成功");
    }

    // 修改密码: the token's user, the old password checked; both come in clear
    private JsonObject updatePasswordByToken(String token, Form form) {
        JsonObject user = data.user(data.userOfToken(token));
        if (user == null) {
            return answer(401, "登录已失效");
        }
        if (!Data.str(user, "pwd").equalsIgnoreCase(Data.md5(form.field("oldpassword")))) {
            return answer(500, "旧密码错误");
        }
        user.addProperty("pwd", Data.md5(form.field("password")));
        return answer(200, "修改成功");
    }

    /** /pages/<name> and /download/<name>: the page or file of that name in the seed, or HTTP 404. */
    public void file(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        boolean page = path.startsWith("/pages/");
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject table = data.seed.getAsJsonObject(page ? "pages" : "downloads");
        if (!page && data.files.containsKey(name)) {
            send(exchange, 200, "image/jpeg", data.files.get(name));
        } else if (!table.has(name)) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (page) {
            data.pageListeners.forEach(listener -> listener.accept(name));
            send(exchange, 200, "text/html;charset=UTF-8", table.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
        } else {
            // a download is kept in the seed as base64
            send(exchange, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png",
                    Base64.getDecoder().decode(table.get(name).getAsString()));
        }
    }

    // ---------------------------------------------------------------- library tasks (KSoap2Task, ConUtils)

    private static final String SOAP_NS = "http://zalnemex.net/user/";

    /** /soap/user: SOAP 1.1/1.2, method GetNickname(uid) in SOAP_NS answers the user's nickname; else a Fault. */
    public void soap(HttpExchange exchange) throws IOException {
        String env = SoapEnvelope.V11;
        String fault;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            env = envelope.getNamespaceURI();
            Element method = firstElement(firstElement(envelope, "Body"), null);
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String wanted = method.getNamespaceURI() + method.getLocalName();
            if (!SOAP_NS.equals(method.getNamespaceURI()) || !"GetNickname".equals(method.getLocalName())) {
                fault = "unknown method " + method.getLocalName();
            } else if (action != null ? !action.equals("\"" + wanted + "\"") : !type.contains("action=\"" + wanted + "\"")) {
                fault = "SOAPAction does not match";
            } else {
                JsonObject user;
                synchronized (data) {
                    user = data.findUser("uid", firstElement(method, "uid").getTextContent());
                }
                if (user != null) {
                    send(exchange, 200, "text/xml;charset=utf-8", SoapEnvelope.wrap(env, "<GetNicknameResponse xmlns=\""
                            + SOAP_NS + "\"><GetNicknameResult>" + SoapEnvelope.xml(Data.str(user, "nickname"))
                            + "</GetNicknameResult></GetNicknameResponse>"));
                    return;
                }
                fault = "no such user";
            }
        } catch (Exception e) {
            fault = "bad request: " + e;
        }
        send(exchange, 500, "text/xml;charset=utf-8", SoapEnvelope.wrap(env, SoapEnvelope.V12.equals(env)
                ? "<e:Fault><e:Code><e:Value>e:Sender</e:Value></e:Code><e:Reason><e:Text>" + SoapEnvelope.xml(fault) + "</e:Text></e:Reason></e:Fault>"
                : "<e:Fault><faultcode>e:Client</faultcode><faultstring>" + SoapEnvelope.xml(fault) + "</faultstring></e:Fault>"));
    }

    private static Element firstElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element " + localName);
    }

    private static class SoapEnvelope {
        static final String V11 = "http://schemas.xmlsoap.org/soap/envelope/";
        static final String V12 = "http://www.w3.org/2003/05/soap-envelope";

        static byte[] wrap(String env, String body) {
            return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><e:Envelope xmlns:e=\"" + env + "\"><e:Body>" + body
                    + "</e:Body></e:Envelope>").getBytes(StandardCharsets.UTF_8);
        }

        static String xml(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }

    /** /session/: a Java-serialised JSON string {uid, pwd (md5)} in; a new token (or "") serialised back. */
    public void session(HttpExchange exchange) throws IOException {
        String token = "";
        try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
            JsonObject req = JsonParser.parseString((String) in.readObject()).getAsJsonObject();
            synchronized (data) {
                JsonObject user = data.findUser("uid", Data.str(req, "uid"));
                if (user != null && Data.str(user, "pwd").equalsIgnoreCase(Data.str(req, "pwd"))) {
                    token = data.issueToken(Data.str(user, "userid"));
                }
            }
        } catch (ClassNotFoundException | RuntimeException e) {
            // answered with no token
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(token);
        }
        send(exchange, 200, "application/x-java-serialized-object", bytes.toByteArray());
    }

    /**
     * /report/index?platToken=..&bottle_no=..: the oil test report of a sample bottle (seed "oil_reports") taken from
     * a machine of the token's user, as a page; HTTP 401 for an unknown token, 403 someone else's, 404 unknown.
     */
    public void report(HttpExchange exchange) throws IOException {
        java.util.Map<String, String> query = new java.util.HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int status = 200;
        String page = "";
        synchronized (data) {
            JsonObject report = data.seed.getAsJsonObject("oil_reports").getAsJsonObject(String.valueOf(query.get("bottle_no")));
            String userid = data.userOfToken(query.get("platToken"));
            if (userid == null) {
                status = 401;
            } else if (report == null) {
                status = 404;
            } else {
                try {
                    MachineFunctions.machine(data, userid, Data.str(report, "vcl_id"));
                    page = Data.str(report, "page");
                } catch (ApiError e) {
                    status = 403;
                }
            }
        }
        send(exchange, status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- 油液检测 (oil detection): seed table "oil_detections", one sample bottle's sulphur test each: vcl_id,
    // STR_ID, STR_BottleNo, sample_date (yyyy-MM-dd, answered as STR_SvcOL_Eff in ms), STR_TestResultAvg (0 while
    // the result is awaited), STR_WorkHour, STR_ReportType, STR_NotSurvey_Status (1: the sample could not be tested)

    /** 测硫列表: the tests of the token user's machine STR_Vcl_No, newest first, a page at a time. */
    private JsonObject oilDetectionList(String token, Map<String, String> query) {
        String userid = data.userOfToken(token);
        if (userid == null) {
            return answer(401, "登录已失效");
        }
        JsonObject machine = machineByNo(userid, query.getOrDefault("STR_Vcl_No", ""));
        if (machine == null) {
            return answer(500, "没有该设备的检测记录权限");
        }
        List<JsonObject> tests = oilTests(Data.str(machine, "vcl_id"));
        int size = query.getOrDefault("page_size", "").matches("\\d+") ? Integer.parseInt(query.get("page_size")) : 10;
        int page = query.getOrDefault("page", "").matches("\\d+") ? Math.max(1, Integer.parseInt(query.get("page"))) : 1;
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < tests.size() && i < page * size; i++) {
            JsonObject record = tests.get(i).deepCopy();
            record.remove("vcl_id");
            record.remove("sample_date");
            record.addProperty("STR_SvcOL_Eff", LocalDate.parse(Data.str(tests.get(i), "sample_date"))
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            records.add(record);
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("total", tests.size());
        result.addProperty("size", size);
        result.addProperty("current", page);
        result.addProperty("pages", size == 0 ? 0 : (tests.size() + size - 1) / size);
        JsonObject answer = answer(200, "操作成功");
        answer.addProperty("success", true);
        answer.add("result", result);
        answer.addProperty("timestamp", System.currentTimeMillis());
        return answer;
    }

    /** /chart/index?platToken=..&vcl_no=..: the page charting the machine's sulphur results; 401 unknown token, 403 not the user's. */
    public void oilChart(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int status;
        StringBuilder page = new StringBuilder();
        synchronized (data) {
            String userid = data.userOfToken(query.get("platToken"));
            JsonObject machine = userid == null ? null : machineByNo(userid, query.getOrDefault("vcl_no", ""));
            status = userid == null ? 401 : machine == null ? 403 : 200;
            if (machine != null) {
                List<JsonObject> tests = oilTests(Data.str(machine, "vcl_id"));
                Collections.reverse(tests);
                page.append("<html><head><meta charset=\"utf-8\"><title>油液统计</title></head><body><h3>")
                        .append(Data.str(machine, "vcl_no")).append(" 油液硫含量（50以下为正常）</h3><svg xmlns=\"http://www.w3.org/2000/svg\" width=\"")
                        .append(tests.size() * 60).append("\" height=\"140\">");
                int x = 0;
                for (JsonObject test : tests) {
                    int value = test.get("STR_TestResultAvg").getAsInt();
                    if (value > 0 && test.get("STR_NotSurvey_Status").getAsInt() != 1) {
                        page.append(String.format("<rect x=\"%d\" y=\"%d\" width=\"40\" height=\"%d\" fill=\"%s\"><title>%s %d</title></rect>"
                                        + "<text x=\"%d\" y=\"135\" font-size=\"9\">%s</text>", x, 115 - Math.min(value, 100), Math.min(value, 100),
                                value > 50 ? "#ec618c" : "#52ab8a", Data.str(test, "sample_date"), value, x, Data.str(test, "sample_date")));
                        x += 60;
                    }
                }
                page.append("</svg></body></html>");
            }
        }
        send(exchange, status, "text/html;charset=UTF-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The user's machine of that number, or null. */
    private JsonObject machineByNo(String userid, String vclNo) {
        for (JsonElement e : data.seed.getAsJsonArray("machines")) {
            JsonObject machine = e.getAsJsonObject();
            if (Data.str(machine, "vcl_no").equals(vclNo) && Data.str(machine, "userid").equals(userid)) {
                return machine;
            }
        }
        return null;
    }

    /** The machine's oil tests, newest first. */
    private List<JsonObject> oilTests(String vclId) {
        List<JsonObject> tests = new ArrayList<>();
        for (JsonElement e : data.seed.getAsJsonArray("oil_detections")) {
            if (Data.str(e.getAsJsonObject(), "vcl_id").equals(vclId)) {
                tests.add(e.getAsJsonObject());
            }
        }
        tests.sort(Comparator.comparing((JsonObject t) -> Data.str(t, "sample_date")).reversed());
        return tests;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    // ---- end of oil detection

    private static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
