// Stand-in for the WebNet SDK's pre-billing answer (QQ game center), which can't be had.
package com.tencent.webnet;

public class PreSMSReturn {
	public boolean m_bSuccess;
	/** The fee text to show the user. */
	public String m_contents;
}
