/*
 * Connects the adapter contract to the GameCommunity SDK. init pads the configured key and
 * initializes the SDK with the manager's activity and app id. Score, achievement and launch calls
 * then forward to GameCommunity static calls, and onDestroy calls GameCommunity.exit. As a dialog
 * click listener it can also open the dashboard, while challenge updates, pause, resume and logout
 * do nothing here.
 */
package me.gall.skuld.adapter;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import cn.emagsoftware.gamecommunity.api.GameCommunity;

import java.util.Map;

import me.gall.skuld.SNSPlatformManager;

import org.opensocial.models.skuld.Achievement;
import org.opensocial.models.skuld.Challenge;
import org.opensocial.models.skuld.Score;

public class CMCCGameCommunityAdapter extends AbstractSNSPlatformAdapter implements DialogInterface.OnClickListener{ 
	
	@Override
	public void updateAchievement(Achievement achievement) {
		Log.d(getName() , "Update Achievement:"+achievement.getId());
		GameCommunity.openAchievement(achievement.getId());
	}

	@Override
	public void updateChallenge(Challenge challenge) {
		
	}

	@Override
	public void updateScore(Score score) {
		Log.d(getName() , "Update Score:"+score.Cb+"|"+score.score);
		// The score's Cb field is sent as a string id along with the score value.
		GameCommunity.commitScore(String.valueOf(score.Cb), score.score);
	}

	@Override
	public void launch(int category) {
		// Only LAUNCH_DASHBOARD and LAUNCH_GAME_DETAIL open a screen; any other category, such as
		// LAUNCH_GAME_LEADERBOARD, is only logged as an error.
		if(category == LAUNCH_DASHBOARD){
			GameCommunity.launchGameCommunity(SNSPlatformManager.getActivity());
		} else if(category == LAUNCH_GAME_DETAIL){
			GameCommunity.launchGameRecommend(SNSPlatformManager.getActivity());
		} else {
			Log.e(getName(), "启动游戏平台失败, 没有这个参数:"+category);
		}
	}
	
	@Override
	public void onLaunchFinished(int category){
		
	}

	@Override
	public String getName() {
		// The simple class name, CMCCGameCommunityAdapter, serves as the log tag for every message
		// here.
		return getClass().getSimpleName();
	}

	@Override
	public void init(Map<String, String> initData) {
		super.init(initData);
		Log.d(getName() , "Key:"+getKey()+" Id:"+getId());
		// Keys shorter than 12 characters are left-padded with zeros, e.g. the 5-character key
		// 12345 gets 7 zeros and becomes 000000012345; longer keys pass unchanged. getKey() must
		// be non-null here.
		if(getKey().length()<12){
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<12-getKey().length();++i){
				sb.append('0');
			}
			setKey(sb.append(getKey()).toString());
			Log.d(getName() , "Fix key:"+getKey());
		}
		// Relies on SNSPlatformManager having stored its activity and app id before init runs,
		// which initialize does before createAdapter.
		GameCommunity.initializeSDK(SNSPlatformManager.getActivity(),SNSPlatformManager.getAppId(),getKey(),getSecret(),getId(),SNSPlatformManager.getActivity().getPackageName());
		
	}
	
	@Override
	public Bitmap getSmallIcon() {
		return null;
	}

	@Override
	public Bitmap getLargeIcon() {
		return null;
	}

	@Override
	public String getCurrentChallengeId() {
		return GameCommunity.getCurrentChallengeId();
	}
	@Override
	public String getCurrentCrossChallengeId() {
		return GameCommunity.getCurrentChallengeCrossId();
	}

	@Override
	public void onLogout() {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			// The positive button opens the dashboard. Any other button only dismisses the
			// dialog.
			launch(LAUNCH_DASHBOARD);
		} else {
			dialog.dismiss();
		}
		
	}

	@Override
	public void onDestroy() {
		GameCommunity.exit();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
		
	}
}
