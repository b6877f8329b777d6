/*
 * Hosts a ViewPager of calculation pages under a TabLayout and remembers the last selected page
 * across launches. onCreateView builds the pager and tabs, and the page listener writes each
 * selected index to the "com.melnetro.util" preferences under "IdealKiloHesapTab" and sets the
 * action bar title to the matching tab string. A posted task then sets the four tab icons and
 * calls loadSavedTab, which reads that index back, sets the title and returns it so the pager can
 * jump to it. The action bar is taken from the hosting MainActivity, so the fragment relies on
 * that host.
 */
package com.melnetro.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

import app.adapter.TabsPagerAdapter;


public class HesaplamalarTab extends Fragment {
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;
	public Context hostContext;
	
	/**
	 * Reads the stored index, which defaults to 0 when nothing was saved. Indexes 0 to 3 set the
	 * matching title; any other stored value leaves the title unchanged but is still returned.
	 */
	public final int loadSavedTab() {
		
	    SharedPreferences prefs = hostContext.getSharedPreferences("com.melnetro.util", Context.MODE_PRIVATE);
		int sonsecim = prefs.getInt("IdealKiloHesapTab", 0); //0 is the default value.
		
		if(sonsecim==0){
			this.getActionBar()
					.setTitle(this.getResources().getString(R.string.tab0));
		}
		else if(sonsecim==1){
			this.getActionBar()
					.setTitle(this.getResources().getString(R.string.tab1));
		}
		else if(sonsecim==2){
			this.getActionBar()
					.setTitle(this.getResources().getString(R.string.tab2));
		}
		else if(sonsecim==3){
			this.getActionBar()
					.setTitle(this.getResources().getString(R.string.tab3));
		}
		
		
		return sonsecim;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_tab, container, false);
		// Kept so the page listener and loadSavedTab can reach preferences later; loadSavedTab
		// therefore must not run before onCreateView has set it.
		hostContext = getActivity();
		
		viewPager = view.findViewById(R.id.view_pager);

		// Uses the activity's fragment manager, not the child one. With
		// BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is moved to the resumed
		// state.
		pagerAdapter = new TabsPagerAdapter(getActivity()
				.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		
		viewPager.setAdapter(pagerAdapter);
		
		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {			
				@Override
				public void onPageSelected(int selectedPage) {
					
					//mevcut tab yerini hafızaya aktar
					SharedPreferences.Editor editor = hostContext.getSharedPreferences("com.melnetro.util", Context.MODE_PRIVATE).edit();
					editor.putInt("IdealKiloHesapTab", selectedPage);
					// commit writes synchronously, so the index is stored before the title is
					// updated.
					editor.commit();
					
					
					if(selectedPage==0){
						HesaplamalarTab.this.getActionBar()
								.setTitle(HesaplamalarTab.this.getResources().getString(R.string.tab0));
					}
					else if(selectedPage==1){
						HesaplamalarTab.this.getActionBar()
								.setTitle(HesaplamalarTab.this.getResources().getString(R.string.tab1));
					}
					else if(selectedPage==2){
						HesaplamalarTab.this.getActionBar()
								.setTitle(HesaplamalarTab.this.getResources().getString(R.string.tab2));
					}
					else if(selectedPage==3){
						HesaplamalarTab.this.getActionBar()
								.setTitle(HesaplamalarTab.this.getResources().getString(R.string.tab3));
					}
					
					
					
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
										   int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			};

		// register the page change listener
		viewPager.addOnPageChangeListener(pageChangeListener);

		TabLayout tabLayout = view.findViewById(R.id.tabs);
		// setupWithViewPager creates one tab per adapter page, and the getTabAt calls below depend
		// on those tabs existing.
		tabLayout.setupWithViewPager(viewPager);
		
		tabLayout.setBackgroundColor(getResources()
									 .getColor(R.color.defaultarkayazi));

		
		// This view is created while MainActivity inflates its layout, before the toolbar becomes
		// the action bar, so the icons, title and saved tab are applied once onCreate has finished.
		new Handler().post(new Runnable() { @Override public void run() {
		try {
			// Four tabs are expected here; if getTabAt returns null, the exception is swallowed
			// and the saved tab is not restored either.
			tabLayout.getTabAt(0).setIcon(R.drawable.tab0_selector);
			tabLayout.getTabAt(1).setIcon(R.drawable.tab1_selector);
			tabLayout.getTabAt(2).setIcon(R.drawable.tab2_selector); 
			tabLayout.getTabAt(3).setIcon(R.drawable.tab3_selector);
			
			int intCurrentTab = loadSavedTab();
			// loadSavedTab has already set the title, so the title is correct even when selecting
			// this page fires no page change.
			viewPager.setCurrentItem(intCurrentTab);
		}
		catch (Exception ignored) {}
		}});
		
		return view;
	}

	/**
	 * Casts the host to MainActivity, so any other host throws ClassCastException. The result is
	 * null if no support action bar has been set.
	 */
	public ActionBar getActionBar() {
		return ((MainActivity)getActivity()).getSupportActionBar();
	}
}
