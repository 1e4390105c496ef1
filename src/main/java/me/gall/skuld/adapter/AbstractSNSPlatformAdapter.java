/*
 * Gives platform adapters shared credential storage and default behaviour for every optional call.
 * init fills key, secret and id from a map, and unsupported calls fail with a
 * FeatureNotSupportException whose message names the adapter through getName(). Each update pair
 * relies on the reflection check in need, so a subclass may override either form and the default
 * of the other will delegate to it. A subclass that overrides neither form gets the exception
 * instead of endless mutual recursion between the two defaults.
 */
package me.gall.skuld.adapter;

import android.graphics.Bitmap;

import java.util.Map;

import org.opensocial.models.AppData;
import org.opensocial.models.skuld.Achievement;
import org.opensocial.models.skuld.Application;
import org.opensocial.models.skuld.Billing;
import org.opensocial.models.skuld.Challenge;
import org.opensocial.models.skuld.Lobby;
import org.opensocial.models.skuld.Player;
import org.opensocial.models.skuld.Score;

/**
 * Base of the adapters. Keeps the init values "key", "secret" and "id", and supplies the interface
 * methods an adapter doesn't declare: the getters and uploadImage throw
 * FeatureNotSupportException, and each update form calls the other form where the adapter
 * declares that one, else throws.
 */
public abstract class AbstractSNSPlatformAdapter implements SNSPlatformAdapter {
	/**
	 * The only field with a setter; secret and id change only through init.
	 */
	private String key;
	private String secret;
	private String id;

	/**
	 * Handed to an adapter's two-argument update when the caller used the one-argument form.
	 */
	private static class IgnoredCallback<R> implements AsyncResultCallback<R> {
		public void onSuccess(R result) {
		}

		public void onProgress(R result) {
		}

		public void onFailure(String message) {
		}
	}

	@Override
	public void init(Map<String, String> initData) {
		// A null map leaves all three fields as they were. A non-null map overwrites all three,
		// setting to null any of "key", "secret" or "id" that it lacks.
		if (initData != null) {
			key = initData.get("key");
			secret = initData.get("secret");
			id = initData.get("id");
		}
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSecret() {
		return secret;
	}

	public String getId() {
		return id;
	}

	/**
	 * Builds but does not throw the exception, so callers write throw notSupported(...); the
	 * message starts with the subclass's getName().
	 */
	private FeatureNotSupportException notSupported(String method) {
		return new FeatureNotSupportException(getName() + " does not support " + method + ".");
	}

	/**
	 * Throws unless the adapter declares its own method of that name and parameter types, so the
	 * two default forms of an update never call each other.
	 */
	private void need(String method, Class<?>... types) throws FeatureNotSupportException {
		try {
			// getMethod sees only public methods, inherited ones included, so a public override in
			// the subclass or any class between passes, while the base's own method fails.
			// Example: an adapter declaring only updateScore(Score, AsyncResultCallback) passes
			// this check in updateScore(Score) but fails it in the two-argument default.
			if (getClass().getMethod(method, types).getDeclaringClass() != AbstractSNSPlatformAdapter.class) {
				return;
			}
		} catch (NoSuchMethodException e) {
		}
		// Reached both when the only match is this base's own method and when getMethod finds no
		// match.
		throw notSupported(method);
	}

	@Override
	public boolean isLogin() {
		// Default for adapters that don't override it: they always report not logged in.
		return false;
	}

	@Override
	public Application getApplication() throws FeatureNotSupportException {
		throw notSupported("getApplication");
	}

	@Override
	public Lobby getLobby() throws FeatureNotSupportException {
		throw notSupported("getLobby");
	}

	@Override
	public Player getFriend(Player p) throws FeatureNotSupportException {
		throw notSupported("getFriend");
	}

	@Override
	public Player getCurrentPlayer(boolean login) throws FeatureNotSupportException {
		throw notSupported("getCurrentPlayer");
	}

	@Override
	public Player[] getLobbyPlayers(Lobby lobby, int start) throws FeatureNotSupportException {
		throw notSupported("getLobbyPlayers");
	}

	@Override
	public AppData getAppData(Player p) throws FeatureNotSupportException {
		throw notSupported("getAppData");
	}

	@Override
	public void uploadImage(String uri, Bitmap image) throws FeatureNotSupportException {
		throw notSupported("uploadImage");
	}

	@Override
	public void updateAppData(AppData appData) throws FeatureNotSupportException {
		need("updateAppData", AppData.class, AsyncResultCallback.class);
		// The caller of the one-argument form gets no result, since IgnoredCallback discards every
		// report the adapter makes.
		updateAppData(appData, new IgnoredCallback<AppData>());
	}

	@Override
	public void updateAppData(AppData appData, AsyncResultCallback<AppData> callback) throws FeatureNotSupportException {
		need("updateAppData", AppData.class);
		// The callback hears of success only once the one-argument update returns without
		// throwing, and on the same thread; a null callback is accepted and simply skipped.
		updateAppData(appData);
		if (callback != null) {
			callback.onSuccess(appData);
		}
	}

	@Override
	public void updateAchievement(Achievement achievement) throws FeatureNotSupportException {
		need("updateAchievement", Achievement.class, AsyncResultCallback.class);
		updateAchievement(achievement, new IgnoredCallback<Achievement>());
	}

	@Override
	public void updateAchievement(Achievement achievement, AsyncResultCallback<Achievement> callback) throws FeatureNotSupportException {
		need("updateAchievement", Achievement.class);
		updateAchievement(achievement);
		if (callback != null) {
			callback.onSuccess(achievement);
		}
	}

	@Override
	public void updateBilling(Billing billing) throws FeatureNotSupportException {
		need("updateBilling", Billing.class, AsyncResultCallback.class);
		updateBilling(billing, new IgnoredCallback<Billing>());
	}

	@Override
	public void updateBilling(Billing billing, AsyncResultCallback<Billing> callback) throws FeatureNotSupportException {
		need("updateBilling", Billing.class);
		updateBilling(billing);
		if (callback != null) {
			callback.onSuccess(billing);
		}
	}

	@Override
	public void updateChallenge(Challenge challenge) throws FeatureNotSupportException {
		need("updateChallenge", Challenge.class, AsyncResultCallback.class);
		updateChallenge(challenge, new IgnoredCallback<Challenge>());
	}

	@Override
	public void updateChallenge(Challenge challenge, AsyncResultCallback<Challenge> callback) throws FeatureNotSupportException {
		need("updateChallenge", Challenge.class);
		updateChallenge(challenge);
		if (callback != null) {
			callback.onSuccess(challenge);
		}
	}

	@Override
	public void updateScore(Score score) throws FeatureNotSupportException {
		need("updateScore", Score.class, AsyncResultCallback.class);
		updateScore(score, new IgnoredCallback<Score>());
	}

	@Override
	public void updateScore(Score score, AsyncResultCallback<Score> callback) throws FeatureNotSupportException {
		// If the adapter declares neither updateScore form, this check throws before any call, so
		// updateScore(score) can never bounce back into this method.
		need("updateScore", Score.class);
		updateScore(score);
		if (callback != null) {
			callback.onSuccess(score);
		}
	}
}
