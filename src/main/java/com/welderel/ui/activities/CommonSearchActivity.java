/*
 * Base for search screens: it sets a data-bound layout chosen by the subclass, installs a toolbar
 * and finds a results list, then fills the options menu with a search field that is already
 * expanded. Subclasses supply the layout id and fill in the search view and menu through two hooks
 * that run in order while the menu is created. Back, toolbar home and collapsing the search field
 * each finish the activity with RESULT_CANCELED.
 */
package com.welderel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.log.AppLog;

public abstract class CommonSearchActivity extends BaseActivity
{

	/**
	 * Called only when the menu item's action view is a SearchView, after searchView has been
	 * assigned.
	 */
	protected abstract void setupSearchView();

	protected abstract int getLayoutResId();

	private static final String TAG = CommonSearchActivity.class.getSimpleName();

	//Tool bar and search control
	protected Toolbar toolbar;
	protected SearchView searchView;

	//outer list view to disply all the data
	protected ListView searchResultsListView;

	//data binding
	ViewDataBinding binding;

	protected abstract void onMenuCreated();

	/**
	 * The layout must contain a view with id toolbar; getSupportActionBar is dereferenced
	 * directly, relying on setSupportActionBar having just installed it.
	 */
	protected void initActionBar()
	{
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * called when press back
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initActionBar and findViewById run, because both look up
		// views inside it.
		binding = DataBindingUtil.setContentView(this, getLayoutResId());
		initActionBar();
		searchResultsListView = (ListView) findViewById(R.id.search_location_results_listview);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The log call is guarded, so the message is not built when logging is off.
		if (AppLog.isLoggingEnabled()) AppLog.info(TAG, "@@ onCreateOptionsMenu ");

		// Get the SearchView and set the searchable configuration
		getMenuInflater().inflate(R.menu.menu_search_location, menu);
		MenuItem searchMenuItem = menu.findItem(R.id.action_location_search);
		// Expanding before reading the action view means the search field is open as soon as the
		// screen appears.
		MenuItemCompat.expandActionView(searchMenuItem);
		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		if (null != searchView)
		{
			setupSearchView();
		}
		// collapse the keyboard when action view is closed
		MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener()
		{
			@Override
			public boolean onMenuItemActionExpand(MenuItem item)
			{
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item)
			{
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);

				//disable kewboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.findViewById(io.smooch.ui.R.id.search_src_text).getWindowToken(), 0);
				finish();
				// Returning false vetoes the collapse; the activity is finishing anyway, having
				// already set a cancelled result and hidden the keyboard.
				return false;
			}
		});
		// Runs after setupSearchView, so a subclass sees searchView already set, or null if the
		// action view is missing.
		onMenuCreated();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// when user press back in toolbar
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		// For home, onBackPressed has already finished the activity with a cancel result, and the
		// item is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
