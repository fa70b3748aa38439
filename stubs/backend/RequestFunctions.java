/* The stand-in's functions that help the user fill a service request (自助服务): the on-site contacts to pick
   from and a machine's maintenance cycles. Tables of seed.json: "service_contacts" (by userid: the contacts
   the user named before the stand-in's own records) and "maintain_cycles" (by vcl_kind: maintain_cycle_id,
   maintain_cycle, hours between two such maintenances). The requests themselves are kept by applyService
   (UploadFunctions) as services, each with the request it received under "request". */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestFunctions {
    private final Data data;

    public RequestFunctions(Functions functions, Data data) {
        this.data = data;
        functions.add("getContactsList", true, this::getContactsList);
        functions.add("getMaintainCycle", true, this::getMaintainCycle);
    }

    // 联系人: those named in the user's requests (newest first), then the seeded ones, then the user; one per phone
    private JsonElement getContactsList(Request r) {
        List<JsonObject> requests = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : data.seed.getAsJsonObject("services").entrySet()) {
            JsonObject service = e.getValue().getAsJsonObject();
            if (Data.str(service, "userid").equals(r.userid) && service.has("request")) {
                requests.add(service);
            }
        }
        requests.sort(Comparator.comparing((JsonObject s) -> Data.str(s, "s_date")).reversed());
        Map<String, String> contacts = new LinkedHashMap<>();
        for (JsonObject service : requests) {
            JsonObject request = service.getAsJsonObject("request");
            contacts.putIfAbsent(Data.str(request, "locale_phone"), Data.str(request, "locale_contacts"));
        }
        JsonArray seeded = data.seed.getAsJsonObject("service_contacts").getAsJsonArray(r.userid);
        for (JsonElement e : seeded == null ? new JsonArray() : seeded) {
            contacts.putIfAbsent(Data.str(e.getAsJsonObject(), "locale_phone"), Data.str(e.getAsJsonObject(), "locale_contacts"));
        }
        JsonObject user = data.user(r.userid);
        contacts.putIfAbsent(Data.str(user, "user_phone"), Data.str(user, "uname"));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> contact : contacts.entrySet()) {
            if (!contact.getKey().isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("locale_contacts", contact.getValue());
                item.addProperty("locale_phone", contact.getKey());
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("contacts_list", list);
        return answer;
    }

    // 保养周期: the cycles of the machine's kind, the one due soonest (by its work hours) first; at the same
    // hour the larger maintenance, which includes the smaller
    private JsonElement getMaintainCycle(Request r) {
        JsonObject machine = MachineFunctions.machine(data, r.userid, r.str("vcl_id"));
        String worktime = Data.str(machine, "vcl_worktime");
        double hours = worktime.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(worktime) : 0;
        JsonArray cycles = data.seed.getAsJsonObject("maintain_cycles").getAsJsonArray(Data.str(machine, "vcl_kind"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : cycles == null ? new JsonArray() : cycles) {
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingDouble((JsonObject c) -> dueIn(hours, c.get("hours").getAsDouble()))
                .thenComparing(c -> -c.get("hours").getAsDouble()));
        JsonArray answerList = new JsonArray();
        for (JsonObject cycle : list) {
            JsonObject item = new JsonObject();
            item.addProperty("maintain_cycle_id", Data.str(cycle, "maintain_cycle_id"));
            item.addProperty("maintain_cycle", Data.str(cycle, "maintain_cycle"));
            answerList.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("maintain_list", answerList);
        return answer;
    }

    /** Hours of work until the next maintenance of a cycle, for a machine that has worked that many. */
    private static double dueIn(double worked, double every) {
        return every - worked % every;
    }
}
