/*
 * Declares the contract each platform adapter fulfils: setup through init, lifecycle hooks that
 * SNSPlatformManager forwards from the activity, reads and writes of social model objects that may
 * throw FeatureNotSupportException, and opening platform screens by category. Write methods come
 * in pairs, with and without an AsyncResultCallback. SkuldAsyncTask runs an
 * AsyncWorkerAndResultCallback's doWork on a background thread. It then delivers the result to
 * that same object on the UI thread.
 */
package me.gall.skuld.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.Map;

import org.opensocial.models.AppData;
import org.opensocial.models.skuld.Achievement;
import org.opensocial.models.skuld.Application;
import org.opensocial.models.skuld.Billing;
import org.opensocial.models.skuld.Challenge;
import org.opensocial.models.skuld.Lobby;
import org.opensocial.models.skuld.Player;
import org.opensocial.models.skuld.Score;

public interface SNSPlatformAdapter {
	/**
	 * SkuldAsyncTask calls only onSuccess and onFailure, never onProgress.
	 */
	public static interface AsyncResultCallback<R>{
		void onSuccess(R result);
		void onProgress(R result);
		void onFailure(String message);
	}
	
	public static interface AsyncWorkerAndResultCallback<R> extends AsyncResultCallback<R>{
		/**
		 * Runs on the background thread; returning null and throwing both end in onFailure.
		 */
		R doWork();
	}
	
	public static class SkuldAsyncTask<R> extends AsyncTask<Void, Void, R>{
		private AsyncWorkerAndResultCallback<R> callback;
		/**
		 * Message passed to onFailure; it stays null unless setErrorMessage is called before the
		 * task finishes.
		 */
		private String errorMessage;
		public SkuldAsyncTask(AsyncWorkerAndResultCallback<R> callback){
			this.callback = callback;
		}
		@Override
		protected void onPreExecute() {
			
		}
		
		protected R runWorker(Void... params){
			R r = null;
			try{
				// A missing callback is thrown and caught at once, so it only prints a stack trace
				// and yields null.
				if(callback != null){
					r = callback.doWork();
				} else {
					throw new Exception("AsyncResultCallback could not be null");
				}
				
			} catch(Exception e){
				// Any exception from doWork is printed and swallowed, so the task reports it as an
				// ordinary null result.
				e.printStackTrace();
			}
			return r;
		}
		
		public void setCallback(AsyncWorkerAndResultCallback<R> callback){
			this.callback = callback;
		}
		public void setErrorMessage(String errorMessage){
			this.errorMessage = errorMessage;
		}
		@Override
		protected R doInBackground(Void... params) {
			return runWorker(params);
		}
		
		public AsyncWorkerAndResultCallback<R> getCallback(){
			return callback;
		}
		
		public String getErrorMessage(){
			return errorMessage;
		}
		
		@Override
		protected void onPostExecute(R result) {
			// A null result, whether returned by doWork or caused by an exception, goes to
			// onFailure with errorMessage, so a worker cannot signal success with null.
			if(result != null){
				callback.onSuccess(result);
			}else{
				callback.onFailure(errorMessage);
			}
		}
	}

	/**
	 * Category values for launch, from 0 for the dashboard to 4 for other; an adapter may act on
	 * only some of them, e.g. the CMCC adapter opens screens only for 0 and 1.
	 */
	public static final int LAUNCH_DASHBOARD = 0;
	public static final int LAUNCH_GAME_DETAIL = 1;
	public static final int LAUNCH_GAME_LEADERBOARD = 2;
	public static final int LAUNCH_GAME_ARCHIEVEMENT = 3;
	public static final int LAUNCH_GAME_OTHER = 4;
	
	public String getCurrentChallengeId();
	public String getCurrentCrossChallengeId();
	public void init(Map<String,String> initData);
	public String getName();
	public boolean isLogin();
	public void onLogout();
	public void onDestroy();
	public void onPause();
	public void onResume();
	
	public Application getApplication() throws FeatureNotSupportException;
	public Lobby getLobby() throws FeatureNotSupportException;
	public Player getFriend(Player p) throws FeatureNotSupportException;
	public Player getCurrentPlayer(boolean login) throws FeatureNotSupportException;
	public Player[] getLobbyPlayers(Lobby lobby,int start) throws FeatureNotSupportException;
	public AppData getAppData(Player p) throws FeatureNotSupportException;
	public void updateAppData(AppData appData) throws FeatureNotSupportException;
	public void updateAppData(AppData appData,AsyncResultCallback<AppData> callback) throws FeatureNotSupportException;
	public void updateAchievement(Achievement achievement) throws FeatureNotSupportException;
	public void updateAchievement(Achievement achievement,AsyncResultCallback<Achievement> callback) throws FeatureNotSupportException;
	public void updateBilling(Billing billing) throws FeatureNotSupportException;
	public void updateBilling(Billing billing,AsyncResultCallback<Billing> callback) throws FeatureNotSupportException;
	public void updateChallenge(Challenge challenge) throws FeatureNotSupportException;
	public void updateChallenge(Challenge challenge,AsyncResultCallback<Challenge> callback) throws FeatureNotSupportException;
	public void updateScore(Score score) throws FeatureNotSupportException;
	public void updateScore(Score score,AsyncResultCallback<Score> callback) throws FeatureNotSupportException;
	
	
	public void uploadImage(String uri,Bitmap image) throws FeatureNotSupportException;
	/**
	 * launch_param takes one of the LAUNCH_ constants above.
	 */
	public void launch(int launch_param);
	public void onLaunchFinished(int category);
	public Bitmap getSmallIcon();
	public Bitmap getLargeIcon();
}
