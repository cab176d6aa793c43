/*
 * Part of the rewards server stand-in (RewardsServer): one account, kept in memory.
 */
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

class Account {
	String idUser;
	String fbId;
	String deviceID;
	String name;
	String email;
	String avata;
	String numberFriend;
	long coin;
	long totalCoin;
	long timeServer;
	String codeInvite;
	boolean sentInvite;
	String phone;
	String pendingPhone;
	String validationCode;
	boolean validated;
	String tokenId;
	JsonObject extraInfo;
	/** Prize of the last spin that check_rotate granted, until change_cost "lucky" credits it. */
	Integer pendingPrize;
	/** Uses per action and day: "2024-01-31|click" -> 2. */
	final Map<String, Integer> daily = new HashMap<String, Integer>();
	final Set<String> paidPages = new HashSet<String>();
	final Set<String> paidChannels = new HashSet<String>();
	final Set<String> viewedApps = new HashSet<String>();
	final Set<String> clickedCampaigns = new HashSet<String>();
	final Set<String> paidCampaigns = new HashSet<String>();
	/** Open time (server millis) per campaign id, as log_open recorded it. */
	final Map<String, Long> opens = new LinkedHashMap<String, Long>();
	/** Open campaigns paid per day: "2024-01-31|201". */
	final Set<String> paidOpens = new HashSet<String>();
	final List<String> blackListLog = new ArrayList<String>();
	/** time_open_app of the last install claim per campaign id (the seconds the app counted). */
	final Map<String, String> claimedOpenTimes = new HashMap<String, String>();
	final List<Credit> credits = new ArrayList<Credit>();
	final List<JsonObject> paidHistory = new ArrayList<JsonObject>();
	final List<JsonObject> cards = new ArrayList<JsonObject>();
	final List<String> feedback = new ArrayList<String>();

	/** One credit of coins: when, for what, how many. */
	static class Credit {
		final long time;
		final String action;
		final long coin;

		Credit(long time, String action, long coin) {
			this.time = time;
			this.action = action;
			this.coin = coin;
		}
	}

	int used(String day, String action) {
		Integer n = daily.get(day + "|" + action);
		return n == null ? 0 : n;
	}

	void use(String day, String action) {
		daily.put(day + "|" + action, used(day, action) + 1);
	}

	void credit(long time, String action, long amount) {
		coin += amount;
		totalCoin += amount;
		credits.add(new Credit(time, action, amount));
	}

	/** Coins earned since the given time, of the given actions (all when null). */
	long earned(long since, Set<String> actions) {
		long sum = 0;
		for (Credit c : credits) {
			if (c.time >= since && (actions == null || actions.contains(c.action))) {
				sum += c.coin;
			}
		}
		return sum;
	}
}
