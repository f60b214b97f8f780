/*
 * Builds the money-backup POST. getParams adds a refund for every bought tractor except the one in
 * use, plus the upgrade levels bought on it and the current money, and sends the total with the
 * player's id. Building the parameters has side effects, because each refunded bought flag is
 * removed from storage before the server replies. On success BackupSuccessListener zeroes the
 * money; on failure UpdateMoneyErrorListener only clears backupRunning.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;
import data.Constants;
import util.Strings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A POST that sends the player's id and a money total.
 */
public final class UpdateMoneyRequest extends StringRequest {
   
    public final TractorGame game;
    
    public UpdateMoneyRequest(TractorGame game, BackupSuccessListener successListener, UpdateMoneyErrorListener errorListener) {
        super(Method.POST, "https://www.tractor-pull.example:8443/tp/svlt/UpdateMoney", successListener, errorListener);
        this.game = game;
    }
    
    @Override
    public final Map getParams() {
        final ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<String, String>();
        final TractorGame g = this.game;
        concurrentHashMap.put("id", g.userId);
        // Held as a long; each grip value is cast to int before it is added.
        long moneyLeft = 0L;
        // Refunds every bought tractor except the current one, including its upgrade levels.
        for (int category = 0; category < 30; ++category) {
            for (int index = 0; index < 3; ++index) {
                if (PeoplePrefs.getBoolean2(g.appContext,
                        PrefKeys.key("bought[", category, "][", index, "]"), false)) {
                    // The tractor in use matches when seasonIndex equals category and teamIndex
                    // equals index. It keeps its flag and earns no refund.
                    if (g.tractor.seasonIndex == category) {
                        if (g.tractor.teamIndex == index) {
                            continue;
                        }
                    }
                    // computeGrip's result is truncated, so 1999.9 adds 1999.
                    moneyLeft += (int)g.computeGrip(category, index);
                    PeoplePrefs.removeAsync(g.appContext,
                            PrefKeys.key("bought[", category, "][", index, "]"));
                    // For each of six upgrades, the stored level count is read and
                    // costs[upgrade][level] is added for every level below it. A stored 2 adds
                    // levels 0 and 1, and a missing key adds nothing.
                    for (int upgrade = 0; upgrade < 6; ++upgrade) {
                        for (int level = 0; level < LicensePrefs.getInt(g.appContext,
                                Strings.builder("c", category, "i", index, "L").append(upgrade).toString(), 0); ++level) {
                            moneyLeft += Constants.costs[upgrade][level];
                        }
                    }
                }
            }
        }
        // The total is the refunds plus the money (moneyValue), which BackupSuccessListener zeroes.
        concurrentHashMap.put("money", Long.toString(moneyLeft + g.moneyValue));
        return concurrentHashMap;
    }
    
}
