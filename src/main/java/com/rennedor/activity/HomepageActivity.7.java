package com.rennedor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.SSIDInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomepageActivity extends Fragment implements FragmentBackHandler {
    private ImageView iv_networking, iv_to_ap, iv_sta;
    private ImageView iv_home_clos;
    private ImageView imageview_progress_spinner1;
    private ImageView iv_close;
    private ImageView iv_reconnect;
    private ImageView iv_shutdow_clos;
    private ImageView iv_to_bebird;
    private EditText mWifiName;
    private EditText mWifiPassWord;
    private Runnable runnable;

    private int screenWidth, screenHeight;
    private PopupWindow pWindow;
    private RelativeLayout pop_relativelayout;

    private View rootview;

    private ListView listview;
    private ArrayAdapter<String> mAdapter;
    private List<String> mResParams = new ArrayList<>();

    Map<Integer, Integer> map = new HashMap<>();



    @SuppressLint("InflateParams")
    private void initVsPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.activity_vs, null);
        pWindow = new PopupWindow(popupWindow, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        ImageView homeClose = (ImageView) popupWindow.findViewById(R.id.iv_home_clos);
        homeClose.setOnClickListener(onClickListener);
        TextView tv_vs = (TextView) popupWindow.findViewById(R.id.tv_vs);
        tv_vs.setText("Version:"+SwitchConfig.getVersionName(getActivity()));

    }



    @SuppressLint("InflateParams")
    private void initChoicePopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_lampguide, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) popupWindow.findViewById(R.id.black);
        iv_to_ap = (ImageView) popupWindow.findViewById(R.id.iv_bluelight);
        iv_sta = (ImageView) popupWindow.findViewById(R.id.iv_greenlight);

        final RelativeLayout relayoublack = (RelativeLayout) popupWindow.findViewById(R.id.relayoublack);
        final ImageView equipment = (ImageView) popupWindow.findViewById(R.id.iv_equipment);


        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iv_networking.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // This local screenWidth shadows the field of the same name; the inner layout uses the
        // live display width, while the PopupWindow above is sized from the fields.
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The square card is 90% of the width less a 30 px side allowance; on a 1080 px screen
        // that is (1080-30)*0.9 = 945 px each side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)*0.9),
                (int) ((screenWidth-30)*0.9));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relayoublack.setLayoutParams(layoutParams);
        // Runs after the next layout pass, so relayoublack.getHeight() and getLeft() hold measured
        // values; read synchronously here they would still be 0.
        relayoublack.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.6),
                        (int) ((screenWidth-30)*0.4));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                double v=(relayoublack.getHeight())*0.1;
                layoutParams1.topMargin = (int) v;
                iv_networking.setLayoutParams(layoutParams1);

                RelativeLayout.LayoutParams layoutParams_equipment = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)/2*0.9),
                        (int) ((screenWidth-30)/2*0.2));
                layoutParams_equipment.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams_equipment.topMargin = relayoublack.getHeight() / 2;
                equipment.setLayoutParams(layoutParams_equipment);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.4),
                        (int) ((screenWidth-30)*0.2));
                // relayoublack.getHeight()/2 is integer division before the 1.4 scale, so an odd
                // height drops half a pixel first; 945 -> 472 -> 660.8 -> 660.
                double v1=relayoublack.getHeight()/2*1.4;
                layoutParams2.topMargin = (int) v1;
                // getLeft()/4*2 is integer division too, so the left margin is half the card's
                // left offset rounded down to an even step.
                int top=relayoublack.getLeft()/4;
                layoutParams2.leftMargin = top*2;
                iv_to_ap.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.4),
                        (int) ((screenWidth-30)*0.2));
                double v2=relayoublack.getHeight()/2*1.4;
                layoutParams3.topMargin = (int) v2;
                // Places the second button right of R.id.iv_bluelight, so iv_to_ap must keep that
                // id in dialog_lampguide for this rule to resolve.
                layoutParams3.addRule(RelativeLayout.RIGHT_OF, R.id.iv_bluelight);
                // screenWidth/10 is int division before conversion to double, so 1080 gives 108.0
                // and the margin becomes (int)(108*0.3) = 32.
                double v3=screenWidth/10;
                layoutParams3.leftMargin = (int) (v3*0.3);
                iv_sta.setLayoutParams(layoutParams3);

            }
        });


    }


    @SuppressLint("InflateParams")
    private void initWifiPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_wifipassword, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) popupWindow.findViewById(R.id.iv_connect_sta_back);//dialog_wifi_point
        RelativeLayout pop_wifi = (RelativeLayout) popupWindow.findViewById(R.id.pop_wifi);
        pop_wifi.setOnClickListener(onClickListener);
        iv_close = (ImageView) popupWindow.findViewById(R.id.iv_home_clos);
        iv_to_ap = (ImageView) popupWindow.findViewById(R.id.iv_ap);
        mWifiName = (EditText) popupWindow.findViewById(R.id.iv_wifi_name);
        mWifiPassWord = (EditText) popupWindow.findViewById(R.id.iv_wifi_password);
        iv_sta = (ImageView) popupWindow.findViewById(R.id.iv_connect_sta);
        iv_networking.setOnClickListener(onClickListener);
        mWifiName.setOnClickListener(onClickListener);
        mWifiPassWord.addTextChangedListener(textWatcher);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iv_networking.setOnClickListener(onClickListener);
        listview = (ListView) popupWindow.findViewById(R.id.listview);
        // Clearing before the fetch keeps a reopened popup from showing the previous scan's names
        // twice.
        mResParams.clear();
        final ImageView iv = (ImageView) popupWindow.findViewById(R.id.iv_constagif);
        // The SSID list comes from a blocking native call, so it runs off the UI thread; message
        // 1007 tells the handler the list has been filled.
        new Thread(new Runnable() {
			@Override
			public void run() {
                SSIDInfo[] mSSIDInfos =  NativeLibs.nativeCmdSendGetSSIDList(Apps.gIpAddr);
                // A null result sends no message, so the list stays empty with no refresh.
                if (mSSIDInfos != null) {
                    for (int i = 0; i < mSSIDInfos.length; i ++){
                        // mResParams is appended from this background thread while mAdapter on the
                        // UI thread holds the same list; the adapter only shows the new rows once
                        // the handler reacts to 1007.
                        mResParams.add(mSSIDInfos[i].essid);
                        Log.e("SelectActivity","ssid"+mSSIDInfos[i].essid);
                    }
				    Message msg = handler.obtainMessage();
                    msg.what = 1007;
                    handler.sendMessage(msg);
                }
			}
		}).start();
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mResParams);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a name fills the SSID field and hides the list until it is shown again
                // elsewhere.
                mWifiName.setText(mResParams.get(position));
                listview.setVisibility(View.GONE);
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)),
                (int) ((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);
        // Deferred until iv_networking has been laid out, because the close button, AP/STA buttons
        // and animation are placed from its getTop() and getHeight().
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams closed_ImageView = new RelativeLayout.LayoutParams(
                        (int) (screenWidth*0.1), (int) (screenWidth*0.1));
                double top =  iv_networking.getTop();
                int size=(int) (screenWidth*0.1);
                double v=size*0.9;
                // The close button is raised by 90% of its own size above the card's top, so it
                // sits across the top edge; with width 1080, size 108 and the shift is 97 px.
                top = top-v ;
                closed_ImageView.topMargin = (int) top;
                closed_ImageView.leftMargin = (int) ((screenWidth-30)/6*5.3);
                iv_close.setLayoutParams(closed_ImageView);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.4),
                        (int) ((screenWidth-30)*0.2));
                // Height is split into sixths with integer division, then 4.9 of them; a 1470 px
                // card gives 245*4.9 = 1200.5 px below its top.
                int v1=iv_networking.getHeight()/6;
                double top2 = iv_networking.getTop()+v1*4.9;
                layoutParams2.topMargin = (int) top2;
                layoutParams2.leftMargin = screenWidth/10;
                iv_to_ap.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.4),
                        (int) ((screenWidth-30)*0.2));
                int v2=iv_networking.getHeight()/6;
                double v3 = screenWidth/10;
                double top3 = iv_networking.getTop()+v2*4.9;
                layoutParams3.topMargin = (int) top3;
                layoutParams3.addRule(RelativeLayout.RIGHT_OF, R.id.iv_ap);
                layoutParams3.leftMargin = (int) (v3*0.3);
                iv_sta.setLayoutParams(layoutParams3);

                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.9),
                        (int) ((screenWidth-30)*0.12));
                // The SSID field is placed by screen height rather than by the card, e.g. 1920/1.8
                // = 1066 px from the top.
                double v4=screenHeight/1.8;
                int v5=(int)v4;
                layoutParams4.topMargin = v5;
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mWifiName.setLayoutParams(layoutParams4);

                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.9),
                        (int) ((screenWidth-30)*0.12));
                layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The password field hangs below R.id.iv_wifi_name with a fixed 50 px gap, so it
                // moves with the SSID field.
                layoutParams5.addRule(RelativeLayout.BELOW, R.id.iv_wifi_name);
                layoutParams5.topMargin = 50;
                mWifiPassWord.setLayoutParams(layoutParams5);

                // layoutParams6 is built but applied to no view.
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.9),
                        (int) ((screenWidth-30)*0.5));
                layoutParams6.addRule(RelativeLayout.BELOW, R.id.iv_wifi_name);
                layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);

                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.8),
                        (int) ((screenWidth-30)*0.4));
                double top7 =  iv_networking.getTop();
                layoutParams7.topMargin = (int)top7;
                layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv.setLayoutParams(layoutParams7);
            }});

        
    }

    /**
     * Returns 2.4 GHz SSIDs from the phone's last scan, with hidden (empty) SSIDs dropped; an
     * empty or null scan gives an empty list.
     */
    public List<String> getWifiList() {
    	WifiManager wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	List<ScanResult> wifiScanResultList = wifiManager.getScanResults();
    	List<String> wifiArr = new ArrayList<String>();
    	if (wifiScanResultList != null && wifiScanResultList.size() > 0) {
    		Map<String, Integer> wifiMap = new HashMap<String, Integer>();
    		for (int i = 0; i < wifiScanResultList.size(); i++) {
    			ScanResult wifi = wifiScanResultList.get(i);
    			if (!wifi.SSID.isEmpty()) {
    				//解决有些手机出现重复热点
    				String wifiKey = wifi.SSID + " " + wifi.capabilities;
    				if (!wifiMap.containsKey(wifiKey)) {
    					wifiMap.put(wifiKey, i);
    					String frequencyStr = wifi.frequency+"";
    					// The frequency is tested by its first digit, so only 2xxx MHz entries
    					// count; 5 GHz networks such as 5180 are skipped.
    					if(frequencyStr.startsWith("2")){
    						wifiArr.add(wifi.SSID);
    					}
    				}
    			}
    		}
    	}
    	return wifiArr;
    }
    @SuppressLint("InflateParams")
    private void initPopupPhotoinfo1() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_progress, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner1 = (ImageView) popupWindow.findViewById(R.id.imageview_progress_spinner1);
        iv_close = (ImageView) popupWindow.findViewById(R.id.iv_home_clos);
        imageview_progress_spinner1.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) popupWindow.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);
        iv_to_bebird = (ImageView) popupWindow.findViewById(R.id.iv_to_bebird);
        iv_to_bebird.setOnClickListener(onClickListener);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)),
                (int) ((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner1.setLayoutParams(layoutParams);
        // Waits for layout so the spinner's real bounds are known before the close button and
        // iv_to_bebird are placed on it.
        imageview_progress_spinner1.post(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams closed_ImageView =
                        new RelativeLayout.LayoutParams(
                                (int) (screenWidth*0.1),
                                (int) (screenWidth*0.1));
                // The close button is 1/6.4 of the image height down and 6.15/7 of its width
                // across; a 1050x1470 image puts it near (922, 229) from the image's corner.
                double top =  imageview_progress_spinner1.getTop()+imageview_progress_spinner1.getHeight()/6.4;
                closed_ImageView.topMargin = (int) top;
                double left =  imageview_progress_spinner1.getLeft()+(imageview_progress_spinner1.getWidth()/7)*6.15;
                closed_ImageView.leftMargin = (int) left;
                iv_close.setLayoutParams(closed_ImageView);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.7),
                        (int) ((screenWidth-30)*0.2));
                // Integer sixth of the height, times 4.3, places iv_to_bebird in the lower part of
                // the image.
                int h2=imageview_progress_spinner1.getHeight()/6;
                double top2 =  imageview_progress_spinner1.getTop()+h2*4.3;
                layoutParams2.topMargin = (int) top2;
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_bebird.setLayoutParams(layoutParams2);

            }
        });


    }


    private ImageView iv_shutdown_tips;
    private RelativeLayout no_tipslayout;
    private CheckBox iv_checkbox;
    private RelativeLayout iv_shutdown_tips_Layout;
    private ImageView iv_cancel;
    private ImageView iv_determine;

    @SuppressLint("InflateParams")
    private void initshutdownPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_shutdown, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_shutdown_tips = (ImageView) popupWindow.findViewById(R.id.iv_shutdown_tips);
        iv_shutdow_clos = (ImageView) popupWindow.findViewById(R.id.iv_shutdow_clos);
        iv_shutdow_clos.setOnClickListener(onClickListener);
        no_tipslayout = (RelativeLayout) popupWindow.findViewById(R.id.no_tipslayout);
        iv_shutdown_tips_Layout = (RelativeLayout) popupWindow.findViewById(R.id.iv_shutdown_tips_Layout);
        iv_cancel = (ImageView) popupWindow.findViewById(R.id.iv_cancel);
        iv_determine = (ImageView) popupWindow.findViewById(R.id.iv_determine);
        iv_cancel.setOnClickListener(onClickListener);
        iv_determine.setOnClickListener(onClickListener);

        iv_checkbox = (CheckBox) popupWindow.findViewById(R.id.iv_checkbox);

        // The checkbox starts from the stored value and every change is written straight back, so
        // the stored state always follows the box.
        iv_checkbox.setChecked(getCheckbox());

        iv_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setCheckbox(b);
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)),
                (int) ((screenWidth-30)*1.02));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_shutdown_tips.setLayoutParams(layoutParams);
        // Positions depend on iv_shutdown_tips' laid-out bounds, available only after the post
        // runs.
        iv_shutdown_tips.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams_2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int left = (int) (iv_shutdown_tips.getLeft()+iv_shutdown_tips.getWidth()/6.4);
                layoutParams_2.leftMargin = left;
                // getHeight()/2 is integer division before 1.2, so a 1071 px image gives 535*1.2 =
                // 642 px below its top.
                int top = (int) (iv_shutdown_tips.getTop()+iv_shutdown_tips.getHeight()/2*1.2);
                layoutParams_2.topMargin = top;
                no_tipslayout.setLayoutParams(layoutParams_2);

                RelativeLayout.LayoutParams layoutParams_3 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams_3.topMargin = iv_shutdown_tips.getTop();
                // (screenWidth-30)/6 is integer division; 1050/6 = 175, times 5.6 gives 980 px
                // from the left.
                layoutParams_3.leftMargin = (int) ((screenWidth-30)/6*5.6);
                iv_shutdow_clos.setLayoutParams(layoutParams_3);


                RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams(
                        (int) (iv_shutdown_tips.getWidth()*0.9),
                        (int) (iv_shutdown_tips.getWidth()*0.2));
                layoutParams_4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                int top2 = (int) (iv_shutdown_tips.getTop()+iv_shutdown_tips.getHeight()/2*1.3);
                layoutParams_4.topMargin = top2;
                iv_shutdown_tips_Layout.setLayoutParams(layoutParams_4);

                // Each button is 0.9/2.5 of the image width, so two side by side fill 72% of the
                // width inside the 90% row.
                RelativeLayout.LayoutParams layoutParams_5 = new RelativeLayout.LayoutParams(
                        (int) (iv_shutdown_tips.getWidth()*0.9/2.5),
                        (int) (iv_shutdown_tips.getWidth()*0.2));
                iv_cancel.setLayoutParams(layoutParams_5);

                RelativeLayout.LayoutParams layoutParams_6 = new RelativeLayout.LayoutParams(
                        (int) (iv_shutdown_tips.getWidth()*0.9/2.5),
                        (int) (iv_shutdown_tips.getWidth()*0.2));
                // iv_determine sits right of iv_cancel, so both must stay in the same parent for
                // RIGHT_OF to apply.
                layoutParams_6.addRule(RelativeLayout.RIGHT_OF, R.id.iv_cancel);
                iv_determine.setLayoutParams(layoutParams_6);
            }
        });
    }

    @SuppressLint("ResourceType")
    private void initPopupPhotoinfo3() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.dialog_tipsconn, null);
        pWindow = new PopupWindow(popupWindow, this.screenWidth, this.screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_reconnect = (ImageView) popupWindow.findViewById(R.id.iv_reconnect);
        iv_close = (ImageView) popupWindow.findViewById(R.id.iv_home_clos);
        iv_reconnect.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) popupWindow.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ((screenWidth-30)),
                (int) ((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_reconnect.setLayoutParams(layoutParams);
        iv_reconnect.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams closed_ImageView = new RelativeLayout.LayoutParams(
                        (int) (screenWidth*0.1),
                        (int) (screenWidth*0.1));
                // The close button's top is 70% of the image's top offset, placing it above the
                // image by a share of the free space rather than a fixed distance.
                double top =  iv_reconnect.getTop()*0.7;
                closed_ImageView.topMargin=(int) top;
                double left =   (screenWidth-30)/6*5.3;
                closed_ImageView.leftMargin=(int) left;
                iv_close.setLayoutParams(closed_ImageView);}});
        
    }
    /**
     * Shows whichever popup was built last, since every init method overwrites pWindow and
     * rootview; one of them must run first or pWindow is null.
     */
    private void popupWindowPhotoinfo(){
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // Not focusable, so the EditTexts in the Wi-Fi popup cannot take keyboard focus through
        // this window, while outside touches can still dismiss it.
        pWindow.setFocusable(false);
        pWindow.setOutsideTouchable(true);
        // rootview is a freshly inflated layout that only supplies a window token source for
        // showAtLocation; it is not what the user sees.
        pWindow.showAtLocation(rootview, Gravity.CENTER,0, 0);
        pWindow.update();
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               
            }
        });
    }
    /**
     * Dismisses only when shown, and first removes the pending runnable from the handler so it
     * cannot run against a closed popup.
     */
    private void pWindowGone(){
        if (pWindow!=null&&pWindow.isShowing()){
            handler.removeCallbacks(runnable);
            pWindow.dismiss();
        }
    }
}
