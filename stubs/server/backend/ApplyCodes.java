package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Applications to join as a shop: submitting (02018, after the phone's SMS check), loading one
 * to edit (02020), saving the edit (02019), and viewing one's record: its h5_id from an SMS code
 * (00007) and the check of a saved h5_id (00010).
 */
class ApplyCodes {

    /** Request fields that are not part of the application. */
    private static final List<String> NOT_KEPT = Arrays.asList("code", "key", "user_app_type",
            "token", "numberPwd", "sms_id", "sms_code", "ask_id", "manager_phone");

    void register(final Backend backend) {
        // 02018: a new application; the phone is the one the SMS code (checked with 00006) went to.
        backend.code("02018", request -> {
            JsonObject sms = backend.find("sms", "sms_id", Backend.str(request, "sms_id"));
            if (sms == null || !Backend.str(sms, "sms_code").equals(Backend.str(request, "sms_code"))) {
                return Backend.fail("验证码错误");
            }
            JsonArray applications = backend.list("applications");
            String askId = String.valueOf(applications.size() + 1);
            JsonObject application = new JsonObject();
            application.addProperty("ask_id", askId);
            application.addProperty("manager_phone", Backend.str(sms, "user_phone"));
            application.addProperty("h5_id", System.currentTimeMillis() + "_" + askId);
            keep(application, request);
            applications.add(application);
            JsonObject h5 = new JsonObject();
            h5.addProperty("h5_id", Backend.str(application, "h5_id"));
            return Backend.reply("0000", "提交成功，请等待审核", h5Array(h5));
        });

        // 02020: the application to edit, found by its id and phone.
        backend.code("02020", request -> {
            JsonObject application = application(backend, request);
            return application == null ? Backend.fail("没有这个申请") : Backend.ok(application.deepCopy());
        });

        // 02019: the edited application replaces the stored fields, but for the provider, which
        // the edit never carries.
        backend.code("02019", request -> {
            JsonObject application = application(backend, request);
            if (application == null) {
                return Backend.fail("没有这个申请");
            }
            request.remove("inst_id");
            keep(application, request);
            return Backend.reply("0000", "修改成功，请等待审核", new JsonArray());
        });

        // 00007: the record of the phone an SMS code went to.
        backend.code("00007", request -> {
            JsonObject sms = backend.find("sms", "sms_id", Backend.str(request, "sms_id"));
            if (sms == null || !Backend.str(sms, "sms_code").equals(Backend.str(request, "sms_code"))) {
                return Backend.fail("验证码错误");
            }
            JsonObject found = null;
            for (JsonElement e : backend.list("applications")) {
                if (Backend.str(e.getAsJsonObject(), "manager_phone").equals(Backend.str(sms, "user_phone"))) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                return Backend.fail("该手机号没有申请记录");
            }
            JsonObject h5 = new JsonObject();
            h5.addProperty("h5_id", Backend.str(found, "h5_id"));
            return Backend.ok(h5);
        });

        // 00010: whether a saved h5_id still names an application.
        backend.code("00010", request -> {
            JsonObject check = new JsonObject();
            check.addProperty("check", backend.find("applications", "h5_id", Backend.str(request, "h5_id")) == null ? "0" : "1");
            return Backend.ok(check);
        });
    }

    private static JsonArray h5Array(JsonObject h5) {
        JsonArray data = new JsonArray();
        data.add(h5);
        return data;
    }

    private static JsonObject application(Backend backend, JsonObject request) {
        JsonObject application = backend.find("applications", "ask_id", Backend.str(request, "ask_id"));
        return application != null && Backend.str(application, "manager_phone").equals(Backend.str(request, "manager_phone"))
                ? application : null;
    }

    private static void keep(JsonObject application, JsonObject request) {
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            if (!NOT_KEPT.contains(e.getKey())) {
                application.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }
}
