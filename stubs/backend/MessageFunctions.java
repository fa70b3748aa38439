/* The stand-in's message functions (消息): the caller's subscribed message types with their unread counts,
   a type's messages a page at a time, deleting a message and switching a type on or off. Tables of seed.json:
   msg_types (every type), msg_subscriptions (userid -> the types switched on), messages (each with its
   read and deleted marks and, for the article types, its page). A message's page is served under /pages/
   as msg_<msg_id>.html; serving it counts the message as read. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class MessageFunctions {
    private final Data data;

    public MessageFunctions(Functions functions, Data data) {
        this.data = data;
        functions.add("getMsgTypeList", true, this::getMsgTypeList);
        functions.add("getMsgList", true, this::getMsgList);
        functions.add("deleteMsg", true, this::deleteMsg);
        functions.add("setMsgTypeOnOff", true, this::setMsgTypeOnOff);
        JsonObject pages = data.seed.getAsJsonObject("pages");
        for (JsonObject msg : messages()) {
            if (msg.has("page")) {
                pages.addProperty(pageName(msg), Data.str(msg, "page"));
            }
        }
        data.pageListeners.add(this::pageServed);
    }

    // 消息类型: the caller's subscribed types, each with the count of its unread messages
    private JsonElement getMsgTypeList(Request r) {
        JsonArray subscribed = subscriptions(r.userid);
        JsonArray list = new JsonArray();
        for (JsonElement t : data.seed.getAsJsonArray("msg_types")) {
            JsonObject type = t.getAsJsonObject().deepCopy();
            if (!subscribed.contains(type.get("msg_type"))) {
                continue;
            }
            int count = 0;
            for (JsonObject msg : ofType(r.userid, Data.str(type, "msg_type"))) {
                count += msg.get("read").getAsInt() == 0 ? 1 : 0;
            }
            type.addProperty("msg_type_count", String.valueOf(count));
            list.add(type);
        }
        JsonObject answer = new JsonObject();
        answer.add("msg_type_list", list);
        return answer;
    }

    // 消息列表: the caller's messages of a type, newest first, page (from 1) of page_size
    private JsonElement getMsgList(Request r) {
        int page = Integer.parseInt(r.str("page"));
        int size = Integer.parseInt(r.str("page_size"));
        if (page < 1 || size < 1) {
            throw new ApiError(400, "page and page_size start at 1");
        }
        List<JsonObject> msgs = ofType(r.userid, r.str("msg_type"));
        msgs.sort((a, b) -> Data.str(b, "time").compareTo(Data.str(a, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject msg : msgs.subList(Math.min((page - 1) * size, msgs.size()), Math.min(page * size, msgs.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("msg_id", Data.str(msg, "msg_id"));
            item.addProperty("msg", Data.str(msg, "content"));
            item.addProperty("analyse_title", Data.str(msg, "title"));
            item.addProperty("msg_time", Data.str(msg, "time"));
            item.addProperty("vcl_id", Data.str(msg, "vcl_id"));
            item.addProperty("vcl_num", Data.str(msg, "vcl_num"));
            item.addProperty("id_for_msg", Data.str(msg, "msg_id"));
            item.addProperty("web_url", msg.has("page") ? "http://localhost:" + data.port + "/pages/" + pageName(msg) : "");
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("msg_list", list);
        return answer;
    }

    // 删除消息: marked deleted, so no later list or count shows it
    private JsonElement deleteMsg(Request r) {
        for (JsonObject msg : messages()) {
            if (Data.str(msg, "msg_id").equals(r.str("msg_id")) && Data.str(msg, "userid").equals(r.userid)
                    && msg.get("deleted").getAsInt() == 0) {
                msg.addProperty("deleted", 1);
                return new JsonObject();
            }
        }
        throw new ApiError(404, "no such message: " + r.str("msg_id"));
    }

    // 订阅: setonoff 1 switches the type on for the caller, 0 off
    private JsonElement setMsgTypeOnOff(Request r) {
        JsonPrimitive type = new JsonPrimitive(r.str("msg_type"));
        boolean known = false;
        for (JsonElement t : data.seed.getAsJsonArray("msg_types")) {
            known |= t.getAsJsonObject().get("msg_type").equals(type);
        }
        if (!known) {
            throw new ApiError(404, "no such message type: " + type.getAsString());
        }
        JsonArray subscribed = subscriptions(r.userid);
        subscribed.remove(type);
        if ("1".equals(r.str("setonoff"))) {
            subscribed.add(type);
        }
        return new JsonObject();
    }

    private void pageServed(String name) {
        synchronized (data) {
            for (JsonObject msg : messages()) {
                if (msg.has("page") && pageName(msg).equals(name)) {
                    msg.addProperty("read", 1);
                }
            }
        }
    }

    private static String pageName(JsonObject msg) {
        return "msg_" + Data.str(msg, "msg_id") + ".html";
    }

    /** The types the user has switched on (a new user's list starts empty). */
    private JsonArray subscriptions(String userid) {
        JsonObject all = data.seed.getAsJsonObject("msg_subscriptions");
        if (!all.has(userid)) {
            all.add(userid, new JsonArray());
        }
        return all.getAsJsonArray(userid);
    }

    /** The user's messages of a type that are not deleted. */
    private List<JsonObject> ofType(String userid, String msgType) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject msg : messages()) {
            if (Data.str(msg, "userid").equals(userid) && Data.str(msg, "msg_type").equals(msgType)
                    && msg.get("deleted").getAsInt() == 0) {
                found.add(msg);
            }
        }
        return found;
    }

    private List<JsonObject> messages() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement m : data.seed.getAsJsonArray("messages")) {
            all.add(m.getAsJsonObject());
        }
        return all;
    }
}
