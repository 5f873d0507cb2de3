/*
 * Shows a full-screen intro of two slides in a ViewPager with a dot indicator and Skip/Next
 * buttons, then records first launch as done and opens LoginWithMobileNo. The layouts array drives
 * everything: the adapter's page count and inflated views, the number of dots, and the last-page
 * check that turns Next into Start and hides Skip. The page-change listener redraws the dots on
 * each selection, while onCreate draws them for page 0 itself because the listener is attached
 * after the adapter and gets no call for the starting page. Skip, and Next on the last page, both
 * go through launchDeviceRegistration.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;

import java.util.Objects;

public class Welcome extends AppCompatActivity {

	private Button btnWelcomeSkip, btnWelcomeNext;
	private ViewPager viewPagerWelcome;
	private LinearLayoutCompat llWelcomeDots;
	/**
	 * Slide layout ids in display order; its length sets page count, dot count and the last-page
	 * index.
	 */
	private int[] layouts;

	// View pager page change listener
	ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			addBottomDots(position);

			// changing the next button text
			if (position == layouts.length - 1) {
				// last page: show the start text and hide skip
				btnWelcomeNext.setText(getString(R.string.title_start));
				btnWelcomeSkip.setVisibility(View.GONE);
			} else {
				// still pages are left
				btnWelcomeNext.setText(getString(R.string.title_next));
				btnWelcomeSkip.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);

		try {
			// Initialize variables
			viewPagerWelcome = findViewById(R.id.view_pager_welcome);
			llWelcomeDots = findViewById(R.id.ll_welcome_dots);
			btnWelcomeSkip = findViewById(R.id.btn_welcome_skip);
			btnWelcomeNext = findViewById(R.id.btn_welcome_next);

			// lay out all the slides
			layouts = new int[]{R.layout.component_welcome_screen_one,
					R.layout.component_welcome_screen_two
					};

			addBottomDots(0);

			WelcomeViewPagerAdapter welcomeViewPagerAdapter = new WelcomeViewPagerAdapter();
			viewPagerWelcome.setAdapter(welcomeViewPagerAdapter);
			viewPagerWelcome.addOnPageChangeListener(viewPagerPageChangeListener);

			// Set click listeners
			btnWelcomeSkip.setOnClickListener(view -> launchDeviceRegistration());

			btnWelcomeNext.setOnClickListener(view -> {

				// check if we are in last screen.
				// if yes launch login screen
				int current = getItem();
				if (current < layouts.length) {
					// move to next screen
					viewPagerWelcome.setCurrentItem(current);
				} else {
					launchDeviceRegistration();
				}
			});
		} catch (Exception e) {
			Helper.showToastMsg(Welcome.this, getResources().getString(R.string.title_exception));
		}
	}

	private void launchDeviceRegistration() {

		// The flag is saved before navigating, and finish() keeps the intro off the back stack.
		PrefUtils.saveDataToPrefs(this, "__ISFIRSTTIMELAUNCH__", "1");
		Intent intent = new Intent(this,
				LoginWithMobileNo.class);
		startActivity(intent);
		finish();
	}

	/**
	 * This method adds bottom dots as per the page selection
	 */
	private void addBottomDots(int currentPage) {
		// Rebuilds every dot on each call: old dots are removed, each new bullet gets the inactive
		// colour for the current page, then the current page's dot gets the active colour. Both
		// colour arrays are indexed by page, so each needs at least layouts.length entries.
		TextView[] dots = new TextView[layouts.length];

		int[] colorsActive = getResources().getIntArray(
				R.array.array_dot_active);
		int[] colorsInactive = getResources().getIntArray(
				R.array.array_dot_inactive);

		llWelcomeDots.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(this);
			dots[i].setText(Html.fromHtml("&#8226;"));
			dots[i].setTextSize(36);
			dots[i].setTextColor(colorsInactive[currentPage]);
			llWelcomeDots.addView(dots[i]);
		}

		// Guards the active-dot lookup when layouts is empty.
		if (dots.length > 0)
			dots[currentPage].setTextColor(colorsActive[currentPage]);
	}

	private int getItem() {
		return viewPagerWelcome.getCurrentItem() + 1;
	}

	/**
	 * View pager adapter
	 */
	public class WelcomeViewPagerAdapter extends PagerAdapter {

		WelcomeViewPagerAdapter() {

		}

		@Override
		public @NonNull
		Object instantiateItem(@NonNull ViewGroup container, int position) {
			// Inflates without attaching, adds the view itself and returns that view as the page
			// key, which isViewFromObject compares by identity and destroyItem removes.
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			Objects.requireNonNull(layoutInflater);
			View view = layoutInflater.inflate(layouts[position], container,
					false);
			container.addView(view);

			return view;
		}

		@Override
		public int getCount() {
			return layouts.length;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position,
								@NonNull Object object) {
			View view = (View) object;
			container.removeView(view);
		}
	}
}
