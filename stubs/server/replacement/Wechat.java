// Part of the replacement server: stand-in for the WeChat open API that WXEntryActivity calls at
// api.weixin.qq.com. Plain WeChat-style JSON, no envelope; errors are {errcode, errmsg} with status 200.
// The authorisation code names the WeChat user: code C is openid "o_C" and unionid "u_C", nickname
// "微信用户C" (so a test that signs in twice with the same code is the same WeChat user).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Wechat {
    private Wechat() {
    }

    static void install() {
        Server.route("sns/oauth2/access_token", Wechat::accessToken);
        Server.route("sns/userinfo", Wechat::userInfo);
    }

    /** ?appid&secret&code&grant_type -> {access_token, expires_in, refresh_token, openid, scope, unionid}. */
    static Reply accessToken(Req r) {
        String code = r.str("code");
        if (Store.blank(code)) return error(41008, "missing code");
        code = code.trim();
        String token = Store.randomHex(16);
        JsonObject grant = new JsonObject();
        grant.addProperty("openid", "o_" + code);
        grant.addProperty("unionid", "u_" + code);
        grant.addProperty("code", code);
        Store.scratch("wx.tokens").put(token, grant);

        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", Store.randomHex(16));
        o.addProperty("openid", Store.str(grant, "openid"));
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", Store.str(grant, "unionid"));
        return Reply.raw(o);
    }

    /** ?access_token&openid (the app writes openId) -> {openid, nickname, headimgurl, unionid, ...}. */
    static Reply userInfo(Req r) {
        String token = r.str("access_token");
        JsonObject grant = token == null ? null : Store.scratch("wx.tokens").get(token);
        if (grant == null) return error(40001, "invalid credential, access_token is invalid or not latest");
        String openid = r.str("openid") != null ? r.str("openid") : r.str("openId");
        if (openid != null && !openid.equals(Store.str(grant, "openid"))) return error(40003, "invalid openid");

        JsonObject o = new JsonObject();
        o.addProperty("openid", Store.str(grant, "openid"));
        o.addProperty("nickname", "微信用户" + Store.str(grant, "code"));
        o.addProperty("sex", 0);
        o.addProperty("province", "");
        o.addProperty("city", "");
        o.addProperty("country", "CN");
        o.addProperty("headimgurl", "https://api.weixin.qq.com/stub/headimg/" + Store.str(grant, "openid") + ".png");
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", Store.str(grant, "unionid"));
        return Reply.raw(o);
    }

    private static Reply error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return Reply.raw(o);
    }
}
