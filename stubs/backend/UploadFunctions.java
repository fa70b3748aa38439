/* The stand-in server's service requests sent by the app's upload service: applyService keeps the request
   (table "service_requests") and answers its service_id; uploadServiceImg keeps a photo or video of it
   (served under /download/) in the request's "images". */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;

public class UploadFunctions {
    private final Data data;

    public UploadFunctions(Functions functions, Data data) {
        this.data = data;
        functions.add("applyService", true, this::applyService);
        functions.add("uploadServiceImg", true, this::uploadServiceImg);
    }

    // 服务申请: service_type 1 保养 / 2 故障; the machine, the type and the contact's phone are required
    private JsonElement applyService(Request r) {
        if (r.str("vcl_id").isEmpty() || !(r.str("service_type").equals("1") || r.str("service_type").equals("2"))
                || r.str("locale_phone").isEmpty()) {
            throw new ApiError(400, "vcl_id, service_type and locale_phone are required");
        }
        JsonArray requests = data.seed.getAsJsonArray("service_requests");
        JsonObject request = r.data.deepCopy();
        String serviceId = "S" + (10001 + requests.size());
        request.addProperty("service_id", serviceId);
        request.addProperty("userid", r.userid);
        request.addProperty("s_status", 1);
        request.addProperty("apply_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        request.add("images", new JsonArray());
        requests.add(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("service_id", serviceId);
        return answer;
    }

    // 服务申请的图片或视频（file_type 1 视频 / 2 图片）: only for the caller's own request
    private JsonElement uploadServiceImg(Request r) {
        JsonObject request = null;
        for (JsonElement e : data.seed.getAsJsonArray("service_requests")) {
            if (Data.str(e.getAsJsonObject(), "service_id").equals(r.str("service_id"))) {
                request = e.getAsJsonObject();
            }
        }
        if (request == null || !Data.str(request, "userid").equals(r.userid)) {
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
