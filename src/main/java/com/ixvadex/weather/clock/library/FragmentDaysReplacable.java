package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;

/**
 * This fragment contains replaceable contents. It hosts either
 * the 4 day or the 10 day weather icons fragment
 *
 */
public class FragmentDaysReplacable extends Fragment {
      
    

@Override
public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
  }

          

  @Override
  public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
       
	  	Log.d(Constants.LOG_TAG, "FragmentDaysReplacable onCreateView  Displayed");
		return inflater.inflate(R.layout.main_fragment_days_replaceable, container, false);
      
   }
 
  
  /**
   * This function initiates child fragment which is Fragment4DayZip or Fragment10DayZip 
   */
  public void setFragmentsLayout(Activity activity){
	  	// The child is looked up by container id, so it must already be in root_frame when this is
	  	// called.
	  	Fragment fragment = getFragmentManager().findFragmentById(R.id.root_frame);
	  
	  	// No child yet means there is nothing to refresh.
	  	if(fragment == null){
	  		Log.d(Constants.LOG_TAG, "FragmentDaysReplacable fragment is NULL" );
	  		return;
	  	}
	  	//If fragment is instance of Fragment4DayZip then call its own setFragmentsLayout
	  	if (Fragment4DayZip.class.isInstance(fragment))
	  		((Fragment4DayZip)fragment).setFragmentsLayout(activity);
	  	else
	  		((Fragment10DayZip)fragment).setFragmentsLayout(activity);
  }
 
}
