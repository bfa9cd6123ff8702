/*
 * Shows one welcome page as a background image chosen by its page number. newInstance stores the
 * number in the fragment arguments, onCreate reads it back, and onCreateView picks the matching
 * drawable.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavo.sd3prj.privacyadvisor.R;

public class WelcomeFragment extends Fragment{
	
	private int pageNum;

	/**
	 * Keeping the number in arguments rather than in a constructor lets it be restored when the
	 * system recreates the fragment.
	 */
	public static WelcomeFragment newInstance(int pageNum){
		WelcomeFragment frag = new WelcomeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page_num",pageNum);
		frag.setArguments(bundle);
		return frag;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, so the fragment must be built through newInstance; the plain
        // constructor leaves getArguments null.
        pageNum = getArguments().getInt("page_num");
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.pawelcome_image, container, false);
		// Pages 0 to 7 map to welcome images 01 to 08; any other number keeps the layout's own
		// background.
		switch(pageNum){
		case 0:view.setBackgroundResource(R.drawable.pa_welcome_01);break;
		case 1:view.setBackgroundResource(R.drawable.pa_welcome_02);break;
		case 2:view.setBackgroundResource(R.drawable.pa_welcome_03);break;
		case 3:view.setBackgroundResource(R.drawable.pa_welcome_04);break;
		case 4:view.setBackgroundResource(R.drawable.pa_welcome_05);break;
		case 5:view.setBackgroundResource(R.drawable.pa_welcome_06);break;
		case 6:view.setBackgroundResource(R.drawable.pa_welcome_07);break;
		case 7:view.setBackgroundResource(R.drawable.pa_welcome_08);break;
		}

        return view;
    }
	
	@Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
