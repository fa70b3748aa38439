/* The stand-in's functions of a service request after it is made (服务进展): its steps, the evaluation of a
   finished service, the quotes and the repair report, each confirmed by the user. Tables of seed.json:
   "services" (by service_id: vcl_id, userid the requester, s_status -1 none, 0 draft, 1 awaiting dispatch,
   2 dispatched, 3 awaiting closing, 4 awaiting evaluation, 5 done, 6 not repaired, 7 set out, 8 arrived; s_type,
   s_type_info, s_date, h_date, is_agency, reject_reason), "service_steps" (by service_id, oldest first:
   pro_stage 1 reported, 2 dispatched, 3 set out, 4 arrived, 5 repairing, 6 repaired, 7 not repaired, 8 quote,
   9 quote confirmed; pro_stage_time; pro_stage_details of pro_stage_key, pro_stage_value, pro_stage_type
   0 text, 1 person, 2 phone, 3 link, 5 oil sample bottle), "service_evaluations" (by service_id), "quotes"
   (quoteid, service_id, the costs, img (a download's name), confirmtime "" until confirmed) and "reports"
   (by service_id: service_content, expenses, isconfirm "0"/"1", part_list); the quotes' images ("quote_images",
   base64) join the downloads. The oil test report of a sample bottle is served by Rest from "oil_reports".
   A service is the caller's when its machine is (MachineFunctions.machine). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceFunctions {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] RATINGS = {"skill", "timely", "manner", "satisfied"};

    private final Data data;

    public ServiceFunctions(Functions functions, Data data) {
        this.data = data;
        functions.add("getEvolveList", true, this::getEvolveList);
        functions.add("getEvaluate", true, this::getEvaluate);
        functions.add("setEvaluate", true, this::setEvaluate);
        functions.add("getQuote", true, this::getQuote);
        functions.add("confirmQuote", true, this::confirmQuote);
        functions.add("getCustomServiceReport", true, this::getCustomServiceReport);
        functions.add("confirmLog", true, this::confirmLog);
        for (Map.Entry<String, JsonElement> image : data.seed.getAsJsonObject("quote_images").entrySet()) {
            data.seed.getAsJsonObject("downloads").add(image.getKey(), image.getValue());
        }
    }

    /** The service of that id if its machine is the caller's: 400 without an id, 404 unknown, 903 someone else's. */
    public static JsonObject service(Data data, String userid, String serviceId) {
        if (serviceId.isEmpty()) {
            throw new ApiError(400, "no service_id");
        }
        JsonObject service = data.seed.getAsJsonObject("services").getAsJsonObject(serviceId);
        if (service == null) {
            throw new ApiError(404, "unknown service: " + serviceId);
        }
        MachineFunctions.machine(data, userid, Data.str(service, "vcl_id"));
        return service;
    }

    // 服务进展: the service's steps, newest first
    private JsonElement getEvolveList(Request r) {
        String id = r.str("service_id");
        service(data, r.userid, id);
        JsonArray steps = steps(id);
        JsonArray list = new JsonArray();
        for (int i = steps.size() - 1; i >= 0; i--) {
            list.add(steps.get(i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("progress_list", list);
        return answer;
    }

    // 获取评价: the service's evaluation, {} when it has none
    private JsonElement getEvaluate(Request r) {
        String id = r.str("service_id");
        service(data, r.userid, id);
        JsonObject evaluation = data.seed.getAsJsonObject("service_evaluations").getAsJsonObject(id);
        return evaluation == null ? new JsonObject() : evaluation.deepCopy();
    }

    // 评价: once, for a repaired service; each of the four ratings 1 to 5 stars (400 else), the opinion free
    private JsonElement setEvaluate(Request r) {
        String id = r.str("service_id");
        JsonObject service = service(data, r.userid, id);
        JsonObject evaluations = data.seed.getAsJsonObject("service_evaluations");
        if (evaluations.has(id) || !hasStage(id, 6)) {
            throw new ApiError(901, "service " + id + " is not awaiting an evaluation");
        }
        JsonObject evaluation = new JsonObject();
        for (String rating : RATINGS) {
            int stars = r.str(rating).matches("[1-5]") ? Integer.parseInt(r.str(rating)) : 0;
            if (stars == 0) {
                throw new ApiError(400, rating + " must be 1 to 5 stars: " + r.str(rating));
            }
            evaluation.addProperty(rating, stars);
        }
        evaluation.addProperty("opinion", r.str("opinion"));
        evaluation.addProperty("pro_stage_time", LocalDateTime.now().format(TIME));
        evaluations.add(id, evaluation);
        service.addProperty("s_status", 5);
        return new JsonObject();
    }

    // 报价: the quotes of a service (svcc_id), in the order they were made
    private JsonElement getQuote(Request r) {
        String id = r.str("svcc_id");
        service(data, r.userid, id);
        JsonArray list = new JsonArray();
        for (JsonObject quote : quotes(data, id)) {
            JsonObject item = quote.deepCopy();
            item.remove("service_id");
            item.remove("img");
            item.addProperty("img_url", Data.str(quote, "img").isEmpty() ? ""
                    : "http://localhost:" + data.port + "/download/" + Data.str(quote, "img"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("quotelist", list);
        return answer;
    }

    // 确认报价: once; the service's progress gains the confirmation
    private JsonElement confirmQuote(Request r) {
        JsonObject quote = null;
        for (JsonElement e : data.seed.getAsJsonArray("quotes")) {
            if (Data.str(e.getAsJsonObject(), "quoteid").equals(r.str("quote_id"))) {
                quote = e.getAsJsonObject();
            }
        }
        if (quote == null) {
            throw new ApiError(404, "unknown quote: " + r.str("quote_id"));
        }
        String id = Data.str(quote, "service_id");
        service(data, r.userid, id);
        if (!Data.str(quote, "confirmtime").isEmpty()) {
            throw new ApiError(901, "quote already confirmed: " + r.str("quote_id"));
        }
        String now = LocalDateTime.now().format(TIME);
        quote.addProperty("confirmtime", now);
        JsonObject step = new JsonObject();
        step.addProperty("pro_stage", 9);
        step.addProperty("pro_stage_time", now);
        JsonArray details = new JsonArray();
        details.add(detail("报价单号", Data.str(quote, "quoteid"), 0));
        details.add(detail("维修报价", Data.str(quote, "repaircost") + "元", 0));
        details.add(detail("配件费用", Data.str(quote, "partscost") + "元", 0));
        step.add("pro_stage_details", details);
        steps(id).add(step);
        return new JsonObject();
    }

    // 维修报告: the report of a repaired service, 404 before there is one
    private JsonElement getCustomServiceReport(Request r) {
        return report(r, r.str("service_id")).deepCopy();
    }

    // 确认报告: once; a service awaiting closing then awaits the evaluation
    private JsonElement confirmLog(Request r) {
        String id = r.str("service_id");
        JsonObject report = report(r, id);
        if ("1".equals(Data.str(report, "isconfirm"))) {
            throw new ApiError(901, "report already confirmed: " + id);
        }
        report.addProperty("isconfirm", "1");
        JsonObject service = data.seed.getAsJsonObject("services").getAsJsonObject(id);
        if (service.get("s_status").getAsInt() == 3) {
            service.addProperty("s_status", 4);
        }
        return new JsonObject();
    }

    private JsonObject report(Request r, String id) {
        service(data, r.userid, id);
        JsonObject report = data.seed.getAsJsonObject("reports").getAsJsonObject(id);
        if (report == null) {
            throw new ApiError(404, "no report of service " + id);
        }
        return report;
    }

    private JsonArray steps(String id) {
        JsonObject steps = data.seed.getAsJsonObject("service_steps");
        if (!steps.has(id)) {
            steps.add(id, new JsonArray());
        }
        return steps.getAsJsonArray(id);
    }

    private boolean hasStage(String id, int stage) {
        for (JsonElement step : steps(id)) {
            if (step.getAsJsonObject().get("pro_stage").getAsInt() == stage) {
                return true;
            }
        }
        return false;
    }

    /** The quotes of a service, in the order they were made. */
    static List<JsonObject> quotes(Data data, String id) {
        List<JsonObject> quotes = new ArrayList<>();
        for (JsonElement e : data.seed.getAsJsonArray("quotes")) {
            if (Data.str(e.getAsJsonObject(), "service_id").equals(id)) {
                quotes.add(e.getAsJsonObject());
            }
        }
        return quotes;
    }

    /** One line of a service step's details */
    static JsonObject detail(String key, String value, int type) {
        JsonObject detail = new JsonObject();
        detail.addProperty("pro_stage_key", key);
        detail.addProperty("pro_stage_value", value);
        detail.addProperty("pro_stage_type", type);
        return detail;
    }
}
