/*
 * Part of the stand-in for the app's backend: accounts and login (SMS codes, phone and WeChat
 * login, phone and WeChat binding, profile, avatar, reading preferences, feedback, invite codes).
 * The SMS gateway is this server's log: each issued code is printed there.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
        State s = server.state;
        Map<String, StubServer.Route> r = server.routes;
        r.put("login/getSmsCode", q -> {
            String mobile = q.q("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return Wire.fail(0, "手机号格式不正确");
            String code = String.format("%06d", s.random.nextInt(1_000_000));
            s.smsCodes.put(mobile, code);
            System.out.println("stub server: SMS to " + mobile + ": verification code " + code);
            return Wire.ok(null);
        });
        r.put("v1.5/login", q -> {
            JsonObject body = q.json(JsonObject.class);
            String mobile = text(body, "mobile");
            if (!codeMatches(s, mobile, text(body, "authCode"))) return Wire.fail(0, "验证码错误");
            State.User u = s.usersByMobile.get(mobile);
            boolean isNew = u == null;
            if (isNew) {
                u = s.newUser();
                u.mobile = mobile;
                s.usersByMobile.put(mobile, u);
            }
            return Wire.ok(Wire.user(u, s.login(u, 1), isNew));
        });
        r.put("login/wxAccountLogin", q -> {
            State.User u = s.usersByOpenId.get(q.q("uId"));
            boolean isNew = u == null;
            if (isNew) u = wechatUser(s, q);
            return Wire.ok(Wire.user(u, s.login(u, 2), isNew));
        });
        r.put("login/v1.5/checkWechatLogin", q -> {
            State.User u = s.usersByOpenId.get(q.q("uId"));
            if (u == null) return Wire.ok(Wire.obj("isNewUser", 1));
            return Wire.ok(Wire.user(u, s.login(u, 2), false));
        });
        r.put("login/v1.5/bindWechatLogin", q -> {
            String mobile = q.q("mobile");
            if (!codeMatches(s, mobile, q.q("authCode"))) return Wire.fail(0, "验证码错误");
            State.User u = s.usersByMobile.get(mobile);
            boolean isNew = u == null;
            if (u != null && u.openId != null && !u.openId.equals(q.q("uId"))) return Wire.fail(0, "该手机号已绑定其他微信");
            if (isNew) {
                u = wechatUser(s, q);
                u.mobile = mobile;
                s.usersByMobile.put(mobile, u);
            } else {
                u.openId = q.q("uId");
                u.wxNickname = q.q("nickname");
                s.usersByOpenId.put(u.openId, u);
            }
            return Wire.ok(Wire.user(u, s.login(u, 2), isNew));
        });
        r.put("account/wxAccountBinding", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            State.User other = s.usersByOpenId.get(q.q("uId"));
            if (q.q("uId") == null || other != null && other != u) return Wire.ok(0);
            u.openId = q.q("uId");
            u.wxNickname = q.q("nickname");
            s.usersByOpenId.put(u.openId, u);
            return Wire.ok(1);
        });
        r.put("account/getAccountInfo", q -> {
            State.User u = s.user(q.q("sessionId"));
            return u == null ? Wire.loggedOut() : Wire.ok(Wire.user(u, q.q("sessionId"), false));
        });
        r.put("account/modifyInfo", q -> {
            JsonObject body = q.json(JsonObject.class);
            State.User u = s.user(text(body, "sessionId"));
            if (u == null) return Wire.loggedOut();
            String nickname = text(body, body.has("nickName") ? "nickName" : "nickname");
            if (nickname != null && nickname.trim().isEmpty()) return Wire.fail(0, "昵称不能为空");
            if (nickname != null) u.nickname = nickname.trim();
            if (text(body, "photo") != null) u.photo = text(body, "photo");
            if (text(body, "birth") != null) u.birth = text(body, "birth");
            if (text(body, "city") != null) u.city = text(body, "city");
            if (text(body, "career") != null) u.career = text(body, "career");
            if (text(body, "constellation") != null) u.constellation = text(body, "constellation");
            // 0 is the gender picker's "kept secret", a value of its own
            if (text(body, "sex") != null) u.sex = body.get("sex").getAsInt();
            return Wire.ok(1);
        });
        r.put("account/v1.1/updateAvatar", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            if (q.q("avatarUrl") == null || q.q("avatarUrl").isEmpty()) return Wire.fail(0, "头像地址为空");
            u.photo = q.q("avatarUrl");
            return Wire.ok(1);
        });
        r.put("account/mobileBinding", q -> {
            JsonObject body = q.json(JsonObject.class);
            State.User u = s.user(text(body, "sessionId"));
            if (u == null) return Wire.loggedOut();
            String mobile = text(body, "mobile");
            if (!codeMatches(s, mobile, text(body, "authCode"))) return Wire.fail(0, "验证码错误");
            State.User owner = s.usersByMobile.get(mobile);
            if (owner != null && owner != u) return Wire.fail(0, "该手机号已绑定其他账号");
            if (u.mobile != null) s.usersByMobile.remove(u.mobile);
            u.mobile = mobile;
            s.usersByMobile.put(mobile, u);
            return Wire.ok(Wire.user(u, text(body, "sessionId"), false));
        });
        r.put("preference/getPreference", q -> {
            List<Object> list = new ArrayList<>();
            String prefs = s.preferences.get(q.q("imei"));
            if (prefs != null) list.add(Wire.prefs(q.q("imei"), prefs));
            return Wire.ok(list);
        });
        r.put("preference/addPreference", q -> {
            JsonObject body = q.json(JsonObject.class);
            if (text(body, "imei") == null) return Wire.fail(0, "缺少设备号");
            s.preferences.put(text(body, "imei"), text(body, "preference") == null ? "" : text(body, "preference"));
            return Wire.ok(1);
        });
        r.put("account/feedback/submit", q -> {
            JsonObject body = q.json(JsonObject.class);
            if (s.user(text(body, "sessionId")) == null) return Wire.loggedOut();
            if (text(body, "content") == null || text(body, "content").trim().isEmpty()) return Wire.fail(0, "请填写反馈内容");
            body.addProperty("addTime", State.now());
            s.feedback.add(body);
            // the app takes data 1 as the feedback received
            return Wire.ok(1);
        });
        r.put("account/bandingCode", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            return invite(s, u, q.q("inviteCode")) ? Wire.ok(1) : Wire.fail(0, "邀请码无效");
        });
        r.put("point/v1.1/sendInviteCode", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            String code = q.q("inviteCode");
            return Wire.ok(code == null || code.isEmpty() || invite(s, u, code) ? "1" : "0");
        });
    }

    /** The code the server last sent to this number; it is used up by a match. */
    private static boolean codeMatches(State s, String mobile, String code) {
        if (mobile == null || code == null || !code.equals(s.smsCodes.get(mobile))) return false;
        s.smsCodes.remove(mobile);
        return true;
    }

    private static State.User wechatUser(State s, StubServer.Req q) {
        State.User u = s.newUser();
        u.openId = q.q("uId");
        u.wxNickname = q.q("nickname");
        if (q.q("nickname") != null && !q.q("nickname").isEmpty()) u.nickname = q.q("nickname");
        if (q.q("photo") != null && !q.q("photo").isEmpty()) u.photo = q.q("photo");
        if (q.num("sex") != null) u.sex = q.num("sex");
        if (u.openId != null) s.usersByOpenId.put(u.openId, u);
        return u;
    }

    /** Joins the user to the owner of the code once; both get the invitation points. */
    private static boolean invite(State s, State.User u, String code) {
        if (code == null || u.invitedBy != null) return false;
        State.User owner = null;
        for (State.User x : s.users) {
            if (code.equalsIgnoreCase(x.inviteCode)) owner = x;
        }
        if (owner == null || owner == u) return false;
        u.invitedBy = owner.inviteCode;
        owner.invited.add(new String[]{u.nickname, State.now()});
        u.newbie[PointsApi.INVITE] = 2;
        s.earn(owner, s.point("invite"), "邀请好友" + u.nickname);
        s.earn(u, s.point("invited"), "填写邀请码");
        return true;
    }

    static String text(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
