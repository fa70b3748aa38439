/* The functions ("fun") of the stand-in server: one registry from function name to handler,
   and the handlers, each computing its answer from Data (and changing it).
   To add a function: write a handler method and register it in the constructor; an area with several
   functions gets a class of its own whose constructor takes (Functions, Data) and adds them, created in
   the constructor here. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class Functions {
    /** A handler: the answer's "data" for a request, or throws ApiError. */
    public interface Handler {
        JsonElement handle(Request r);
    }

    /** A registered function. */
    public static class Fun {
        public final boolean needsToken;
        public final Handler handler;

        Fun(boolean needsToken, Handler handler) {
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private static final String[] LOGIN_FIELDS = {"userid", "user_type", "type", "user_phone",
            "nickname", "uname", "my_saleid", "GroupId", "sale_sum", "pwd_expire", "user_img",
            "gesture", "level", "login_times", "series_login", "series_sign", "fun_list", "part_id"};

    private final Data data;
    private final Map<String, Fun> registry = new HashMap<>();

    public Functions(Data data) {
        this.data = data;
        add("login", false, this::login);
        add("checkVersion", false, this::checkVersion);
        add("getInfoByMobile", true, this::getInfoByMobile);
        add("regPushMsg", true, this::regPushMsg);
        add("regUser", false, this::regUser);
        add("setGesture", true, this::setGesture);
        add("setDefaultPart", true, this::setDefaultPart);
        add("getAppHomeImg", true, this::getAppHomeImg);
        add("getTicketNum", true, this::getTicketNum);
        add("setUserImg", true, this::setUserImg);
        add("userSign", true, this::userSign);
        add("logout", true, this::logout);
        add("delete_account_info", true, this::deleteAccountInfo);
        // the functions of the other areas, each in a class of its own
        new MessageFunctions(this, data);
        new PartFunctions(this, data);
        new MachineFunctions(this, data);
        new MenuFunctions(this, data);
        new SurveyFunctions(this, data);
        new UploadFunctions(this, data);
        new SettingFunctions(this, data);
        new ServiceFunctions(this, data);
        new ServiceListFunctions(this, data);
        new RequestFunctions(this, data);
    }

    /** Registers a function: its handler, and whether it needs a token issued by login. */
    public void add(String name, boolean needsToken, Handler handler) {
        registry.put(name, new Fun(needsToken, handler));
    }

    /** The function of that name, or null. */
    public Fun get(String name) {
        return registry.get(name);
    }

    // 登录: uid is the login name or the phone number, pwd the md5 hex of the password
    private JsonElement login(Request r) {
        String uid = r.str("uid");
        JsonObject user = data.findUser("uid", uid);
        if (user == null) {
            user = data.findUser("user_phone", uid);
        }
        if (user == null || !Data.str(user, "pwd").equalsIgnoreCase(r.str("pwd"))) {
            JsonObject failed = new JsonObject();
            failed.addProperty("login_result", 0);
            return failed;
        }
        user.addProperty("login_times", user.get("login_times").getAsInt() + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("login_result", 1);
        answer.addProperty("token", data.issueToken(Data.str(user, "userid")));
        return copyFields(user, answer, LOGIN_FIELDS);
    }

    // 版本检查: the stored entry when the sent version is older, else {}
    private JsonElement checkVersion(Request r) {
        JsonObject latest = data.versions.get(r.str("platform"));
        if (latest == null || compareVersions(r.str("version"), Data.str(latest, "version")) >= 0) {
            return new JsonObject();
        }
        return latest.deepCopy();
    }

    private JsonElement getInfoByMobile(Request r) {
        JsonObject user = data.findUser("user_phone", r.str("Mobile"));
        if (user == null) {
            return new JsonObject();
        }
        return copyFields(user, new JsonObject(), "userid", "uname", "nickname", "user_phone");
    }

    // 注册推送: remember the push channel of the user (the caller when data has no userid)
    private JsonElement regPushMsg(Request r) {
        String userid = r.str("userid").isEmpty() ? r.userid : r.str("userid");
        JsonObject user = data.user(userid);
        if (user == null) {
            throw new ApiError(400, "unknown userid: " + userid);
        }
        user.addProperty("push_channel", r.str("channel_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        return answer;
    }

    // 注册: result_code 0 成功, 2 邀请码错误, 3 账号名已存在
    private JsonElement regUser(Request r) {
        int result;
        if (!data.seed.getAsJsonArray("invite_codes").contains(new JsonPrimitive(r.str("invite_code")))) {
            result = 2;
        } else if (data.findUser("uid", r.str("username")) != null) {
            result = 3;
        } else {
            String userid = "u" + (1001 + data.users.size());
            JsonObject user = new JsonObject();
            for (String field : LOGIN_FIELDS) {
                user.addProperty(field, "");
            }
            for (String field : new String[]{"user_type", "sale_sum", "level", "login_times", "series_login", "series_sign", "part_id"}) {
                user.addProperty(field, 0);
            }
            user.add("fun_list", data.seed.getAsJsonArray("new_user_fun_list").deepCopy());
            user.addProperty("userid", userid);
            user.addProperty("uid", r.str("username"));
            user.addProperty("pwd", r.str("userpwd"));
            user.addProperty("uname", r.str("uname"));
            user.addProperty("user_phone", r.str("user_phone"));
            user.addProperty("pwd_expire", "1");
            data.users.put(userid, user);
            result = 0;
        }
        return resultCode(result);
    }

    // 设置手势密码
    private JsonElement setGesture(Request r) {
        data.user(r.userid).addProperty("gesture", r.str("gesture"));
        return resultCode(0);
    }

    // 设置默认栏目（部件）
    private JsonElement setDefaultPart(Request r) {
        data.user(r.userid).addProperty("part_id", Integer.parseInt(r.str("part_id")));
        return resultCode(0);
    }

    // 主页图片: the platform's banners and the dealer's cards
    private JsonElement getAppHomeImg(Request r) {
        JsonObject answer = new JsonObject();
        answer.add("sscm_img_list", data.seed.getAsJsonArray("sscm_img_list").deepCopy());
        answer.add("dealer_img_list", data.seed.getAsJsonArray("dealer_img_list").deepCopy());
        return answer;
    }

    // 车券数量: the caller's unused tickets
    private JsonElement getTicketNum(Request r) {
        int count = 0;
        for (JsonElement t : data.seed.getAsJsonArray("tickets")) {
            JsonObject ticket = t.getAsJsonObject();
            if (Data.str(ticket, "userid").equals(r.userid) && !ticket.get("used").getAsBoolean()) {
                count++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("TicketNum", count);
        return answer;
    }

    // 上传头像: the image part is kept and served under /download/
    private JsonElement setUserImg(Request r) {
        Form.Upload img = r.form.files.get("img");
        if (img == null) {
            throw new ApiError(400, "no image");
        }
        String name = "userimg_" + r.userid + ".jpg";
        data.files.put(name, img.bytes);
        data.user(r.userid).addProperty("user_img", "http://localhost:" + data.port + "/download/" + name);
        return resultCode(0);
    }

    // 签到: once a day; the series goes on from yesterday's sign-in, else starts again
    private JsonElement userSign(Request r) {
        JsonObject user = data.user(r.userid);
        if (!user.has("sign_days")) {
            user.add("sign_days", new JsonArray());
        }
        JsonArray days = user.getAsJsonArray("sign_days");
        String today = LocalDate.now().toString();
        if (!days.contains(new JsonPrimitive(today))) {
            boolean series = days.contains(new JsonPrimitive(LocalDate.now().minusDays(1).toString()));
            user.addProperty("series_sign", series ? user.get("series_sign").getAsInt() + 1 : 1);
            days.add(today);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("series_sign", user.get("series_sign").getAsInt());
        return answer;
    }

    // 退出登录: the token stops working
    private JsonElement logout(Request r) {
        data.tokens.values().removeIf(r.userid::equals);
        return resultCode(0);
    }

    // 注销账号: the user and its tokens are removed
    private JsonElement deleteAccountInfo(Request r) {
        data.users.remove(r.userid);
        data.tokens.values().removeIf(r.userid::equals);
        return resultCode(0);
    }

    private static JsonObject resultCode(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", code);
        return answer;
    }

    private static JsonObject copyFields(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            JsonElement value = from.get(name);
            to.add(name, value == null ? JsonNull.INSTANCE : value.deepCopy());
        }
        return to;
    }

    /** Compares dotted version numbers numerically: "1.0" < "1.0.1" < "1.2"; "1.0" == "1.0.0". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
