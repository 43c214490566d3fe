/*
 * Shows a bottom-anchored dialog with seven radio options and records which one the user picks.
 * onCreateView binds the seven buttons, checks the one matching Configs.placemenID, and only then
 * attaches the group listener. When the user picks a button, the listener maps it back to a string
 * from "1" to "7" and saves that string and the button's label through Configs.setplacemenID. It
 * then shows the label in a toast and closes the dialog. The cancel text only closes the dialog.
 */
package com.tornelio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.Configs;

public class PlacemenDialogFragment extends DialogFragment {
    private Context mContext;

    private static PlacemenDialogFragment fragment;
    private static Handler parentHandler;
    private RadioButton radio_placemen1, radio_placemen2, radio_placemen3, radio_placemen4, radio_placemen5,
            radio_placemen6, radio_placemen7;



    /**
     * Each call overwrites the static fragment and handler fields, so they hold only the most
     * recently created instance and handler. The argument bundle is empty.
     */
    public static PlacemenDialogFragment newInstance(Handler handler) {
        fragment = new PlacemenDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        parentHandler=handler;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is kept here because the selection listener needs it later for the toast.
        mContext = getContext();
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }


    /**
     * Compares the checked view id against each bound button in turn, so the radio fields must
     * already be set by onCreateView. For example, the id of radio_placemen3 yields "3", and an id
     * matching no button yields an empty string.
     */
    private String getPlacemneID(int id) {
        String string = "";
        if(id==radio_placemen1.getId()) {
            string ="1";
        }else if(id==radio_placemen2.getId()) {
            string="2";
        }else if(id==radio_placemen3.getId()) {
            string="3";
        }else if(id==radio_placemen4.getId()) {
            string="4";
        }else if(id==radio_placemen5.getId()) {
            string="5";
        }else if(id==radio_placemen6.getId()) {
            string="6";
        }else if(id==radio_placemen7.getId()) {
            string="7";
        }
        return string;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity pins the dialog window to the lower edge of the screen, and a touch
        // outside the window cancels it.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placemen, container, false);
        RadioGroup radioGroup_placemen = (RadioGroup) view.findViewById(R.id.radioGroup_placemen);
        radio_placemen1 = (RadioButton) view.findViewById(R.id.radio_placemen1);
        radio_placemen2 = (RadioButton) view.findViewById(R.id.radio_placemen2);
        radio_placemen3 = (RadioButton) view.findViewById(R.id.radio_placemen3);
        radio_placemen4 = (RadioButton) view.findViewById(R.id.radio_placemen4);
        radio_placemen5 = (RadioButton) view.findViewById(R.id.radio_placemen5);
        radio_placemen6 = (RadioButton) view.findViewById(R.id.radio_placemen6);
        radio_placemen7 = (RadioButton) view.findViewById(R.id.radio_placemen7);
        // The saved choice is checked before the listener is attached. Otherwise the group would
        // report this initial check, save it again and dismiss the dialog at once.
        setPlacemenID(Configs.placemenID);
        radioGroup_placemen.setOnCheckedChangeListener(radioGrouplisten);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * This is the inverse of getPlacemneID. An unrecognised value leaves every button unchecked,
     * and a null value would throw, because a switch on a String dereferences it.
     */
    private void setPlacemenID(String placemenID) {
        switch (placemenID) {
            case "1":
                radio_placemen1.setChecked(true);
                break;
            case "2":
                radio_placemen2.setChecked(true);
                break;
            case "3":
                radio_placemen3.setChecked(true);
                break;
            case "4":
                radio_placemen4.setChecked(true);
                break;
            case "5":
                radio_placemen5.setChecked(true);
                break;
            case "6":
                radio_placemen6.setChecked(true);
                break;
            case "7":
                radio_placemen7.setChecked(true);
                break;
            default:
                break;
        }
    }

    //监听
    private RadioGroup.OnCheckedChangeListener radioGrouplisten = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Looks up the checked button through this instance's own view.
            RadioButton radioButton = (RadioButton) PlacemenDialogFragment.this.getView().findViewById(group.getCheckedRadioButtonId());
            Log.i("orientation", radioButton.getText().toString() + "id=" + radioButton.getId());
            Toast.makeText(mContext,radioButton.getText().toString(),Toast.LENGTH_SHORT).show();
            // Picking radio_placemen5 stores "5" together with that button's visible text, so
            // Configs receives both the code and the label.
            Configs.setplacemenID(getPlacemneID(radioButton.getId()), radioButton.getText().toString());
            // One selection finishes the dialog, so the user never confirms a choice separately.
            dismiss();
        }
    };



}
