package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Uploads: the storage credentials (00009), the object store the files are put to, and the record of each upload (00008).
 */
class UploadCodes {

    void register(final Backend backend) {
        // 00009: a short-lived storage token and where to put the file (the state's "oss").
        backend.code("00009", request -> {
            JsonObject oss = backend.state.getAsJsonObject("oss");
            String token = "sts-" + (backend.list("oss_tokens").size() + 1);
            backend.list("oss_tokens").add(token);
            JsonObject answer = new JsonObject();
            answer.addProperty("ossAccessKeyId", Backend.str(oss, "access_key_id"));
            answer.addProperty("ossAccessKeySecret", Backend.str(oss, "access_key_secret"));
            answer.addProperty("ossToken", token);
            answer.addProperty("endpoint", Backend.str(oss, "endpoint"));
            answer.addProperty("bucket", Backend.str(oss, "bucket"));
            answer.addProperty("img_url", Backend.str(oss, "img_url"));
            answer.addProperty("call_back_url", Backend.str(oss, "call_back_url"));
            return Backend.ok(answer);
        });

        // The object store on the endpoint's host (data.json's oss.endpoint): a PUT with an issued token stores the bytes under
        // the path, a GET returns them.
        backend.route("oss.example/", (exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            // A PUT here is accepted on the x-oss-security-token header alone, with no check of
            // the request's Authorization signature, which OSS verifies against the access key
            // secret before it stores anything.
            if (exchange.getRequestMethod().equals("PUT")) {
                String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
                if (token == null || !backend.list("oss_tokens").contains(new JsonPrimitive(token))) {
                    Backend.send(exchange, 403, "application/xml", error("InvalidAccessKeyId"));
                    return;
                }
                JsonObject object = backend.find("objects", "path", path);
                if (object == null) {
                    object = new JsonObject();
                    object.addProperty("path", path);
                    backend.list("objects").add(object);
                }
                object.addProperty("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
                object.addProperty("data", Base64.getEncoder().encodeToString(body));
                backend.log("stored " + path + " (" + body.length + " bytes)");
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                exchange.getResponseHeaders().set("x-oss-request-id", "put-" + backend.list("objects").size());
                Backend.send(exchange, 200, "application/xml", new byte[0]);
            } else {
                // Every method other than PUT, including HEAD and DELETE, is answered as a read in
                // this stub, whereas OSS gives those methods their own behaviour, such as deleting
                // the object.
                JsonObject object = backend.find("objects", "path", path);
                if (object == null) {
                    Backend.send(exchange, 404, "application/xml", error("NoSuchKey"));
                    return;
                }
                exchange.getResponseHeaders().set("x-oss-request-id", "get-" + path.hashCode());
                Backend.send(exchange, 200, Backend.str(object, "type"), Base64.getDecoder().decode(Backend.str(object, "data")));
            }
        });

        // 00008: records an uploaded file for the user and answers what the caller reads for its
        // file_type: the avatar (4) and the institution's logo (6) change the record; the ID card
        // (1 front, 2 back) and the licence (3) give the picture's address, the rest left empty as
        // nothing here reads pictures.
        backend.code("00008", request -> {
            String fileUrl = Backend.str(request, "file_url");
            String type = Backend.str(request, "file_type");
            if (backend.find("objects", "path", URI.create(fileUrl).getPath()) == null) {
                return Backend.fail("文件不存在");
            }
            JsonObject account = backend.userByToken(Backend.str(request, "token"));
            if (account == null && (type.equals("4") || type.equals("6"))) {
                return Backend.fail("请先登录");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("user_phone", account == null ? "" : Backend.str(account, "user_phone"));
            upload.addProperty("inst_id", account == null ? "" : Backend.str(account, "inst_id"));
            upload.addProperty("file_url", fileUrl);
            upload.addProperty("file_type", type);
            backend.list("uploads").add(upload);
            JsonObject answer = new JsonObject();
            switch (type) {
                case "4":
                    backend.find("people", "user_phone", Backend.str(account, "user_phone")).addProperty("user_img_url", fileUrl);
                    return Backend.ok();
                case "6":
                    backend.find("institutions", "inst_id", Backend.str(account, "inst_id")).addProperty("inst_logo_url", fileUrl);
                    return Backend.ok();
                case "1":
                    answer.addProperty("manager_card_img_z_url", fileUrl);
                    for (String field : new String[]{"manager_name", "manager_sex", "manager_area", "manager_card_num"}) {
                        answer.addProperty(field, "");
                    }
                    return Backend.ok(answer);
                case "2":
                    answer.addProperty("manager_card_img_f_url", fileUrl);
                    answer.addProperty("manager_card_end_time", "");
                    return Backend.ok(answer);
                case "3":
                    answer.addProperty("license_img_url", fileUrl);
                    for (String field : new String[]{"license_name", "license_scope", "license_addr", "license_credit_code",
                            "license_begin_time", "license_end_time", "license_money", "license_type", "license_owner_name"}) {
                        answer.addProperty(field, "");
                    }
                    return Backend.ok(answer);
                default:
                    return Backend.ok();
            }
        });
    }

    private static byte[] error(String code) {
        // The error body always carries RequestId "0" and HostId "oss", where OSS fills in the
        // real request id and host of each failed call.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId><HostId>oss</HostId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
