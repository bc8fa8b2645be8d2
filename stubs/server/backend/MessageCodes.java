package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Notices and the staff chat history: 02035 sends a notice of the signed-in account's institution
 * (kept in "notices", notify_state "1"); 02036 lists the institution's notices of a notify_state,
 * newest first, ten a page after the inst_notify_id given; 02024 pages a staff member's chat with
 * one person ("worker_messages"), newest first, ten a page.
 */
class MessageCodes {

    static final int PAGE = 10;

    void register(final Backend backend) {
        backend.code("02035", request -> {
            JsonObject account = backend.userByToken(Backend.str(request, "token"));
            if (Backend.str(request, "notify_title").isEmpty() || Backend.str(request, "notify_detail").isEmpty()) {
                return Backend.fail("标题和内容不能为空");
            }
            JsonObject inst = backend.find("institutions", "inst_id", Backend.str(account, "inst_id"));
            int id = 1;
            for (JsonElement e : backend.list("notices")) {
                id = Math.max(id, Integer.parseInt(Backend.str(e.getAsJsonObject(), "inst_notify_id")) + 1);
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("inst_notify_id", String.valueOf(id));
            notice.addProperty("inst_id", Backend.str(inst, "inst_id"));
            notice.addProperty("inst_name", Backend.str(inst, "inst_name"));
            notice.addProperty("inst_logo_url", Backend.str(inst, "inst_logo_url"));
            notice.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            notice.addProperty("notify_title", Backend.str(request, "notify_title"));
            notice.addProperty("notify_detail", Backend.str(request, "notify_detail"));
            notice.add("notify_img", urls(Backend.str(request, "notify_img")));
            notice.add("notify_pdf", urls(Backend.str(request, "notify_pdf")));
            notice.addProperty("notify_pdf_name", Backend.str(request, "notify_pdf_name"));
            notice.addProperty("notify_state", "1");
            backend.list("notices").add(notice);
            return Backend.ok();
        });

        backend.code("02036", request -> {
            JsonObject account = backend.userByToken(Backend.str(request, "token"));
            String after = Backend.str(request, "inst_notify_id");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : backend.list("notices")) {
                JsonObject notice = e.getAsJsonObject();
                if (Backend.str(notice, "inst_id").equals(Backend.str(account, "inst_id"))
                        && Backend.str(notice, "notify_state").equals(Backend.str(request, "notify_state"))
                        && (after.isEmpty() || id(notice) < Integer.parseInt(after))) {
                    found.add(notice);
                }
            }
            found.sort((a, b) -> id(b) - id(a));
            JsonArray page = new JsonArray();
            for (int i = 0; i < found.size() && i < PAGE; i++) {
                page.add(found.get(i).deepCopy());
            }
            return Backend.ok(page);
        });

        backend.code("02024", request -> {
            String from = Backend.str(request, "form_user_id");
            String to = Backend.str(request, "target_id");
            String begin = Backend.str(request, "begin_time");
            String end = Backend.str(request, "end_time");
            if (end.length() == 10) {
                end += " 23:59:59";
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : backend.list("worker_messages")) {
                JsonObject message = e.getAsJsonObject();
                String sender = Backend.str(message, "fromUserId");
                String receiver = Backend.str(message, "targetId");
                String time = format.format(new Date(message.get("timestamp").getAsLong()));
                if ((sender.equals(from) && receiver.equals(to) || sender.equals(to) && receiver.equals(from))
                        && (begin.isEmpty() || time.compareTo(begin) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0)) {
                    found.add(message);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
            int first = (Math.max(1, request.get("page_num").getAsInt()) - 1) * PAGE;
            JsonArray page = new JsonArray();
            for (int i = first; i < found.size() && i < first + PAGE; i++) {
                page.add(found.get(i).deepCopy());
            }
            JsonObject reply = Backend.ok(page);
            JsonObject worker = backend.find("accounts", "worker_id", from);
            JsonObject person = worker == null ? null : backend.find("people", "user_phone", Backend.str(worker, "user_phone"));
            reply.addProperty("user_name", person == null ? "" : Backend.str(person, "user_name"));
            return reply;
        });
    }

    private static int id(JsonObject notice) {
        return Integer.parseInt(Backend.str(notice, "inst_notify_id"));
    }

    /** "a,b" as [{url: a}, {url: b}]. */
    private static JsonArray urls(String joined) {
        JsonArray list = new JsonArray();
        for (String url : joined.split(",")) {
            if (!url.isEmpty()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("url", url);
                list.add(entry);
            }
        }
        return list;
    }
}
