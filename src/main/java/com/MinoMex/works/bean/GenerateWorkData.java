/*
 * Builds the option lists for a work screen from string and drawable resources: bottom category
 * entries, the detail buttons for a chosen category, the filter choices and the mode tabs. Integer
 * constants in separate ranges tag each entry: modes 0 to 3, detail 101 to 105, category 201 to
 * 207 and filter 301 to 306. The mode tab methods pick their tabs from the device model string
 * held in Configs. In any orientation other than portrait, with one of four language values, they
 * also stack each label's characters on separate lines through addLineBreak. The built list is
 * also stored in the static MODE_List.
 */
package com.MinoMex.works.bean;

import android.content.Context;
import android.content.res.Configuration;

import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.Configs;

import java.util.ArrayList;
import java.util.List;

public class GenerateWorkData {
    /**
     * Refers to the list most recently built by the mode tab methods; it starts empty and is
     * replaced, not appended to, each time generateWorkTop runs.
     */
    public static List<WorkModeBean> MODE_List = new ArrayList<>();
    /**
     * Mode ids count up from 0: tweezer 0, ear spoon 1, acne 2, nurse 3.
     */
    public static final int MODE_TWEEZER = 0;
    public static final int MODE_EARSPOON = MODE_TWEEZER + 1;
    public static final int MODE_ACNE = MODE_EARSPOON + 1;
    public static final int MODE_NURSE = MODE_ACNE + 1;

    /**
     * Detail ids count down from 105: lock 105, plus 104, soft 103, beautify 102, filter 101.
     */
    public static final int TYPE_DETAIL_LOCK = 105;
    public static final int TYPE_DETAIL_PLUS = TYPE_DETAIL_LOCK - 1;
    public static final int TYPE_DETAIL_SOFT = TYPE_DETAIL_PLUS - 1;
    public static final int TYPE_DETAIL_BEAUTIFY = TYPE_DETAIL_SOFT - 1;
    public static final int TYPE_DETAIL_FILTER = TYPE_DETAIL_BEAUTIFY - 1;

    /**
     * Category ids count down from 207: images 207, tweezer 206, define 205, lover 204, old man
     * 203, children 202, standard 201.
     */
    public static final int TYPE_CRUDE_IMAGES = 207;
    public static final int TYPE_CRUDE_TWEEZER = TYPE_CRUDE_IMAGES - 1;
    public static final int TYPE_CRUDE_DEFINE = TYPE_CRUDE_TWEEZER - 1;
    public static final int TYPE_CRUDE_LOVER = TYPE_CRUDE_DEFINE - 1;
    public static final int TYPE_CRUDE_OLDMAN = TYPE_CRUDE_LOVER - 1;
    public static final int TYPE_CRUDE_CHILDREN = TYPE_CRUDE_OLDMAN - 1;
    public static final int TYPE_CRUDE_STANDARD = TYPE_CRUDE_CHILDREN - 1;

    /**
     * Type given to every entry from generateWorkAdjustData; the filter ids below sit just above
     * it.
     */
    public static final int TYPE_ADJUST_DATA = 300;
    //滤镜
    public static final int TYPE_ADJUST_FILTER_FRESH_STYLE = TYPE_ADJUST_DATA + 6;
    /**
     * Filter ids run from fresh style 306 down to none 301, with normal at 302.
     */
    public static final int TYPE_ADJUST_FILTER_GRAY = TYPE_ADJUST_FILTER_FRESH_STYLE - 1;
    public static final int TYPE_ADJUST_FILTER_RETRO_STYLE = TYPE_ADJUST_FILTER_GRAY - 1;
    public static final int TYPE_ADJUST_FILTER_INNOVATION = TYPE_ADJUST_FILTER_RETRO_STYLE - 1;
    public static final int TYPE_ADJUST_FILTER_NORMAL = TYPE_ADJUST_FILTER_INNOVATION - 1;
    public static final int TYPE_ADJUST_FILTER_NONE = TYPE_ADJUST_FILTER_NORMAL - 1;

    /**
     * Returns two category entries in order, standard (201) then images (207), each given its own
     * new, empty list of small items.
     */
    public static List<WorkViewBigBean> getWorkBottomDefaultData(Context context, boolean isPhoto) {
        List<WorkViewBigBean> listTotal = new ArrayList<>();
        List<WorkViewSmallBean> list = new ArrayList<>();
        listTotal.add(new WorkViewBigBean(context.getResources().getString(R.string.work_crude_stand), list,
                TYPE_CRUDE_STANDARD));
        List<WorkViewSmallBean> list1 = new ArrayList<>();
        listTotal.add(new WorkViewBigBean(context.getResources().getString(R.string.image_bu), list1, TYPE_CRUDE_IMAGES));

        return listTotal;
    }

    /**
     * 第二视图去锁(拖拉夹)
     */
    public static List<WorkViewSmallBean> getDefineLockData(Context context, int headTypeIn, boolean isUseDef6) {
        List<WorkViewSmallBean> list = new ArrayList<>();
        // maxLen becomes the char count of the longest of the five detail labels, whichever branch
        // runs below; label lengths 2, 2, 4, 3, 2 would give 4. Every bean built here receives
        // this same value.
        int maxLen = context.getResources().getString(R.string.work_detail_filter).length();
        int dp =context.getResources().getString(R.string.work_adjust_filter_beautify).length();
        maxLen =dp>maxLen?dp:maxLen ;
         dp = context.getResources().getString(R.string.work_adjust_filter_soft_light).length();
        maxLen =dp>maxLen?dp:maxLen ;
         dp = context.getResources().getString(R.string.work_detail_plus).length();
        maxLen =dp>maxLen?dp:maxLen ;
         dp = context.getResources().getString(R.string.work_detail_lock).length();
        maxLen =dp>maxLen?dp:maxLen ;
        // With isUseDef6 only the lock button is returned, with its flag set to true, whatever
        // headTypeIn is.
        if (isUseDef6) {
            list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_detail_lock),
                    R.drawable.work_lock2_unlock, R.drawable.work_lock2_locked, 0,
                    TYPE_DETAIL_LOCK, true, maxLen));
        } else {
            // The define category gets five buttons in order: filter, beautify, soft, plus, lock.
            // Only plus has its flag true, and plus uses the same drawable for both states.
            if (headTypeIn == TYPE_CRUDE_DEFINE) {
                list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_detail_filter),
                        R.drawable.work_filter_off, R.drawable.work_filter_on, 0,
                        TYPE_DETAIL_FILTER, false, maxLen));
                list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_adjust_filter_beautify),
                        R.drawable.work_beautify_off, R.drawable.work_beautify_on, 0,
                        TYPE_DETAIL_BEAUTIFY, false, maxLen));
                list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_adjust_filter_soft_light),
                        R.drawable.work_soft_light_off, R.drawable.work_soft_light_on, 0,
                        TYPE_DETAIL_SOFT, false, maxLen));
                list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_detail_plus),
                        R.drawable.work_plus2, R.drawable.work_plus2, 0, TYPE_DETAIL_PLUS,
                        true, maxLen));
                list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_detail_lock),
                        R.drawable.work_lock2_unlock, R.drawable.work_lock2_locked, 0,
                        TYPE_DETAIL_LOCK, false, maxLen));
            } else if (headTypeIn == TYPE_CRUDE_CHILDREN) {
                // The children category gets three buttons, filter, soft and lock, with only soft
                // flagged true; any other headTypeIn leaves the list empty.
                list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_detail_filter),
                        R.drawable.work_filter_off, R.drawable.work_filter_on, 0,
                        TYPE_DETAIL_FILTER, false, maxLen));
                list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_adjust_filter_soft_light),
                        R.drawable.work_soft_light_off, R.drawable.work_soft_light_on, 0,
                        TYPE_DETAIL_SOFT, true, maxLen));
                list.add(new WorkViewSmallBean(context.getResources().getString(R.string.work_detail_lock),
                        R.drawable.work_lock2_unlock, R.drawable.work_lock2_locked, 0,
                        TYPE_DETAIL_LOCK, false, maxLen));
            }
        }

        for (WorkViewSmallBean bean : list) {
            maxLen=bean.getName_length()>maxLen?bean.getName_length():maxLen;
        }
        // A new list is built on each call, so changing one result does not affect later calls.
        return list;
    }

    /**
     * 滤镜
     */
    public static List<WorkAdjustFilterBean> getWorkAdjustFilterBean(Context context, int beforeId) {
        // A negative beforeId selects the normal filter (302). A non-negative id that matches no
        // entry, such as 301 for none, leaves all five entries unselected.
        if(beforeId<0){
            beforeId = TYPE_ADJUST_FILTER_NORMAL;
        }
        List<WorkAdjustFilterBean> list = new ArrayList<>();
        // Entries come in fixed order: normal, innovation, retro, gray, fresh (302 to 306). Since
        // the ids differ, at most one entry has selected set to true.
        list.add(new WorkAdjustFilterBean(TYPE_ADJUST_FILTER_NORMAL,
                context.getResources().getString(R.string.work_adjust_filter_normal),
                R.drawable.filter_adjust_orignal_unselect, R.drawable.filter_adjust_orignal_selected,
                TYPE_ADJUST_FILTER_NORMAL == beforeId));
        list.add(new WorkAdjustFilterBean(TYPE_ADJUST_FILTER_INNOVATION,
                context.getResources().getString(R.string.work_adjust_filter_innovation),
                R.drawable.filter_adjust_innovation_unselect, R.drawable.filter_adjust_innovation_selected,
                TYPE_ADJUST_FILTER_INNOVATION == beforeId));
        list.add(new WorkAdjustFilterBean(TYPE_ADJUST_FILTER_RETRO_STYLE,
                context.getResources().getString(R.string.work_adjust_filter_retro_style),
                R.drawable.filter_adjust_retro_unselect, R.drawable.filter_adjust_retro_selected,
                TYPE_ADJUST_FILTER_RETRO_STYLE == beforeId));
        list.add(new WorkAdjustFilterBean(TYPE_ADJUST_FILTER_GRAY,
                context.getResources().getString(R.string.work_adjust_filter_gray),
                R.drawable.filter_adjust_gray_unselect, R.drawable.filter_adjust_gray_selected,
                TYPE_ADJUST_FILTER_GRAY == beforeId));
        list.add(new WorkAdjustFilterBean(TYPE_ADJUST_FILTER_FRESH_STYLE,
                context.getResources().getString(R.string.work_adjust_filter_fresh_style),
                R.drawable.filter_adjust_fresh_unselect, R.drawable.filter_adjust_fresh_selected,
                TYPE_ADJUST_FILTER_FRESH_STYLE == beforeId));
        return list;
    }

    /**
     * 模式
     */
    public static List<WorkModeBean> generateWorkTop(Context context, boolean isCanUseEarSpoon, boolean isCanUseOral) {
        List<WorkModeBean> modeEnitityList = new ArrayList<>();
        // Orientation and the language string resource decide whether labels are stacked
        // vertically; both builders choose the same modes for a given model.
        int aot = context.getResources().getConfiguration().orientation;
        String language = context.getResources().getString(R.string.language);
        boolean needAddLineBread = isNeedAddLineBread(aot, language);
        if (needAddLineBread) {
            return getOrientationDriveType(context, modeEnitityList);
        } else {
            return getDriveType(context, modeEnitityList);
        }
    }

    /**
     * Applies the same device rules as getDriveType, but passes each label through addLineBreak
     * first.
     */
    private static List<WorkModeBean> getOrientationDriveType(Context context, List<WorkModeBean> modeEnitityList) {


        // Branches are tested in order with contains on the model string, so a model string
        // matching several keys, for example one holding both Note3 and T15, takes the first
        // matching branch.
        if (Configs.driveInfo.getDriveNO().contains("Note3")) {
            //夹子 皮肤两个模式
            modeEnitityList.add(new WorkModeBean(addLineBreak(context.getResources().getString(R
                    .string.work_type_tweezer)), MODE_TWEEZER));
            modeEnitityList.add(new WorkModeBean(addLineBreak(context.getResources().getString(R
                    .string.work_type_ear_spoon)), MODE_EARSPOON));

        } else if (Configs.driveInfo.getDriveNO().contains("T15")) {
            //吸耳 痘印 美容院三个模式
            modeEnitityList.add(new WorkModeBean(addLineBreak(context.getResources().getString(R
                    .string.work_type_ear_spoon)), MODE_EARSPOON));
            modeEnitityList.add(new WorkModeBean(addLineBreak(context.getResources().getString(R
                    .string.work_type_acen)), MODE_ACNE));
            modeEnitityList.add(new WorkModeBean(addLineBreak(context.getResources().getString(R
                    .string.work_type_oral)), MODE_NURSE));

        } else if (Configs.driveInfo.getDriveNO().contains("B3") || Configs.driveInfo.getDriveNO().contains
                ("D3") || Configs.driveInfo.getDriveNO().contains("P30") || Configs.driveInfo.getDriveNO()
                .contains("S5") || Configs.driveInfo.getDriveNO().contains("E3") || Configs.driveInfo.getDriveNO()
                .contains("W3")) {

            //吸耳 美容院两个模式
            modeEnitityList.add(new WorkModeBean(addLineBreak(context.getResources().getString(R
                    .string.work_type_ear_spoon)), MODE_EARSPOON));
            modeEnitityList.add(new WorkModeBean(addLineBreak(context.getResources().getString(R.string.work_type_oral)),
                    MODE_NURSE));

        } else {
            //吸耳 只有一个模式
            modeEnitityList.add(new WorkModeBean(addLineBreak(context.getResources().getString(R
                    .string.work_type_ear_spoon)), MODE_EARSPOON));
        }

        // MODE_List now refers to this same list object, so later changes to the returned list
        // also show through MODE_List.
        MODE_List = modeEnitityList;
        return modeEnitityList;
    }

    /**
     * Builds mode tabs with single-line labels. Note3 gives tweezer and ear spoon; T15 gives ear
     * spoon, acne and nurse; the six other keys give ear spoon and nurse; any other model gives
     * ear spoon only.
     */
    private static List<WorkModeBean> getDriveType(Context context, List<WorkModeBean> modeEnitityList) {

            if (Configs.driveInfo.getDriveNO().contains("Note3")) {
                //夹子 皮肤两个模式
                modeEnitityList.add(new WorkModeBean(context.getResources().getString(R.string.work_type_tweezer), MODE_TWEEZER));
                modeEnitityList.add(new WorkModeBean(context.getResources().getString(R.string.work_type_ear_spoon), MODE_EARSPOON));

            } else if(Configs.driveInfo.getDriveNO().contains("T15")){

                //吸耳 痘印 美容院三个模式
                modeEnitityList.add(new WorkModeBean(context.getResources().getString(R.string.work_type_ear_spoon), MODE_EARSPOON));
                modeEnitityList.add(new WorkModeBean(context.getResources().getString(R.string.work_type_acen), MODE_ACNE));
                modeEnitityList.add(new WorkModeBean(context.getResources().getString(R.string.work_type_oral), MODE_NURSE));

            }else if(Configs.driveInfo.getDriveNO().contains("B3") || Configs.driveInfo.getDriveNO().contains
                    ("D3") || Configs.driveInfo.getDriveNO().contains("P30") || Configs.driveInfo.getDriveNO()
                    .contains("S5") || Configs.driveInfo.getDriveNO().contains("E3") || Configs.driveInfo.getDriveNO()
                    .contains("W3")){


                //吸耳 美容院两个模式
                modeEnitityList.add(new WorkModeBean(context.getResources().getString(R.string.work_type_ear_spoon), MODE_EARSPOON));
                modeEnitityList.add(new WorkModeBean(context.getResources().getString(R.string.work_type_oral), MODE_NURSE));

            }else {

                //吸耳 只有一个模式
                modeEnitityList.add(new WorkModeBean(context.getResources().getString(R.string.work_type_ear_spoon), MODE_EARSPOON));
            }

        MODE_List = modeEnitityList;
        return modeEnitityList;
    }


    /**
     * Returns true only when orientation is anything but portrait and language exactly equals one
     * of the four listed values. For example, landscape with ko gives true, portrait with ko gives
     * false, and landscape with en gives false.
     */
    public static boolean isNeedAddLineBread(int aot,String language){
        if (aot != Configuration.ORIENTATION_PORTRAIT && ("zh-rcn".equals(language) || "zh-rtw".equals(language) ||
                "ko".equals(language) || "zh-rhk".equals(language))) {
             return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same language test as isNeedAddLineBread without the orientation condition. A null
     * language gives false, because equals is called on the literals.
     */
    public   static boolean isLetterLanguage(String language){
        if (  "zh-rcn".equals(language) || "zh-rtw".equals(language) ||
                    "ko".equals(language) || "zh-rhk".equals(language)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a newline after every char except the last, so abc becomes a, newline, b, newline, c,
     * and an empty string stays empty. A null name throws NullPointerException at name.length().
     */
    public static String addLineBreak(String name){
        StringBuilder sb = new StringBuilder();
        for (int i = 0 ;  i < name.length();i ++){
            if (i != name.length() - 1){
                sb.append(name.charAt(i));
                sb.append("\n");
            }else {
                sb.append(name.charAt(i));
            }
        }
        return sb.toString();
    }
    /**
     * Returns 11 entries with indices 0 to 10, each tagged with TYPE_ADJUST_DATA (300).
     */
    public static List<WorkAdjustBean> generateWorkAdjustData() {
        List<WorkAdjustBean> list = new ArrayList<>();
        for (int index = 0; index < 11; index++) {
            list.add(new WorkAdjustBean(index, GenerateWorkData.TYPE_ADJUST_DATA));
        }
        return list;
    }

}
