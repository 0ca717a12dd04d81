// Stands in for the maker's lock cloud server (also its licence and billing side): in-memory state and the answer to each command.
package com.ixranex.lsintell.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * One switch over the command codes. Every answer is {"head":{"method","errcode","version","ts"},
 * "data":{..},"records":{..}} built from the state below and the request's JSON.
 * Error codes: 1 wrong input, 2 wrong password, 3 not found, 4 already exists, 104 unknown token
 * (the app logs out), 126 mobile already bound to the serial, 130 refused by the licence server.
 */
public class LSCloudState {

    /** The seeded admin (userace 4), because the settings and mall screens open only for admins. */
    public static final String ADMIN_MOBILE = "13900000000";
    public static final String ADMIN_PASSWORD = "admin123";
    /** The seeded dealer (userace 2), because Mine's store info row shows only for dealers. */
    public static final String DEALER_MOBILE = "13900000002";
    public static final String DEALER_PASSWORD = "dealer123";

    static final String OK = "0", BAD_INPUT = "1", WRONG_PWD = "2", NOT_FOUND = "3", EXISTS = "4",
            KICK = "104", BOUND = "126", REFUSED = "130";

    static class Account {
        String userid, mobile, pwd, userace, token, agentid = "", homeName = "";
        final LinkedHashMap<String, String> rooms = new LinkedHashMap<>();   // room id -> name
    }

    static class Key {
        int number;
        String type, pwd = "", nick;
        long created;   // microseconds, as the app's key rows hold them
    }

    static class Device {
        String id, key, owner, name, type, houseid, electric, tempPwd;
        int online = 1, alarm;
        long recordTime;   // milliseconds of the last open record
        final TreeMap<Integer, Key> keys = new TreeMap<>();
        final LinkedHashMap<String, String> phones = new LinkedHashMap<>();
        final List<JSONObject> records = new ArrayList<>();
    }

    static class Serial {
        String code, paytoken = "";
        long created;
        boolean activated;   // never set: the licence server refuses every activation
        final List<String> mobiles = new ArrayList<>();
    }

    static class Store {
        String agentid, name = "", address = "", desc = "", phone = "", lat = "0", lon = "0";
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();   // by mobile
    private static final Map<String, Account> sessions = new HashMap<>();         // by token
    private static final Map<String, Device> devices = new LinkedHashMap<>();     // by device key
    private static final Map<String, Serial> serials = new LinkedHashMap<>();     // by plain serial
    private static final Map<String, Store> stores = new LinkedHashMap<>();       // by agent id
    private static final Map<String, String> orders = new LinkedHashMap<>();      // pay token -> serial
    private static final List<JSONObject> commodities = new ArrayList<>();        // MBean rows
    private static final List<JSONObject> arInfos = new ArrayList<>();            // ABean rows (no request adds any)
    private static final Map<String, String> config = new HashMap<>();
    private static int nextId;

    static {
        reset();
    }

    /** Empties the state; keeps only the seeded admin and dealer and the server's configuration. */
    public static synchronized void reset() {
        accounts.clear();
        sessions.clear();
        devices.clear();
        serials.clear();
        stores.clear();
        orders.clear();
        commodities.clear();
        arInfos.clear();
        config.clear();
        nextId = 10000;
        // SysConfig names read by the splash [8251]; empty means "no picture configured".
        for (String n : new String[]{"splashpic", "loginpic", "centerurl", "vippic", "mypic", "advpic", "regpic"})
            config.put("SysConfig." + n, System.getProperty("lsintell.cfg." + n, ""));
        config.put("webserverport", String.valueOf(LSStandInServer.WEB_PORT));
        config.put("fileserverport", String.valueOf(LSStandInServer.FILE_PORT));
        config.put("onlineserverport", String.valueOf(LSStandInServer.SMART_PORT));
        config.put("paymoney", "2000.00");   // price of an unlock code; no staging plan, 20 periods
        config.put("stagingcount", "20");
        Account admin = newAccount(ADMIN_MOBILE, md5(ADMIN_PASSWORD));
        admin.userace = "4";
        newAccount(DEALER_MOBILE, md5(DEALER_PASSWORD)).userace = "2";
    }

    /** Both ports (cloud and smart) take every command, so smart is not needed to answer. */
    public static synchronized String handle(int cmdCode, String content, boolean smart) {
        try {
            JSONObject req = content == null || content.trim().isEmpty() ? null : JSONObject.parseObject(content);
            return answer(cmdCode, req == null ? new JSONObject() : req);
        } catch (RuntimeException e) {   // not JSON, or a number field that is not a number
            return err(cmdCode, BAD_INPUT);
        }
    }

    private static String answer(int cmdCode, JSONObject req) {
        // Commands answered without a session.
        switch (cmdCode) {
            case 8200: return login(cmdCode, req);
            case 8201: case 8202: return register(cmdCode, req);
            case 8251: return configInfo(cmdCode, req);
            case 8249: return list(cmdCode, "a", arInfos);
            case 8229: return commodityPage(cmdCode, req);   // (= 0x2025) the store tab sends it without a token too
        }

        Account me = sessions.get(s(req, "token"));
        if (me == null)
            return err(cmdCode, KICK);

        switch (cmdCode) {
            case 8254: {   // change password
                if (!me.pwd.equalsIgnoreCase(s(req, "oldpwd")))
                    return err(cmdCode, WRONG_PWD);
                if (s(req, "newpwd").isEmpty())
                    return err(cmdCode, BAD_INPUT);
                me.pwd = s(req, "newpwd").toLowerCase(Locale.ROOT);
                return ok(cmdCode, new JSONObject(), null);
            }
            case 8704: {   // home info
                JSONObject data = new JSONObject();
                data.put("familyinfo", me.homeName);
                data.put("userid", me.userid);
                return ok(cmdCode, data, null);
            }
            case 8705:     // home name
                me.homeName = s(req, "familyname");
                return ok(cmdCode, new JSONObject(), null);
            case 8706: case 8707: case 8708:   // rooms of the user's home: list, add, rename
                return roomCommand(cmdCode, me, req);
            case 8714: {   // devices of the user
                List<JSONObject> rows = new ArrayList<>();
                for (Device d : devices.values())
                    if (d.owner.equals(me.userid))
                        rows.add(deviceRow(d));
                return list(cmdCode, "d", rows);
            }
            case 8712: {   // (= 0x2208) is this device free to add?
                if (s(req, "devicekey").isEmpty())
                    return err(cmdCode, BAD_INPUT);
                return devices.containsKey(s(req, "devicekey")) ? err(cmdCode, EXISTS) : ok(cmdCode, new JSONObject(), null);
            }
            case 8710:
                return bindDevice(cmdCode, me, req);
            case 8224:
                return shops(cmdCode, req);
            case 8243:
                return storeInfo(cmdCode, me, req);
            case 8225:
                return saveStore(cmdCode, me, req);
            case 8230:
                return saveCommodity(cmdCode, req);
            case 8238: case 8257: case 8273: case 8260: case 8231: case 8236: case 8279:
            case 8235: case 8278: case 8208: case 8232: case 8234: case 8237:
                return serialCommand(cmdCode, me, req);
            case 8233: case 8274:
                return serialList(cmdCode, me);
            case 8239: {   // is the payment done? No payment channel exists, so never (paystatus "0")
                String serial = orders.get(s(req, "paytoken"));
                if (serial == null)
                    return err(cmdCode, NOT_FOUND);
                JSONObject data = new JSONObject();
                data.put("paytoken", s(req, "paytoken"));
                data.put("lockkey", enc(serial));
                data.put("paystatus", "0");
                return ok(cmdCode, data, null);
            }
        }

        // Everything else names one of the user's devices.
        Device d = devices.get(s(req, "devicekey"));
        if (d == null || !d.owner.equals(me.userid))
            return err(cmdCode, NOT_FOUND);
        return deviceCommand(cmdCode, d, req);
    }

    // ---- account ----

    private static Account newAccount(String mobile, String md5Pwd) {
        Account a = new Account();
        a.userid = String.valueOf(++nextId);
        a.mobile = mobile;
        a.pwd = md5Pwd.toLowerCase(Locale.ROOT);
        a.userace = "1";   // ordinary user, not activated
        accounts.put(mobile, a);
        return a;
    }

    /** 8201 registers a new mobile; 8202 sets a new password for a known one (its session ends). */
    private static String register(int cmd, JSONObject req) {
        String mobile = s(req, "mobile"), pwd = s(req, "password");
        if (mobile.isEmpty() || pwd.isEmpty())
            return err(cmd, BAD_INPUT);
        Account a = accounts.get(mobile);
        if (cmd == 8201) {
            if (a != null)
                return err(cmd, EXISTS);
            a = newAccount(mobile, pwd);
        } else {
            if (a == null)
                return err(cmd, NOT_FOUND);
            a.pwd = pwd.toLowerCase(Locale.ROOT);
            if (a.token != null)
                sessions.remove(a.token);
            a.token = null;
        }
        JSONObject data = new JSONObject();
        data.put("mobile", a.mobile);
        data.put("userid", a.userid);
        return ok(cmd, data, null);
    }

    private static String login(int cmd, JSONObject req) {
        Account a = accounts.get(s(req, "mobile"));
        if (a == null)
            return err(cmd, NOT_FOUND);
        if (!a.pwd.equalsIgnoreCase(s(req, "password")))
            return err(cmd, WRONG_PWD);
        // A new login replaces the old session, so the other client gets 104 (kicked out).
        if (a.token != null)
            sessions.remove(a.token);
        a.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(a.token, a);
        JSONObject data = new JSONObject();
        data.put("token", a.token);
        data.put("userid", a.userid);
        data.put("mobile", a.mobile);
        data.put("userace", a.userace);
        data.put("agentid", a.agentid);
        for (String n : new String[]{"webserverport", "fileserverport", "onlineserverport"})
            data.put(n, config.get(n));
        for (String n : new String[]{"centerurl", "mypic", "vippic", "advpic", "regpic", "loginpic", "splashpic"})
            data.put(n, config.get("SysConfig." + n));
        return ok(cmd, data, null);
    }

    private static String configInfo(int cmd, JSONObject req) {
        StringBuilder values = new StringBuilder();
        String[] names = s(req, "cfgname").split(";");
        for (int i = 0; i < names.length; i++) {
            String v = config.get(s(req, "cfgtype") + "." + names[i]);
            values.append(i == 0 ? "" : ";").append(v == null ? "" : v);
        }
        JSONObject data = new JSONObject();
        data.put("cfgname", s(req, "cfgname"));
        data.put("cfgtype", s(req, "cfgtype"));
        data.put("cfgdata", values.toString());
        return ok(cmd, data, null);
    }

    // ---- devices, keys, phones, records ----

    private static String bindDevice(int cmd, Account me, JSONObject req) {
        String key = s(req, "devicekey");
        if (key.isEmpty())
            return err(cmd, BAD_INPUT);
        Device d = devices.get(key);
        if (d != null && !d.owner.equals(me.userid))
            return err(cmd, EXISTS);
        if (d == null) {   // binding again (Wi-Fi reset of an own lock) keeps the lock's state
            d = new Device();
            d.id = "D" + (++nextId);
            d.key = key;
            d.owner = me.userid;
            d.electric = "100";   // a newly set-up lock reports a full battery
            devices.put(key, d);
        }
        String nick = s(req, "devicenickname").isEmpty() ? s(req, "devicename") : s(req, "devicenickname");
        if (!nick.isEmpty() || d.name == null)
            d.name = nick;   // "" until named: the grid then shows the key
        d.type = s(req, "devicetype");
        d.houseid = s(req, "houseid");
        d.online = 1;   // it answered the set-up just now
        JSONObject data = new JSONObject();
        data.put("devicekey", key);
        return ok(cmd, data, null);
    }

    private static String deviceCommand(int cmd, Device d, JSONObject req) {
        switch (cmd) {
            case 8711:   // delete the device from the account
                devices.remove(d.key);
                return ok(cmd, new JSONObject(), null);
            case 8718:   // device nickname
                if (s(req, "devicenick").isEmpty())
                    return err(cmd, BAD_INPUT);
                d.name = s(req, "devicenick");
                return ok(cmd, new JSONObject(), null);
            case 8982:   // battery
                return ok(cmd, retcode(OK, d.electric), null);
            case 9124:   // open-record upload (alarm) switch
                d.alarm = req.getIntValue("alarm") == 0 ? 0 : 1;
                return ok(cmd, retcode(OK, d.electric), null);
            case 8984:   // initialise: the lock forgets its keys
                d.keys.clear();
                return ok(cmd, retcode(OK, d.electric), null);
            case 8963:   // key time: the lock takes it, nothing to keep on the cloud
                return ok(cmd, retcode(OK, d.electric), null);
            case 8720: {   // (= 0x2210) keys, fingerprints and cards
                List<JSONObject> rows = new ArrayList<>();
                for (Key k : d.keys.values())
                    rows.add(keyRow(d, k));
                return list(cmd, "d", rows);
            }
            case 8980: {   // set a key's password; keys 0 and 1 are made on first set
                int n = req.getIntValue("keynumber");
                Key k = d.keys.get(n);
                if (k == null) {
                    if (req.getIntValue("keytype") == 0)
                        return err(cmd, NOT_FOUND);
                    k = putKey(d, n, s(req, "keytype"), s(req, "nickname"));
                } else if (req.getIntValue("keytype") != 0) {
                    k.type = s(req, "keytype");
                }
                k.pwd = s(req, "keypwd");
                return ok(cmd, retcode(OK, d.electric), null);
            }
            case 8978: case 8986: case 9040: {   // (= 0x2312, 0x231A, 0x2350) add a password (3), fingerprint (4), card (7)
                String type = cmd == 8978 ? "3" : cmd == 8986 ? "4" : "7";
                String num = s(req, "keynumber");
                if (num.isEmpty())
                    return err(cmd, BAD_INPUT);
                int n = req.getIntValue("keynumber");
                // The lock refuses a slot in use (retcode 1); the app shows "添加失败".
                if (d.keys.containsKey(n))
                    return ok(cmd, retcode("1", d.electric), null);
                Key k = putKey(d, n, type, s(req, "nickname"));
                k.pwd = cmd == 8978 ? s(req, "keypwd") : s(req, "cardnum");
                return ok(cmd, retcode(OK, d.electric), null);
            }
            case 8990: {   // (= 0x231E) result of an add: 0 done, 255 not reported yet
                JSONObject data = new JSONObject();
                data.put("fingercode", d.keys.containsKey(req.getIntValue("keynumber")) ? "0" : "255");
                return ok(cmd, data, null);
            }
            case 8723: {   // rename a key
                Key k = d.keys.get(req.getIntValue("keynumber"));
                if (k == null)
                    return err(cmd, NOT_FOUND);
                k.nick = s(req, "nickname");
                return ok(cmd, new JSONObject(), null);
            }
            case 8979: case 8987: case 9041: {   // delete a password, fingerprint, card
                String type = cmd == 8979 ? "3" : cmd == 8987 ? "4" : "7";
                Key k = d.keys.get(req.getIntValue("keynumber"));
                if (k == null || !k.type.equals(type))
                    return err(cmd, NOT_FOUND);
                d.keys.remove(k.number);
                return ok(cmd, retcode(OK, d.electric), null);
            }
            case 8717: {   // phones of the lock
                List<JSONObject> rows = new ArrayList<>();
                for (Map.Entry<String, String> e : d.phones.entrySet()) {
                    JSONObject u = new JSONObject();
                    u.put("s1", d.key);
                    u.put("s2", e.getKey());
                    u.put("s3", e.getValue());
                    rows.add(u);
                }
                return list(cmd, "u", rows);
            }
            case 8715: case 8716: case 8719: {   // add, delete, rename a phone
                String mobile = s(req, "byusermobile");
                if (mobile.isEmpty())
                    return err(cmd, BAD_INPUT);
                boolean known = d.phones.containsKey(mobile);
                if (cmd == 8715 && known)
                    return err(cmd, EXISTS);
                if (cmd != 8715 && !known)
                    return err(cmd, NOT_FOUND);
                if (cmd == 8716)
                    d.phones.remove(mobile);
                else
                    d.phones.put(mobile, s(req, "byusernick"));
                return ok(cmd, new JSONObject(), null);
            }
            case 8725: {   // temporary unlock password: 6 digits, the lock takes it once
                d.tempPwd = digits(d.key + "|" + System.nanoTime(), 6);
                JSONObject data = new JSONObject();
                data.put("tmppwd", d.tempPwd);
                data.put("devicekey", d.key);
                return ok(cmd, data, null);
            }
            case 8726:
                return openDoor(cmd, d, req);
            case 8724: {   // open records, newest first
                List<JSONObject> rows = new ArrayList<>(d.records);
                Collections.reverse(rows);
                return list(cmd, "d", rows);
            }
        }
        return err(cmd, BAD_INPUT);
    }

    private static Key putKey(Device d, int n, String type, String nick) {
        Key k = new Key();
        k.number = n;
        k.type = type;
        k.nick = nick;
        k.created = System.currentTimeMillis() * 1000;
        d.keys.put(n, k);
        return k;
    }

    /**
     * The lock opens when the typed password (orginalkey, or hidden inside virtualkey) is one of
     * its key passwords, or the last temporary password; each opening adds an open record.
     * A wrong password is the lock's answer: retcode "1".
     */
    private static String openDoor(int cmd, Device d, JSONObject req) {
        String typed = s(req, "orginalkey"), virtual = s(req, "virtualkey");
        Key used = null;
        for (Key k : d.keys.values())
            if (!k.pwd.isEmpty() && k.pwd.equals(typed))
                used = k;
        for (Key k : d.keys.values())
            if (used == null && !k.pwd.isEmpty() && virtual.contains(k.pwd))
                used = k;
        boolean temp = used == null && d.tempPwd != null && (d.tempPwd.equals(typed) || virtual.contains(d.tempPwd));
        if (used == null && !temp)
            return ok(cmd, retcode("1", d.electric), null);
        if (temp)
            d.tempPwd = null;
        long now = System.currentTimeMillis();
        JSONObject r = row();
        r.put("s1", "R" + (++nextId));
        r.put("s2", d.key);
        r.put("s3", String.valueOf(now * 1000));
        r.put("s4", temp ? "" : String.valueOf(used.number));
        r.put("s5", temp ? "3" : used.type);
        r.put("s6", temp ? "" : used.nick);
        d.records.add(r);
        d.recordTime = now;
        return ok(cmd, retcode(OK, d.electric), null);
    }

    // ---- serials: licence and billing side ----

    private static String serialCommand(int cmd, Account me, JSONObject req) {
        // The screens send serials upper-cased; the server keys them the same way.
        String code = plain(cmd == 8257 ? s(req, "screendata") : s(req, "lockkey")).toUpperCase(Locale.ROOT);
        if (code.isEmpty())
            return err(cmd, BAD_INPUT);
        Serial sr = serials.get(code);
        switch (cmd) {
            case 8238: {   // lock info; any code that decrypts is taken for a lock serial
                JSONObject data = new JSONObject();
                data.put("lockkey", enc(code));
                data.put("createdate", sr == null ? "" : String.valueOf(sr.created));
                data.put("paymoney", config.get("paymoney"));
                data.put("isactivated", sr != null && sr.activated ? "1" : "0");
                return ok(cmd, data, null);
            }
            case 8257: {   // (= 0x2041) first bind of the user's mobile to the serial
                if (sr == null) {
                    sr = new Serial();
                    sr.code = code;
                    sr.created = System.currentTimeMillis();
                    serials.put(code, sr);
                }
                if (sr.mobiles.contains(me.mobile))
                    return err(cmd, BOUND);
                sr.mobiles.add(me.mobile);
                return ok(cmd, new JSONObject(), null);
            }
            case 8273: case 8260:   // activation code / unlock key: the licence server always refuses
                return err(cmd, REFUSED);
        }
        // 8279 and 8278 (= 0x2056) are the same commands for an activated serial.
        if (sr == null || ((cmd == 8279 || cmd == 8278) && !sr.activated))
            return err(cmd, NOT_FOUND);
        switch (cmd) {
            case 8231: {   // (= 0x2027) pay info: the billing side has nothing paid
                JSONObject data = new JSONObject();
                data.put("lockkey", enc(code));
                data.put("staginginfo", "");
                data.put("stagingcount", config.get("stagingcount"));
                data.put("stagingpaycount", "0");
                data.put("createdate", String.valueOf(sr.created));
                data.put("paymoney", config.get("paymoney"));
                data.put("paytoken", sr.paytoken);
                return ok(cmd, data, null);
            }
            case 8236: case 8279: {   // bound mobiles
                List<JSONObject> rows = new ArrayList<>();
                for (String m : sr.mobiles) {
                    JSONObject p = new JSONObject();
                    p.put("s1", m);
                    rows.add(p);
                }
                return list(cmd, "p", rows);
            }
            case 8235: case 8278: {   // (= 0x202b, 0x2056) bindtype "0" binds another mobile, "1" unbinds one
                String mobile = s(req, "mobile");
                if (mobile.isEmpty())
                    return err(cmd, BAD_INPUT);
                if (!sr.mobiles.contains(me.mobile))
                    return err(cmd, NOT_FOUND);
                if ("1".equals(s(req, "bindtype")))
                    return sr.mobiles.remove(mobile) ? ok(cmd, new JSONObject(), null) : err(cmd, NOT_FOUND);
                if (sr.mobiles.contains(mobile))
                    return err(cmd, BOUND);
                sr.mobiles.add(mobile);
                return ok(cmd, new JSONObject(), null);
            }
            case 8232: case 8234: case 8237: {   // create a payment (instalment / rest / first purchase): an unpaid order
                if (!sr.mobiles.contains(me.mobile))
                    return err(cmd, NOT_FOUND);
                if (d(s(req, "paymoney")) <= 0)
                    return err(cmd, BAD_INPUT);
                sr.paytoken = UUID.randomUUID().toString().replace("-", "");
                orders.put(sr.paytoken, code);
                JSONObject data = new JSONObject();
                data.put("paytoken", sr.paytoken);
                data.put("lockkey", enc(code));
                data.put("sernumber", s(req, "sernumber"));
                data.put("paymoney", s(req, "paymoney"));
                data.put("payment", s(req, "payment"));
                data.put("stagingindex", s(req, "stagingindex"));
                return ok(cmd, data, null);
            }
            case 8208: {   // (= 0x2010) VIP password for a serial bound to the user
                if (!sr.mobiles.contains(me.mobile))
                    return err(cmd, NOT_FOUND);
                String lockPwd = plain(s(req, "keypwd"));
                if (lockPwd.isEmpty())
                    return err(cmd, BAD_INPUT);
                long ts;
                try {
                    ts = Long.parseLong(s(req, "ts"));
                } catch (NumberFormatException e) {
                    ts = System.currentTimeMillis();
                }
                JSONObject data = new JSONObject();
                data.put("vipkey", enc(vipPassword(code, lockPwd, ts)));
                data.put("ts", String.valueOf(ts));
                return ok(cmd, data, null);
            }
        }
        return err(cmd, BAD_INPUT);
    }

    /** 8233 (= 0x2029): serials bound to the user (l); 8274 (= 0x2052): those of them activated (i). */
    private static String serialList(int cmd, Account me) {
        List<JSONObject> rows = new ArrayList<>();
        for (Serial sr : serials.values()) {
            if (sr.mobiles.contains(me.mobile) && (cmd == 8233 || sr.activated)) {
                JSONObject r = new JSONObject();
                r.put("s1", enc(sr.code));
                r.put("s2", String.valueOf(sr.created));
                rows.add(r);
            }
        }
        return list(cmd, cmd == 8233 ? "l" : "i", rows);
    }

    /** 8 digits from a hash of serial, lock password and the minute of ts. */
    static String vipPassword(String serial, String lockPwd, long ts) {
        return digits(serial + "|" + lockPwd + "|" + (ts / 60000), 8);
    }

    /** count (<= 9) decimal digits from the SHA-256 of seed. */
    private static String digits(String seed, int count) {
        byte[] h = sha256(seed);
        long n = (h[0] & 0xffL) << 24 | (h[1] & 0xffL) << 16 | (h[2] & 0xffL) << 8 | (h[3] & 0xffL);
        String s = String.format(Locale.ROOT, "%010d", n);
        return s.substring(s.length() - count);
    }

    // ---- rooms ----

    /** 8706 lists records.r {s1 id, s2 name, s3 count of the user's devices with that house id}. */
    private static String roomCommand(int cmd, Account me, JSONObject req) {
        if (cmd != 8706) {
            if (s(req, "roomname").isEmpty())
                return err(cmd, BAD_INPUT);
            if (cmd == 8708 && !me.rooms.containsKey(s(req, "roomid")))
                return err(cmd, NOT_FOUND);
            me.rooms.put(cmd == 8707 ? "R" + (++nextId) : s(req, "roomid"), s(req, "roomname"));
            return ok(cmd, new JSONObject(), null);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, String> r : me.rooms.entrySet()) {
            int count = 0;
            for (Device d : devices.values())
                if (d.owner.equals(me.userid) && r.getKey().equals(d.houseid))
                    count++;
            JSONObject row = new JSONObject();
            row.put("s1", r.getKey());
            row.put("s2", r.getValue());
            row.put("s3", String.valueOf(count));
            rows.add(row);
        }
        return list(cmd, "r", rows);
    }

    // ---- stores and commodities ----

    private static String shops(int cmd, JSONObject req) {
        double lat = d(s(req, "latitude")), lon = d(s(req, "longitude")), range = d(s(req, "range"));
        List<JSONObject> rows = new ArrayList<>();
        for (Store st : stores.values()) {
            if (!s(req, "range").isEmpty() && metres(lat, lon, d(st.lat), d(st.lon)) > range)
                continue;
            JSONObject a = new JSONObject();
            a.put("s1", st.agentid);
            a.put("s2", st.name);
            a.put("s3", st.address);
            a.put("s4", st.desc);
            a.put("s5", st.phone);
            a.put("s6", st.lon);
            a.put("s7", st.lat);
            rows.add(a);
        }
        return list(cmd, "a", rows);
    }

    private static String storeInfo(int cmd, Account me, JSONObject req) {
        Store st = stores.get(s(req, "agentid").isEmpty() ? me.agentid : s(req, "agentid"));
        if (st == null) {   // no store yet: empty fields for the user to fill
            st = new Store();
            st.agentid = me.agentid;
        }
        JSONObject data = new JSONObject();
        data.put("agentid", st.agentid);
        data.put("name", st.name);
        data.put("address", st.address);
        data.put("desc", st.desc);
        data.put("phone", st.phone);
        data.put("latitude", st.lat);
        data.put("longitude", st.lon);
        return ok(cmd, data, null);
    }

    private static String saveStore(int cmd, Account me, JSONObject req) {
        if (s(req, "name").isEmpty())
            return err(cmd, BAD_INPUT);
        Store st = stores.get(me.agentid);
        if (st == null) {
            st = new Store();
            if (me.agentid.isEmpty())
                me.agentid = "A" + (++nextId);
            st.agentid = me.agentid;
            stores.put(st.agentid, st);
        }
        st.name = s(req, "name");
        st.address = s(req, "address");
        st.desc = s(req, "desc");
        st.phone = s(req, "phone");
        st.lat = s(req, "latitude").isEmpty() ? "0" : s(req, "latitude");
        st.lon = s(req, "longitude").isEmpty() ? "0" : s(req, "longitude");
        JSONObject data = new JSONObject();
        data.put("agentid", st.agentid);
        return ok(cmd, data, null);
    }

    /** 8230: "id" empty adds a commodity, else edits that one (its createdate stays); "pic" is its picture (s3). */
    private static String saveCommodity(int cmd, JSONObject req) {
        if (s(req, "name").isEmpty() || s(req, "price").isEmpty())
            return err(cmd, BAD_INPUT);
        JSONObject m = null;
        for (JSONObject c : commodities)
            if (c.getString("s1").equals(s(req, "id")))
                m = c;
        if (m == null) {
            if (!s(req, "id").isEmpty())
                return err(cmd, NOT_FOUND);
            m = new JSONObject();
            m.put("s1", "M" + (++nextId));
            // strictly increasing, so "created after lastcreatedate" never skips one made in the same ms
            long last = commodities.isEmpty() ? 0 : Long.parseLong(commodities.get(commodities.size() - 1).getString("s6"));
            m.put("s6", String.valueOf(Math.max(System.currentTimeMillis(), last + 1)));
            commodities.add(m);
        }
        m.put("s2", s(req, "name"));
        m.put("s4", s(req, "desc"));
        m.put("s5", s(req, "price"));
        m.put("s3", s(req, "pic"));
        JSONObject data = new JSONObject();
        data.put("id", m.getString("s1"));
        return ok(cmd, data, null);
    }

    /** Commodities created after "createdate" (oldest first), at most "pagecount" of them. */
    private static String commodityPage(int cmd, JSONObject req) {
        long after = (long) d(s(req, "createdate"));
        int max = (int) d(s(req, "pagecount"));
        List<JSONObject> rows = new ArrayList<>();
        String last = s(req, "createdate");
        for (JSONObject m : commodities) {
            if (Long.parseLong(m.getString("s6")) <= after)
                continue;
            if (max > 0 && rows.size() >= max)
                break;
            rows.add(m);
            last = m.getString("s6");
        }
        JSONObject data = new JSONObject();
        data.put("lastcreatedate", last);
        JSONObject records = new JSONObject();
        records.put("m", new JSONArray(new ArrayList<Object>(rows)));
        return ok(cmd, data, records);
    }

    // ---- rows and envelope ----

    /** A DBean row with every field present: s7, s9 and s19 are numbers, the rest text. */
    private static JSONObject row() {
        JSONObject r = new JSONObject();
        for (int i = 1; i <= 21; i++)
            r.put("s" + i, i == 7 || i == 9 || i == 19 ? (Object) 0 : "");
        return r;
    }

    /** s1 row id, s2 owner, s3 device key, s4 type, s5 name, s6 house, s7 online, s19 alarm, s20 last record (ms). */
    private static JSONObject deviceRow(Device d) {
        JSONObject r = row();
        r.put("s1", d.id);
        r.put("s2", d.owner);
        r.put("s3", d.key);
        r.put("s4", d.type);
        r.put("s5", d.name);
        r.put("s6", d.houseid);
        r.put("s7", d.online);
        r.put("s19", d.alarm);
        r.put("s20", d.recordTime == 0 ? "" : String.valueOf(d.recordTime));
        return r;
    }

    /** As the add screens build them: s2 device key, s3 key number, s4 created (us), s5 type, s6 "1", s10 nickname. */
    private static JSONObject keyRow(Device d, Key k) {
        JSONObject r = row();
        r.put("s1", d.key + "-" + k.number);
        r.put("s2", d.key);
        r.put("s3", String.valueOf(k.number));
        r.put("s4", String.valueOf(k.created));
        r.put("s5", k.type);
        r.put("s6", "1");
        r.put("s10", k.nick);
        return r;
    }

    private static JSONObject retcode(String code, String electric) {
        JSONObject data = new JSONObject();
        data.put("retcode", code);
        data.put("electric", electric);
        return data;
    }

    private static String list(int cmd, String name, List<JSONObject> rows) {
        JSONObject records = new JSONObject();
        records.put(name, new JSONArray(new ArrayList<Object>(rows)));
        return ok(cmd, new JSONObject(), records);
    }

    private static String ok(int cmd, JSONObject data, JSONObject records) {
        return envelope(cmd, OK, data, records);
    }

    private static String err(int cmd, String code) {
        return envelope(cmd, code, null, null);
    }

    private static String envelope(int cmd, String errcode, JSONObject data, JSONObject records) {
        JSONObject head = new JSONObject();
        head.put("method", String.valueOf(cmd));
        head.put("errcode", errcode);
        head.put("version", "1.0");
        head.put("ts", System.currentTimeMillis());
        JSONObject res = new JSONObject();
        res.put("head", head);
        res.put("data", data == null ? new JSONObject() : data);
        res.put("records", records == null ? new JSONObject() : records);
        return res.toJSONString();
    }

    // ---- small helpers ----

    private static String s(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v.trim();
    }

    private static double d(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Serials and the lock password travel AES-encrypted (LSAES256); "" if it does not decrypt. */
    private static String plain(String encrypted) {
        if (encrypted.isEmpty())
            return "";
        try {
            return new String(LSAES256.decryptPwd(encrypted), "UTF8").trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static String enc(String plain) {
        return LSAES256.encryptPwd(plain);
    }

    static String md5(String text) {
        return hex(digest("MD5", text));
    }

    private static byte[] sha256(String text) {
        return digest("SHA-256", text);
    }

    private static byte[] digest(String alg, String text) {
        try {
            return MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }
}
