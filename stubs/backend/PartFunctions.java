/* The stand-in's functions of the parts check (零件验证): a scanned part QR code is looked up in the table of
   genuine parts (seed "genuine_parts") and each scan is recorded (seed "part_scans": who, when, where);
   the histories are read from those records. Manual pages (seed "part_manuals") join the served pages. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PartFunctions {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Data data;

    public PartFunctions(Functions functions, Data data) {
        this.data = data;
        functions.add("scanPartQRCode", true, this::scanPartQRCode);
        functions.add("scanPartHistory", true, this::scanPartHistory);
        functions.add("scanHistory", true, this::scanHistory);
        // the manuals' QR codes hold the addresses of these pages
        for (Map.Entry<String, JsonElement> page : data.seed.getAsJsonObject("part_manuals").entrySet()) {
            data.seed.getAsJsonObject("pages").add(page.getKey(), page.getValue());
        }
    }

    // 零件扫码: the code is "厂家,类别,零件号,序列号"; genuine when it is in the table. The scan is recorded.
    private JsonElement scanPartQRCode(Request r) {
        String qrcode = r.str("qrcode").trim();
        String[] fields = qrcode.split(",");
        if (fields.length != 4) {
            throw new ApiError(400, "bad qrcode: " + qrcode);
        }
        JsonObject part = null;
        for (JsonElement p : data.seed.getAsJsonArray("genuine_parts")) {
            if (Data.str(p.getAsJsonObject(), "qrcode").equals(qrcode)) {
                part = p.getAsJsonObject();
            }
        }
        JsonObject scan = new JsonObject();
        scan.addProperty("userid", r.userid);
        scan.addProperty("qrcode", qrcode);
        scan.addProperty("part_no", fields[2]);
        scan.addProperty("serno", fields[3]);
        scan.addProperty("genuine", part == null ? "0" : "1");
        scan.addProperty("scan_time", LocalDateTime.now().format(TIME));
        scan.addProperty("vcl_lo", r.str("vcl_lo"));
        scan.addProperty("vcl_la", r.str("vcl_la"));
        scans().add(scan);

        JsonObject answer = new JsonObject();
        answer.addProperty("part_facticity", part == null ? "0" : "1");
        answer.addProperty("scan_count", String.valueOf(scansOf(qrcode, "", "").size()));
        if (part != null) {
            for (String field : new String[]{"part_no", "part_name", "part_apply_model", "part_usetimes"}) {
                answer.addProperty(field, Data.str(part, field));
            }
            answer.addProperty("part_sn", Data.str(part, "serno"));
        }
        return answer;
    }

    // 零件的扫描记录: every user's scans of the part (allcode = the whole code, or qrcode = the code or the
    // part number with serno), newest first, each with its ordinal, time and place
    private JsonElement scanPartHistory(Request r) {
        List<JsonObject> found = scansOf(r.str("allcode"), r.str("qrcode"), r.str("serno"));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = found.size() - 1; i >= 0; i--) {
            JsonObject scan = found.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("scan_time", Data.str(scan, "scan_time"));
            row.addProperty("scan_times", String.valueOf(i + 1));
            row.addProperty("scan_position", position(scan));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("scan_count", String.valueOf(found.size()));
        answer.add("scan_his_list", page(rows, r));
        return answer;
    }

    // 历史扫描零件: the caller's scanned parts, genuine (part_facticity "1") or not ("0"), latest scanned first
    private JsonElement scanHistory(Request r) {
        Map<String, JsonObject> parts = new LinkedHashMap<>();
        for (JsonElement e : scans()) {
            JsonObject scan = e.getAsJsonObject();
            if (!Data.str(scan, "userid").equals(r.userid) || !Data.str(scan, "genuine").equals(r.str("part_facticity"))) {
                continue;
            }
            String qrcode = Data.str(scan, "qrcode");
            JsonObject row = parts.remove(qrcode);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("qrcode", qrcode);
                row.addProperty("part_no", Data.str(scan, "part_no"));
                row.addProperty("serno", Data.str(scan, "serno"));
                row.addProperty("part_name", partName(qrcode));
                row.addProperty("first_scan", Data.str(scan, "scan_time"));
            }
            row.addProperty("last_scan", Data.str(scan, "scan_time"));
            parts.put(qrcode, row);
        }
        List<JsonObject> rows = new ArrayList<>(parts.values());
        Collections.reverse(rows);
        JsonObject answer = new JsonObject();
        answer.add("part_list", page(rows, r));
        return answer;
    }

    private JsonArray scans() {
        return data.seed.getAsJsonArray("part_scans");
    }

    /** The recorded scans, oldest first, of the whole code allcode, or of qrcode (a whole code, or a part number with serno). */
    private List<JsonObject> scansOf(String allcode, String qrcode, String serno) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : scans()) {
            JsonObject scan = e.getAsJsonObject();
            String code = Data.str(scan, "qrcode");
            if ((!allcode.isEmpty() && code.equals(allcode)) || (!qrcode.isEmpty() && code.equals(qrcode))
                    || (!qrcode.isEmpty() && Data.str(scan, "part_no").equals(qrcode) && Data.str(scan, "serno").equals(serno))) {
                found.add(scan);
            }
        }
        return found;
    }

    private String partName(String qrcode) {
        for (JsonElement p : data.seed.getAsJsonArray("genuine_parts")) {
            if (Data.str(p.getAsJsonObject(), "qrcode").equals(qrcode)) {
                return Data.str(p.getAsJsonObject(), "part_name");
            }
        }
        return "";
    }

    /** Where the scan was made: the position the app sent, or "" when it sent none. */
    private static String position(JsonObject scan) {
        String lo = Data.str(scan, "vcl_lo");
        String la = Data.str(scan, "vcl_la");
        return lo.isEmpty() || la.isEmpty() ? "" : "经度" + lo + "，纬度" + la;
    }

    /** The rows of the page asked for (page from 1, page_size rows). */
    private static JsonArray page(List<JsonObject> rows, Request r) {
        int page = number(r.str("page"), 1);
        int size = number(r.str("page_size"), 20);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
