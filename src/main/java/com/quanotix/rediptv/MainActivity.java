/*
 * Hosts the channel browser: a MainFragment in the content area, a left sliding menu whose
 * fragment reports tag choices, and a top bar that switches between a title row and a search
 * field. A tag choice from either fragment arrives in onTagSelected, which shows a SortFragment
 * for that sort type. Typing in the search field filters channels of the current sort type through
 * IntentUtil.search and shows ControlHttpData.mListSearch in the sort fragment's list. onCreate
 * restores the QR-login flag and box MAC into AppConfig and sends the user to MainLoginActivity
 * when the saved login is incomplete. The filter, sort and keyword strings are static, so all
 * instances share them.
 */
package com.quanotix.rediptv;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quanotix.rediptv.data.ControlHttpData;
import com.quanotix.rediptv.listener.RequestListener;
import com.quanotix.rediptv.model.Channel;
import com.quanotix.rediptv.util.AppConfig;
import com.quanotix.rediptv.util.IntentUtil;
import com.quanotix.rediptv.util.Logger;
import com.quanotix.rediptv.util.PreferenceUtil;
import com.quanotix.rediptv.fragment.MainFragment;
import com.quanotix.rediptv.fragment.SlidingMenuFragment;
import com.quanotix.rediptv.fragment.SortFragment;

import java.util.List;

public class MainActivity extends BaseActivity implements RequestListener,
		MainFragment.FragmentListener {
	private MainFragment mainFragment;
	private SortFragment sortFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private SlidingMenu slidingMenu;
	private RelativeLayout topBarSearch;
	private RelativeLayout topBarNormal;
	private EditText searchEdit;
	private boolean searching;
	private int currentType = -1010;
	/**
	 * Static, so the values outlive this activity, and selectedFilter and selectedSort are passed
	 * with each search to IntentUtil.search.
	 */
	public static String selectedFilter = "";
	public static String selectedSort = "";
	public static String searchKeyword = "";
	private final String tag = "MainActivity";

	public MainActivity() {
	}

	/**
	 * Builds a left-side menu sized from dimension resources, attaches it to the activity content
	 * and fills its layout with a SlidingMenuFragment. fragmentManager must already be set, which
	 * initViews does before calling this method.
	 */
	private void initSlidingMenu(Context paramContext) {
		int dimen_shadow_behind_width;
		int dimen_shadow_behind_offset;
		int dimen_shadow_width;

		slidingMenu = new SlidingMenu(paramContext);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		// getDimension returns pixels as a float and the cast truncates it, so 10.7 becomes 10.
		dimen_shadow_width = (int) getResources().getDimension(
				R.dimen.dimen_shadow_width);
		slidingMenu.setShadowWidth(dimen_shadow_width);
		dimen_shadow_behind_width = (int) getResources().getDimension(
				R.dimen.dimen_shadow_behind_width);
		slidingMenu.setBehindWidth(dimen_shadow_behind_width);
		dimen_shadow_behind_offset = (int) getResources().getDimension(
				R.dimen.dimen_shadow_behind_offset);
		slidingMenu.setBehindOffset(dimen_shadow_behind_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu_layout_left);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		SlidingMenuFragment slidingFragment = new SlidingMenuFragment();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.a(R.id.sliding_menu_layout_left, slidingFragment)
				.c();
		// Registers this activity so tag choices made in the menu reach onTagSelected.
		slidingFragment.setFragmentListener(this);
	}

	/**
	 * Passes the keyword together with the static filter and sort choices to IntentUtil.search,
	 * then reads ControlHttpData.mListSearch as the result. That list is shown with the current
	 * sort type only when a sort fragment exists.
	 */
	private void showResults(List<Channel> dataList, String searchKeyword) {
		IntentUtil.search(dataList, searchKeyword, selectedFilter, selectedSort,
				this);
		Logger.debug("-------------ControlHttpData.mListSearch = "
				+ ControlHttpData.mListSearch.size());
		int sortType = getCurrentSortType();
		if (sortFragment != null) {
			SortFragment fragment = sortFragment;
			fragment.getListFragment().refreshList(ControlHttpData.mListSearch, sortType);
		}
	}

	private void searchByType(int type, String query) {
		if (currentType != type || TextUtils.isEmpty(query)) {
			currentType = type;
		}
		// The type is -2 when no sort fragment exists, and a null list for the type ends the
		// search with nothing shown.
		List<Channel> listSearch = ControlHttpData.getInstance().getListByType(type);
		if (listSearch == null)
			return;
		showResults(listSearch, query);
	}

	/***
	 * Switches between the normal top bar and the search bar.
	 */
	private void toggleSearchBar() {
		// The visible bar decides the direction. Opening sets searching so the text watcher starts
		// filtering, and the keyword is emptied.
		if (topBarNormal.getVisibility() == View.VISIBLE) {
			searching = true;
			searchKeyword = "";
			topBarNormal.setVisibility(View.GONE);
			topBarSearch.setVisibility(View.VISIBLE);
			Animation searchAnim = AnimationUtils.loadAnimation(this,
					R.anim.anim_search_in);
			searchEdit.startAnimation(searchAnim);
			return;
		}
		// searching is cleared before setText("") so the afterTextChanged call that the clearing
		// causes does not start a search with an empty keyword.
		searching = false;
		topBarNormal.setVisibility(View.VISIBLE);
		topBarSearch.setVisibility(View.GONE);
		searchEdit.setText("");
		searchKeyword = "";
		int currentSortType = getCurrentSortType();
		// Hands refreshList null in place of search results, along with the current sort type.
		// This is skipped when getCurrentSortType reports -2.
		if ((sortFragment != null) && (currentSortType != -2)) {
			sortFragment.getListFragment().refreshList((List) null, currentSortType);
		}
	}

	/**
	 * -2 means no sort fragment has been created yet, and toggleSearchBar checks for that value.
	 */
	private int getCurrentSortType() {
		if (sortFragment != null) {
			return sortFragment.getSortType();
		}
		return -2;
	}

	/**
	 * The top bar is bound first, then MainFragment goes into the content area. fragmentManager is
	 * assigned here because initSlidingMenu needs it.
	 */
	@Override
	protected void initViews() {
		bindTopViews();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		mainFragment = new MainFragment();
		mainFragment.setFragmentListener(this);
		fragmentTransaction.a(R.id.main_content_ll, mainFragment).c();
		initSlidingMenu(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	protected void bindTopViews() {
		this.topBarNormal = ((RelativeLayout) this
				.findViewById(R.id.rl_top_one));
		this.topBarSearch = ((RelativeLayout) this
				.findViewById(R.id.rl_top_two));

		searchEdit = (EditText) findViewById(R.id.ed_top_search);
		searchEdit.addTextChangedListener(new SearchTextWatcher());
		
		findViewById(R.id.img_main_top_exitsearch).setOnClickListener(this);

		ImageView LogoIv = (ImageView) findViewById(R.id.img_title_logo);
		ImageView MenuIv = (ImageView) findViewById(R.id.img_main_top_menu);
		ImageView searchIv = (ImageView) findViewById(R.id.img_main_top_search);
		
		MenuIv.setOnClickListener(this);
		searchIv.setOnClickListener(this);
	}

	/**
	 * Returns true only when a sliding menu exists and slidingMenu.c() is true, and in that case
	 * slidingMenu.b() is also called.
	 */
	public boolean closeMenuIfOpen() {
		boolean closed = false;
		if ((slidingMenu != null) && (slidingMenu.c())) {
			this.slidingMenu.b();
			closed = true;
		}
		return closed;
	}

	@Override
	public void onBackPressed() {
		// A true result uses up the back press, and only otherwise does the default back handling
		// run.
		boolean isClosed = closeMenuIfOpen();
		if (!isClosed) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// The search icon and the exit icon both toggle, so the same pair of buttons opens and
		// closes search mode.
		case R.id.img_main_top_search:
		case R.id.img_main_top_exitsearch:
			toggleSearchBar();
			break;
		case R.id.img_main_top_menu: {
			if (slidingMenu != null)
				slidingMenu.b();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isQrLogin = PreferenceUtil.getBoolean("sp_qr_login", false);
		String stbmac = null;
		if (isQrLogin) {
			AppConfig.setQrLogin(true);
			stbmac = PreferenceUtil.getString("sp_stb_mac", "");
		} else {
			AppConfig.setQrLogin(false);
		}
		AppConfig.setMac(stbmac);
		boolean savedLogin = PreferenceUtil.getBoolean("sp_save_login", false);
		String name = PreferenceUtil.getString("sp_username", AppConfig.defaultUserName);
		String pass = PreferenceUtil.getString("sp_password", AppConfig.defaultPassword);
		// Only a set save flag with missing or default credentials sends the user back to
		// MainLoginActivity. When sp_save_login is false the screen stays whatever is stored.
		if (savedLogin
				&& (TextUtils.isEmpty(name) || name.equals(AppConfig.defaultUserName)
						|| TextUtils.isEmpty(pass) || pass
							.equals(AppConfig.defaultPassword))) {
			IntentUtil.startActivity(this, MainLoginActivity.class);
			finish();
		}
	}

	@Override
	public String onRequestError(int requestID, String msg) {
		return null;
	}

	@Override
	public String onRequestSuccess(int requestID) {
		return null;
	}

	@Override
	public void onTagSelected(int sortType, int dataSize) {
		if (sortFragment == null) {
			sortFragment = new SortFragment();
		}
		Logger.debug("---------------tag = " + sortType);
		switch (sortType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			Fragment findFragmentByTag = fragmentManager
					.findFragmentByTag("fragmentSortLayout");
			Logger.debug("---------------findFragmentByTag = "
					+ (findFragmentByTag == null));
			if ((findFragmentByTag == null) || (this.slidingMenu == null)
					|| (dataSize != 0)) {
				fragmentTransaction = fragmentManager.beginTransaction();
				sortFragment.setSortType(sortType);
				fragmentTransaction.a(sortFragment);
				int i = R.id.main_content_ll;
				SortFragment sortFragment1 = this.sortFragment;
				// The tag is what findFragmentByTag looks up above on later calls.
				String str = "fragmentSortLayout";
				fragmentTransaction.b(i, sortFragment1, str);
				// Putting the transaction on the back stack lets the back button return to the
				// previous content.
				fragmentTransaction.addToBackStack((String) null);
				this.fragmentTransaction.c();
				closeMenuIfOpen();
			} else {
				this.slidingMenu.b();
				sortFragment.updateSortType(sortType);
			}
		}

	}

	/***
	 * 当输入文字改变后触发
	 * 
	 */
	class SearchTextWatcher implements TextWatcher {
		SearchTextWatcher() {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Filters only in search mode, storing the text in the static searchKeyword and
			// searching the current sort type on each text change.
			if (searching) {
				String keyword = editable.toString();
				searchKeyword = keyword;
				int currentSortType = getCurrentSortType();
				Logger.debug("--------------afterTextChanged 000= " + keyword
						+ "  dataSort = " + currentSortType);
				searchByType(currentSortType, keyword);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {
		}

	}
}
