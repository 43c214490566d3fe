/*
 * Loads a company tree from a JSON asset, flattens it into a list and posts it on the EventBus in
 * a MessageBean with code 1000. getCompamyList does the work 50 ms later through a Handler on the
 * calling thread's looper, so it must be called from a thread that has one. getCustomerList walks
 * the "data" array depth first, adding each company before its children.
 */
package com.tornelio.plugin.questionSuper.dao;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.bean.BaseCompany;
import com.tornelio.plugin.questionSuper.bean.MessageBean;
import com.comm.FileHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompanyDao {
    /**
     * Holds the raw text of the last asset read.
     */
    private static String RESPONSE;
    public static void getCompamyList(final String filePath){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                RESPONSE = FileHelper.getAssets(Configs.mContext, filePath);
                List<BaseCompany> mList = new ArrayList<>();
                JSONObject obj = JSON.parseObject(RESPONSE);
                obj.getIntValue("error");
                JSONArray data= obj.getJSONArray("data");
                getCustomerList(mList,data,0);
                MessageBean messageBean = new MessageBean(1000);
                messageBean.obj = mList;
                EventBus.getDefault().post(messageBean);
            }
        }, 50);
    }

    /**
     * Returns how many entries were at this level, not counting descendants.
     */
    private static int getCustomerList(List<BaseCompany> mList, JSONArray arr,int level) {
        for (int i = 0; i < arr.size(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            BaseCompany customServiceDTO = new BaseCompany();
            customServiceDTO.setCompanyID(obj.getString("identifier"));
            customServiceDTO.setCompanyName(obj.getString("name"));
            customServiceDTO.setCompanyLevel(level);
            customServiceDTO.setParentCompanyID(obj.getString("superior_customer_identifier"));
            mList.add(customServiceDTO);
            JSONArray childCustomers = new JSONArray();
            // Only top-level entries follow "child_customers"; deeper levels get an empty array,
            // so the tree is read two levels deep.
            if (level == 0 && obj.getJSONArray("child_customers") != null) {
                childCustomers = obj.getJSONArray("child_customers");
            }
            int recursive = getCustomerList(mList, childCustomers,level+1);
            // Example: one company with two children gives [parent 0, child 1, child 1]; the
            // parent has children, and each child's empty call returns 0.
            if (recursive == 0){
                customServiceDTO.setHasChildCompany(false);
            }else{
                customServiceDTO.setHasChildCompany(true);
            }
        }
        return arr.size();
    }
}
