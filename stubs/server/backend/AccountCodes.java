package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Account settings: passwords, profile, institutions of the user.
 */
class AccountCodes {

    void register(final Backend backend) {
        // 01003: a new login password, with an SMS code sent to the account's phone.
        backend.code("01003", request -> {
            JsonObject person = person(backend, request);
            String password = Backend.str(request, "password");
            String error = useSms(backend, request, Backend.str(person, "user_phone"));
            if (error != null) {
                return Backend.fail(error);
            }
            if (password.length() < 6) {
                return Backend.fail("密码至少6位");
            }
            person.addProperty("user_pwd", password);
            return Backend.ok();
        });

        // 01005: a new pay password (6 digits, NumberPwd-encoded), with an SMS code as for 01003.
        backend.code("01005", request -> {
            JsonObject person = person(backend, request);
            String pin = Backend.decode(Backend.str(request, "user_pwd_pay"));
            if (!pin.matches("\\d{6}")) {
                return Backend.fail("支付密码为6位数字");
            }
            String error = useSms(backend, request, Backend.str(person, "user_phone"));
            if (error != null) {
                return Backend.fail(error);
            }
            person.addProperty("user_pwd_pay", pin);
            return Backend.ok();
        });

        // 02012: one field of the profile: update_type 1 name, 2 sex, 3 phone (with an SMS code
        // sent to the new phone), 4 email. Other types are not this class's.
        backend.code("02012", request -> {
            String type = Backend.str(request, "update_type");
            if (!type.matches("[1-4]")) {
                return null;
            }
            JsonObject person = person(backend, request);
            String text = Backend.str(request, "update_text");
            switch (type) {
                case "1":
                    if (text.trim().isEmpty()) {
                        return Backend.fail("名称不能为空");
                    }
                    person.addProperty("user_name", text);
                    break;
                case "2":
                    if (!text.equals("1") && !text.equals("2")) {
                        return Backend.fail("性别有误");
                    }
                    person.addProperty("user_sex", text);
                    break;
                case "3": {
                    if (backend.find("people", "user_phone", text) != null) {
                        return Backend.fail("该手机号已被使用");
                    }
                    String error = useSms(backend, request, text);
                    if (error != null) {
                        return Backend.fail(error);
                    }
                    for (JsonElement e : backend.list("accounts")) {
                        JsonObject account = e.getAsJsonObject();
                        if (Backend.str(account, "user_phone").equals(Backend.str(person, "user_phone"))) {
                            account.addProperty("user_phone", text);
                        }
                    }
                    person.addProperty("user_phone", text);
                    break;
                }
                default:
                    if (!text.isEmpty() && !text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        return Backend.fail("邮箱格式不正确");
                    }
                    person.addProperty("user_email", text);
                    break;
            }
            return Backend.ok();
        });

        // 02055: the institutions the user's phone has an account in.
        backend.code("02055", request -> {
            String phone = Backend.str(backend.userByToken(Backend.str(request, "token")), "user_phone");
            JsonArray institutions = new JsonArray();
            for (JsonElement e : backend.list("accounts")) {
                if (Backend.str(e.getAsJsonObject(), "user_phone").equals(phone)) {
                    institutions.add(UserCodes.userInfo(backend, e.getAsJsonObject()));
                }
            }
            return Backend.ok(institutions);
        });
    }

    /** The person signed in with the request's token. */
    private static JsonObject person(Backend backend, JsonObject request) {
        JsonObject account = backend.userByToken(Backend.str(request, "token"));
        return backend.find("people", "user_phone", Backend.str(account, "user_phone"));
    }

    /** Checks the request's SMS code against the phone and uses it up; null when it is right. */
    private static String useSms(Backend backend, JsonObject request, String phone) {
        JsonObject check = request.deepCopy();
        check.addProperty("user_phone", phone);
        String error = UserCodes.checkSms(backend, check);
        if (error == null) {
            backend.find("sms", "sms_id", Backend.str(request, "sms_id")).addProperty("used", true);
        }
        return error;
    }
}
