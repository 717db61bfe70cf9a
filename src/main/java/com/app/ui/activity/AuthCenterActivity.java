/*
 * Hosts two verification pages in a ViewPager, with the real-person page at index 0 and the
 * real-name page at index 1, and switches between them from a custom title layout. The stock tab
 * indicator is hidden but still drives the pager. Title taps call indicator.setViewPager with a
 * page index, and page selections call titleModulelayout.setTitleState with that index. onCreate
 * must fill the fragment list and the tab titles before initViewPage, and initTitleLayout must run
 * after it. checkPermission hands camera, storage and audio requests to
 * AuthCenterActivityPermissionsDispatcher, which calls back into the annotated methods below.
 */
package com.app.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.ui.fragment.AuthCenterRealNameFragment;
import com.app.ui.fragment.AuthCenterRealPersonFragment;
import com.app.uimodule.viewauthcenter.AuthCenterModuleTitleLayout;
import com.app.util.AppUtils;
import com.app.widget.indicator.TabPageIndicator;
import com.base.ui.fragment.ActionBarFragment;
import com.base.ui.fragment.MyFragment;
import com.base.util.CommonUtil;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AuthCenterActivity extends BCBaseActivity implements ResponseCallback {

	private TabPageIndicator indicator;
	/**
	 * List order fixes the page indexes that the title click handlers and setTitleState rely on.
	 */
	private ArrayList<MyFragment> fragmentsList;
	/**
	 * Holds one title per page. The entries stay empty because the custom title layout shows the
	 * labels.
	 */
	private String[] tabContent = null;
	private ViewPager mPager;
	private AuthCenterModuleTitleLayout titleModulelayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_center);
		ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				com.wbtech.ums.UmsAgent.onEvent(mContext,  "btnBack");
				onBackPressed();
			}
		});
		actionBar.setTitle(getResources().getString(R.string.auth_center_title));
		if (fragmentsList == null) {
			fragmentsList = new ArrayList<MyFragment>();
		}
		// Adds the real-person page first, at index 0, and the real-name page second, at index 1.
		fragmentsList.add(AuthCenterRealPersonFragment.newInstance());
		fragmentsList.add(AuthCenterRealNameFragment.newInstance());
		if (tabContent == null) {
			// Two entries, matching the two fragments given to the adapter together with these
			// titles.
			tabContent = new String[] { "", "" };
		}
		// initTitleLayout returns early if indicator or mPager is null, so it must follow
		// initViewPage.
		initViewPage();
		initTitleLayout();
	}
	


	private void initViewPage() {
		indicator = (TabPageIndicator) findViewById(R.id.friends_activity_indicator);
		PersonalLetterTabFragmentAdapter fragmentAdapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
		fragmentAdapter.setData(tabContent, fragmentsList);

		mPager = (ViewPager) findViewById(R.id.friends_activity_pager);

		mPager.setAdapter(fragmentAdapter);

		// The hidden indicator is kept because the title layout switches pages through
		// indicator.setViewPager.
		indicator.setVisibility(View.GONE);
		indicator.setViewPager(mPager, 0);
		// Each page selection, whether from a swipe or a title tap, passes its index to the title
		// layout so its selected state follows the pager.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The guard is needed because titleModulelayout is only assigned later, in
				// initTitleLayout.
				if(titleModulelayout!=null){
					titleModulelayout.setTitleState(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	private void initTitleLayout(){
		// Without the pager and indicator the title clicks would have nothing to switch, so the
		// layout is left unbound.
		if(indicator==null || mPager==null){
			return;
		}
		titleModulelayout = (AuthCenterModuleTitleLayout) findViewById(R.id.friends_activity_title_layout);
		titleModulelayout.bind(this);
		titleModulelayout.setOnAuthCenterModuleTitleClickListener(new AuthCenterModuleTitleLayout.TitleClickListener() {

			@Override
			public void onClickRealPerson() {
				// Index 0 is the real-person fragment added first in onCreate.
				indicator.setViewPager(mPager, 0);
			}

			@Override
			public void onClickRealName() {
				// Index 1 is the real-name fragment.
				indicator.setViewPager(mPager, 1);
			}
		});
	}
	
	
	/**
	 * The network callbacks have empty bodies, so this activity does nothing with any response.
	 */
	@Override
	public void onResponeStart(String url) {
		
	}

	@Override
	public void onLoading(String url, long totalSize, long currentSize) {
		
	}

	@Override
	public void onSuccess(String url, Object obj) {
		
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String msg) {
		
	}
	

	//----------------------------权限管理-------------------------------------------

    @Override
	@NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO})
    public void needs() {
 
    }
    
    /**
     * Skips any explanation and goes straight to the system permission request through
     * request.proceed().
     */
    @Override
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO})
    public void showRationale(final PermissionRequest request) {
    	request.proceed();
    }
    
    /**
     * Reached when the user refuses while the system would still allow asking again; it shows a
     * toast.
     */
    @Override
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO})
    public void denied() {
    	AppUtils.showToast("" +getString(R.string.str_you_have_disabled_the_permissions));
    }
    
    /**
     * The body is empty, so nothing is shown when the system will no longer prompt.
     */
    @Override
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO})
    public void neverAskAgain() {
    	
    }
    
    /**
     * Passes the results to the dispatcher, which picks needs(), neverAskAgain() or denied() from
     * them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	AuthCenterActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode, grantResults);
    }
    
    
	
	/**
	 * Returns true only when all three permissions are already held. Otherwise it starts the
	 * request flow and returns false at once, because the grant arrives later and only reaches
	 * needs().
	 */
	public boolean checkPermission(){
		boolean flag = false;
		if(CommonUtil.hasPermission(this, Manifest.permission.CAMERA) && CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)){
			flag = true;
		}
		
		if(!flag){
			AuthCenterActivityPermissionsDispatcher.needsWithPermissionCheck(this);
		}
		
		return flag;
		
	}
}
