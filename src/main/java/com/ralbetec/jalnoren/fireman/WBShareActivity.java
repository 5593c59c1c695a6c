/*
 * Subclasses the Umeng Weibo share callback activity without adding any behaviour.
 */
package com.ralbetec.jalnoren.fireman;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
