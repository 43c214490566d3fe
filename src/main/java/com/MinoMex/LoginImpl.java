/*
 * Handles device authentication by MAC address, a server version check and the upload of stored
 * connection actions. With no stored token, loginTokenError requests an encrypted code for the
 * MAC, decrypts it and logs in. If that first login fails with code "2", it registers and then
 * logs in once more. A saved token lets getVersionNum compare the server version with the
 * installed versionName and tell NewVersionListener, while pushActionData uploads up to 100
 * ConnectActionBean rows and deletes them once accepted. A 401 error restarts the token path, and
 * every request runs through activity.applySchedulers().
 */
package com.MinoMex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.MinoMex.api.AuthInfoApi;
import com.MinoMex.api.RequestCallBackStr;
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

public class LoginImpl {
    /**
     * This is the error value that sends the flow back to loginTokenError.
     */
    public static final String tokenError = "401";

    /**
     * Set on the first successful version response and never reset in this class.
     */
    public boolean hasGetVersionSuccess = false;//判断是否获取到了最新的版本
    private String dnlUrl3rd;//下载地址
    private String updateContent;//最新更新内容
    private String serveVersion;//服务器的最新版本
    private String pageSize;//最新安装包的大小
    private String loadUrl;//最新安装包的路径
    private NewVersionListener newVersionListener;
    private boolean hasNewVersion = false;//判断是否有新版本
    private boolean isK10Product =  false;
    ActivityBase activity;

    /**
     * The activity supplies the schedulers for every request and the Context for the version
     * lookup.
     */
    public  LoginImpl(ActivityBase activity) {
        this.activity = activity;
    }

    private String mac;
    private String code;
    /**
     * Stays true only until the first pushActionData call ends, so the auto-connect log can happen
     * at most on that first call.
     */
    private boolean isCreate = true;
    private boolean isShowDownLoad = true;
    private boolean isNeedAutoConnect = false;//控制首次打开APP的时候是否自动寻找最强信号wifi连接
    private boolean canShowProgress = false;

    public void setNeedAutoConnect(boolean isNeedAutoConnect) {
        this.isNeedAutoConnect = isNeedAutoConnect;
    }

    /**
     * isLogin only gates the version check; when a token exists, the action upload always runs.
     * Passing isK10Product as true skips the changelog parsing and the version comparison.
     */
    public void isLogin( boolean isLogin,boolean isK10Product, boolean isShowDownLoad){
        this.isShowDownLoad = isShowDownLoad;
        String token = HawkUtil.getToken();
        this.isK10Product = isK10Product;
        if(TextUtils.isEmpty(token)){
            loginTokenError();
        }else {
            if (isLogin) {
                getVersionNum(isK10Product);
            }
            pushActionData();
        }

    }

    /**
     * Reads the MAC from Configs.DriveMac into the field, which login's failure path reads later.
     * An empty MAC ends the chain before any request is made.
     */
    public void loginTokenError(){
        mac = Configs.DriveMac;

        if (mac.isEmpty()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMessage("mac", mac);
            }
        }).start();
    }
    /**
     * type true marks the first attempt. Only that attempt may fall back to register on error "2",
     * and register logs in again with false, so registration happens at most once per chain.
     */
    private void login(String mac,String code,boolean type){
        Httpbuild.httpBuild.createApi(AuthInfoApi.class).login(code,mac)
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr<JSONObject>() {
            @Override
            public void success(JSONObject response,String s) throws JSONException {
                // The token is stored before the follow-up requests are issued. Here the version
                // check always takes the full non-K10 path.
                HawkUtil.setToken(response.getString("token"));
                getVersionNum(false);
                pushActionData();

            }

            @Override
            public void fail(String errorCode, String message) {
                if("2".equals(errorCode) && type){
                    if(!TextUtils.isEmpty(LoginImpl.this.mac)){
                        register(code,"","",LoginImpl.this.mac,"","","");
                    }

                }
            }
        });
    }

    /**
     * loadUrl and serveVersion are always stored. The changelog, third-party link, size and
     * comparison run only when isK10Product is false.
     */
    public void getVersionNum(boolean isK10Product) {
        Httpbuild.httpBuild.createApi(AuthInfoApi.class).getVersion("0","0")
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr<JSONObject>() {
            @Override
            public void success(JSONObject response,String s) throws JSONException {
                hasGetVersionSuccess = true;
                loadUrl = response.getString("attachUrl");
                serveVersion = response.getString("version");

                    if (!isK10Product) {
                        String content = response.getString("content");
                        dnlUrl3rd = response.getString("dnlUrl3rd");

                        // The changelog arrives Base64-encoded and is decoded with the platform
                        // default charset.
                        byte[] input = Base64.decode(content, Base64.NO_WRAP);
                        updateContent = new String(input);

                        pageSize = response.getString("size");

                        String locate_version = getLocalVersion(activity);
                        if (!TextUtils.isEmpty(serveVersion)
                                && !TextUtils.isEmpty(locate_version)) {
                            // compareVersion(server, local) returns -1 only when the server is
                            // higher. For server 1.2.1 and local 1.2.0 it returns -1, so
                            // hasNewVersion becomes true. An empty version on either side counts
                            // as no update.
                            int serverToLocalVersionFlag = compareVersion(serveVersion, locate_version);
                            if (serverToLocalVersionFlag >= 0) { //服务器版本不高于本地版本

                                hasNewVersion = false;
                                if(newVersionListener != null) newVersionListener.checkNewVersion(false);
                            } else{
                                hasNewVersion = true;
                                if(newVersionListener != null) newVersionListener.checkNewVersion(true);
                            }
                        } else {
                            hasNewVersion = false;
                            if(newVersionListener != null) newVersionListener.checkNewVersion(false);
                        }

                    }


            }

            @Override
            public void fail(String errorCode, String message) {
                LogHelper.e("LoginImpl", "没有token或者token过期");
                // Only a 401 restarts token acquisition, but checkFailed is reported for every
                // failure.
                if(tokenError.equals(errorCode)){
                    loginTokenError();
                }
                if(newVersionListener != null) newVersionListener.checkFailed();
            }
        });
    }


    /**
     * 2.	获取验证码
     * @param type
     * @param mac
     */
    private void getMessage(String type, String mac) {

        // The success response carries the verification code encrypted with AESOperator.
        Httpbuild.httpBuild.createApi(AuthInfoApi.class).getCodeMessage(type, mac)
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr<JSONObject>() {
            @Override
            public void success(JSONObject response,String t) throws com.alibaba.fastjson.JSONException {
                try {
                    String verificationCode = response.getString("verificationCode");
                    String plainText = AESOperator.getInstance().decrypt(verificationCode);
                    if(!TextUtils.isEmpty(plainText)){
                        if (plainText.length() > 2) {
                            // The first and last characters of the decrypted text are dropped, so
                            // a text of length 8 yields characters 1 to 6. Texts of length 2 or
                            // less end the chain silently, and any exception is only logged.
                            code = plainText.substring(1, plainText.length() - 1);
                            login(LoginImpl.this.mac,code,true);
                        }
                    }
                } catch (Exception e) {
                    LogHelper.e("LoginImpl", e.getMessage());
                }
            }

            @Override
            public void fail(String errorCode, String message) {
                Log.e("LoginImpl",message );
            }
        });

    }

    /**
     * Only code and mac carry values from the callers here; the other profile fields are sent as
     * given, as empty strings. Success logs in again with type false.
     */
    private void register(String code,String ages,String email,String mac,String mobile,String openId,String sex){
        JSONObject data = new JSONObject();
        data.put("ages", ages);
        data.put("email", email);
        data.put("mac", mac);
        data.put("mobile", mobile);
        data.put("openId", openId);
        data.put("sex", sex);

        Httpbuild.httpBuild.createApi(AuthInfoApi.class).register(code,data)
                .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr<JSONObject>() {
            @Override
            public void success(JSONObject response,String s) throws com.alibaba.fastjson.JSONException {
                login(mac,code,false);

            }

            @Override
            public void fail(String errorCode, String message) {
                Log.e("LoginImpl",message );
            }
        });
    }

    /**
     * 上传动作
     */
    List<ConnectActionBean> listAll = new ArrayList<ConnectActionBean>();
    /**
     * Reads at most 100 rows and replaces the listAll field with them. Rows stay stored until the
     * server accepts them, so a failed upload is retried on the next call. With an empty table the
     * method only logs, and only on the first call with auto-connect enabled.
     */
    public void pushActionData() {
        try {
            listAll.clear();
            listAll = LitePal.limit(100).find(ConnectActionBean.class);
            if (listAll == null || listAll.size() == 0) {
                if(isCreate && isNeedAutoConnect){
                    LogHelper.printLog("connectBestWifi");
                }
            } else {
                Httpbuild.httpBuild.createApi(AuthInfoApi.class).pushActionHistory(listAll)
                        .compose(activity.applySchedulers()).subscribe(new RequestCallBackStr<JSONObject>() {
                    @Override
                    public void success(JSONObject response,String s) throws JSONException {
                        if (listAll == null || listAll.size() <= 0) return;
                        for (ConnectActionBean bean : listAll) {
                            // Deletes by hisId one row at a time, so rows inserted after the query
                            // stay in the table.
                            LitePal.deleteAll(ConnectActionBean.class, "hisId=?", bean.getHisId());
                        }
                    }
                    @Override
                     public void fail(String errorCode, String message) {
                        if(tokenError.equals(message)){
                            loginTokenError();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even after an exception, so the first-call behaviour never repeats.
        isCreate = false;
    }

    /**
     * Compares dotted numeric versions and returns the sign of version2 minus version1. For
     * example, ("1.2", "1.2.0") gives 0 because extra zero segments are ignored, and ("1.2.1",
     * "1.2") gives -1. A non-numeric segment throws NumberFormatException.
     */
    public int compareVersion(String version1, String version2) {
        if (version2.equals(version1)) {
            return 0;
        }


        // The arrays are filled in swapped order: verTag1 holds version2 and verTag2 holds
        // version1.
        String[] verTag1 = version2.split("\\.");
        String[] verTag2 = version1.split("\\.");
        int subLen;
        if (verTag1.length < verTag2.length) {
            subLen = verTag1.length;
        } else {
            subLen = verTag2.length;
        }
        Log.d("HomePageActivity", "verTag2=2222=" + verTag1[0]);

        int j = 0;
        int result = 0;
        //先按共同长度比较
        for ( ; j < subLen; j++) {
            result = Integer.parseInt(verTag1[j]) - Integer.parseInt(verTag2[j]);
            if (result != 0) {
                break;
            }
        }
        // When the common prefix is equal, the first nonzero segment in whichever version is
        // longer decides the result.
        if (result == 0) {
            for (int i = j; i < verTag1.length; i++) {
                if (Integer.parseInt(verTag1[i]) > 0) {
                    return 1;
                }
            }
            for (j = j; j < verTag2.length; j++) {
                if (Integer.parseInt(verTag2[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        }else if(result > 0){
            return 1;
        }else{
            return -1;
        }
    }

    /**
     * Returns the installed package's versionName, or "" on failure, which getVersionNum treats as
     * no update.
     */
    public String getLocalVersion(Context ctx) {
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * checkNewVersion is called only on the non-K10 path; checkFailed is called on every failed
     * version request.
     */
    public interface NewVersionListener{
        void checkFailed();
        void checkNewVersion(boolean newVersion);
    }
}
