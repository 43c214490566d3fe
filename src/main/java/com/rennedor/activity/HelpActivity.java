/*
 * Fragment that shows a help list of question and answer rows in a RecyclerView, with a radio
 * group of category tabs above it. onCreateView builds the RecyclerAdapter around the list field.
 * onViewCreated then loads the first content, chosen by the locale language and the integer from
 * SwitchConfig.readBebird_logo, and installs the tab listener. Each tab change swaps all tab icons
 * and calls setData1 with a title array and a content array resource. setData1 and setData refill
 * the same list and notify the adapter, so they rely on onCreateView having run first.
 */
package com.rennedor.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.molink.john.wifiviewer.R;
import com.rennedor.adapter.RecyclerAdapter;
import com.rennedor.config.Apps;
import com.rennedor.config.DataBean;
import com.rennedor.config.SwitchConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 提供帮助问题列表
 */
public class HelpActivity extends Fragment {
    private ImageView mBack;
    /**
     * Holds only the most recently built row; each loop iteration replaces it.
     */
    private DataBean dataBean;
    /**
     * Given to the RecyclerAdapter in onCreateView; the setters clear and refill this same
     * instance and never assign a new list.
     */
    private List<DataBean> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    private RadioGroup radiogroup;
    private RadioButton btn_returngoods,btn_other,btn_base,btn_top,btn_parts;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
        }
    };

    public static Fragment newInstance() {
        return new HelpActivity();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view=inflater.inflate(R.layout.activity_help, container,false);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over the empty list; rows appear only after onViewCreated calls one
        // of the setters.
        mAdapter = new RecyclerAdapter(getActivity(),list);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter reports a position and the list jumps to it without animation.
        mAdapter.setOnScrollListener(new RecyclerAdapter.OnScrollListener() {
            @Override
            public void scrollTo(int ID) {
                mRecyclerView.scrollToPosition(ID);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btn_top = (RadioButton) view.findViewById(R.id.btn_top);
        btn_base = (RadioButton) view.findViewById(R.id.btn_base);
        btn_parts = (RadioButton) view.findViewById(R.id.btn_parts);
        btn_returngoods = (RadioButton) view.findViewById(R.id.btn_returngoods);
        btn_other = (RadioButton) view.findViewById(R.id.btn_other);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        // Only the top tab's icon is set here, to its highlighted variant, which matches what the
        // btn_top case in the listener does.
        btn_top.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_p),null,null);


        // The first load below calls setData1 or setData directly rather than going through this
        // listener.
        initLintener();

        // getLanguage gives the language code, such as "en" or "ko"; that value alone chooses the
        // branch below.
        String country = getResources().getConfiguration().locale.getLanguage();
        String language = Locale.getDefault().toString();
        String country1 = getResources().getConfiguration().locale.getCountry();
        btn_base.setVisibility(View.VISIBLE);
        // English hides the return-goods tab. Example: a logo value of 6 loads help_topk10 with
        // help_contentkk10, while 3, or any other value not listed, falls to help_top1 with
        // help_contentkb1, the same pair as 0.
        if ("en".equals(country)) {
            btn_returngoods.setVisibility(View.GONE);

            // Each comparison calls readBebird_logo again. Any value outside 0, 1, 2, 4, 5 and 6
            // reaches the final else.
            if (SwitchConfig.readBebird_logo(getActivity()) == 2) {

                setData1(R.array.help_top1, R.array.help_contentka2);

            } else if (SwitchConfig.readBebird_logo(getActivity()) == 0) {
                setData1(R.array.help_top1,R.array.help_contentkb1);
            } else if (SwitchConfig.readBebird_logo(getActivity()) == 1) {
                setData1(R.array.help_top1,R.array.help_contentkm9);
            }else if (SwitchConfig.readBebird_logo(getActivity()) == 5) {
                setData1(R.array.help_top1,R.array.help_contentkx7);
            } else if (SwitchConfig.readBebird_logo(getActivity()) == 4) {
                setData1(R.array.help_top1,R.array.help_contentkt5);
            }else if (SwitchConfig.readBebird_logo(getActivity()) == 6) {
                setData1(R.array.help_topk10, R.array.help_contentkk10);
            } else {
                setData1(R.array.help_top1, R.array.help_contentkb1);
            }

        } else if ("ko".equals(country)) {

            // Korean hides the whole tab group, and setData chooses arrays from the Apps device
            // flags instead.
            radiogroup.setVisibility(View.GONE);
            setData();

        } else {
            // Every other language uses the same mapping as English but keeps the return-goods tab
            // visible.
            if (SwitchConfig.readBebird_logo(getActivity()) == 2) {

                setData1(R.array.help_top1, R.array.help_contentka2);

            } else if (SwitchConfig.readBebird_logo(getActivity()) == 0) {
                setData1(R.array.help_top1, R.array.help_contentkb1);
            } else if (SwitchConfig.readBebird_logo(getActivity()) == 1) {
                setData1(R.array.help_top1, R.array.help_contentkm9);
            } else if (SwitchConfig.readBebird_logo(getActivity()) == 5) {
                setData1(R.array.help_top1, R.array.help_contentkx7);
            } else if (SwitchConfig.readBebird_logo(getActivity()) == 4) {
                setData1(R.array.help_top1, R.array.help_contentkt5);
            } else if (SwitchConfig.readBebird_logo(getActivity()) == 6) {
                setData1(R.array.help_topk10, R.array.help_contentkk10);
            } else {
                setData1(R.array.help_top1, R.array.help_contentkb1);
            }
        }
    }

    private void initLintener() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets all five icons: the checked tab gets its _p drawable and the
                // others their plain one, so one tab at a time looks highlighted.
                switch (checkedId){
                    case R.id.btn_top:
                        btn_top.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_p),null,null);
                        btn_base.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_base),null,null);
                        btn_parts.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_parts),null,null);
                        btn_returngoods.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_returngoods),null,null);
                        btn_other.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_other),null,null);
                        // Same logo-to-array mapping as the first load in onViewCreated; keep both
                        // in step when adding a value.
                        if (SwitchConfig.readBebird_logo(getActivity()) == 2) {

                        setData1(R.array.help_top1, R.array.help_contentka2);

                        } else if (SwitchConfig.readBebird_logo(getActivity()) == 0) {
                        setData1(R.array.help_top1,R.array.help_contentkb1);
                    } else if (SwitchConfig.readBebird_logo(getActivity()) == 1) {
                        setData1(R.array.help_top1,R.array.help_contentkm9);
                    }else if (SwitchConfig.readBebird_logo(getActivity()) == 5) {
                        setData1(R.array.help_top1,R.array.help_contentkx7);
                    } else if (SwitchConfig.readBebird_logo(getActivity()) == 4) {
                        setData1(R.array.help_top1,R.array.help_contentkt5);
                    }else if (SwitchConfig.readBebird_logo(getActivity()) == 6) {
                        setData1(R.array.help_topk10, R.array.help_contentkk10);
                } else {
                    setData1(R.array.help_top1, R.array.help_contentkb1);
                }
                        break;
                    case R.id.btn_base:
                        btn_top.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top),null,null);
                        btn_base.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_base_p),null,null);
                        btn_parts.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_parts),null,null);
                        btn_returngoods.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_returngoods),null,null);
                        btn_other.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_other),null,null);
                        // Base tab: values 1 and 5 share the help_top2m9 titles. Value 6 has no
                        // case here and gets the b1 content.
                        if (SwitchConfig.readBebird_logo(getActivity()) == 2) {
                        setData1(R.array.help_top2, R.array.help_AboutCharginga2);
                        } else if (SwitchConfig.readBebird_logo(getActivity()) == 0) {
                        setData1(R.array.help_top2,R.array.help_AboutChargingb1);
                    } else if (SwitchConfig.readBebird_logo(getActivity()) == 1||SwitchConfig.readBebird_logo(getActivity()) == 5) {
                        setData1(R.array.help_top2m9,R.array.help_AboutChargingm9);
                    } else if (SwitchConfig.readBebird_logo(getActivity()) == 4) {
                        setData1(R.array.help_top2,R.array.help_AboutChargingt5);
                    } else {
                        setData1(R.array.help_top2,R.array.help_AboutChargingb1);
                    }
                        break;
                    case R.id.btn_parts:
                        btn_top.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top),null,null);
                        btn_base.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_base),null,null);
                        btn_parts.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_parts_p),null,null);
                        btn_returngoods.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_returngoods),null,null);
                        btn_other.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_other),null,null);
                        // Parts tab: values 1, 4 and 5 all load the T5 content; value 6 has its
                        // own R1 content.
                        if (SwitchConfig.readBebird_logo(getActivity()) == 2) {
                          setData1(R.array.help_top3, R.array.help_AboutaccessoriesA2);
                       } else if (SwitchConfig.readBebird_logo(getActivity()) == 0) {
                          setData1(R.array.help_top3,R.array.help_AboutaccessoriesB1);
                        } else if (SwitchConfig.readBebird_logo(getActivity()) == 1||SwitchConfig.readBebird_logo(getActivity()) == 5) {
                            setData1(R.array.help_top3,R.array.help_AboutaccessoriesT5);
                        }else if (SwitchConfig.readBebird_logo(getActivity()) == 4) {
                          setData1(R.array.help_top3,R.array.help_AboutaccessoriesT5);
                        }else if (SwitchConfig.readBebird_logo(getActivity()) == 6) {
                            setData1(R.array.help_top3,R.array.help_AboutaccessoriesR1);
                    } else {
                            setData1(R.array.help_top3,R.array.help_AboutaccessoriesB1);
                    }
                        break;
                    case R.id.btn_returngoods:
                        btn_top.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top),null,null);
                        btn_base.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_base),null,null);
                        btn_parts.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_parts),null,null);
                        btn_returngoods.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_returngoods_p),null,null);
                        btn_other.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_other),null,null);
                        // Return-goods tab uses one fixed pair whatever the logo value.
                        setData1(R.array.help_top4,R.array.help_contentk4);
                        break;
                    case R.id.btn_other:
                        btn_top.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top),null,null);
                        btn_base.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_base),null,null);
                        btn_parts.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_parts),null,null);
                        btn_returngoods.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_returngoods),null,null);
                        btn_other.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.iv_top_other_p),null,null);
                        // The other tab likewise uses one fixed pair.
                        setData1(R.array.help_top5,R.array.help_contentk5);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Pairs question q[i] with answer c[i]. The length of q sets the row count, so c needs at
     * least as many entries or c[i] throws ArrayIndexOutOfBoundsException, and extra answers are
     * ignored. Example: 5 titles and 5 contents give rows with IDs "0" to "4".
     */
    private void setData1(int qtr,int con) {
        Resources res = getResources();
        String[] q = res.getStringArray(qtr);

        String[] c = res.getStringArray(con);
        // Clearing first makes each tab change replace the rows rather than append to them.
        list.clear();

        for(int i=0; i<q.length; i++) {

            dataBean = new DataBean();
            dataBean.setID(i+"");
            dataBean.setType(0);
            dataBean.setParentLeftTxt("");
            dataBean.setParentRightTxt(q[i]);
            dataBean.setChildLeftTxt(c[i]);
            // Each row refers to itself as its child bean, so the question and its answer text
            // travel in one object.
            dataBean.setChildBean(dataBean);

            list.add(dataBean);
        }
        // Needed because the list was changed in place.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Like setData1, this clears the list before adding rows. It is only called in the Korean
     * branch.
     */
    private void setData() {
        String[] q;
        String[] c;
        Resources res = getResources();
        // The checks run in order, so if several Apps flags are true B2 wins, then M9. The logo
        // test for 4 sits between M9 and K10 and takes priority over K10.
        if(Apps.ML_DEVICE_TYPE_B2){
             q  = res.getStringArray(R.array.help_titlea2);
             c  = res.getStringArray(R.array.help_contenta2);
        } else if(Apps.ML_DEVICE_TYPE_M9){
            q  = res.getStringArray(R.array.help_titlem9);
            c  = res.getStringArray(R.array.help_contentm9);
        }else if (SwitchConfig.readBebird_logo(getActivity()) == 4) {
            q  = res.getStringArray(R.array.help_titleet5);
            c  = res.getStringArray(R.array.help_contentt5);
        }else if(Apps.ML_DEVICE_TYPE_K10){
            q  = res.getStringArray(R.array.help_titleek10);
            c  = res.getStringArray(R.array.help_contentk10);
        }
         else{
             // Fallback pair, used when no flag matches and the logo value is not 4.
             q  = res.getStringArray(R.array.help_titlee);
             c  = res.getStringArray(R.array.help_content);
        }

          list.clear();
          // Same pairing as setData1: q sets the row count and c must be at least as long.
          for(int i=0; i<q.length; i++) {

            dataBean = new DataBean();
            dataBean.setID(i+"");
            dataBean.setType(0);
            dataBean.setParentLeftTxt("");
            dataBean.setParentRightTxt(q[i]);
            dataBean.setChildLeftTxt(c[i]);
            dataBean.setChildBean(dataBean);

            list.add(dataBean);
        }

         // Needed because the list was changed in place.
         mAdapter.notifyDataSetChanged();
    }

}
