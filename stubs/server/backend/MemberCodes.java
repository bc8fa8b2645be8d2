package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Members: groups, member records and applications. Each list of data.json ("members",
 * "member_groups", "member_applies") holds every institution's entries, told apart by inst_id;
 * a request sees its token's institution only. Group "0" ("我的会员") is not stored: it holds the
 * members whose group_id is "0". Applications and groups need the member right (sub_power_2 "1").
 */
class MemberCodes {

    private static final String MY_GROUP = "我的会员";

    void register(final Backend backend) {
        // 02039: the groups, "我的会员" first.
        backend.code("02039", request -> {
            JsonArray groups = new JsonArray();
            groups.add(group("0", MY_GROUP));
            for (JsonElement g : backend.list("member_groups")) {
                if (inInst(backend, request, g)) {
                    groups.add(group(Backend.str(g.getAsJsonObject(), "group_id"), Backend.str(g.getAsJsonObject(), "group_name")));
                }
            }
            return Backend.ok(groups);
        });

        // 02040: adds a group (group_name).
        backend.code("02040", request -> {
            String error = !mayManage(backend, request) ? "没有会员组权限" : nameError(backend, request);
            if (error != null) {
                return Backend.fail(error);
            }
            int max = 0;
            for (JsonElement g : backend.list("member_groups")) {
                max = Math.max(max, Integer.parseInt(Backend.str(g.getAsJsonObject(), "group_id")));
            }
            JsonObject group = group(String.valueOf(max + 1), Backend.str(request, "group_name").trim());
            group.addProperty("inst_id", instId(backend, request));
            backend.list("member_groups").add(group);
            return Backend.ok();
        });

        // 02041: renames a group (group_id, group_name).
        backend.code("02041", request -> {
            JsonObject group = find(backend, request, "member_groups", "group_id");
            String error = !mayManage(backend, request) ? "没有会员组权限" : group == null ? "群组不存在" : nameError(backend, request);
            if (error != null) {
                return Backend.fail(error);
            }
            group.addProperty("group_name", Backend.str(request, "group_name").trim());
            for (JsonElement m : backend.list("members")) {
                if (Backend.str(m.getAsJsonObject(), "group_id").equals(Backend.str(group, "group_id"))) {
                    m.getAsJsonObject().addProperty("group_name", Backend.str(group, "group_name"));
                }
            }
            return Backend.ok();
        });

        // 02042: deletes a group (group_id); its members go back to "我的会员".
        backend.code("02042", request -> {
            JsonObject group = find(backend, request, "member_groups", "group_id");
            if (!mayManage(backend, request) || group == null) {
                return Backend.fail(group == null ? "群组不存在" : "没有会员组权限");
            }
            backend.list("member_groups").remove(group);
            for (JsonElement m : backend.list("members")) {
                if (Backend.str(m.getAsJsonObject(), "group_id").equals(Backend.str(group, "group_id"))) {
                    setGroup(m.getAsJsonObject(), "0", MY_GROUP);
                }
            }
            return Backend.ok();
        });

        // 02037: the applications to become a member, with their states (ret_state 1 申请中,
        // 2 已拒绝, 3 已同意).
        backend.code("02037", request -> {
            if (!mayManage(backend, request)) {
                return Backend.fail("没有会员权限");
            }
            JsonArray applies = new JsonArray();
            for (JsonElement a : backend.list("member_applies")) {
                if (inInst(backend, request, a)) {
                    applies.add(a.deepCopy());
                }
            }
            return Backend.ok(applies);
        });

        // 02038: approves (type "1": the applicant becomes a member of "我的会员") or refuses
        // (type "2") the waiting application of accid / of_user_id.
        backend.code("02038", request -> {
            JsonObject apply = null;
            for (JsonElement a : backend.list("member_applies")) {
                JsonObject o = a.getAsJsonObject();
                if (inInst(backend, request, a) && Backend.str(o, "accid").equals(Backend.str(request, "accid"))
                        && Backend.str(o, "of_user_id").equals(Backend.str(request, "of_user_id"))
                        && Backend.str(o, "ret_state").equals("1")) {
                    apply = o;
                }
            }
            String type = Backend.str(request, "type");
            if (!mayManage(backend, request)) {
                return Backend.fail("没有会员权限");
            } else if (apply == null) {
                return Backend.fail("该申请已处理");
            } else if (type.equals("2")) {
                apply.addProperty("ret_state", "2");
                return Backend.ok();
            } else if (!type.equals("1")) {
                return Backend.fail("不支持的操作");
            }
            apply.addProperty("ret_state", "3");
            int max = 0;
            for (JsonElement m : backend.list("members")) {
                max = Math.max(max, Integer.parseInt(Backend.str(m.getAsJsonObject(), "inst_ass_id")));
            }
            JsonObject member = new JsonObject();
            member.addProperty("inst_id", Backend.str(apply, "inst_id"));
            member.addProperty("inst_ass_id", String.valueOf(max + 1));
            for (String key : new String[]{"of_user_id", "accid", "user_name", "user_phone", "user_img_url"}) {
                member.addProperty(key, Backend.str(apply, key));
            }
            member.addProperty("user_level", "1");
            member.addProperty("ass_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            setGroup(member, "0", MY_GROUP);
            backend.list("members").add(member);
            return Backend.ok();
        });

        // 02032: a member's record (accid).
        backend.code("02032", request -> {
            JsonObject member = find(backend, request, "members", "accid");
            return member == null ? Backend.fail("会员不存在") : Backend.ok(member.deepCopy());
        });

        // 02034: changes a member (inst_ass_id): type 1 remark name, 2 phone, 4 car brand (the
        // text in val_1, or the brand and series ids, names and urls), 5 plate, 6 group (val_1).
        backend.code("02034", request -> {
            JsonObject member = find(backend, request, "members", "inst_ass_id");
            if (member == null) {
                return Backend.fail("会员不存在");
            }
            String value = Backend.str(request, "val_1");
            switch (Backend.str(request, "type")) {
                case "1":
                    member.addProperty("name_nick", value);
                    member.addProperty("user_name_remark", value);
                    break;
                case "2":
                    member.addProperty("user_phone", value);
                    break;
                case "4":
                    if (request.has("car_brand_id_one")) {
                        for (String key : new String[]{"id", "name", "url"}) {
                            member.addProperty("car_brand_" + key + "_one", Backend.str(request, "car_brand_" + key + "_one"));
                            member.addProperty("car_brand_" + key + "_two", Backend.str(request, "car_brand_" + key + "_two"));
                        }
                    } else {
                        member.addProperty("car_brand_name", value);
                    }
                    break;
                case "5":
                    member.addProperty("user_car_code", value);
                    break;
                case "6": {
                    JsonObject group = null;
                    for (JsonElement g : backend.list("member_groups")) {
                        if (inInst(backend, request, g) && Backend.str(g.getAsJsonObject(), "group_id").equals(value)) {
                            group = g.getAsJsonObject();
                        }
                    }
                    if (group == null && !value.equals("0")) {
                        return Backend.fail("群组不存在");
                    }
                    setGroup(member, value, group == null ? MY_GROUP : Backend.str(group, "group_name"));
                    JsonArray data = new JsonArray();
                    data.add(member.deepCopy());
                    return Backend.reply("0000", "移动成功", data);
                }
                default:
                    return Backend.fail("不支持的修改");
            }
            return Backend.reply("0000", "修改成功", new JsonArray());
        });

        // 02047: deletes a member (inst_ass_id).
        backend.code("02047", request -> {
            JsonObject member = find(backend, request, "members", "inst_ass_id");
            if (member == null) {
                return Backend.fail("会员不存在");
            }
            backend.list("members").remove(member);
            return Backend.ok();
        });
    }

    private static String instId(Backend backend, JsonObject request) {
        return Backend.str(backend.userByToken(Backend.str(request, "token")), "inst_id");
    }

    private static boolean inInst(Backend backend, JsonObject request, JsonElement entry) {
        return Backend.str(entry.getAsJsonObject(), "inst_id").equals(instId(backend, request));
    }

    private static boolean mayManage(Backend backend, JsonObject request) {
        return Backend.str(backend.userByToken(Backend.str(request, "token")), "sub_power_2").equals("1");
    }

    /** The entry of the token's institution in the list whose key is the request's key. */
    private static JsonObject find(Backend backend, JsonObject request, String list, String key) {
        for (JsonElement e : backend.list(list)) {
            if (inInst(backend, request, e) && Backend.str(e.getAsJsonObject(), key).equals(Backend.str(request, key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Null when group_name is a new, non-empty name in the institution, else the message. */
    private static String nameError(Backend backend, JsonObject request) {
        String name = Backend.str(request, "group_name").trim();
        if (name.isEmpty()) {
            return "请输入群组名称";
        }
        for (JsonElement g : backend.list("member_groups")) {
            if (inInst(backend, request, g) && Backend.str(g.getAsJsonObject(), "group_name").equals(name)) {
                return "群组名称已存在";
            }
        }
        return name.equals(MY_GROUP) ? "群组名称已存在" : null;
    }

    private static JsonObject group(String id, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("group_id", id);
        group.addProperty("group_name", name);
        return group;
    }

    private static void setGroup(JsonObject member, String id, String name) {
        member.addProperty("group_id", id);
        member.addProperty("group_name", name);
    }
}
