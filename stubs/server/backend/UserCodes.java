package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Accounts: sign-in (02002 by password, SMS code or token), the signed-in user's record (02011)
 * and the SMS codes (00001 sends one, 00006 checks one).
 */
class UserCodes {

    private final Random random = new Random();

    void register(final Backend backend) {
        // 00001: "sends" an SMS code to the phone: it goes to the backend's log.
        backend.code("00001", request -> {
            String phone = Backend.str(request, "user_phone");
            if (phone.length() != 11) {
                return Backend.fail("手机号格式不正确");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("sms_id", String.valueOf(backend.list("sms").size() + 1));
            sms.addProperty("user_phone", phone);
            sms.addProperty("mod_id", Backend.str(request, "mod_id"));
            sms.addProperty("sms_code", String.format("%04d", random.nextInt(10000)));
            sms.addProperty("used", false);
            sms.addProperty("sent_at", System.currentTimeMillis());
            backend.list("sms").add(sms);
            backend.log("SMS to " + phone + ": code " + Backend.str(sms, "sms_code"));
            JsonObject reply = new JsonObject();
            reply.addProperty("sms_id", Backend.str(sms, "sms_id"));
            return Backend.ok(reply);
        });

        // 00006: checks an SMS code (the step after it sends the same code again).
        backend.code("00006", request -> {
            String error = checkSms(backend, request);
            return error == null ? Backend.ok() : Backend.fail(error);
        });

        // 02002: sign in. req_type 1 by password, 2 by SMS code, 5 by token; with inst_id only
        // the account in that institution, else every account of the phone.
        backend.code("02002", request -> {
            String phone;
            switch (Backend.str(request, "req_type")) {
                case "1": {
                    phone = Backend.str(request, "user_phone");
                    JsonObject person = backend.find("people", "user_phone", phone);
                    if (person == null) {
                        return Backend.fail("该手机号未注册");
                    }
                    if (!Backend.str(person, "user_pwd").equals(Backend.str(request, "user_pwd"))) {
                        return Backend.fail("密码错误");
                    }
                    break;
                }
                case "2": {
                    phone = Backend.str(request, "user_phone");
                    String error = checkSms(backend, request);
                    if (error != null) {
                        return Backend.fail(error);
                    }
                    break;
                }
                case "5": {
                    JsonObject account = backend.userByToken(Backend.str(request, "token"));
                    if (account == null) {
                        return Backend.ok(new JsonArray());
                    }
                    phone = Backend.str(account, "user_phone");
                    if (Backend.str(request, "inst_id").isEmpty()) {
                        request.addProperty("inst_id", Backend.str(account, "inst_id"));
                    }
                    break;
                }
                default:
                    return Backend.fail("不支持的登录方式");
            }
            String instId = Backend.str(request, "inst_id");
            JsonArray users = new JsonArray();
            for (JsonElement e : backend.list("accounts")) {
                JsonObject account = e.getAsJsonObject();
                if (Backend.str(account, "user_phone").equals(phone)
                        && (instId.isEmpty() || Backend.str(account, "inst_id").equals(instId))) {
                    if (request.has("device_id")) {
                        // the device signed in with, for pushes
                        account.addProperty("device_type", Backend.str(request, "device_type"));
                        account.addProperty("device_id", Backend.str(request, "device_id"));
                    }
                    users.add(user(backend, account));
                }
            }
            if (users.size() == 0) {
                return Backend.reply("0001", "您不在这个服务中", users);
            }
            return Backend.ok(users);
        });

        // 02011: the signed-in account's record.
        backend.code("02011", request -> Backend.ok(userInfo(backend, backend.userByToken(Backend.str(request, "token")))));
    }

    /**
     * Checks an SMS code the phone was sent (00001): the code must match, be at most 10 minutes
     * old and not used up by the change it was sent for. Null when it is right, else the message.
     */
    static String checkSms(Backend backend, JsonObject request) {
        JsonObject sms = backend.find("sms", "sms_id", Backend.str(request, "sms_id"));
        if (sms == null || !Backend.str(sms, "user_phone").equals(Backend.str(request, "user_phone"))
                || !Backend.str(sms, "sms_code").equals(Backend.str(request, "sms_code"))) {
            return "验证码错误";
        }
        if (sms.get("used").getAsBoolean() || System.currentTimeMillis() - sms.get("sent_at").getAsLong() > 10 * 60 * 1000) {
            return "验证码已失效，请重新获取";
        }
        return null;
    }

    /** An account's record (UserInfo): the person, the account and its institution. */
    static JsonObject userInfo(Backend backend, JsonObject account) {
        JsonObject info = new JsonObject();
        merge(info, backend.find("people", "user_phone", Backend.str(account, "user_phone")));
        merge(info, backend.find("institutions", "inst_id", Backend.str(account, "inst_id")));
        merge(info, account);
        info.remove("user_pwd");
        info.remove("user_pwd_pay");
        info.addProperty("user_phone_show", Backend.str(info, "user_phone"));
        return info;
    }

    /** The signed-in user (User): the record, the H5 pages and the institution's members. */
    static JsonObject user(Backend backend, JsonObject account) {
        JsonObject user = userInfo(backend, account);
        user.add("h5", backend.list("h5_pages").deepCopy());
        JsonArray members = new JsonArray();
        for (JsonElement member : backend.list("members")) {
            if (Backend.str(member.getAsJsonObject(), "inst_id").equals(Backend.str(account, "inst_id"))) {
                members.add(member.deepCopy());
            }
        }
        user.add("ass_list", members);
        return user;
    }

    private static void merge(JsonObject into, JsonObject from) {
        if (from != null) {
            for (java.util.Map.Entry<String, JsonElement> e : from.entrySet()) {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }
}
