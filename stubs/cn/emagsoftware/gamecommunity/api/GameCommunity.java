// Stand-in for the GameCommunity SDK (CMCC game community: sign-in, scores, achievements), which
// can't be had. It shows nothing and reaches no server; it keeps what it is handed where a caller
// can see it.
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCommunity {
	/** The values handed to initializeSDK: app id, key, secret, id, package name; null after exit. */
	public static String[] init;
	public static final List<String> achievements = new ArrayList<String>();
	/** Leaderboard to score. */
	public static final Map<String, Integer> scores = new HashMap<String, Integer>();
	/** "community" or "recommend", one per launch. */
	public static final List<String> launches = new ArrayList<String>();

	public static void initializeSDK(Activity activity, String appId, String key, String secret, String id, String packageName) {
		init = new String[] {appId, key, secret, id, packageName};
	}

	public static void exit() {
		init = null;
	}

	public static void openAchievement(String id) {
		achievements.add(id);
	}

	public static void commitScore(String id, int score) {
		scores.put(id, score);
	}

	public static void launchGameCommunity(Activity activity) {
		launches.add("community");
	}

	public static void launchGameRecommend(Activity activity) {
		launches.add("recommend");
	}

	/** No challenge is ever under way here. */
	public static String getCurrentChallengeId() {
		return null;
	}

	public static String getCurrentChallengeCrossId() {
		return null;
	}
}
