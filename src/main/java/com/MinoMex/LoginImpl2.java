/*
 * Runs a second account API through Httpbuild2, with email login and registration for users and a
 * MAC path used when isUserLogin is false. In the MAC path, getCode decrypts the returned code and
 * registerByMac registers the device MAC with it. loginByMac then stores the token with login type
 * "2" and uploads the stored action rows. Email login stores the token with type "1" and then
 * fetches user info. Every call is asynchronous through activity.applySchedulers(), and failures
 * are only logged.
 */
package com.MinoMex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.MinoMex.api.AuthInfo2Api;
import com.MinoMex.api.RequestCallBackStr;
import com.MinoMex.http2.Httpbuild2;
import com.MinoMex.http2.RequestCallBackStr2;
import com.MinoMex.http2.ValidateCodeView;
import com.alibaba.fastjson.JSONObject;
import com.tornelio.plugin.ActivityBase;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.util.HawkUtil;
import com.comm.LogHelper;
import com.config.ConnectActionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.litepal.LitePal;

public class LoginImpl2 {
    private String TAG = LoginImpl2.class.getSimpleName();
    private ActivityBase activity;
    /**
     * Decides what a successful getCode does: start the countdown view, or continue the MAC
     * registration chain.
     */
    private boolean isUserLogin = true;

    public LoginImpl2(ActivityBase activity, boolean isUserLogin) {
        this.activity = activity;
        this.isUserLogin = isUserLogin;
    }

    /**
     * 1.	获取验证码
     * @param email 邮箱地址
     * @param emailType  邮件类型
     */
    public void getCode(String email,String emailType,ValidateCodeView validateCodeView){
        // In user mode, success only starts validateCodeView if one is given. Otherwise the
        // encrypted code is decrypted and its first and last characters are dropped; text of
        // length 2 or less is ignored.
        Httpbuild2.httpBuild.createApi(AuthInfo2Api.class).getCodeMessage2(email,emailType)
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr2<JSONObject>() {
            @Override
            public void success(JSONObject response,String s) throws JSONException {
                if(isUserLogin){
                    if(validateCodeView != null)
                        validateCodeView.start();
                }else if(response != null){
                    try {
                        String verificationCode = response.getString("verificationCode");
                        String plainText = AESOperator.getInstance().decrypt(verificationCode);
                        if(!TextUtils.isEmpty(plainText)){
                            if (plainText.length() > 2) {
                                String code = plainText.substring(1, plainText.length() - 1);
                                registerByMac(code);
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void fail(String errorCode, String message) {
                LogHelper.e(TAG, "getCode失败");
            }
        });
    }

    /**
     * 2.	注册账号
     * @param code 验证码
     * @param email 用户的邮箱地址
     * @param password 用户密码
     */
    public void register(String code, final String email, final String password) {
        // code, email and password go in one JSON body. On success the email and password are
        // returned as the "account" and "pwd" extras with RESULT_OK, and the activity is finished.
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("email", email);
        data.put("password",password);
        Httpbuild2.httpBuild.createApi(AuthInfo2Api.class).register(data)
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr2<JSONObject>() {
            @Override
            public void success(JSONObject response, String s) throws JSONException {
                // This branch only logs; the result is sent whenever an activity exists.
                if (isUserLogin && activity != null) {
                    LogHelper.i(TAG, "LoginImpl2 success");
                }
                if(activity != null){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("account", email);
                    bundle.putString("pwd", password);
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }

            @Override
            public void fail(String errorCode, String message) {
                LogHelper.i(TAG, "注册失败");
            }
        });
    }
    /**
     * 3.	注册账号
     * @param code 验证码
     */
    private String mac;
    /**
     * Reads Configs.DriveMac anew on every call.
     */
    public static String getMac() {
        return Configs.DriveMac;
    }
    public void registerByMac(String code){
        // The MAC is kept in a field so the success callback logs in with the same value that was
        // registered.
        mac = getMac();
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("mac", mac);
        Httpbuild2.httpBuild.createApi(AuthInfo2Api.class).registerByMac(data)
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr2<JSONObject>() {
            @Override
            public void success(JSONObject response,String s) throws JSONException {
                loginByMac(mac,code);
            }

            @Override
            public void fail(String errorCode, String message) {
                Log.e(TAG,message);
            }
        });
    }

    /**
     * 4.登录
     * @param mac  小咪的mac地址
     * @param code  后台返回的验证码
     * 需要模拟密码：123456，密码类型：mac
     */
    public void loginByMac(String mac,String code){
        // The three literal arguments are sent as given. The token is stored only if it is
        // non-empty, and login type "2" marks it as a MAC login before the upload starts.
        Httpbuild2.httpBuild.createApi(AuthInfo2Api.class).loginByMac(mac,code,"password","mac","123456")
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr2<JSONObject>() {
            @Override
            public void success(JSONObject response,String s) throws JSONException {
                if(response != null){
                    String token = response.getString("token");
                    if(!TextUtils.isEmpty(token)){
                        HawkUtil.setToken2(token);
                        HawkUtil.setLoginType("2");
                        pushActionData();
                    }
                }
            }

            @Override
            public void fail(String errorCode, String message) {
                Log.e(TAG,message);
            }
        });
    }

    /**
     * 6.	上传动作
     */
    List<ConnectActionBean> listAll = new ArrayList<ConnectActionBean>();
    /**
     * Takes at most 100 stored rows; with none it logs and returns. The rows are deleted by hisId
     * after success, and a failure leaves them for the next call. Its callback is a
     * RequestCallBackStr, not RequestCallBackStr2.
     */
    public void pushActionData() {
        try {
            listAll.clear();
            listAll = LitePal.limit(100).find(ConnectActionBean.class);
            if (listAll == null || listAll.size() == 0) {
                LogHelper.printLog("connectBestWifi");
                return;
            }

            Httpbuild2.httpBuild.createApi(AuthInfo2Api.class).pushActionHistory(listAll)
                    .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr<JSONObject>() {
                @Override
                public void success(JSONObject response,String s) throws JSONException {
                    LogHelper.i(TAG,response.toJSONString());
                    if (listAll == null || listAll.size() <= 0) return;
                    for (ConnectActionBean bean : listAll) {
                        LitePal.deleteAll(ConnectActionBean.class, "hisId=?", bean.getHisId());
                    }
                }
                @Override
                 public void fail(String errorCode, String message) {
                    Log.e(TAG,message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 7.	登录
     * @param account 用户邮箱地址
     * @param pwd  用户密码
     * 密码类型：password
     */
    public void login(String account,String pwd){
        // Logs in with the email account and password. On success it stores the token with login
        // type "1" and then requests the user info; a null response is ignored.
        Httpbuild2.httpBuild.createApi(AuthInfo2Api.class).login(account,pwd,"password","email","123456")
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr2<JSONObject>() {
            @Override
            public void success(JSONObject response,String s) throws JSONException {
                if(response != null){
                    HawkUtil.setToken2(response.getString("token"));
                    HawkUtil.setLoginType("1");
                    getUserInfo();
                }
            }

            @Override
            public void fail(String errorCode, String message) {
                Log.e(TAG,message);
            }
        });
    }

    /**
     * 8.	获取userInfo
     */
    public void getUserInfo() {
        // The user info is only written to the log and is not stored.
        Httpbuild2.httpBuild.createApi(AuthInfo2Api.class).getUserInfo()
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr2<JSONObject>() {
            @Override
            public void success(JSONObject response,String s) throws JSONException {
                Log.i(TAG,response.toJSONString());
            }

            @Override
            public void fail(String errorCode, String message) {
                Log.e(TAG,message);
            }
        });
    }
}
