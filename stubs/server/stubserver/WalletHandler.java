package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Wallet area of the backend stand-in: the wallet's five balances (each a total and the part that
 * can be withdrawn), the withdrawal fees and the switches, per user from the "wallets" table.
 */
class WalletHandler {

    /** The five balances, as the reply names them ("_total" and "_usable" follow). */
    private static final String[] KINDS = {"deposit", "vip_back_money", "back_money", "commission", "split"};

    private final BackendServer server;

    WalletHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/account/mywallet", this::myWallet);
    }

    private JsonObject myWallet(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject wallet = wallet(user);
        JsonObject data = new JsonObject();
        for (String kind : KINDS) {
            data.addProperty(kind + "_total", money(wallet, kind + "_total"));
            data.addProperty(kind + "_usable", money(wallet, kind + "_usable"));
        }
        // 保证金红包要有一台已激活的机器才能提
        data.addProperty("deposit_switch", activated(server, BackendServer.str(user, "id")) > 0 ? "1" : "0");
        data.addProperty("vip_back_money_switch", BackendServer.str(wallet, "vip_back_money_switch"));
        data.addProperty("vip_switch", BackendServer.str(wallet, "vip_switch"));
        data.addProperty("closing_date", BackendServer.str(wallet, "closing_date"));
        // feelist[i] is the fee of withdrawal type i + 1
        JsonArray feelist = new JsonArray();
        for (int type = 1; type <= server.table("withdraw_fees").size(); type++) {
            JsonObject fee = server.find("withdraw_fees", "type", String.valueOf(type));
            JsonObject item = new JsonObject();
            item.addProperty("fee_rate", BackendServer.str(fee, "fee_rate"));
            item.addProperty("fee_static", BackendServer.str(fee, "fee_static"));
            feelist.add(item);
        }
        data.add("feelist", feelist);
        return BackendServer.ok("ok", data);
    }

    /** The user's wallet; a user without one (just registered) gets an empty one, its red packet due 30 days after registering. */
    private JsonObject wallet(JsonObject user) {
        String id = BackendServer.str(user, "id");
        JsonObject wallet = server.find("wallets", "user_id", id);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("user_id", id);
            for (String kind : KINDS) {
                wallet.addProperty(kind + "_total", 0);
                wallet.addProperty(kind + "_usable", 0);
            }
            long regtime = Long.parseLong(BackendServer.str(user, "regtime"));
            wallet.addProperty("closing_date", String.valueOf(regtime + 30 * 24 * 3600));
            wallet.addProperty("vip_switch", "0");
            wallet.addProperty("vip_back_money_switch", "0");
            server.table("wallets").add(wallet);
        }
        return wallet;
    }

    /** How many of the user's machines (the "devices" table) are activated. */
    static int activated(BackendServer server, String userId) {
        int count = 0;
        for (JsonElement e : server.table("devices")) {
            JsonObject device = e.getAsJsonObject();
            if (userId.equals(BackendServer.str(device, "user_id")) && "1".equals(BackendServer.str(device, "status"))) {
                count++;
            }
        }
        return count;
    }

    private static String money(JsonObject wallet, String field) {
        return String.format("%.2f", wallet.get(field).getAsDouble());
    }
}
