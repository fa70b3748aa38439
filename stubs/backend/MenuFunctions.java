/* The functions of the left menu's area of the stand-in server: the level page's address and the
   sign-in calendar (the days of a month the user signed in on with userSign, kept as sign_days). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.YearMonth;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MenuFunctions {
    private static final Pattern MONTH = Pattern.compile("(\\d{4})\\D+(\\d{1,2})");

    private final Data data;

    public MenuFunctions(Functions functions, Data data) {
        this.data = data;
        functions.add("getLevelUrl", true, this::getLevelUrl);
        functions.add("getSignCalendar", true, this::getSignCalendar);
    }

    // 等级说明页: the page under /pages/ for the caller's level
    private JsonElement getLevelUrl(Request r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("level_url", "http://localhost:" + data.port + "/pages/level.html?level="
                + data.user(r.userid).get("level").getAsInt());
        return answer;
    }

    // 签到日历: sign_month is "2016年4月" (or "2016-04"); every day of that month, is_sign 1 on the days signed in
    private JsonElement getSignCalendar(Request r) {
        Matcher m = MONTH.matcher(r.str("sign_month"));
        if (!m.find() || Integer.parseInt(m.group(2)) < 1 || Integer.parseInt(m.group(2)) > 12) {
            throw new ApiError(400, "bad sign_month: " + r.str("sign_month"));
        }
        YearMonth month = YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        JsonObject user = data.user(r.userid);
        JsonArray signed = user.has("sign_days") ? user.getAsJsonArray("sign_days") : new JsonArray();
        JsonArray list = new JsonArray();
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            String date = month.atDay(day).toString();
            JsonObject item = new JsonObject();
            item.addProperty("sign_date", date);
            item.addProperty("is_sign", signed.contains(new JsonPrimitive(date)) ? 1 : 0);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("sign_date_list", list);
        return answer;
    }
}
