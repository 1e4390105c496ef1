/*
 * Connects the adapter contract to the WebNetInterface SDK and runs a two-step SMS billing flow.
 * init registers this object as the SDK's event listener, so SendSMSCB receives SMS results.
 * updateBilling stores the callback and billing and asks the SDK for the fee text, then starts
 * SMSPaymentActivity to show it. That activity's confirm button sends the SMS, and the result
 * comes back through SendSMSCB, which reports it and clears both fields. Scores and achievements
 * are sent directly and reported as successful at once.
 */
package me.gall.skuld.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;

import java.io.FileNotFoundException;
import java.util.Map;

import me.gall.skuld.SNSPlatformManager;

import org.opensocial.models.skuld.Achievement;
import org.opensocial.models.skuld.Billing;
import org.opensocial.models.skuld.Score;

public class QQGameCenterAdapter extends AbstractSNSPlatformAdapter implements
WebNetEvent{

	/**
	 * Static so the nested SMSPaymentActivity can reach it; holds the caller of the billing in
	 * progress, and a second updateBilling overwrites it, so only one SMS billing is tracked at a
	 * time.
	 */
	private static AsyncResultCallback<Billing> pendingCallback;
	/**
	 * Set only after WebNetInterface.Init has run, so onDestroy calls Destroy only on an
	 * initialized SDK.
	 */
	private boolean initialized;
	private Billing pendingBilling;
	@Override
	public boolean SendSMSCB(int result,String mark) {
		Log.d(getName(),"Result mark:"+mark);
		// Only result 1040 with a pending billing counts as success. Every other result reports
		// failure with the name from describeError; a result with no billing pending reaches no
		// callback. The pending billing ends with its result. Always returns false.
		if (pendingCallback == null) {
			describeError(result);
		} else if (1040 == result && pendingBilling != null) {
			pendingCallback.onSuccess(pendingBilling);
		} else {
			describeError(result);
			pendingCallback.onFailure(describeError(result));
		}
		pendingCallback = null;
		pendingBilling = null;
		return false;
	}

	/**
	 * Maps an SDK result code to a name, logs it as a warning and returns it; any code not listed
	 * gives Unknown error.
	 */
	private String describeError(int result) {
		String ret = "";
		switch (result) {
		case -101:
			ret = "NET_NOT_AVAILABLE";
			break;
		case -102:
			ret = "NOT_LOGIN";
			break;
		case -103:
			ret = "FUNCTION_NA";
			break;
		case -104:
			ret = "Error_Type_Connect";
			break;
		case -105:
			ret = "Error_Type_Send";
			break;
		case -106:
			ret = "Error_Type_Rec";
			break;
		case -107:
			ret = "Error_Type_Sys";
			break;
		case 1031:
			ret = "BillingPoint_Event_Error";
			break;
		case 1041:
			ret = "SendSMS_Event_Error";
			break;
		case 1042:
			ret = "SendSMS_Event_Generic_Failure";
			break;
		case 1043:
			ret = "SendSMS_Event_Radio_Off";
			break;
		case 1044:
			ret = "SendSMS_Event_NULL_PDU";
			break;
		case 1045:
			ret = "SendSMS_Event_INIT_ERROR";
			break;
		default:
			ret = "Unknown error";
			break;
		}
		Log.w(getName(), ret);
		return ret;
	}

	@Override
	public boolean SyncMicBlogCB(int result, String counts) {
		return false;
	}

	@Override
	public void updateAchievement(Achievement achievement, final AsyncResultCallback<Achievement> callback) {
		// 更新成就
		WebNetInterface.UpdateAchievement(Integer.parseInt(achievement.getId()));
		// The callback is optional and gets success as soon as the SDK call returns; the
		// achievement id must be a decimal integer string, or parseInt throws
		// NumberFormatException before this point.
		if (callback != null) {
			callback.onSuccess(achievement);
		}
	}


	@Override
	public void updateBilling(final Billing billing, final AsyncResultCallback<Billing> callback) {
		Log.d(getName(),"=========Start Billing========");
		// type 1 is an SMS billing
		if(billing.type == 1){
			Log.d(getName(),"=========It is a SMS Billing========");
			Log.d(getName(),"Get the sms desp.");
			// Pending state is stored before the pre-billing request so SendSMSCB and the payment
			// screen can find the caller later.
			pendingCallback = callback;
			pendingBilling = billing;
			PreSMSReturn smsReturn = WebNetInterface.PreSMSBillingPoint(Integer
					.parseInt(billing.getId()));
			// On success the fee text and billing id travel to SMSPaymentActivity as the TEXT and
			// BILLINGID extras, which its onCreate reads by the same keys.
			if (smsReturn.m_bSuccess) {
				Log.d(getName(),"Pre SMS Billing:"+smsReturn.m_contents);
				Intent intent = new Intent();
				intent.setClass(SNSPlatformManager.getActivity(),
						SMSPaymentActivity.class);
				intent.putExtra("TEXT", smsReturn.m_contents);
				intent.putExtra("BILLINGID", billing.getId());
				SNSPlatformManager.getActivity().startActivity(intent);
			} else {
				Log.w(getName(),"Fail Pre SMS Billing."+smsReturn.m_contents);
				// Here and on the non-SMS path the callback is called without a null check, so
				// callers of updateBilling must pass one.
				callback.onFailure("Could not get fee description.");
			}
		} else {
			Log.d(getName(),"Not support update normal billing.");
			Log.d(getName(),"Normal Billing:"+billing.getId());
			callback.onFailure("Not support update normal billing.");
		}

	}

	@Override
	public void updateScore(Score score, final AsyncResultCallback<Score> callback) {
		// 更新分数
		WebNetInterface.UpdateScore(Integer.parseInt(score.getId()),
				score.score);
		// As with achievements, success is reported once the SDK call returns, and the score id
		// must parse as an int.
		if (callback != null) {
			callback.onSuccess(score);
		}
	}

	@Override
	public void launch(final int category) {
		// The SDK screen is started on the UI thread, so launch may be called from any thread.
		SNSPlatformManager.getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// LAUNCH_DASHBOARD uses the plain StartWeb; any other category, listed constant or
				// not, is passed through as given to StartWeb.
				if(category == LAUNCH_DASHBOARD){
					WebNetInterface.StartWeb(SNSPlatformManager.getActivity());
				} else {
					WebNetInterface.StartWeb(SNSPlatformManager.getActivity(), category);
				}
			}
			
		});
		
	}
	
	@Override
	public void onLaunchFinished(int category){
		
	}
	
	@Override
	public String getName() {
		// The full class name, me.gall.skuld.adapter.QQGameCenterAdapter, is used as the log tag.
		return this.getClass().getName();
	}

	@Override
	public void init(Map<String, String> initData) {
		super.init(initData);

		// Registering this adapter as the WebNetEvent listener is what makes the SDK call
		// SendSMSCB.
		WebNetInterface.Init(SNSPlatformManager.getActivity(), this);
		initialized = true;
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
		return null;
	}
	@Override
	public String getCurrentCrossChallengeId() {
		return null;
	}

	@Override
	public void onLogout() {
		
	}

	
	/**
	 * Shows the fee text from updateBilling with confirm and cancel buttons; its layout and views
	 * are looked up by resource name in the host app's package, so skuld_layout_main,
	 * skuld_view_content, skuld_view_confirm and skuld_view_cancel must exist there.
	 */
	public static class SMSPaymentActivity extends Activity implements
	Handler.Callback {

		private static final String LOG = "SMSPaymentActivity";
		private static final int SHOW_PROCESSING_DIALOG = 1;
		private static final int HIDE_PROCESSING_DIALOG = SHOW_PROCESSING_DIALOG + 1;
		private ViewGroup contentView;
		private Handler handler;
		private ProgressDialog processingDialog;
		private String billingId;

		public static final View findViewByName(Context context, View view,
				String name) {
			return view.findViewById(getViewIdentifier(context, name));
		}

		/**
		 * getIdentifier returns 0 for a missing resource, and that case becomes a
		 * FileNotFoundException naming the folder, e.g. a missing skuld_layout_main gives
		 * skuld_layout_main is not found in res/layout/.
		 */
		public static final int getIdentifier(Context context, String name,
				String resType) throws FileNotFoundException {
			int identifier = context.getResources().getIdentifier(name, resType,
					context.getPackageName());
			if (identifier == 0) {
				throw new FileNotFoundException(name + " is not found in res/"
						+ resType + "/.");
			}
			return identifier;
		}

		public static final int getLayoutIdentifier(Context context, String name)
				throws FileNotFoundException {
			return getIdentifier(context, name, "layout");
		}

		/**
		 * Converts the checked exception into an unchecked NullPointerException so view lookups
		 * need no try block.
		 */
		public static final int getViewIdentifier(Context context, String name) {
			try {
				return getIdentifier(context, name, "id");
			} catch (FileNotFoundException e) {
				throw new NullPointerException(name + " is not found.");
			}
		}

		/**
		 * Dialog changes go through the handler, so they run in handleMessage on the main thread,
		 * where onCreate created the handler.
		 */
		private void showProcessingDialog() {
			handler.sendEmptyMessage(SHOW_PROCESSING_DIALOG);
		}

		private void hideProcessingDialog() {
			handler.sendEmptyMessage(HIDE_PROCESSING_DIALOG);
		}

		private void finishPayment() {
			hideProcessingDialog();
			finish();
		}

		public static final View inflateView(Context context, String name)
				throws FileNotFoundException {
			return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(getLayoutIdentifier(context, name), null);
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROCESSING_DIALOG:
				// The dialog is shown only while the window is active; it is built once, reused
				// afterwards, and cannot be cancelled by the user.
				if (getWindow().isActive()) {
					if (processingDialog == null) {
						processingDialog = new ProgressDialog(this);
						processingDialog.setMessage("请稍候");
						processingDialog.setCancelable(false);
					}

					if (!processingDialog.isShowing()) {
						processingDialog.show();
					}
				}

				break;

			case HIDE_PROCESSING_DIALOG:
				// Hiding keeps the dialog object for reuse; onDestroy dismisses it for good.
				if (processingDialog != null && processingDialog.isShowing())
					processingDialog.hide();
				break;
			}

			return false;
		}

		@Override
		public void onBackPressed() {
			// Back closes the screen without notifying pendingCallback, unlike the cancel button.
			finishPayment();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// requestFeature has to come before setContentView, since Android throws if a window
			// feature is requested after content is set.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			String paymentText = null;
			Intent intent = getIntent();
			handler = new Handler(this);

			if (intent.hasExtra("TEXT")) {
				paymentText = intent.getStringExtra("TEXT");
			}

			billingId = intent.getStringExtra("BILLINGID");

			try {
				contentView = (ViewGroup) inflateView(this,
						"skuld_layout_main");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			setContentView(contentView);

			TextView paymentTextView = (TextView) findViewByName(this,
					contentView, "skuld_view_content");
			Log.d(LOG , "TEXT:"+paymentText);
			paymentTextView.setText(paymentText);

			Button confirmButton = (Button) findViewByName(this, contentView,
					"skuld_view_confirm");
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showProcessingDialog();
					// The mark is a fixed prefix plus the current time in milliseconds, so each
					// send gets its own mark.
					String mark = "SMS_TECENT_BILLING_MARK:"+System.currentTimeMillis();
					Log.d(LOG,"Sending :"+billingId+" mark:"+mark);
					WebNetInterface.SMSBillingPoint(
							Integer.parseInt(billingId),mark);
					// The screen closes 5000 ms after confirm whether or not a result has arrived;
					// the outcome still reaches the caller later through SendSMSCB.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finishPayment();
						}
					}, 5000);
				}
			});

			Button cancelButton = (Button) findViewByName(this, contentView,
					"skuld_view_cancel");
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Cancel reports failure straight to the waiting caller, if there is one,
					// before closing.
					if(pendingCallback != null){
						pendingCallback.onFailure("用户取消计费");
					}
					finishPayment();
				}
			});
		}

		@Override
		public void onDestroy() {
			if (processingDialog != null)
				processingDialog.dismiss();
			// Dismissing before super.onDestroy keeps the dialog's window from outliving the
			// activity.
			processingDialog = null;
			super.onDestroy();
		}
	}

	@Override
	public void onDestroy() {
		if(initialized){
			WebNetInterface.Destroy();
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
		// Points the SDK at the manager's activity each time it resumes.
		WebNetInterface.SetCurActivity(SNSPlatformManager.getActivity());
	}
}
