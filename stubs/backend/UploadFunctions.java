/* The stand-in server's service requests sent by the app's upload service: applyService makes the request a
   service of the machine (table "services", s_status 1 awaiting dispatch, the received request kept under
   "request", its first step "reported" in "service_steps") and answers its service_id; uploadServiceImg keeps a
   photo or video of it (served under /download/) in the service's "images". */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class UploadFunctions {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Data data;

    public UploadFunctions(Functions functions, Data data) {
        this.data = data;
        functions.add("applyService", true, this::applyService);
        functions.add("uploadServiceImg", true, this::uploadServiceImg);
    }

    // 服务申请: service_type 1 保养 / 2 故障, on one of the caller's machines; the type and the contact's phone are required
    private JsonElement applyService(Request r) {
        JsonObject machine = MachineFunctions.machine(data, r.userid, r.str("vcl_id"));
        boolean maintenance = r.str("service_type").equals("1");
        if (!(maintenance || r.str("service_type").equals("2")) || r.str("locale_phone").isEmpty()) {
            throw new ApiError(400, "service_type and locale_phone are required");
        }
        JsonObject services = data.seed.getAsJsonObject("services");
        int n = 1001; // requests are numbered r1001, r1002, ... beside the seeded services
        while (services.has("r" + n)) {
            n++;
        }
        String serviceId = "r" + n;
        String now = LocalDateTime.now().format(TIME);
        String info = r.str("fault_des");
        for (JsonElement cycle : data.seed.getAsJsonObject("maintain_cycles").getAsJsonArray(Data.str(machine, "vcl_kind"))) {
            if (info.isEmpty() && Data.str(cycle.getAsJsonObject(), "maintain_cycle_id").equals(r.str("maintain_cycle"))) {
                info = Data.str(cycle.getAsJsonObject(), "maintain_cycle");
            }
        }
        JsonObject service = new JsonObject();
        service.addProperty("vcl_id", Data.str(machine, "vcl_id"));
        service.addProperty("userid", r.userid);
        service.addProperty("s_status", 1);
        service.addProperty("s_type", maintenance ? "定期检查" : "故障维修");
        service.addProperty("s_type_info", info);
        service.addProperty("s_date", now);
        service.addProperty("h_date", r.str("h_date"));
        service.addProperty("is_agency", 0);
        service.addProperty("reject_reason", "");
        service.add("request", r.data.deepCopy());
        service.add("images", new JsonArray());
        services.add(serviceId, service);
        JsonArray details = new JsonArray();
        details.add(ServiceFunctions.detail(maintenance ? "报修内容" : "故障描述", info, 0));
        details.add(ServiceFunctions.detail("报修单", serviceId, 3));
        JsonObject step = new JsonObject();
        step.addProperty("pro_stage", 1);
        step.addProperty("pro_stage_time", now);
        step.add("pro_stage_details", details);
        JsonArray steps = new JsonArray();
        steps.add(step);
        data.seed.getAsJsonObject("service_steps").add(serviceId, steps);
        JsonObject answer = new JsonObject();
        answer.addProperty("service_id", serviceId);
        return answer;
    }

    // 服务申请的图片或视频（file_type 1 视频，其他为图片）: only for the caller's own request
    private JsonElement uploadServiceImg(Request r) {
        JsonObject request = data.seed.getAsJsonObject("services").getAsJsonObject(r.str("service_id"));
        if (request == null || !Data.str(request, "userid").equals(r.userid) || !request.has("images")) {
            throw new ApiError(400, "unknown service_id: " + r.str("service_id"));
        }
        Form.Upload img = r.form.files.get("img");
        if (img == null) {
            throw new ApiError(400, "no file");
        }
        JsonArray images = request.getAsJsonArray("images");
        String name = "service_" + r.str("service_id") + "_" + (images.size() + 1) + "_" + img.filename;
        data.files.put(name, img.bytes);
        JsonObject image = new JsonObject();
        image.addProperty("img_type", r.str("img_type"));
        image.addProperty("file_type", r.str("file_type"));
        image.add("url", new JsonPrimitive("http://localhost:" + data.port + "/download/" + name));
        images.add(image);
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", 0);
        return answer;
    }
}
