// Stand-in for the WebNet SDK (QQ game center: SMS billing, scores, achievements), which can't be
// had. It sends no SMS and shows no web page; it keeps scores and achievements where a caller can
// see them, and every SMS billing answers unpaid unless a test sets it to pay with setPaid.
package com.tencent.webnet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebNetInterface {
	public static final int PAID = 1040;
	public static final int NOT_SENT = 1041;
	/** The receiver handed to Init, until Destroy. */
	public static WebNetEvent event;
	public static final List<Integer> achievements = new ArrayList<Integer>();
	/** Leaderboard id to score. */
	public static final Map<Integer, Integer> scores = new HashMap<Integer, Integer>();
	private static boolean paid;

	public static void setPaid(boolean paid) {
		WebNetInterface.paid = paid;
	}

	public static void Init(Activity activity, WebNetEvent event) {
		WebNetInterface.event = event;
	}

	public static void SetCurActivity(Activity activity) {
	}

	public static void Destroy() {
		event = null;
	}

	public static void UpdateAchievement(int id) {
		achievements.add(id);
	}

	public static void UpdateScore(int id, int score) {
		scores.put(id, score);
	}

	public static PreSMSReturn PreSMSBillingPoint(int point) {
		PreSMSReturn ret = new PreSMSReturn();
		ret.m_bSuccess = true;
		ret.m_contents = "计费点" + point + "：确认后发送一条计费短信。";
		return ret;
	}

	/** Answers through the event handed to Init. */
	public static void SMSBillingPoint(int point, String mark) {
		event.SendSMSCB(paid ? PAID : NOT_SENT, mark);
	}

	public static void StartWeb(Activity activity) {
	}

	public static void StartWeb(Activity activity, int page) {
	}
}
