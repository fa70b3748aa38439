/* The stand-in server's questionnaires (调查问卷): getQuestionnaire lists them with the caller's progress and
   the address of each one's page; the page (/wenjuan/<q_id>?token=..) is a plain HTML form whose POST is
   checked (every required question answered) and kept in the table "questionnaire_answers". */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

public class SurveyFunctions {
    private final Data data;

    public SurveyFunctions(Functions functions, Data data) {
        this(data);
        functions.add("getQuestionnaire", true, this::getQuestionnaire);
    }

    private SurveyFunctions(Data data) {
        this.data = data;
    }

    // 问卷列表: page (from 1) of page_size; q_progress is the share of questions the caller answered (0..1)
    private JsonElement getQuestionnaire(Request r) {
        int pageSize = r.str("page_size").isEmpty() ? 20 : Integer.parseInt(r.str("page_size"));
        int page = r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page"));
        JsonArray all = data.seed.getAsJsonArray("questionnaires");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(all.size(), page * pageSize); i++) {
            JsonObject q = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("q_id", Data.str(q, "q_id"));
            item.addProperty("q_title", Data.str(q, "q_title"));
            item.addProperty("q_expiry_date", Data.str(q, "q_expiry_date"));
            item.addProperty("q_progress", progress(q, r.userid));
            item.addProperty("q_url", "http://localhost:" + data.port + "/wenjuan/" + Data.str(q, "q_id")
                    + "?token=" + r.form.field("token"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("q_list", list);
        return answer;
    }

    private double progress(JsonObject q, String userid) {
        JsonObject kept = kept(Data.str(q, "q_id"), userid);
        JsonArray questions = q.getAsJsonArray("questions");
        if (kept == null || questions.size() == 0) {
            return 0;
        }
        int answered = 0;
        for (JsonElement e : questions) {
            if (!Data.str(kept.getAsJsonObject("answers"), Data.str(e.getAsJsonObject(), "no")).isEmpty()) {
                answered++;
            }
        }
        return (double) answered / questions.size();
    }

    /** The caller's kept answers to the questionnaire, or null. */
    private JsonObject kept(String qId, String userid) {
        for (JsonElement e : data.seed.getAsJsonArray("questionnaire_answers")) {
            JsonObject a = e.getAsJsonObject();
            if (Data.str(a, "q_id").equals(qId) && Data.str(a, "userid").equals(userid)) {
                return a;
            }
        }
        return null;
    }

    /** /wenjuan/<q_id>?token=..: GET shows the form, POST (url-encoded, fields q<no>) checks and keeps the answers. */
    public static void page(Data data, HttpExchange exchange) throws IOException {
        String html;
        synchronized (data) {
            html = new SurveyFunctions(data).page(exchange);
        }
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String token = Form.parse(null, (query == null ? "" : query).getBytes(StandardCharsets.UTF_8)).field("token");
        String userid = data.userOfToken(token);
        JsonObject q = null;
        for (JsonElement e : data.seed.getAsJsonArray("questionnaires")) {
            if (path.endsWith("/" + Data.str(e.getAsJsonObject(), "q_id"))) {
                q = e.getAsJsonObject();
            }
        }
        if (userid == null || q == null) {
            return html("调查问卷", "<p>" + (userid == null ? "登录已失效，请重新登录" : "问卷不存在") + "</p>");
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            return form(q, token, "");
        }
        Form form = Form.parse(exchange.getRequestHeaders().getFirst("Content-Type"), BackendServer.readAll(exchange.getRequestBody()));
        JsonObject answers = new JsonObject();
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject();
            String value = form.field("q" + Data.str(question, "no")).trim();
            if (value.isEmpty() && question.get("required").getAsBoolean()) {
                return form(q, token, "第" + Data.str(question, "no") + "题为必答题，请作答后再提交");
            }
            answers.addProperty(Data.str(question, "no"), value);
        }
        JsonObject kept = kept(Data.str(q, "q_id"), userid);
        if (kept == null) {
            kept = new JsonObject();
            kept.addProperty("q_id", Data.str(q, "q_id"));
            kept.addProperty("userid", userid);
            data.seed.getAsJsonArray("questionnaire_answers").add(kept);
        }
        kept.add("answers", answers);
        kept.addProperty("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return html(Data.str(q, "q_title"), "<p class=\"done\">提交成功，感谢您的参与！</p>");
    }

    private static String form(JsonObject q, String token, String error) {
        StringBuilder b = new StringBuilder();
        if (!error.isEmpty()) {
            b.append("<p class=\"error\">").append(error).append("</p>");
        }
        b.append("<form method=\"post\" action=\"/wenjuan/").append(Data.str(q, "q_id")).append("?token=").append(token).append("\">");
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject();
            String name = "q" + Data.str(question, "no");
            b.append("<p>").append(Data.str(question, "no")).append(". ").append(escape(Data.str(question, "title")))
                    .append(question.get("required").getAsBoolean() ? " *" : "").append("</p>");
            if (question.has("options")) {
                for (JsonElement option : question.getAsJsonArray("options")) {
                    String text = escape(option.getAsString());
                    b.append("<label><input type=\"radio\" name=\"").append(name).append("\" value=\"").append(text)
                            .append("\">").append(text).append("</label>");
                }
            } else {
                b.append("<textarea name=\"").append(name).append("\"></textarea>");
            }
        }
        b.append("<button type=\"submit\">提交</button></form>");
        return html(Data.str(q, "q_title"), b.toString());
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
