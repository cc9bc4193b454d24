/*
 * Hosts the H5 game in an X5 WebView and links it to the Downjoy SDK and fgsdk for login, role
 * reporting and payment. Login is a chain: startup permissions, the Downjoy login dialog, a signed
 * token check, fgsdk login, an open-service check, then a background fetch of the game host URL,
 * loaded with the saved api token. Payment goes from pay through an fgsdk order, a signed server
 * order request and the Downjoy payment dialog. The loginInfo, gameRoleInfo and apiToken fields
 * carry state between these steps, and the lifecycle hooks forward to Downjoy while it exists.
 */
package com.raldania.sssj.dangle.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.ResultListener;
import com.fivegame.bean.LoginBean;
import com.fivegame.bean.TPLoginBean;
import com.fivegame.fgsdk.api.FGSDKApi;
import com.fivegame.fgsdk.http.HttpConnectionUtil;
import com.fivegame.fgsdk.module.e.Constants;
import com.fivegame.fgsdk.module.e.eLogin;
import com.fivegame.fgsdk.module.e.ePay;
import com.fivegame.fgsdk.module.gamerole.GameRoleInfo;
import com.fivegame.fgsdk.module.openservice.OpenServiceListener;
import com.fivegame.fgsdk.module.pay.impl.PayListener;
import com.fivegame.fgsdk.module.user.UserApi;
import com.fivegame.fgsdk.module.user.bean.RetRecord;
import com.fivegame.fgsdk.module.user.impl.UserListener;
import com.fivegame.fgsdk.module.user.impl.UserLoginOutListener;
import com.fivegame.fgsdk.ui.FGMainActivity;
import com.fivegame.fgsdk.utils.LibMD5Utils;
import com.fivegame.fgsdk.utils.LibSysUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleDialog;
import com.yanzhenjie.permission.RationaleListener;
import com.raldania.sssj.dangle.R;
import com.raldania.sssj.dangle.comm.ServerUrls;
import com.raldania.sssj.dangle.jsbridge.JsBridge;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主游戏界面
 */

public class MainActivity extends FGMainActivity {
	/**
	 * Set in initDownjoy and set to null in onOtherDestroy, which is why the lifecycle hooks and
	 * dialog helpers guard on it.
	 */
	private Downjoy downjoySdk;
	/**
	 * Stored when the Downjoy login dialog reports status 2000; its token and umid feed
	 * verifyToken, loginFgSdk and createPayment.
	 */
	private LoginInfo loginInfo;
	/**
	 * Created lazily by submitRoleData and then reused; createPayment and showPaymentDialog read
	 * role and server ids from it, so a role must have been reported before paying.
	 */
	private GameRoleInfo gameRoleInfo;
	private HttpConnectionUtil httpUtil;
    /**
     * Data from a successful fgsdk login, passed to onLoginDataReceived once the open-service
     * check passes.
     */
    private JSONObject loginData;
	/**
	 * api_token from the fgsdk login result; loadGameUrl gives it to LibSysUtils.FormatString
	 * together with the game URL.
	 */
	private String apiToken;

	/**
	 * Registered with Downjoy in initDownjoy; after a successful logout it switches account,
	 * confirms the logout with fgsdk and reopens the Downjoy login dialog.
	 */
	private LogoutListener logoutListener = new LogoutListener() {
		@Override
		public void onLogoutSuccess() {
			switchAccount();
			UserApi.sureLoginOut(new UserLoginOutListener() {
				@Override
				public void onLoginOut(RetRecord retRecord) {

				}
			});
			//重新打开登陆界面
			reopenLogin();
		}

		@Override
		public void onLogoutError(String error) {
			logError("注销失败回调->" + error);
		}
	};

	@Override
	protected TPLoginBean getTPLoginBean() {
		TPLoginBean tpLoginBean = new TPLoginBean();
		tpLoginBean.setTitle("oppo登陆");
		tpLoginBean.setResourceId(R.drawable.tp);
		// Only doAuth acts: tapping the third-party entry opens the Downjoy login dialog, while
		// afterAuth just logs the error number.
		tpLoginBean.setListener(new UserListener() {
			@Override
			public void beforeAuth() {

			}
			@Override
			public void doAuth() {
				showLoginDialog();
			}
			@Override
			public void afterAuth(RetRecord record) {
				Log.i("XXSF-DANGLE","登陆"+record.getErrno());
			}
		});
		return tpLoginBean;
	}

	/**
	 * 获取游戏地址
	 *
	 * @return 游戏地址
	 */
	@Override
	protected String getGameUrl() {
		// Default kept in mHomeUrl; loadGameUrl later overwrites mHomeUrl with the host fetched
		// from the server before loading.
		mHomeUrl = "http://h5.example:7035/h5game_2580?code={1}";
		return mHomeUrl;
	}
	/**
	 * 完成SDK初始化工作
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onOtherCreate(Bundle savedInstanceState) {
		// Downjoy is configured before its onCreate runs; httpUtil is set here for later use by
		// verifyToken and createPayment.
		initDownjoy();
		if (downjoySdk != null) {
			downjoySdk.onCreate(this);
		}
		httpUtil =  HttpConnectionUtil.getHttp();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initDownjoy() {
		downjoySdk = Downjoy.getInstance();
		downjoySdk.showDownjoyIconAfterLogined(true);
		downjoySdk.setInitLocation(1);
		// Logout events from the Downjoy UI reach logoutListener through this registration.
		downjoySdk.setLogoutListener(logoutListener);
	}

	private void reopenLogin() {
		//重新打开登陆界面
		if (downjoySdk != null) {
			showLoginDialog();
		}
	}

	/**
	 * @return 通过返回登陆模式，决定SDK的登陆方式
	 */
	@Override
	protected LoginMode getLoginMode() {
		return LoginMode.THIRDPARTY;
	}

	/**
	 * 第三方方式登陆逻辑实现
	 */
	@Override
	protected void executeOtherLogin() {
		// Login starts only after the startup permissions are granted, because showLoginDialog is
		// called from the success callback.
		requestStartupPermissions();
	}

	private void requestStartupPermissions() {
		requestPermissions(
				new PermissionListener() {
					@Override
					public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
						// 权限申请成功回调。
						// 这里的requestCode就是申请时设置的requestCode。
						//打开登录框
						showLoginDialog();
					}

					// On a plain denial the request repeats until granted; on a permanent denial
					// the settings dialog opens with request code 300, which onOtherActivityResult
					// answers by requesting again.
					@Override
					public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
						// 权限申请失败回调。
						if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
							// 如果用户勾选了不再提示并且拒绝权限，那么就需要提示用户到设置中手动授权
							AndPermission.defaultSettingDialog(MainActivity.this, 300).show();
						} else {
							requestStartupPermissions();
						}
					}
				},
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * 游戏完成UI初始化后的工作
	 *
	 * @param bean 第三方登陆设置
	 */
	@Override
	protected void afterInitView(TPLoginBean bean) {
		// Registering JsBridge here lets the page report role data into submitRoleData.
		super.setShowStartDialog(false);
		//增加与h5的交互,这里 window 名称为 android
		getX5WebView().addJavascriptInterface(new JsBridge(this), "android");
	}

	/**
	 * 其他resume操作
	 */
	@Override
	protected void onOtherResume() {
		//与H5游戏互通,打开音乐
		getX5WebView().loadUrl("javascript:window.SdkOpenMusicAc()");
		if (downjoySdk != null) {
			downjoySdk.resume(this);
		}
	}

	/**
	 * 其它pause操作
	 */
	@Override
	protected void onOtherPause() {
		//与H5游戏互通,关闭音乐
		getX5WebView().loadUrl("javascript:window.SdkCloseMusicAc()");
		if (downjoySdk != null) {
			downjoySdk.pause();
		}
	}


	/**
	 * 其他stop操作
	 */
	@Override
	protected void onOtherStop() {
		if (downjoySdk != null){
			downjoySdk.onStop(this);
		}
	}

	/**
	 * 其它Destroy操作
	 */
	@Override
	protected void onOtherDestroy() {
		if (downjoySdk != null) {
			downjoySdk.destroy();
			// Nulling the instance turns every later null-guarded Downjoy call into a no-op once
			// the activity is destroyed.
			downjoySdk = null;
		}
	}

	/**
	 * 其它Start操作
	 */
	@Override
	protected void onOtherStart() {
		if(downjoySdk != null){
			downjoySdk.onStart(this);
		}
	}

	/**
	 * 处理其它OnKeyUp操作
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	protected boolean onOtherKeyUp(int keyCode, KeyEvent event) {
		// Always returns false; no key-up is handled here.
		return false;
	}

	/**
	 * Status 2000 from Downjoy's exit dialog finishes the activity and ends the process; status
	 * 2002 is only logged, so the game keeps running.
	 */
	private void showExitDialog() {
		if (downjoySdk != null) {
			downjoySdk.openExitDialog(this, new CallbackListener() {
				@Override
				public void callback(int status, Object msg) {
					handleExitCallback(status, (String) msg);
				}

				public void handleExitCallback(int status, String msg) {
					switch (status) {
						case 2000:
							// 退出游戏
							MainActivity.this.finish();
							// finish alone would leave the process alive; System.exit(0)
							// terminates it right after.
							System.exit(0);
							break;

						case 2002:
							logError("退出回调-> " + msg);
							break;
					}
				}
			});
		}
	}

	/**
	 * 处理其它OnKeyDown操作
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	protected boolean onOtherKeyDown(int keyCode, KeyEvent event) {
		// Home mutes the page's music; only the back key returns true, after opening the exit
		// dialog instead of leaving directly.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			getX5WebView().loadUrl("javascript:window.SdkCloseMusicAc()");
		}
		//返回键显示退出的窗口
		boolean isFinish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			isFinish = true;
		}
		return isFinish;
	}

	@Override
	protected void onOtherBackPressed() {

	}

	/**
	 * 处理其它OnActivityResult操作
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
		// 300 is the request code given to AndPermission's settings dialog, so returning from
		// system settings retries the startup permissions before Downjoy sees the result.
		if (requestCode == 300) {
			requestStartupPermissions();
		}
		if (downjoySdk != null) {
			downjoySdk.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	/**
	 * 其它restart操作
	 */
	@Override
	protected void onOtherRestart() {
		if (downjoySdk != null) {
			downjoySdk.onRestart(this);
		}
	}

	/**
	 * 其它NewIntent
	 * @param intent
	 */
	@Override
	protected void onOtherNewIntent(Intent intent) {
		if (downjoySdk != null) {
			downjoySdk.onNewIntent(this, intent);
		}
	}

	/** 提交角色数据 @param roleJsonObject 角色数据 */
	public void submitRoleData(JSONObject roleJsonObject) {
		// Null input is ignored; missing keys become empty strings through optString, and the same
		// gameRoleInfo object is overwritten so later payments see the latest role.
		if(roleJsonObject != null){
			if(gameRoleInfo == null){
				gameRoleInfo = new GameRoleInfo();
			}

			gameRoleInfo.setRoleId(roleJsonObject.optString("roleId"));//角色ID
			gameRoleInfo.setRoleName(roleJsonObject.optString("roleName"));//角色名
			gameRoleInfo.setServerId(roleJsonObject.optString("serverId"));//服务器ID
			gameRoleInfo.setServerName(roleJsonObject.optString("serverName"));//服务器名称

			String level = roleJsonObject.optString("level");//角色等级

			// Example: input with roleId but no level reports level "1" rather than an empty
			// string.
			if (level.equals(""))
			{
				//无法获取游戏等级时默认为 1
				level = "1";
			}
			gameRoleInfo.setLevel(level);

			// The two long constants and the trailing 1 are passed unchanged on every report; only
			// the ids, names and level vary with the input.
			downjoySdk.submitGameRoleData(gameRoleInfo.getServerId(), gameRoleInfo.getServerName(),
					gameRoleInfo.getRoleId(), gameRoleInfo.getRoleName(),
					1480747870001l,
					1480747870001l,
					level, 1, new ResultListener() {
						@Override
						public void onResult(Object result) {
							// Any result other than the string "true" is logged as a failed
							// report; nothing is retried.
							if(!((String)result).equals("true")){
								logError("上报角色数据失败");
							}
						}
					});
		}

	}

	/**
	 * The game server signs the order: the body carries app id, order number, role id and Downjoy
	 * umid, and only errno 1001 with a data object leads to the payment dialog with the returned
	 * sign.
	 */
	private void createPayment(JSONObject paymentData) {
		JSONObject jso = new JSONObject();
		try {
			jso.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
			jso.put("order_no", paymentData.optString("order_no"));
			jso.put("roleId", gameRoleInfo.getRoleId());
			jso.put("umid", loginInfo.getUmid());
			// The sign covers only the fields put before it: buildSignStr over jso, plus "&key="
			// and FG_APP_KEY, then MD5; fields added after this line would stay unsigned.
			jso.put("sign",
					LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(jso) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
			String result = httpUtil.postRequest(ServerUrls.payOrder, jso);
			// An empty response or an errno other than 1001 ends here silently; only a JSON error
			// shows the login error dialog.
			if (!LibSysUtils.isEmpty(result)) {
				JSONObject callbackData = new JSONObject(result);
				if (callbackData.optInt("errno") == 1001) {
					JSONObject data = callbackData.optJSONObject("data");
					showPaymentDialog(paymentData, data.optString("sign"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showLoginErrorDialog(e.getMessage());
		}
	}

	private void showPaymentDialog(JSONObject paymentData, String sign) {
		if (downjoySdk != null && paymentData != null) {
			// money is parsed from the string field by LibSysUtils.toFloat.
			float money = LibSysUtils.toFloat(paymentData.optString("money"));
			// The local order id is the current time in milliseconds, while the server order
			// number goes in as the product id.
			String thirdOrderId = System.currentTimeMillis() + "";
			String productname = paymentData.optString("goodsname");
			String productdesc = paymentData.optString("goodsdesc");
			String productid = paymentData.optString("order_no");
			// 扩展参数
			String callbackInfo = "";
			downjoySdk.openPaymentDialog(this, money, thirdOrderId, productname, productdesc,
					productid, callbackInfo, gameRoleInfo.getServerId(),
					gameRoleInfo.getServerName(), gameRoleInfo.getRoleId(),
					gameRoleInfo.getRoleName(), sign, new CallbackListener() {
						@Override
						public void callback(int status, Object msg) {
							// Each outcome shows a one-button dialog whose button only dismisses
							// it; cancel is also logged with its message.
							handlePaymentCallback(status, (String) msg);
						}
						public void handlePaymentCallback(int status, String msg) {
							switch (status) {
								//支付成功
								case 2000:
									FGSDKApi.showSimpleButtonDialog("支付成功，正在发放道具！", "关闭", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FGSDKApi.dialogDismiss();
										}
									});
									break;
								//支付失败
								case 2001:
									FGSDKApi.showSimpleButtonDialog("支付失败", "关闭", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FGSDKApi.dialogDismiss();
										}
									});
									break;
								//取消支付
								case 2002:
									Log.e("XXSF-DANGLE", "取消支付回调->error:" + msg);
									FGSDKApi.showSimpleButtonDialog("取消支付", "关闭", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FGSDKApi.dialogDismiss();
										}
									});
									break;
							}
						}


					});
		}
	}

	/**
	 * 给对外接口留的充值接口
	 * @param payInfo 充值信息
	 */
	@Override
	public void pay(String payInfo) {
		// orderNo stays null only when payInfo is not valid JSON; a missing order_no key yields an
		// empty string from optString and still goes on to getFGOrder.
		String orderNo = null;
		if (!LibSysUtils.isEmpty(payInfo)) {
			try {
				JSONObject jso = new JSONObject(payInfo);
				orderNo = jso.optString("order_no");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (orderNo != null) {
				// fgsdk creates the platform order for the DANGLEPAY channel; the first listener
				// continues to createPayment on errno 1001, and the second listener does nothing.
				FGSDKApi.getFGOrder(orderNo, ePay.DANGLEPAY, new PayListener() {

					@Override
					public void onPay(RetRecord data) {
						if (data != null && data.getErrno() == 1001) {
							createPayment(data.getData());
						}
					}
				}, new PayListener() {

					@Override
					public void onPay(RetRecord data) {
					}
				});
			} else {
				Toast.makeText(this, "支付参数异常，请联系客服", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "支付参数异常，请联系客服", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 给游戏提供的登录接口，第三方登陆模式下为空实现
	 * @param data 登录参数
	 */
	@Override
	public void showLogin(String data) {}

	/**
	 * Does nothing until a Downjoy login has stored loginInfo; the signed body is built the same
	 * way as in createPayment, with the token in place of order and role.
	 */
	private void verifyToken() {
		if (loginInfo != null) {
			JSONObject jso = new JSONObject();
			try {
				jso.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
				jso.put("token", loginInfo.getToken());
				jso.put("umid", loginInfo.getUmid());
				jso.put("sign",
						LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(jso) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
				// errno 1001 moves on to loginFgSdk; any other errno shows the server message, and
				// an empty response offers a retry that reopens the login dialog.
				String result = httpUtil.postRequest(ServerUrls.checkToken, jso);
				if (!LibSysUtils.isEmpty(result)) {
					JSONObject callbackData = new JSONObject(result);
					if (callbackData.optInt("errno") == 1001) {
						loginFgSdk();
					} else {
						showLoginErrorDialog(callbackData.optString("message"));
					}
				} else {
					showRetryDialog("检测token异常，请联系客服", "重试一次");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showLoginErrorDialog(e.getMessage());
			}
		}
	}

	private void logError(String msg) {
		Log.e("XXSF-DANGLE", "**************** " + msg + " ****************");
	}

	/**
	 * 展示登陆框
	 */
	public void showLoginDialog() {
		if (downjoySdk != null) {
			downjoySdk.openLoginDialog(this, new CallbackListener() {
				@Override
				public void callback(int status, Object msg) {
					handleLoginCallback(status, (LoginInfo) msg);
				}

				public void handleLoginCallback(int status, LoginInfo msg) {
					// Status 2000 with a LoginInfo starts token verification; 2001 is only logged;
					// 2002 opens the exit dialog, where a 2002 answer brings the login dialog
					// back.
					if (status == 2000 && msg != null) {
						loginInfo = msg;
						verifyToken();
					} else if (status == 2001 && msg != null) {
						logError("登录失败回调->" + msg.getMsg());
					} else if (status == 2002) {
						logError("登录取消回调");
						downjoySdk.openExitDialog(MainActivity.this, new CallbackListener() {
							@Override
							public void callback(int status, Object msg) {
								handleExitCallback(status, (String) msg);
							}

							public void handleExitCallback(int status, String msg) {
								switch (status) {
									case 2000:
										// 退出游戏
										MainActivity.this.finish();
										System.exit(0);
										break;

									case 2002:
										showLoginDialog();
										break;
								}
							}
						});
					}
				}
			});
		}
	}

	private void onLoginDataReceived(JSONObject loginData) {

	}

	/**
	 * 获取游戏host地址
	 *
	 * @return 游戏地址，失败时为 null
	 */
	public static String fetchGameHostUrl() {
		// Runs the HTTP request on the calling thread, so loadGameUrl calls it off the UI thread;
		// it builds its own HttpConnectionUtil instead of using the instance field, which lets it
		// stay static.
		String api = FGSDKApi.getConfig("API_URL") + "/api/appsdk/gethosturl";
		HttpConnectionUtil httpUtil = new HttpConnectionUtil();
		JSONObject jso = new JSONObject();

		try {
			jso.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));

			String result = httpUtil.postRequest(api, jso);
			if (result != null && !"".equals(result)) {
				JSONObject callResult = new JSONObject(result);
				// errno counts as success when it reads as boolean true or equals 1001.
				if (callResult != null && (callResult.optBoolean("errno") || callResult.optInt("errno") == 1001)) {
					JSONObject jsonData = callResult.optJSONObject("data");
					String hosturl = jsonData.optString("hosturl");
					// The placeholder is appended only to a non-empty host, so a success without
					// hosturl returns an empty string, which loadGameUrl treats like null.
					if (!LibSysUtils.isEmpty(hosturl)) {
						hosturl = hosturl + "?code={1}";
					}
					return hosturl;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for an empty response, a failing errno or a JSON error.
		return null;
	}

	/**
	 * 加载游戏地址
	 */
	private void loadGameUrl() {
		// The fetch runs on a new thread and the result is applied on the UI thread; the reload
		// button calls this method again, starting another thread each time.
		new Thread() {
			@Override
			public void run() {
				final String hostUrl = fetchGameHostUrl();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!LibSysUtils.isEmpty(hostUrl)) {
							mHomeUrl = hostUrl;
							getX5WebView().loadUrl(LibSysUtils.FormatString(mHomeUrl, apiToken));
						} else {
							FGSDKApi.showTwoButtonDialog("游戏地址加载失败", "重新加载", "退出游戏",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FGSDKApi.dialogDismiss();
											loadGameUrl();
										}
									},
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FGSDKApi.dialogDismiss();
											showExitDialog();
										}
									});
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 使用fgsdk封装好的登陆接口
	 */
	private void loginFgSdk() {
		// Maps the Downjoy account onto fgsdk's login bean, with the umid as openid and the avatar
		// left empty.
		LoginBean loginBean = new LoginBean();
		loginBean.setOpenid(loginInfo.getUmid()); // umid 作为 openid
		loginBean.setNickname(loginInfo.getNickName()); // 昵称
		loginBean.setHeadico("");
		FGSDKApi.login(eLogin.DANGLE, loginBean, new UserListener() {
			@Override
			public void beforeAuth() {

			}
			@Override
			public void doAuth() {

			}
			@Override
			public void afterAuth(RetRecord resultData) {
				if (resultData != null) {
					// 1001 shows a startup message, keeps the login data and api_token, and loads
					// the game only once the open-service check calls entrySuccess; any other
					// errno offers a retry through the login dialog.
					switch (resultData.getErrno()) {
						case 1001:
							getDialogUtils().showRunMThreadMessageDialogIncludeClose(MainActivity.this, "游戏启动中...");
							loginData = resultData.getData();

							//保存api_token
							apiToken = resultData.getData().optString("api_token");
							//检查开服状态，通过后加载游戏
							FGSDKApi.checkOpenService(Constants.DOMAIN_URL + "/api/appsdk/openprep", eLogin.DANGLE,
									new OpenServiceListener() {
										@Override
										public void entrySuccess(JSONObject jsonObject) {
											loadGameUrl();
											onLoginDataReceived(loginData);
										}
									});
							break;
						default:
							showLoginRetryDialog();
					}
				} else {
					showLoginErrorDialog("FG登陆异常");
				}
			}
		});
	}

	/** PermissionListener 是监听权限申请结果的监听。 */
	private PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			// 权限申请成功回调。
			Toast.makeText(MainActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			// 权限申请失败回调。
			if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
				// 如果用户勾选了不再提示并且拒绝权限，那么就需要提示用户到设置中手动授权
				AndPermission.defaultSettingDialog(MainActivity.this, 300).show();
			}
		}
	};

	/**
	 * 申请权限
	 * @param listener 结果监听，为 null 时使用默认监听
	 * @param permissions
	 */
	public void requestPermissions(PermissionListener listener, String... permissions) {
		if (listener == null) {
			listener = permissionListener;
		}
		AndPermission.with(this)
				.permission(permissions)
				.callback(listener)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
						RationaleDialog dialog = AndPermission.rationaleDialog(MainActivity.this, rationale);
						//取消时退出游戏
						dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}
						});
						dialog.show();
					}
				})
				.start();
	}

	private void showLoginRetryDialog() {
		showErrorDialog("登陆异常，请稍后重试！", "重新登陆", "退出游戏");
	}

	private void showLoginErrorDialog(String error) {
		showErrorDialog(error, "重新登陆", "退出游戏");
	}

	private void showRetryDialog(String error, String retryText) {
		showErrorDialog(error, retryText, "退出游戏");
	}

	/**
	 * The retry button always reopens the Downjoy login dialog, whatever the error, and the other
	 * button opens the Downjoy exit dialog; the three wrappers above only fix the texts.
	 */
	private void showErrorDialog(String error, String retryText, String discardText) {
		FGSDKApi.showTwoButtonDialog(error,
				retryText, discardText,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FGSDKApi.dialogDismiss();
						showLoginDialog();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FGSDKApi.dialogDismiss();
						showExitDialog();
					}
				}
		);
	}
}
