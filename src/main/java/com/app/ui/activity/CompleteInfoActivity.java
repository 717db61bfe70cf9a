/*
 * Hosts a two-page profile editor in a ViewPager with a tab indicator. onCreate loads the current
 * user from the application and turns the user's area into province, city and district pairs for
 * the pages to edit, then wires up the pager, tabs and save button. Each page change tells the
 * save widget which page is active, and a save that posts a page name on the EventBus closes the
 * screen. The bus registration made in onCreate is undone in onDestroy.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.app.BCApplication;
import com.app.R;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.ui.fragment.BaseInfoFragment;
import com.app.ui.fragment.HobbiesFragemnt;
import com.app.util.EventBusHelper;
import com.app.widget.indicator.TabPageIndicator;
import com.app.widget.viewflow.ItemSaveWidget;
import com.base.ui.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Completing one's own profile: page 0 the basic data (BaseInfoFragment), page 1 character and
 * hobbies (HobbiesFragemnt). The pages read and write the fields below; the save button acts for
 * the page on screen.
 */
public class CompleteInfoActivity extends BCBaseActivity {

    /**
     * These public fields are shared state that the pages read and change.
     */
    public User user;
    public IdNamePair provinceIdPair;
    public IdNamePair cityIdPair;
    public IdNamePair areaIdPair;
    public List<IdNamePair> datas;
    public List<IdNamePair> hobby_datas;
    public ItemSaveWidget itemSaveWidget;
    /** When set, the pages do not push their first completion state to the save button. */
    public boolean init;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applogicd_complete_info);
        user = BCApplication.getInstance().getUser();
        // Without a user or area the three pairs stay null, so the pages get no preset region.
        if (user != null && user.getArea() != null) {
            Area area = user.getArea();
            provinceIdPair = pair(area.getProvinceId(), area.getProvinceName());
            cityIdPair = pair(area.getCityId(), area.getCityName());
            areaIdPair = pair(area.getAreaId(), area.getAreaName());
        }
        itemSaveWidget = (ItemSaveWidget) findViewById(R.id.applogicd_complete_info_save);
        ViewPager pager = (ViewPager) findViewById(R.id.applogicd_complete_info_pager);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.applogicd_complete_info_tabs);
        ArrayList<MyFragment> fragments = new ArrayList<MyFragment>();
        fragments.add(new BaseInfoFragment());
        fragments.add(new HobbiesFragemnt());
        PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(new String[]{getString(R.string.applogicd_info_base), getString(R.string.applogicd_info_hobbies)}, fragments);
        pager.setAdapter(adapter);
        // The tabs start on page 0, and each page change points the save widget at the new index:
        // 0 for basic data, 1 for hobbies.
        indicator.setViewPager(pager, 0);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                itemSaveWidget.setCurrentIndex(position);
            }
        });
        EventBusHelper.getInstance().register(this);
    }

    private static IdNamePair pair(int id, String name) {
        IdNamePair p = new IdNamePair();
        // Example: id 12 and a null name give id "12" and name "", so the pages never see a null
        // name.
        p.setId(String.valueOf(id));
        p.setName(name == null ? "" : name);
        return p;
    }

    /** A page posts its class's simple name after a save that should close the screen. */
    public void onEventMainThread(String pageName) {
        // Any other name is ignored, so unrelated String events on the bus do not close the
        // screen.
        if (BaseInfoFragment.class.getSimpleName().equals(pageName)
                || HobbiesFragemnt.class.getSimpleName().equals(pageName)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to the finished activity.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }
}
