package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Common screens: products and the cities they may be paid from. A shop's products
 * ("commodities") are loaded by 02026 and saved by 02027; its return addresses
 * ("shop_addresses") are listed by 02028. The cities themselves are the dictionary
 * province_city of 00005 (StartCodes).
 */
class CommonCodes {

    void register(final Backend backend) {
        // 02026: one product of the signed-in account's shop, with its return address.
        backend.code("02026", request -> {
            JsonObject commodity = commodity(backend, request);
            if (commodity == null) {
                return Backend.fail("商品不存在");
            }
            JsonObject copy = Backend.copy(commodity);
            JsonObject address = backend.find("shop_addresses", "shop_addr_id", Backend.str(commodity, "shop_addr_id"));
            if (address != null) {
                copy.add("shopAddrDetail", address.deepCopy());
            }
            return Backend.ok(copy);
        });
        // 02027: saves a product; shop_sm_id "" makes a new one. paycity comes as a JSON array text.
        backend.code("02027", request -> {
            JsonObject commodity;
            if (Backend.str(request, "shop_sm_id").isEmpty()) {
                commodity = new JsonObject();
                commodity.addProperty("shop_sm_id", String.valueOf(5001 + backend.list("commodities").size()));
                commodity.addProperty("sm_inst_id", instId(backend, request));
                backend.list("commodities").add(commodity);
            } else {
                commodity = commodity(backend, request);
                if (commodity == null) {
                    return Backend.fail("商品不存在");
                }
            }
            for (String key : request.keySet()) {
                if (!key.equals("code") && !key.equals("token") && !key.equals("key") && !key.equals("user_app_type")
                        && !key.equals("shop_sm_id")) {
                    commodity.add(key, request.get(key));
                }
            }
            commodity.add("paycity", new JsonParser().parse(Backend.str(request, "paycity")));
            commodity.addProperty("count_limit", Integer.parseInt(Backend.str(request, "count_limit")));
            return Backend.ok(Backend.copy(commodity));
        });
        // 02028: the return addresses of the signed-in account's shop.
        backend.code("02028", request -> {
            JsonArray addresses = new JsonArray();
            for (JsonElement address : backend.list("shop_addresses")) {
                if (Backend.str(address.getAsJsonObject(), "inst_id").equals(instId(backend, request))) {
                    addresses.add(address.deepCopy());
                }
            }
            return Backend.ok(addresses);
        });
    }

    private static String instId(Backend backend, JsonObject request) {
        return Backend.str(backend.userByToken(Backend.str(request, "token")), "inst_id");
    }

    /** The product shop_sm_id of the account's shop, or null. */
    private static JsonObject commodity(Backend backend, JsonObject request) {
        JsonObject commodity = backend.find("commodities", "shop_sm_id", Backend.str(request, "shop_sm_id"));
        return commodity != null && Backend.str(commodity, "sm_inst_id").equals(instId(backend, request)) ? commodity : null;
    }
}
