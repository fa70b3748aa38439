/* The stand-in's lists on a machine's details screen (故障、预约): the machine's faults and its service
   appointments, with removal of an appointment and the quotes of one. Tables of seed.json:
   "machine_faults" (fault_id, vcl_id, fault_source "0" GPS terminal / "1" controller, fault_code, fault_content,
   fault_part; occur_hours_ago and remove_hours_ago (null while the fault stands) count back from the server's
   start and become occur_time and remove_time), "services" (by service_id: vcl_id, userid, s_status -1 none,
   0 draft, 1 awaiting dispatch, 2 dispatched, 3 awaiting closing, 4 awaiting evaluation, 5 done, 6 not repaired,
   7 set out, 8 arrived; s_type, s_type_info, s_date, h_date, is_agency, reject_reason) and "quotes" (quoteid,
   service_id, repairmethod, repaircost, repairparts, partscost, img (a download's name), confirmtime).
   A fault or service is the caller's when its machine is (MachineFunctions.machine). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ServiceListFunctions {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** fault_remove 1 lists the faults cleared within this many hours */
    private static final int RECENT_HOURS = 24;

    private final Data data;
    private final LocalDateTime start = LocalDateTime.now();

    public ServiceListFunctions(Functions functions, Data data) {
        this.data = data;
        for (JsonElement e : data.seed.getAsJsonArray("machine_faults")) {
            JsonObject fault = e.getAsJsonObject();
            fault.addProperty("occur_time", start.minusHours(fault.get("occur_hours_ago").getAsLong()).format(TIME));
            JsonElement removed = fault.get("remove_hours_ago");
            fault.addProperty("remove_time", removed == null || removed.isJsonNull() ? ""
                    : start.minusHours(removed.getAsLong()).format(TIME));
        }
        functions.add("getFaultList", true, this::getFaultList);
        functions.add("getDevServiceList", true, this::getDevServiceList);
        functions.add("removeService", true, this::removeService);
    }

    /*
     * 故障列表: a machine's faults of one source, newest first, a page at a time; fault_remove 0 the standing ones,
     * 1 those cleared in the last 24 hours, 2 the cleared ones, 3 all.
     */
    private JsonElement getFaultList(Request r) {
        String vclId = Data.str(MachineFunctions.machine(data, r.userid, r.str("vcl_id")), "vcl_id");
        String remove = r.str("fault_remove");
        if (!remove.matches("[0-3]")) {
            throw new ApiError(400, "fault_remove must be 0 to 3: " + remove);
        }
        String recent = start.minusHours(RECENT_HOURS).format(TIME);
        List<JsonObject> faults = new ArrayList<>();
        for (JsonElement e : data.seed.getAsJsonArray("machine_faults")) {
            JsonObject fault = e.getAsJsonObject();
            String removed = Data.str(fault, "remove_time");
            boolean listed = "3".equals(remove) || ("0".equals(remove) ? removed.isEmpty()
                    : !removed.isEmpty() && ("2".equals(remove) || removed.compareTo(recent) >= 0));
            if (listed && Data.str(fault, "vcl_id").equals(vclId) && Data.str(fault, "fault_source").equals(r.str("fault_source"))) {
                faults.add(fault);
            }
        }
        faults.sort(Comparator.comparing((JsonObject f) -> Data.str(f, "occur_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject fault : r.page(faults)) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"fault_id", "fault_code", "fault_content", "fault_part", "occur_time", "remove_time"}) {
                item.addProperty(field, Data.str(fault, field));
            }
            item.addProperty("is_repair", Data.str(fault, "remove_time").isEmpty() ? "0" : "1");
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("fl_list", list);
        return answer;
    }

    /*
     * 预约列表: a machine's services ordered by s_date (or s_type, s_status, whichever the request names):
     * "1" newest (highest) first, "0" oldest first; isquote 1 when the service has quotes.
     */
    private JsonElement getDevServiceList(Request r) {
        String vclId = Data.str(MachineFunctions.machine(data, r.userid, r.str("vcl_id")), "vcl_id");
        String key = !r.str("s_type").isEmpty() ? "s_type" : !r.str("s_status").isEmpty() ? "s_status" : "s_date";
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : data.seed.getAsJsonObject("services").entrySet()) {
            JsonObject service = e.getValue().getAsJsonObject();
            if (Data.str(service, "vcl_id").equals(vclId)) {
                JsonObject item = service.deepCopy();
                item.remove("userid");
                item.addProperty("service_id", e.getKey());
                item.addProperty("isquote", ServiceFunctions.quotes(data, e.getKey()).isEmpty() ? 0 : 1);
                // the repair report's confirmation, where the service-progress area keeps reports
                JsonObject report = data.seed.has("reports") ? data.seed.getAsJsonObject("reports").getAsJsonObject(e.getKey()) : null;
                item.addProperty("isconfirm", report == null ? "0" : Data.str(report, "isconfirm"));
                list.add(item);
            }
        }
        Comparator<JsonObject> order = Comparator.comparing(s -> Data.str(s, key));
        list.sort("0".equals(r.str(key)) ? order : order.reversed());
        JsonArray services = new JsonArray();
        for (JsonObject service : r.page(list)) {
            services.add(service);
        }
        JsonObject answer = new JsonObject();
        answer.add("service_list", services);
        return answer;
    }

    /*
     * 删除预约: a service awaiting dispatch or done (removeOrigin 1) or one not repaired (removeOrigin 2) is removed;
     * one under way is refused with 901 and the reason in fail_msg.
     */
    private JsonElement removeService(Request r) {
        String id = r.str("service_id");
        JsonObject service = service(r, id);
        int status = service.get("s_status").getAsInt();
        String origin = status == 1 || status == 5 ? "1" : status == 6 ? "2" : "";
        if (origin.isEmpty()) {
            JsonObject failed = new JsonObject();
            failed.addProperty("fail_msg", "该服务正在处理中，不能删除");
            throw new ApiError(901, "service under way: " + id, failed);
        }
        if (!origin.equals(r.str("removeOrigin"))) {
            throw new ApiError(400, "removeOrigin " + r.str("removeOrigin") + " does not fit s_status " + status);
        }
        data.seed.getAsJsonObject("services").remove(id);
        return new JsonObject();
    }

    /** The service of that id if its machine is the caller's: 400 without an id, 404 unknown, 903 someone else's. */
    private JsonObject service(Request r, String id) {
        if (id.isEmpty()) {
            throw new ApiError(400, "no service_id");
        }
        JsonObject service = data.seed.getAsJsonObject("services").getAsJsonObject(id);
        if (service == null) {
            throw new ApiError(404, "unknown service: " + id);
        }
        MachineFunctions.machine(data, r.userid, Data.str(service, "vcl_id"));
        return service;
    }
}
