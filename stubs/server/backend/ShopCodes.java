package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Shop management: the institution's settings, switches, repair items and the provider search.
 * 02012 (update_type 5-9) and 02046/02056 change the signed-in account's institution, which
 * 02011 shows; they need the shop-management rights (sub_shop_manage and sub_power_1).
 */
class ShopCodes {

    void register(final Backend backend) {
        // 02012 5/6/7: the shop, mini-program and app-code switches ("1" on, "2" off).
        backend.code("02012", request -> {
            String field;
            switch (Backend.str(request, "update_type")) {
                case "5": field = "inst_shop"; break;
                case "6": field = "power_inst_1"; break;
                case "7": field = "power_inst_2"; break;
                default: return null;
            }
            JsonObject inst = managed(backend, request);
            if (inst == null) {
                return Backend.fail("您没有权限");
            }
            String value = Backend.str(request, "update_text");
            if (!value.equals("1") && !value.equals("2")) {
                return Backend.fail("参数有误");
            }
            inst.addProperty(field, value);
            return Backend.reply("0000", "设置成功", new JsonArray());
        });

        // 02012 8: the upstream service provider, update_text = its inst_id.
        backend.code("02012", request -> {
            if (!Backend.str(request, "update_type").equals("8")) {
                return null;
            }
            JsonObject inst = managed(backend, request);
            if (inst == null) {
                return Backend.fail("您没有权限");
            }
            if (!Backend.str(inst, "inst_update").equals("1")) {
                return Backend.fail("您不能修改服务商");
            }
            JsonObject up = backend.find("institutions", "inst_id", Backend.str(request, "update_text"));
            if (up == null) {
                return Backend.fail("没有这个服务");
            }
            inst.addProperty("inst_id_up", Backend.str(up, "inst_id"));
            inst.addProperty("inst_name_up", Backend.str(up, "inst_name"));
            inst.addProperty("inst_logo_url_up", Backend.str(up, "inst_logo_url"));
            return Backend.reply("0000", "设置成功", new JsonArray());
        });

        // 02012 9: the car service type, trade_type_bigcar / trade_type_smallcar "1" or "0".
        backend.code("02012", request -> {
            if (!Backend.str(request, "update_type").equals("9")) {
                return null;
            }
            JsonObject inst = managed(backend, request);
            if (inst == null) {
                return Backend.fail("您没有权限");
            }
            String big = Backend.str(request, "trade_type_bigcar");
            String small = Backend.str(request, "trade_type_smallcar");
            if (!big.equals("1") && !small.equals("1")) {
                return Backend.fail("至少选择一个");
            }
            inst.addProperty("trade_type_bigcar", big.equals("1") ? "1" : "0");
            inst.addProperty("trade_type_smallcar", small.equals("1") ? "1" : "0");
            return Backend.reply("0000", "设置成功", new JsonArray());
        });

        // 02046: who may join as a member: 1 after a check, 2 anyone, 3 no one.
        backend.code("02046", request -> {
            JsonObject inst = managed(backend, request);
            if (inst == null) {
                return Backend.fail("您没有权限");
            }
            String req = Backend.str(request, "inst_ass_req");
            if (!req.matches("[123]")) {
                return Backend.fail("参数有误");
            }
            inst.addProperty("inst_ass_req", req);
            return Backend.reply("0000", "设置成功", new JsonArray());
        });

        // 02056: the repair items offered, ids of the car_repair_project dictionary joined by ",".
        backend.code("02056", request -> {
            JsonObject inst = managed(backend, request);
            if (inst == null) {
                return Backend.fail("您没有权限");
            }
            JsonArray items = new JsonArray();
            for (String id : Backend.str(request, "car_repair_project").split(",")) {
                JsonObject project = null;
                for (JsonElement e : backend.state.getAsJsonObject("dictionaries").getAsJsonArray("car_repair_project")) {
                    if (Backend.str(e.getAsJsonObject(), "id").equals(id)) {
                        project = e.getAsJsonObject();
                    }
                }
                if (project == null) {
                    return Backend.fail(id.isEmpty() ? "至少选择一个" : "没有这个项目: " + id);
                }
                JsonObject item = new JsonObject();
                item.addProperty("item_id", id);
                item.addProperty("item_name", Backend.str(project, "name"));
                items.add(item);
            }
            inst.add("car_repair_project", items);
            return Backend.reply("0000", "设置成功", new JsonArray());
        });

        // 02008: the services with this inst_id (none: an empty list); also without a token.
        backend.code("02008", request -> {
            JsonArray found = new JsonArray();
            JsonObject inst = backend.find("institutions", "inst_id", Backend.str(request, "inst_id"));
            if (inst != null) {
                JsonObject factory = new JsonObject();
                for (String key : new String[]{"inst_id", "inst_name", "inst_logo_url"}) {
                    factory.addProperty(key, Backend.str(inst, key));
                }
                found.add(factory);
            }
            return Backend.ok(found);
        });
    }

    /** The institution of the request's account when it may manage it, else null. */
    private static JsonObject managed(Backend backend, JsonObject request) {
        JsonObject account = backend.userByToken(Backend.str(request, "token"));
        if (account == null || Backend.str(account, "sub_shop_manage").isEmpty()
                || !Backend.str(account, "sub_power_1").equals("1")) {
            return null;
        }
        return backend.find("institutions", "inst_id", Backend.str(account, "inst_id"));
    }
}
