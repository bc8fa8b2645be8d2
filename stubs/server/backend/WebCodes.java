package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Web pages' requests: the pay password and the QR codes (02021), sharing a shop's mini program
 * (02025, with its card picture), payments (00102) and the shop's introduction (02013 loads it,
 * 02014 saves it).
 */
class WebCodes {

    void register(final Backend backend) {
        // 02021: a code to draw as a QR code. 0111 the account's member code; 0112 a gift of
        // val_1 华钻 and 0113 an invitation, both behind the pay password (val_2, NumberPwd).
        backend.code("02021", request -> {
            JsonObject account = backend.userByToken(Backend.str(request, "token"));
            String type = Backend.str(request, "type");
            if (!type.equals("0111") && !type.equals("0112") && !type.equals("0113")) {
                return null;
            }
            if (!type.equals("0111")) {
                JsonObject person = backend.find("people", "user_phone", Backend.str(account, "user_phone"));
                String pin = Backend.str(request, "val_2");
                if (pin.isEmpty() || !Backend.decode(pin).equals(Backend.str(person, "user_pwd_pay"))) {
                    return Backend.fail("支付密码错误");
                }
            }
            JsonArray codes = backend.list("qr_codes");
            JsonObject code = new JsonObject();
            code.addProperty("code", (type.equals("0111") ? "member" : type.equals("0112") ? "gift" : "invite")
                    + "-" + Backend.str(account, "inst_id") + "-" + Backend.str(account, "of_user_id") + "-" + (codes.size() + 1));
            code.addProperty("type", type);
            code.addProperty("value", Backend.str(request, "val_1"));
            codes.add(code);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", Backend.str(code, "code"));
            return Backend.ok(reply);
        });

        // 02025: the card of a shop's mini program, for a member (sub_user_id).
        backend.code("02025", request -> {
            JsonObject shop = backend.find("institutions", "inst_id", Backend.str(request, "sm_inst_id"));
            if (shop == null) {
                return Backend.fail("店铺不存在");
            }
            JsonObject card = new JsonObject();
            card.addProperty("img_url", "https://api.example/xcx/card/" + Backend.str(shop, "inst_id") + ".png");
            card.addProperty("title", Backend.str(shop, "inst_name"));
            card.addProperty("context", Backend.str(shop, "addr_all"));
            card.addProperty("xcx_url", "pages/shop/index?inst_id=" + Backend.str(shop, "inst_id")
                    + "&user_id=" + Backend.str(request, "sub_user_id"));
            return Backend.ok(card);
        });
        // The card's picture: the app's icon stands for it.
        backend.route("/xcx/card/", (exchange, body) -> Backend.send(exchange, 200, "image/png",
                Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "src/main/res/mipmap/ic_launcher.png"))));

        // 00102: creates an unpaid order (val_1 what the page pays for, val_2 the institution)
        // and gives what the payment app needs: pay_type 1_1 Alipay's order string, 2_1 WeChat's
        // prepay fields. Nothing here pays it.
        backend.code("00102", request -> {
            String payType = Backend.str(request, "pay_type");
            if (!payType.equals("1_1") && !payType.equals("2_1")) {
                return Backend.fail("不支持的支付方式");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", "P" + (backend.list("pay_orders").size() + 1));
            order.addProperty("pay_type", payType);
            order.addProperty("val_1", Backend.str(request, "val_1"));
            order.addProperty("inst_id", Backend.str(request, "val_2"));
            order.addProperty("paid", false);
            backend.list("pay_orders").add(order);
            JsonObject reply = new JsonObject();
            if (payType.equals("1_1")) {
                reply.addProperty("pay", "out_trade_no=" + Backend.str(order, "order_id") + "&body=" + Backend.str(order, "val_1"));
            } else {
                reply.addProperty("partnerid", "stand-in");
                reply.addProperty("prepayid", Backend.str(order, "order_id"));
                reply.addProperty("noncestr", Backend.str(order, "order_id"));
                reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                reply.addProperty("package", "Sign=WXPay");
                reply.addProperty("sign", "");
            }
            return Backend.ok(reply);
        });

        // 02013: the account's shop introduction (none: an empty list); 02014 saves it, the
        // pictures comma-joined.
        backend.code("02013", request -> {
            JsonObject intro = backend.find("introductions", "inst_id", Backend.str(backend.userByToken(Backend.str(request, "token")), "inst_id"));
            return intro == null ? Backend.ok(new JsonArray()) : Backend.ok(Backend.copy(intro));
        });
        backend.code("02014", request -> {
            String instId = Backend.str(backend.userByToken(Backend.str(request, "token")), "inst_id");
            JsonObject intro = backend.find("introductions", "inst_id", instId);
            if (intro == null) {
                intro = new JsonObject();
                intro.addProperty("inst_id", instId);
                backend.list("introductions").add(intro);
            }
            intro.addProperty("notify_title", Backend.str(request, "notify_title"));
            intro.addProperty("notify_detail", Backend.str(request, "notify_detail"));
            JsonArray images = new JsonArray();
            for (String url : Backend.str(request, "notify_img").split(",")) {
                if (!url.isEmpty()) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", url);
                    images.add(image);
                }
            }
            intro.add("notify_img", images);
            return Backend.ok();
        });
    }
}
