/*
 * Drives a three-button bottom tab bar and two info areas, all found in the host activity's view
 * tree. onAttach stores the host activity as the OnHeadlineSelected callback, so onStart can
 * report tab 0 at once and then report every later tab change as index 0, 1 or 2. Each change also
 * gives the chosen button white text and its "down" icon, gives the other two black text and "up"
 * icons, and swaps the top bar background, showing the time row only on tab 0. Tapping the info
 * areas either shows a tip dialog through Utils or starts InfoActivity.
 */
package com.evronia.bloodsuger.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evronia.bloodsuger.InfoActivity;
import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.utils.Utils;

public class HeadlinesFragment extends Fragment {

    /**
     * Tapping this area shows the bloodRecTip string in a dialog through Utils.Showdialog.
     */
    LinearLayout blood_maininfo;
    /**
     * Tapping this area starts InfoActivity.
     */
    LinearLayout blood_webinfo;
    RadioButton  radio_button0,radio_button1,radio_button2;
    public static  final  String ARG_POSITION="position";
    public RadioGroup radioGroup;
    /**
     * The host activity, cast in onAttach; it is null until then, and onStart relies on it being
     * set.
     */
    OnHeadlineSelected mCallback;
    LinearLayout main_titleBg;
    LinearLayout main_timeBg;

    /**
     * The views are looked up through getActivity() rather than this fragment's own view, so their
     * ids must be present somewhere in the activity's layout by the time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        blood_maininfo=((LinearLayout) getActivity().findViewById(R.id.blood_maininfo));
        blood_webinfo=((LinearLayout) getActivity().findViewById(R.id.blood_webinfo));

        // The first child is checked before any listener is attached, so this step does not send a
        // tab change by itself.
        radioGroup= (RadioGroup)
                getActivity().findViewById(R.id.main_radio);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);

        radio_button0=((RadioButton) getActivity().findViewById(R.id.radio_button0));
        radio_button1=((RadioButton) getActivity().findViewById(R.id.radio_button1));
        radio_button2=((RadioButton) getActivity().findViewById(R.id.radio_button2));

        main_titleBg=((LinearLayout) getActivity().findViewById(R.id.main_titleBg));
        main_timeBg=((LinearLayout) getActivity().findViewById(R.id.main_timeBg));

        // Only the title bar and time row are reset for tab 0 here; button colours and icons stay
        // as the layout or an earlier selection left them.
        main_titleBg.setBackgroundResource(R.drawable.bs_topbar);
        main_timeBg.setVisibility(View.VISIBLE);
        // The first tab is reported explicitly because checking it above did not go through the
        // listener.
        mCallback.onArticleSelected(0,radioGroup);

        radioGroup
                .setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public  void onCheckedChanged(RadioGroup group, int  checkedId) {
                        // For example, tapping radio_button1 reports index 1, turns only that
                        // button white, sets the topbar1 background and hides the time row.
                        switch(checkedId){
                            case R.id.radio_button0:
                                mCallback.onArticleSelected(0,group);
                                radio_button0.setTextColor(Color.WHITE);
                                radio_button1.setTextColor(Color.BLACK);
                                radio_button2.setTextColor(Color.BLACK);

                                radio_button0.setButtonDrawable(R.drawable.bs_recorddown);
                                radio_button1.setButtonDrawable(R.drawable.bs_historyup);
                                radio_button2.setButtonDrawable(R.drawable.bs_settingup);

                                main_titleBg.setBackgroundResource(R.drawable.bs_topbar);
                                main_timeBg.setVisibility(View.VISIBLE);

                                break;
                            case  R.id.radio_button1:
                                mCallback.onArticleSelected(1,group);
                                radio_button0.setTextColor(Color.BLACK);
                                radio_button1.setTextColor(Color.WHITE);
                                radio_button2.setTextColor(Color.BLACK);

                                radio_button0.setButtonDrawable(R.drawable.bs_recordup);
                                radio_button1.setButtonDrawable(R.drawable.bs_historydown);
                                radio_button2.setButtonDrawable(R.drawable.bs_settingup);

                                main_titleBg.setBackgroundResource(R.drawable.bs_topbar1);
                                main_timeBg.setVisibility(View.GONE);

                                break;
                            case  R.id.radio_button2:
                                mCallback.onArticleSelected(2,group);
                                radio_button0.setTextColor(Color.BLACK);
                                radio_button1.setTextColor(Color.BLACK);
                                radio_button2.setTextColor(Color.WHITE);

                                radio_button0.setButtonDrawable(R.drawable.bs_recordup);
                                radio_button1.setButtonDrawable(R.drawable.bs_historyup);
                                radio_button2.setButtonDrawable(R.drawable.bs_settingdown);

                                main_titleBg.setBackgroundResource(R.drawable.bs_topbar1);
                                main_timeBg.setVisibility(View.GONE);
                                break;
                        }
                    }
                });

        blood_maininfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Utils.Showdialog(getActivity(), getActivity().getString(R.string.bloodRecTip));
            }
        });

        blood_webinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent gpaddshow = new Intent(getActivity(),
                        InfoActivity.class);
                // If an InfoActivity is already in the task, the activities above it are closed
                // instead of another copy being stacked on top.
                gpaddshow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gpaddshow);
            }
        });
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bs_mainbutton,container,false);
    }

    // Container Activity must implement this interface

    @Override
    public void onAttach(Activity activity) {
        // Fails fast with a message naming the activity when the host does not implement
        // OnHeadlineSelected, instead of failing later in onStart.
        super.onAttach(activity);
        try {
            mCallback=(OnHeadlineSelected) activity;
        } catch (ClassCastException e) {
            throw  new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");
        }
    }

}
