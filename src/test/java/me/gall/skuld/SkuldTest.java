/*
 * Runs SNSPlatformManager and its QQ and CMCC adapters under Robolectric. Before each test,
 * startApp clears the manager's static initialised flag and builds a new Activity. The initialize
 * helper writes the adapter name into the app's manifest metadata before calling
 * SNSPlatformManager.initialize, and the tests observe the results through callbacks, started
 * intents, logs and the static fields of WebNetInterface and GameCommunity.
 */
package me.gall.skuld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import cn.emagsoftware.gamecommunity.api.GameCommunity;
import com.tencent.webnet.WebNetInterface;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import me.gall.skuld.adapter.CMCCGameCommunityAdapter;
import me.gall.skuld.adapter.FeatureNotSupportException;
import me.gall.skuld.adapter.QQGameCenterAdapter;
import me.gall.skuld.adapter.QQGameCenterAdapter.SMSPaymentActivity;
import me.gall.skuld.adapter.SNSPlatformAdapter;
import me.gall.skuld.adapter.SNSPlatformAdapter.AsyncResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opensocial.models.skuld.Achievement;
import org.opensocial.models.skuld.Billing;
import org.opensocial.models.skuld.Challenge;
import org.opensocial.models.skuld.Score;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SkuldTest {
	private Activity activity;

	/** Records what an update reports. */
	static class Result<R> implements AsyncResultCallback<R> {
		R success;
		String failure;

		public void onSuccess(R result) {
			success = result;
		}

		public void onProgress(R result) {
		}

		public void onFailure(String message) {
			failure = message;
		}
	}

	/** Each test starts as a freshly started app: the manager not yet initialised. */
	@Before
	public void startApp() throws Exception {
		// The flag is static and outlives a single test, so it is reset by reflection to make
		// every test start uninitialised.
		Field initialized = SNSPlatformManager.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(null, false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private SNSPlatformAdapter initialize(String adapterName, Map<String, String> properties) {
		// Puts the adapter name on the package's applicationInfo metadata before initialize runs,
		// so the name is in place when the manager looks it up.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString(SNSPlatformManager.META_TAG_SKULD_ADAPTER_NAME, adapterName);
		SNSPlatformManager.initialize(activity, "app", properties);
		return SNSPlatformManager.getAdapter();
	}

	// The manager

	@Test
	public void initializeUsesTheAdapterTheManifestNames() {
		// No metadata is written here, so the adapter comes from the default manifest: a
		// QQGameCenterAdapter that is also registered as WebNetInterface.event.
		SNSPlatformManager.initialize(activity, "app", null);
		assertTrue(SNSPlatformManager.getAdapter() instanceof QQGameCenterAdapter);
		assertSame(SNSPlatformManager.getAdapter(), WebNetInterface.event);
	}

	@Test
	public void getAdapterThrowsBeforeAGoodInitialize() {
		// getAdapter throws NullPointerException both before any initialize and after one that
		// names an adapter which does not exist.
		assertThrows(NullPointerException.class, SNSPlatformManager::getAdapter);
		assertThrows(NullPointerException.class, () -> initialize("Missing", null));
	}

	@Test
	public void lifecycleCallsOnlyLogBeforeInitializeAndReachTheAdapterAfter() {
		SNSPlatformManager.onResume();
		SNSPlatformManager.onPause();
		SNSPlatformManager.onDestroy();
		// Each of the three lifecycle calls logs the same warning once, so exactly 3 matching
		// entries are expected.
		assertEquals(3, ShadowLog.getLogsForTag("SNSPlatformManager").stream()
				.filter(log -> log.type == Log.WARN && log.msg.equals("Skuld is not initilized yet.")).count());

		SNSPlatformManager.initialize(activity, "app", null);
		SNSPlatformManager.onDestroy();
		// After a real initialize, onDestroy reaches the adapter, and the adapter clears its
		// WebNetInterface registration.
		assertNull(WebNetInterface.event);
	}

	// QQ game center: SMS billing through SMSPaymentActivity

	private SMSPaymentActivity startSMSBilling(String id, Result<Billing> result) throws Exception {
		// A billing of type 1 is sent as SMS. The adapter starts SMSPaymentActivity, and the
		// helper rebuilds that activity from the started intent so that it gets the intent's
		// extras.
		SNSPlatformManager.initialize(activity, "app", null);
		SNSPlatformManager.getAdapter().updateBilling(new Billing(id, 1), result);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SMSPaymentActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SMSPaymentActivity.class, started).setup().get();
	}

	@Test
	public void smsBillingShowsTheFeeText() throws Exception {
		SMSPaymentActivity payment = startSMSBilling("3", new Result<Billing>());
		// The shown text is the m_contents of the billing point whose number matches the id "3".
		assertEquals(WebNetInterface.PreSMSBillingPoint(3).m_contents,
				((TextView) payment.findViewById(R.id.skuld_view_content)).getText().toString());
	}

	@Test
	public void confirmEndsUnpaidUnlessTheTestPays() throws Exception {
		Result<Billing> unpaid = new Result<Billing>();
		startSMSBilling("3", unpaid).findViewById(R.id.skuld_view_confirm).performClick();
		assertEquals("SendSMS_Event_Error", unpaid.failure);
		assertNull(unpaid.success);

		Result<Billing> paid = new Result<Billing>();
		// The paid flag is static, so the finally block resets it and later tests still see unpaid
		// SMS sends.
		WebNetInterface.setPaid(true);
		try {
			startSMSBilling("4", paid).findViewById(R.id.skuld_view_confirm).performClick();
		} finally {
			WebNetInterface.setPaid(false);
		}
		// On a paid send, success returns the same Billing (id "4") and no failure is recorded.
		assertEquals("4", paid.success.getId());
		assertNull(paid.failure);
	}

	@Test
	public void cancelReportsTheUserCancelled() throws Exception {
		Result<Billing> result = new Result<Billing>();
		SMSPaymentActivity payment = startSMSBilling("3", result);
		payment.findViewById(R.id.skuld_view_cancel).performClick();
		// Cancel reports this fixed message and finishes the payment activity.
		assertEquals("用户取消计费", result.failure);
		assertTrue(payment.isFinishing());
	}

	@Test
	public void aBillingOtherThanSmsReportsFailure() throws Exception {
		Result<Billing> result = new Result<Billing>();
		// A billing of type 2 is rejected by callback, and no activity is started.
		initialize("QQGameCenter", null).updateBilling(new Billing("3", 2), result);
		assertEquals("Not support update normal billing.", result.failure);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// Scores and achievements, in both forms

	@Test
	public void qqScoresAndAchievementsReachWebNet() throws Exception {
		SNSPlatformAdapter qq = initialize("QQGameCenter", null);
		// A Score id such as "11" is stored in WebNetInterface.scores under the integer key 11.
		qq.updateScore(new Score("11", 0, 100));
		qq.updateScore(new Score("12", 0, 200), new Result<Score>());
		qq.updateAchievement(new Achievement("21"));
		qq.updateAchievement(new Achievement("22"), new Result<Achievement>());
		assertEquals(100, (int) WebNetInterface.scores.get(11));
		assertEquals(200, (int) WebNetInterface.scores.get(12));
		assertTrue(WebNetInterface.achievements.containsAll(List.of(21, 22)));
		// Neither form of a challenge update is there: the two defaults must not call each other.
		assertThrows(FeatureNotSupportException.class, () -> qq.updateChallenge(new Challenge()));
	}

	// CMCC game community

	@Test
	public void cmccInitPadsAShortKey() {
		// The key "12345" reaches GameCommunity.init left-padded with zeros to 12 characters
		// (seven zeros plus five digits). It is followed by the app name, the secret, the id and
		// the package name.
		initialize("CMCCGameCommunity", Map.of("key", "12345", "secret", "s", "id", "i"));
		assertArrayEquals(new String[] {"app", "000000012345", "s", "i", activity.getPackageName()},
				GameCommunity.init);
	}

	@Test
	public void cmccScoresAchievementsAndLaunchesReachGameCommunity() throws Exception {
		SNSPlatformAdapter cmcc = initialize("CMCCGameCommunity", Map.of("key", "123456789012"));
		assertTrue(cmcc instanceof CMCCGameCommunityAdapter);
		Result<Score> scored = new Result<Score>();
		// CMCC keys scores by the Score's numeric second argument as a string ("31"), not by its
		// id "x".
		cmcc.updateScore(new Score("x", 31, 100));
		cmcc.updateScore(new Score("y", 32, 200), scored);
		cmcc.updateAchievement(new Achievement("41"));
		cmcc.updateAchievement(new Achievement("42"), new Result<Achievement>());
		cmcc.launch(SNSPlatformAdapter.LAUNCH_DASHBOARD);
		cmcc.launch(SNSPlatformAdapter.LAUNCH_GAME_DETAIL);
		assertEquals(100, (int) GameCommunity.scores.get("31"));
		assertEquals(200, (int) GameCommunity.scores.get("32"));
		assertEquals("y", scored.success.getId());
		assertTrue(GameCommunity.achievements.containsAll(List.of("41", "42")));
		List<String> launches = GameCommunity.launches;
		// Only the last two launches are compared: DASHBOARD maps to "community" and GAME_DETAIL
		// to "recommend". Earlier entries in the static list are ignored.
		assertEquals(List.of("community", "recommend"), launches.subList(launches.size() - 2, launches.size()));
	}
}
