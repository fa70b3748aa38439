/* The stand-in server's machine functions (设备): the caller's machines, their position, anti-theft notices
   and the working-condition analysis with its chart pages, all from the seed tables keyed by vcl_id:
   "machines" (one object per machine, "userid" its owner, the other fields as the app's VclListItem reads them),
   "machine_anti_theft" (notices) and "machine_work_days" (a day's work hours, fuel and alarms; "days_ago" counts
   back from the server's start day and becomes "date"). Other areas find machines through machine(...). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MachineFunctions {
    /** above this many litres an hour the analysis calls the fuel use high */
    private static final double HIGH_FUEL_RATE = 18.0;

    private final Data data;

    public MachineFunctions(Functions functions, Data data) {
        this.data = data;
        LocalDate today = LocalDate.now();
        for (JsonElement e : data.seed.getAsJsonArray("machine_work_days")) {
            JsonObject day = e.getAsJsonObject();
            day.addProperty("date", today.minusDays(day.get("days_ago").getAsInt()).toString());
        }
        functions.add("getVclList", true, this::getVclList);
        functions.add("getVclLocation", true, this::getVclLocation);
        functions.add("getAntiTheftList", true, this::getAntiTheftList);
        functions.add("getAnalyseList", true, this::getAnalyseList);
    }

    /** The machine of that vcl_id if the caller owns it: 400 without an id, 404 unknown, 903 someone else's. */
    public static JsonObject machine(Data data, String userid, String vclId) {
        if (vclId.isEmpty()) {
            throw new ApiError(400, "no vcl_id");
        }
        for (JsonElement e : data.seed.getAsJsonArray("machines")) {
            JsonObject machine = e.getAsJsonObject();
            if (Data.str(machine, "vcl_id").equals(vclId)) {
                if (!Data.str(machine, "userid").equals(userid)) {
                    throw new ApiError(903, "not the caller's machine: " + vclId);
                }
                return machine;
            }
        }
        throw new ApiError(404, "unknown machine: " + vclId);
    }

    // 我的设备: the caller's machines by number, filtered by lock, fault and work hours, a page at a time
    private JsonElement getVclList(Request r) {
        JsonObject worktime = r.data.has("woktime") && r.data.get("woktime").isJsonObject()
                ? r.data.getAsJsonObject("woktime") : new JsonObject();
        String from = Data.str(worktime, "worktime_a");
        String to = Data.str(worktime, "worktime_b");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.seed.getAsJsonArray("machines")) {
            JsonObject m = e.getAsJsonObject();
            boolean locked = m.getAsJsonArray("vcl_lock").size() > 0;
            boolean broken = !Data.str(m, "fault").isEmpty();
            double hours = number(Data.str(m, "vcl_worktime"));
            if (Data.str(m, "userid").equals(r.userid)
                    && (r.str("is_lock").isEmpty() || r.str("is_lock").equals(locked ? "1" : "0"))
                    && (r.str("is_break").isEmpty() || r.str("is_break").equals(broken ? "1" : "0"))
                    && (from.isEmpty() || hours >= number(from)) && (to.isEmpty() || hours <= number(to))) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Data.str(a, "vcl_no").compareTo(Data.str(b, "vcl_no")));
        JsonArray list = new JsonArray();
        for (JsonObject m : r.page(mine)) {
            JsonObject item = m.deepCopy();
            item.remove("userid");
            item.addProperty("is_check", 0);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", mine.size());
        answer.add("vcl_list", list);
        return answer;
    }

    // 设备位置: where the machine last reported (WGS-84, as the device sends it)
    private JsonElement getVclLocation(Request r) {
        JsonObject machine = machine(data, r.userid, r.str("vcl_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("vcl_id", Data.str(machine, "vcl_id"));
        answer.addProperty("vcl_no", Data.str(machine, "vcl_no"));
        answer.add("vcl_position", machine.get("vcl_position").deepCopy());
        return answer;
    }

    // 防盗通知: the machine's notices, newest first, a page at a time
    private JsonElement getAntiTheftList(Request r) {
        String vclId = Data.str(machine(data, r.userid, r.str("vcl_id")), "vcl_id");
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : data.seed.getAsJsonArray("machine_anti_theft")) {
            if (Data.str(e.getAsJsonObject(), "vcl_id").equals(vclId)) {
                notices.add(e.getAsJsonObject());
            }
        }
        notices.sort((a, b) -> Data.str(b, "msg_time").compareTo(Data.str(a, "msg_time")));
        JsonArray list = new JsonArray();
        for (JsonObject n : r.page(notices)) {
            list.add(n.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("at_list", list);
        return answer;
    }

    /*
     * 工况分析: for the machines of vcl_list, the work of a period by type: 1 the days of a month (date "yyyy-M"),
     * 2 the months of a year ("yyyy"), 3 the years from one to another ("yyyy,yyyy"). Answers a chart page per
     * figure (work hours, fuel, alarms; kept under /pages/) and the advice read from the figures; both empty
     * when the machines did not work in the period.
     */
    private JsonElement getAnalyseList(Request r) {
        List<JsonObject> machines = new ArrayList<>();
        if (r.data.has("vcl_list") && r.data.get("vcl_list").isJsonArray()) {
            for (JsonElement id : r.data.getAsJsonArray("vcl_list")) {
                machines.add(machine(data, r.userid, id.getAsString()));
            }
        }
        if (machines.isEmpty()) {
            throw new ApiError(400, "no vcl_list");
        }
        String type = r.str("type");
        String date = r.str("date");
        Map<String, String> slots = slots(type, date);
        String[][] figures = {{"work_hours", "工作时长", "小时"}, {"fuel", "油耗", "升"}, {"alarms", "故障次数", "次"}};
        // totals[machine][figure][slot]
        double[][][] totals = new double[machines.size()][figures.length][slots.size()];
        boolean worked = false;
        List<String> keys = new ArrayList<>(slots.keySet());
        for (JsonElement e : data.seed.getAsJsonArray("machine_work_days")) {
            JsonObject day = e.getAsJsonObject();
            int slot = keys.indexOf(slotOf(type, Data.str(day, "date")));
            for (int m = 0; m < machines.size(); m++) {
                if (slot >= 0 && Data.str(day, "vcl_id").equals(Data.str(machines.get(m), "vcl_id"))) {
                    for (int f = 0; f < figures.length; f++) {
                        totals[m][f][slot] += day.get(figures[f][0]).getAsDouble();
                    }
                    worked = true;
                }
            }
        }
        JsonArray charts = new JsonArray();
        JsonArray advice = new JsonArray();
        if (worked) {
            for (int f = 0; f < figures.length; f++) {
                String name = "analyse_" + type + "_" + date.replace(',', '_') + "_" + figures[f][0];
                StringBuilder series = new StringBuilder();
                for (int m = 0; m < machines.size(); m++) {
                    name += "_" + Data.str(machines.get(m), "vcl_id");
                    series.append(bars(Data.str(machines.get(m), "vcl_no"), new ArrayList<>(slots.values()), totals[m][f], figures[f][2]));
                }
                name += ".html";
                data.seed.getAsJsonObject("pages").addProperty(name, "<html><head><meta charset=\"utf-8\"><title>" + figures[f][1]
                        + "</title></head><body><h3>" + figures[f][1] + "（" + figures[f][2] + "）</h3>" + series + "</body></html>");
                JsonObject chart = new JsonObject();
                chart.addProperty("analyse_title", figures[f][1]);
                chart.addProperty("analyse_url", "http://localhost:" + data.port + "/pages/" + name + "?h=" + r.str("h"));
                charts.add(chart);
            }
            String per = "1".equals(type) ? "天" : "2".equals(type) ? "个月" : "年";
            for (int m = 0; m < machines.size(); m++) {
                advise(advice, Data.str(machines.get(m), "vcl_no"), totals[m], per);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("analyse_result", advice);
        answer.add("analyse_list", charts);
        return answer;
    }

    /** The period's slots, key (as slotOf gives it) to label: days, months or years. */
    private static Map<String, String> slots(String type, String date) {
        Map<String, String> slots = new LinkedHashMap<>();
        try {
            if ("1".equals(type)) {
                String[] ym = date.split("-");
                YearMonth month = YearMonth.of(Integer.parseInt(ym[0].trim()), Integer.parseInt(ym[1].trim()));
                for (int d = 1; d <= month.lengthOfMonth(); d++) {
                    slots.put(month.atDay(d).toString(), d + "日");
                }
            } else if ("2".equals(type)) {
                int year = Integer.parseInt(date.trim());
                for (int m = 1; m <= 12; m++) {
                    slots.put(YearMonth.of(year, m).toString(), m + "月");
                }
            } else if ("3".equals(type)) {
                String[] years = date.split(",");
                for (int y = Integer.parseInt(years[0].trim()); y <= Integer.parseInt(years[1].trim()); y++) {
                    slots.put(String.valueOf(y), y + "年");
                }
            } else {
                throw new ApiError(400, "unknown type: " + type);
            }
        } catch (RuntimeException e) {
            if (e instanceof ApiError) {
                throw e;
            }
            throw new ApiError(400, "bad date for type " + type + ": " + date);
        }
        return slots;
    }

    private static String slotOf(String type, String isoDate) {
        return "1".equals(type) ? isoDate : "2".equals(type) ? isoDate.substring(0, 7) : isoDate.substring(0, 4);
    }

    /** One machine's bars of one figure, as an SVG the page shows. */
    private static String bars(String title, List<String> labels, double[] values, String unit) {
        double max = 1;
        for (double v : values) {
            max = Math.max(max, v);
        }
        int w = 24;
        StringBuilder svg = new StringBuilder("<p>" + title + "</p><svg xmlns=\"http://www.w3.org/2000/svg\" width=\""
                + labels.size() * w + "\" height=\"140\">");
        for (int i = 0; i < values.length; i++) {
            int h = (int) Math.round(values[i] / max * 100);
            svg.append(String.format(Locale.ROOT, "<rect x=\"%d\" y=\"%d\" width=\"%d\" height=\"%d\" fill=\"#2a7ae2\">"
                    + "<title>%s %s%s</title></rect><text x=\"%d\" y=\"135\" font-size=\"9\">%s</text>",
                    i * w + 2, 115 - h, w - 4, h, labels.get(i), fmt(values[i]), unit, i * w + 2, labels.get(i)));
        }
        return svg.append("</svg>").toString();
    }

    /** The advice for one machine from its totals of the period. */
    private static void advise(JsonArray advice, String vclNo, double[][] figures, String per) {
        double hours = 0, fuel = 0, alarms = 0;
        int days = 0;
        for (int i = 0; i < figures[0].length; i++) {
            hours += figures[0][i];
            fuel += figures[1][i];
            alarms += figures[2][i];
            days += figures[0][i] > 0 ? 1 : 0;
        }
        if (days == 0) {
            advice.add(vclNo + "：本期没有作业记录。");
            return;
        }
        advice.add(vclNo + "：累计工作" + fmt(hours) + "小时，" + days + per + "有作业，平均每" + per.replace("个", "") + fmt(hours / days) + "小时。");
        double rate = hours > 0 ? fuel / hours : 0;
        advice.add(rate > HIGH_FUEL_RATE
                ? vclNo + "：油耗偏高（" + fmt(rate) + "升/小时），建议检查发动机和液压系统。"
                : vclNo + "：油耗正常（" + fmt(rate) + "升/小时）。");
        if (alarms > 0) {
            advice.add(vclNo + "：报警" + fmt(alarms) + "次，请及时查看故障信息。");
        }
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
