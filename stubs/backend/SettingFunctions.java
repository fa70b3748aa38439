/* The settings area of the stand-in server: nickname, bound phone (code by SMS), sub-accounts and the
   machines each may see, drivers of the machines. Tables of seed.json: machines (each user's machines,
   with their driver), sub_users (with owner and the vcl_ids the sub-account may see). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.util.Random;

public class SettingFunctions {
    private final Data data;
    private final Random random = new Random();

    public SettingFunctions(Functions functions, Data data) {
        this.data = data;
        functions.add("setNickName", true, this::setNickName);
        functions.add("getValidCode", false, this::getValidCode);
        functions.add("updatePhone", true, this::updatePhone);
        functions.add("set_phonenumber", true, this::removePhone);
        functions.add("getSubUserList", true, this::getSubUserList);
        functions.add("validPhone", true, this::validPhone);
        functions.add("setDevList", true, this::setDevList);
        functions.add("updateDevList", true, this::updateDevList);
        functions.add("deleteSubUser", true, this::deleteSubUser);
        functions.add("getDriverList", true, this::getDriverList);
        functions.add("addDriver", true, this::addDriver);
    }

    // 修改昵称: an empty one is refused
    private JsonElement setNickName(Request r) {
        String nickname = r.str("nickname").trim();
        if (nickname.isEmpty()) {
            throw new ApiError(400, "昵称不能为空");
        }
        data.user(r.userid).addProperty("nickname", nickname);
        return result(0);
    }

    // 验证码: valid_type 2 = a new phone to bind (3: bound to another user); else the account's own phone
    // (1: no such account, 2: it has no phone). The code is kept in Data.smsCodes as the SMS would carry it.
    private JsonElement getValidCode(Request r) {
        String phone = r.str("username_phone");
        if (!"2".equals(r.str("valid_type"))) {
            JsonObject user = data.findUser("uid", phone);
            user = user != null ? user : data.findUser("user_phone", phone);
            if (user == null) {
                return result(1);
            }
            phone = Data.str(user, "user_phone");
            if (phone.isEmpty()) {
                return result(2);
            }
        } else if (data.findUser("user_phone", phone) != null) {
            return result(3);
        }
        data.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return result(0);
    }

    // 更换绑定手机: 1 wrong code, 2 the phone is bound to another user
    private JsonElement updatePhone(Request r) {
        String phone = r.str("user_phone");
        String code = data.smsCodes.get(phone);
        if (code == null || !code.equals(r.str("valid_code"))) {
            return result(1);
        }
        JsonObject other = data.findUser("user_phone", phone);
        if (other != null && !Data.str(other, "userid").equals(r.userid)) {
            return result(2);
        }
        data.smsCodes.remove(phone);
        data.user(r.userid).addProperty("user_phone", phone);
        return result(0);
    }

    // 解除手机绑定
    private JsonElement removePhone(Request r) {
        data.user(r.userid).addProperty("user_phone", "");
        return result(0);
    }

    // 副账号列表: each with every machine of the owner, is_select "1" for those it may see
    private JsonElement getSubUserList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : subUsers()) {
            JsonObject sub = e.getAsJsonObject();
            if (!Data.str(sub, "owner").equals(r.userid)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"subuserid", "subuser_type", "subuser", "subname", "subphone", "activate"}) {
                item.add(key, sub.get(key).deepCopy());
            }
            JsonArray vcls = new JsonArray();
            for (JsonElement v : machines(r.userid)) {
                JsonObject vcl = v.getAsJsonObject().deepCopy();
                vcl.addProperty("is_select", sub.getAsJsonArray("vcl_ids").contains(vcl.get("vcl_id")) ? "1" : "0");
                vcls.add(vcl);
            }
            item.add("vcl_list", vcls);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("subuser_list", list);
        return answer;
    }

    // 校验副账号手机: 0 free, 1 a user of the platform, 2 another owner's sub-account, 3 the caller's own phone,
    // 4 already the caller's sub-account; subname names whom the phone belongs to
    private JsonElement validPhone(Request r) {
        String phone = r.str("sub_user_phone");
        JsonObject answer = result(0);
        JsonObject user = data.findUser("user_phone", phone);
        JsonObject sub = subUser("subphone", phone);
        if (phone.equals(Data.str(data.user(r.userid), "user_phone"))) {
            answer = result(3);
        } else if (ownSubUser(r.userid, phone) != null) {
            answer = result(4);
        } else if (user != null) {
            answer = result(1);
            answer.addProperty("subname", Data.str(user, "uname"));
        } else if (sub != null) {
            answer = result(2);
            answer.addProperty("subname", Data.str(sub, "subname"));
        }
        return answer;
    }

    // 添加副账号及其设备: 0 a new account (not yet activated), 1 an existing user added, 2 already a sub-account
    private JsonElement setDevList(Request r) {
        String phone = r.str("sub_user_phone");
        if (ownSubUser(r.userid, phone) != null) {
            return result(2);
        }
        JsonObject user = data.findUser("user_phone", phone);
        String name = r.str("lkmname").isEmpty() && user != null ? Data.str(user, "uname") : r.str("lkmname");
        JsonObject sub = new JsonObject();
        int next = 3001;
        for (JsonElement e : subUsers()) {
            next = Math.max(next, Integer.parseInt(Data.str(e.getAsJsonObject(), "subuserid").substring(1)) + 1);
        }
        sub.addProperty("subuserid", "s" + next);
        sub.addProperty("owner", r.userid);
        sub.addProperty("subuser_type", "2");
        sub.addProperty("subuser", phone);
        sub.addProperty("subname", name);
        sub.addProperty("subphone", phone);
        sub.addProperty("activate", user != null ? 1 : 0);
        sub.add("vcl_ids", ownMachineIds(r));
        subUsers().add(sub);
        return result(user != null ? 1 : 0);
    }

    // 修改副账号可见的设备
    private JsonElement updateDevList(Request r) {
        JsonObject sub = ownSub(r);
        sub.add("vcl_ids", ownMachineIds(r));
        return result(0);
    }

    // 删除副账号: a customer account (subuser_type 1) stays
    private JsonElement deleteSubUser(Request r) {
        JsonObject sub = ownSub(r);
        if ("1".equals(Data.str(sub, "subuser_type"))) {
            throw new ApiError(900, "客户帐号不能删除");
        }
        subUsers().remove(sub);
        return result(0);
    }

    // 机手列表: the caller's machines, each with its driver
    private JsonElement getDriverList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement v : machines(r.userid)) {
            JsonObject vcl = v.getAsJsonObject().deepCopy();
            JsonObject driver = driverOf(Data.str(vcl, "vcl_id"));
            for (String key : new String[]{"driver", "driver_phone", "driver_img"}) {
                vcl.addProperty(key, driver == null ? "" : Data.str(driver, key));
            }
            list.add(vcl);
        }
        JsonObject answer = new JsonObject();
        answer.add("vcl_list", list);
        return answer;
    }

    // 设置机手: name and phone of the machine's driver, the photo (img part) kept and served under /download/
    private JsonElement addDriver(Request r) {
        String vclId = r.str("vcl_id");
        if (!ownsMachine(r.userid, vclId)) {
            throw new ApiError(400, "unknown vcl_id: " + vclId);
        }
        if (r.str("driver").trim().isEmpty() || !r.str("driver_phone").matches("1\\d{10}")) {
            throw new ApiError(400, "机手姓名或电话有误");
        }
        JsonObject driver = driverOf(vclId) != null ? driverOf(vclId) : new JsonObject();
        driver.addProperty("driver", r.str("driver").trim());
        driver.addProperty("driver_phone", r.str("driver_phone"));
        Form.Upload img = r.form.files.get("img");
        if (img != null) {
            String name = "driver_" + vclId + ".jpg";
            data.files.put(name, img.bytes);
            driver.addProperty("driver_img", "http://localhost:" + data.port + "/download/" + name);
        } else if (!driver.has("driver_img")) {
            driver.addProperty("driver_img", "");
        }
        machineById(vclId).add("driver", driver);
        return result(0);
    }

    /** The user's machines from the machines table, as these screens read them: {vcl_id, vcl_num}. */
    private JsonArray machines(String userid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.seed.getAsJsonArray("machines")) {
            JsonObject vcl = e.getAsJsonObject();
            if (Data.str(vcl, "userid").equals(userid)) {
                JsonObject item = new JsonObject();
                item.addProperty("vcl_id", Data.str(vcl, "vcl_id"));
                item.addProperty("vcl_num", Data.str(vcl, "vcl_no"));
                list.add(item);
            }
        }
        return list;
    }

    private boolean ownsMachine(String userid, String vclId) {
        for (JsonElement v : machines(userid)) {
            if (Data.str(v.getAsJsonObject(), "vcl_id").equals(vclId)) {
                return true;
            }
        }
        return false;
    }

    /** vcl_ids of the request, each one of the caller's machines, at least one. */
    private JsonArray ownMachineIds(Request r) {
        JsonElement ids = r.data.get("vcl_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "no vcl_ids");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            if (!ownsMachine(r.userid, id.getAsString())) {
                throw new ApiError(400, "unknown vcl_id: " + id.getAsString());
            }
        }
        return ids.getAsJsonArray().deepCopy();
    }

    private JsonArray subUsers() {
        return data.seed.getAsJsonArray("sub_users");
    }

    private JsonObject machineById(String vclId) {
        for (JsonElement e : data.seed.getAsJsonArray("machines")) {
            if (Data.str(e.getAsJsonObject(), "vcl_id").equals(vclId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "unknown machine: " + vclId);
    }

    /** The machine's driver ({driver, driver_phone, driver_img}, kept on the machine), or null. */
    private JsonObject driverOf(String vclId) {
        JsonElement driver = machineById(vclId).get("driver");
        return driver != null && driver.isJsonObject() ? driver.getAsJsonObject() : null;
    }

    private JsonObject subUser(String key, String value) {
        for (JsonElement e : subUsers()) {
            if (Data.str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject ownSubUser(String owner, String phone) {
        for (JsonElement e : subUsers()) {
            JsonObject sub = e.getAsJsonObject();
            if (Data.str(sub, "owner").equals(owner) && Data.str(sub, "subphone").equals(phone)) {
                return sub;
            }
        }
        return null;
    }

    /** The caller's sub-account named by subuserid, or ApiError 400. */
    private JsonObject ownSub(Request r) {
        JsonObject sub = subUser("subuserid", r.str("subuserid"));
        if (sub == null || !Data.str(sub, "owner").equals(r.userid)) {
            throw new ApiError(400, "unknown subuserid: " + r.str("subuserid"));
        }
        return sub;
    }

    private static JsonObject result(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", code);
        return answer;
    }
}
