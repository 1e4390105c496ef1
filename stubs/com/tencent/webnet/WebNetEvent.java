// Stand-in for the WebNet SDK's callback interface (QQ game center), which can't be had.
package com.tencent.webnet;

public interface WebNetEvent {
	/** The outcome of SMSBillingPoint: 1040 is paid, any other result is a failure. */
	boolean SendSMSCB(int result, String mark);

	boolean SyncMicBlogCB(int result, String counts);
}
