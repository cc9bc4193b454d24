package com.raldania.sssj.dangle.wxapi;

import com.fivegame.fgsdk.module.pay.ui.FGSDKWxPayEntryActivity;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends FGSDKWxPayEntryActivity {

}
