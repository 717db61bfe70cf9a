/*
 * Lets the user pick a residence from wheel pickers filled with OptionCache lists, in one of three
 * modes chosen by the "flag" argument: province, city and district; province and city; or province
 * alone with a leading "0" entry. The factory methods put the flag and the starting selection into
 * the arguments, and onCreateView reads the flag, inflates the matching layout and calls the
 * matching setup method. Each setup builds name arrays whose build helpers also set the shared
 * index fields to the preselected entry, then wires picker listeners that reload dependent lists,
 * and arrow buttons handled by onClick. The OK button passes the chosen IdNamePair objects to the
 * ResultCallback given to setCallback and then dismisses.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.app.R;
import com.app.data.OptionCache;
import com.app.model.IdNamePair;
import com.app.widget.pickerView.PickerView;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;

import java.util.ArrayList;

/**
 * 修改住址Dialog
 *
 */
public class ChangeResidenceDialog extends DialogFragment implements View.OnClickListener {
    /** 省份 */
    private PickerView              provincePicker;
    /**
     * Labels shown by provincePicker, parallel to provinces: picker value i shows
     * provinces.get(i).
     */
    private String[]                provinceNames;
    private ArrayList<IdNamePair>   provinces;
    /**
     * Selected position in provinces, set first by buildProvinceNames and then by the province
     * listener; read by the OK button.
     */
    private int                     provinceIndex;
    /** 城市 */
    private PickerView              cityPicker;
    /**
     * Cities of the selected province; stays null when no province could be resolved, and the city
     * picker is then never wired.
     */
    private ArrayList<IdNamePair>   cities;
    private String[]                cityNames;
    /**
     * Selected city position; buildCityNames(null) resets it to 0 whenever the province changes.
     */
    private int                     cityIndex;

    /**
     * Wired only when a district list was loaded during setup; otherwise it stays null.
     */
    private PickerView              areaPicker;
    /** 区 */
    private ArrayList<IdNamePair>   areas;
    private String[]                areaNames;
    /**
     * Selected district position, reset to 0 by buildAreaNames(null) after each province or city
     * change.
     */
    private int                     areaIndex;
    /**
     * Copied from the arguments in onCreateView and read again by onClick to decide which pickers
     * the arrow buttons move.
     */
    private String                  flag;
    /** 旧的省份 */
    private PickerView              oldProvincePicker;
    /**
     * The old* fields below are used only in "change_old_home_range" mode, which shows province
     * and city without districts.
     */
    private String[]                oldProvinceNames;
    private ArrayList<IdNamePair>      oldProvinces;
    private int                     oldProvinceIndex;

    /** 旧的城市 */
    private PickerView              oldCityPicker;
    private ArrayList<IdNamePair>      oldCities;
    private String[]                oldCityNames;
    private int                     oldCityIndex;
    /**
     * 配对搜索的省份
     */
    private PickerView              matcherProvincePicker;
    /**
     * Labels for matcherProvincePicker, including the added "0" entry at position 0.
     */
    private String[]                matcherProvinceNames;

    /**
     * Created lazily in setupMatcherPicker and filled from the province list plus one leading
     * entry.
     */
    private ArrayList<IdNamePair>   matcherProvinces;
    private int                     matcherProvinceIndex;
    /**
     * 全局数据管理
     */
    private OptionCache             dataManager;

    /**
     * 回调函数
     */
    private ResultCallback          callback;

    /**
     * 工厂
     */
    public static ChangeResidenceDialog newInstance (String flag, IdNamePair province, IdNamePair city) {
        // Two-level variant: no "area" key is stored, so in home-range mode the district picker
        // starts at position 0.
        ChangeResidenceDialog dialog = new ChangeResidenceDialog();
        Bundle args = new Bundle();
        args.putSerializable("province", province);
        args.putSerializable("city", city);
        args.putString("flag", flag);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Three-level variant; the "area" value is read only in "change_home_range" mode.
     */
    public static ChangeResidenceDialog newInstance(String flag, IdNamePair province, IdNamePair city, IdNamePair area) {
        ChangeResidenceDialog dialog = new ChangeResidenceDialog();
        Bundle args = new Bundle();
        args.putSerializable("province", province);
        args.putSerializable("city", city);
        args.putSerializable("area", area);
        args.putString("flag", flag);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style must be set in onCreate, before the dialog is created, for the frameless theme to
        // apply.
        setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
        // Shared data source for every setup method and every picker listener.
        dataManager = OptionCache.getInstance(getActivity());
    }

    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        // Any flag other than the three handled below leaves view null, so no layout is inflated
        // and no touch listener is added.
        flag = getArguments().getString("flag");
        View view = null;
        //修改住址代码
        if ("change_home_range".equals(flag)){
            view = inflater.inflate(R.layout.change_dialog_area, container, false);
            setupHomeRangePicker(view);
        } else if ("change_old_home_range".equals(flag)) {
            view = inflater.inflate(R.layout.change_home_dialog, container, false);
            setupOldHomeRangePicker(view);
        } else if ("change_matcher_home_range".equals(flag)) {
            view = inflater.inflate(R.layout.change_matcher_province, container, false);
            setupMatcherPicker(view);
        }
        if (view != null) {
            // 点击内容区域以外时关闭对话框
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch (View view, MotionEvent paramMotionEvent) {
                    if (view instanceof ViewGroup) {
                        View rl_date = ((ViewGroup) view).getChildAt(0);
                        if (rl_date != null) {
                            float y = paramMotionEvent.getY();
                            float x = paramMotionEvent.getX();
                            Rect rect = new Rect(rl_date.getLeft(), rl_date.getTop(), rl_date.getRight(), rl_date.getBottom());
                            if (!rect.contains((int) x, (int) y)) {
                                dismiss();
                            }
                            rect.setEmpty();
                        }
                    }
                    return false;
                }
            });
        }
        return view ;
    }

    private void setupHomeRangePicker(View view) {
        IdNamePair mProvince = null;
        IdNamePair mCity = null;
        IdNamePair mArea = null;
        //页面刷新 选择地址
        if (getArguments().getSerializable("province") != null) {
            mProvince = (IdNamePair) getArguments().getSerializable("province");
        }
        if (getArguments().getSerializable("city") != null) {
            mCity = (IdNamePair) getArguments().getSerializable("city");
        }
        //选择住址的时候，加入县城
        provinces = dataManager.getProvinceList();
        // buildProvinceNames sets provinceIndex as a side effect, so it must run before the lists
        // below are loaded and before provincePicker.setValue.
        provinceNames = buildProvinceNames(mProvince);

        if (mProvince != null) {
            String provinceId = mProvince.getId();
            // An id of "0" or an empty id loads the cities of province "1", while provinceIndex
            // keeps whatever buildProvinceNames matched by name.
            if (provinceId.equals("0") || StringUtils.isEmpty(provinceId)) {
                provinceId = "1";
            }
            cities = dataManager.getCityList(provinceId);
            if(cities!=null){
                //area
                if(mCity == null || mCity.getId().equals("0")){
                    areas = dataManager.getDistrictList(provinceId, cities.get(0).getId());
                }else{
                    areas = dataManager.getDistrictList(provinceId, mCity.getId());
                }
            }
        } else if (provinces.size() > provinceIndex) {
            cities = dataManager.getCityList(provinces.get(provinceIndex).getId());

            if(cities!=null){
                areas = dataManager.getDistrictList(provinces.get(provinceIndex).getId(), cities.get(0).getId());
            }
        }
        // 显示地址的对话框
        provincePicker = (PickerView) view.findViewById(R.id.number_picker_province);
        // Picker range is 0..length-1, matching the indices of provinceNames.
        provincePicker.setMaxValue(provinceNames.length - 1);
        provincePicker.setMinValue(0);
        provincePicker.setDisplayedValues(provinceNames);
        provincePicker.setFocusable(true);
        provincePicker.setFocusableInTouchMode(true);
        provincePicker.setEditTextInput(false);
        provincePicker.setValue(provinceIndex);
        //上下标
        ImageView ivProvinceUp = (ImageView) view.findViewById(R.id.num_up_province);
        ImageView ivProvinceDown = (ImageView) view.findViewById(R.id.num_down_province);
        ivProvinceUp.setOnClickListener(this);
        ivProvinceDown.setOnClickListener(this);
        //省份变化后的回调
        provincePicker.setOnValueChangedListener(new PickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged (PickerView picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                // Checking cities first skips the reload when the city picker was never set up.
                if (cities != null) {
                    /** 当省份改变的时候重新加载城市 */
                    IdNamePair idNamePair = provinces.get(provinceIndex);
                    cities = dataManager.getCityList(idNamePair.getId());
                    cityNames = buildCityNames(null);
                    refreshCityPicker();
                }

                //省份地址改变后，切换地址
                if (areas != null && provinces != null && provinces.size() > provinceIndex && cityIndex < cities.size()) {
                    IdNamePair mCity = cities.get(cityIndex);
                    areas = dataManager.getDistrictList(provinces.get(provinceIndex).getId(), mCity.getId());
                    areaNames = buildAreaNames(null);
                    refreshAreaPicker();
                }
            }
        });
        /** 当cities不是空的时候替换原来的cityPicker的选择值 */
        if (cities != null) {
            cityNames = buildCityNames(mCity);
            cityPicker = (PickerView) view.findViewById(R.id.number_picker_city);
            refreshCityPicker();
            ImageView ivCityUp = (ImageView) view.findViewById(R.id.num_up_city);
            ImageView ivCityDown = (ImageView) view.findViewById(R.id.num_down_city);
            ivCityUp.setOnClickListener(this);
            ivCityDown.setOnClickListener(this);
            cityPicker.setOnValueChangedListener(new PickerView.OnValueChangedListener() {
                @Override
                public void onValueChanged (PickerView picker, int oldVal, int newVal) {
                    // A city change reloads districts for the current province and the new city.
                    // If either id is empty, the previous district list is kept, but its names are
                    // still rebuilt and the district index reset to 0.
                    cityIndex = newVal;
                    LogUtil.log("pickerCity ====pickerProvince=onValueChange====indexCity= " + oldCityIndex);

                    String cityId = null;
                    if (cities != null && cities.size() > cityIndex) {
                        IdNamePair city = cities.get(cityIndex);
                        if (city != null) {
                            cityId = city.getId();
                        }
                    }
                    String provinceId = null;
                    if (provinces != null && provinces.size() > provinceIndex) {
                        IdNamePair province = provinces.get(provinceIndex);
                        if (province != null) {
                            provinceId = province.getId();
                        }
                        if (dataManager != null) {
                            if (!StringUtils.isEmpty(cityId) && !StringUtils.isEmpty(provinceId)) {
                                areas = dataManager.getDistrictList(provinceId, cityId);
                            }
                        }
                        areaNames = buildAreaNames(null);
                        refreshAreaPicker();
                    }
                }
            });
        }

        /**选择区域，县城     加一个县城，选择省市刷新*/
        if(areas!=null) {
            if (getArguments().getSerializable("area") != null) {
                mArea = (IdNamePair) getArguments().getSerializable("area");
            }
            areaNames = buildAreaNames(mArea);
            areaPicker = (PickerView) view.findViewById(R.id.number_picker_area);
            refreshAreaPicker();
            ImageView ivCityUp = (ImageView) view.findViewById(R.id.num_up_area);
            ImageView ivCityDown = (ImageView) view.findViewById(R.id.num_down_area);
            ivCityUp.setOnClickListener(this);
            ivCityDown.setOnClickListener(this);
            areaPicker.setOnValueChangedListener(new PickerView.OnValueChangedListener() {
                @Override
                public void onValueChanged(PickerView picker, int oldVal, int newVal) {
                    areaIndex = newVal;
                    LogUtil.log("pickerCity ====pickerProvince=onValueChange====indexCity= " + oldCityIndex);
                }
            });
        }

        // 确定按钮
        Button btnDone = (Button) view.findViewById(R.id.btn_ok);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The callback runs only when all three indices are inside their lists; the dialog
                // is dismissed either way.
                if (callback != null && provinces != null && provinceIndex < provinces.size() && cities != null && cityIndex < cities.size() && areas!=null && areaIndex<areas.size()) {
                    callback.onComplete(provinces.get(provinceIndex), cities.get(cityIndex), areas.get(areaIndex));
                }
                dismiss();
            }
        });
    }

    /**
     * 选择地区
     */
    private String[] buildAreaNames(IdNamePair mArea) {
        // Copies district names in list order. With a preselection, areaIndex becomes the last
        // position whose name matches, and keeps its previous value if none does. Example: [A, B,
        // C] with B gives 1. Returns null when no districts are loaded.
        if (areas != null) {
            String[] names = new String[areas.size()];
            if (mArea != null) {
                for (int i = 0; i < names.length; i++) {
                    String mAreaName = areas.get(i).getName();
                    if (mAreaName.equals(mArea.getName())) {
                        areaIndex = i;
                    }
                    names[i] = mAreaName;
                }
            }else{
                for (int i = 0; i < names.length; i++) {
                    names[i] = areas.get(i).getName();
                }
                areaIndex = 0;
            }
            return names;
        }
        return null;
    }

    /**
     * 显示城市的Picker
     */
    private String[] buildCityNames(IdNamePair mCity) {
        // Same scheme as buildAreaNames for cities: name match only, index reset to 0 when no city
        // is given.
        if (cities != null) {
            String[] names = new String[cities.size()];
            if (mCity != null) {
                for (int i = 0; i < names.length; i++) {
                    String cityName = cities.get(i).getName();
                    if (cityName.equals(mCity.getName())) {
                        cityIndex = i;
                    }
                    names[i] = cityName;
                }
            } else {
                for (int i = 0; i < names.length; i++) {
                    names[i] = cities.get(i).getName();
                }
                cityIndex = 0;
            }
            return names;
        }
        return null;
    }

    /**
     * Applies the new labels only when areaIndex fits the new array. Example: 3 names with index 2
     * sets the range 0..2 and the value 2. An exception here, such as one from a null array or
     * picker, is printed and not rethrown.
     */
    private void refreshAreaPicker(){
        try {
            if (areaNames.length > areaIndex) {
                areaPicker.setMaxValue(areaNames.length - 1);
                areaPicker.setMinValue(0);
                areaPicker.setDisplayedValues(areaNames);
                areaPicker.setFocusable(true);
                areaPicker.setFocusableInTouchMode(true);
                areaPicker.setEditTextInput(false);
                areaPicker.setValue(areaIndex);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新PickView
     */
    private void refreshCityPicker() {
        try {
            if (cityNames.length > cityIndex) {
                cityPicker.setMaxValue(cityNames.length - 1);
                cityPicker.setMinValue(0);
                cityPicker.setDisplayedValues(cityNames);
                cityPicker.setFocusable(true);
                cityPicker.setFocusableInTouchMode(true);
                cityPicker.setEditTextInput(false);
                cityPicker.setValue(cityIndex);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建省份的Spinner
     */
    private String[] buildProvinceNames (IdNamePair mProvince) {
        // A province is matched by name when it has one, otherwise by id; the id is compared as
        // given, without the "0" to "1" mapping used when loading cities.
        if (provinces != null) {
            String[] names = new String[provinces.size()];
            if (mProvince != null) {
                for (int i = 0; i < names.length; i++) {
                    if (!StringUtils.isEmpty(mProvince.getName())) {
                        String pName = provinces.get(i).getName();
                        if (pName.equals(mProvince.getName())) {
                            provinceIndex = i;
                        }
                    } else if (!StringUtils.isEmpty(mProvince.getId())) {
                        String pId = provinces.get(i).getId();
                        if (pId.equals(mProvince.getId())) {
                            provinceIndex = i;
                        }
                    }
                    names[i] = provinces.get(i).getName();
                }
            } else {
                for (int i = 0; i < names.length; i++) {
                    names[i] = provinces.get(i).getName();
                }
                provinceIndex = 0;
            }
            return names;
        }
        return null;
    }

    /**
     * Two-level mode: province and city only, and the callback receives null for the district.
     */
    private void setupOldHomeRangePicker (View view) {
        IdNamePair mProvince = null;
        IdNamePair mCity = null;
        //页面刷新 选择地址
        if (getArguments().getSerializable("province") != null) {
            mProvince = (IdNamePair) getArguments().getSerializable("province");
        }
        //这个是老版本
        oldProvinces = dataManager.getProvinceList();
        oldProvinceNames = buildOldProvinceNames(mProvince);
        if (mProvince != null) {
            String provinceId = mProvince.getId();
            // Only "0" is mapped to "1" here; an empty id is passed through to getCityList.
            if (provinceId.equals("0")) {
                provinceId = "1";
            }
            oldCities = dataManager.getCityList(provinceId);
        } else if (oldProvinces.size() > oldProvinceIndex) {
            oldCities = dataManager.getCityList(oldProvinces.get(oldProvinceIndex).getId());
        }
        // 显示地址的对话框
        oldProvincePicker = (PickerView) view.findViewById(R.id.number_picker_province);
        oldProvincePicker.setMaxValue(oldProvinceNames.length - 1);
        oldProvincePicker.setMinValue(0);
        oldProvincePicker.setDisplayedValues(oldProvinceNames);
        oldProvincePicker.setFocusable(true);
        oldProvincePicker.setFocusableInTouchMode(true);
        oldProvincePicker.setEditTextInput(false);
        oldProvincePicker.setValue(oldProvinceIndex);
        //上下标
        ImageView ivProvinceUp = (ImageView) view.findViewById(R.id.num_up_province);
        ImageView ivProvinceDown = (ImageView) view.findViewById(R.id.num_down_province);
        ivProvinceUp.setOnClickListener(this);
        ivProvinceDown.setOnClickListener(this);
        //省份变化后的回调
        oldProvincePicker.setOnValueChangedListener(new PickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged (PickerView picker, int oldVal, int newVal) {
                oldProvinceIndex = newVal;
                if (oldCities != null) {
                    /** 当省份改变的时候重新加载城市 */
                    IdNamePair idNamePair = oldProvinces.get(oldProvinceIndex);
                    oldCities = dataManager.getCityList(idNamePair.getId());
                    oldCityNames = buildOldCityNames(null);
                    refreshOldCityPicker();
                }
            }
        });
        /** 当cities不是空的时候替换原来的cityPicker的选择值 */
        if (oldCities != null) {
            // The city argument is read only once a city list exists, then matched by name or id
            // in buildOldCityNames.
            if (getArguments().getSerializable("city") != null) {
                mCity = (IdNamePair) getArguments().getSerializable("city");
            }
            oldCityNames = buildOldCityNames(mCity);
            oldCityPicker = (PickerView) view.findViewById(R.id.number_picker_city);
            refreshOldCityPicker();
            ImageView ivCityUp = (ImageView) view.findViewById(R.id.num_up_city);
            ImageView ivCityDown = (ImageView) view.findViewById(R.id.num_down_city);
            ivCityUp.setOnClickListener(this);
            ivCityDown.setOnClickListener(this);
            oldCityPicker.setOnValueChangedListener(new PickerView.OnValueChangedListener() {
                @Override
                public void onValueChanged (PickerView picker, int oldVal, int newVal) {
                    oldCityIndex = newVal;
                    LogUtil.log("pickerCity ====pickerProvince=onValueChange====indexCity= " + oldCityIndex);
                }
            });
        }
        // 确定按钮
        Button btnDone = (Button) view.findViewById(R.id.btn_ok);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Both indices must be in range before the callback runs; the dialog closes either
                // way.
                if (oldProvinces != null && oldProvinceIndex < oldProvinces.size() && oldCities != null && oldCityIndex < oldCities.size()) {
                    if (callback != null) {
                        /** 回调选中的地址 */
                        callback.onComplete(oldProvinces.get(oldProvinceIndex), oldCities.get(oldCityIndex), null);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * 刷新城市对话框
     */
    private void refreshOldCityPicker() {
        // Same guard and exception handling as refreshCityPicker, for the city wheel of this mode.
        try {
            if (oldCityNames.length > oldCityIndex) {
                oldCityPicker.setMaxValue(oldCityNames.length - 1);
                oldCityPicker.setMinValue(0);
                oldCityPicker.setDisplayedValues(oldCityNames);
                oldCityPicker.setFocusable(true);
                oldCityPicker.setFocusableInTouchMode(true);
                oldCityPicker.setEditTextInput(false);
                oldCityPicker.setValue(oldCityIndex);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建省份的Spinner
     */
    private String[] buildOldProvinceNames (IdNamePair mProvince) {
        // When matching by id, "0" is mapped to "1" first, the same mapping
        // setupOldHomeRangePicker uses to load cities, so the selected province and the loaded
        // cities agree. Example: id "0" selects the entry whose id is "1".
        if (oldProvinces != null) {
            String[] names = new String[oldProvinces.size()];
            if (mProvince != null) {
                for (int i = 0; i < names.length; i++) {
                    if (!StringUtils.isEmpty(mProvince.getName())) {
                        String pName = oldProvinces.get(i).getName();
                        if (pName.equals(mProvince.getName())) {
                            oldProvinceIndex = i;
                        }
                    } else if (!StringUtils.isEmpty(mProvince.getId())) {
                        String mpId = mProvince.getId();
                        if (mpId.equals("0")) {
                            mpId = "1";
                        }
                        String pId = oldProvinces.get(i).getId();
                        if (pId.equals(mpId)) {
                            oldProvinceIndex = i;
                        }
                    }
                    names[i] = oldProvinces.get(i).getName();
                }
            } else {
                for (int i = 0; i < names.length; i++) {
                    names[i] = oldProvinces.get(i).getName();
                }
                oldProvinceIndex = 0;
            }
            return names;
        }
        return null;
    }

    /**
     * 显示城市的Picker
     */
    private String[] buildOldCityNames (IdNamePair mCity) {
        // A city is matched by name when it has one, otherwise by id; the last match wins, and
        // with no city given the index resets to 0.
        if (oldCities != null) {
            String[] names = new String[oldCities.size()];
            if (mCity != null) {
                for (int i = 0; i < names.length; i++) {
                    if (!StringUtils.isEmpty(mCity.getName())) {
                        String cityName = oldCities.get(i).getName();
                        if (cityName.equals(mCity.getName())) {
                            oldCityIndex = i;
                        }
                    } else if (!StringUtils.isEmpty(mCity.getId())) {
                        String cityId = oldCities.get(i).getId();
                        if (cityId.equals(mCity.getId())) {
                            oldCityIndex = i;
                        }
                    }
                    names[i] = oldCities.get(i).getName();
                }
            } else {
                for (int i = 0; i < names.length; i++) {
                    names[i] = oldCities.get(i).getName();
                }
                oldCityIndex = 0;
            }
            return names;
        }
        return null;
    }

    /**
     * Province-only mode for choosing a search region; position 0 is an added "0" entry labelled
     * with the un_limited string.
     */
    private void setupMatcherPicker(View view) {
        IdNamePair mProvince = null;
                /* 如果省份参数不为空，则作为地址选择的默认值，否则显示全国 */
        if (getArguments().getSerializable("province") != null) {
            mProvince = (IdNamePair) getArguments().getSerializable("province");
        }

        if (matcherProvinces == null) {
            matcherProvinces = new ArrayList<IdNamePair>();
        }
        // addAll appends to the existing list rather than replacing it.
        matcherProvinces.addAll(dataManager.getProvinceList());

        /* 如果列表第一个为全国则不加入，否则在第一个加入全国 */
        if (matcherProvinces != null && matcherProvinces.size() > 0) {
            // When the list is non-empty and its first id is not "0", an entry with id "0" is
            // inserted at position 0 so the unlimited choice comes first.
            if (!"0".equals(matcherProvinces.get(0).getId())) {
                IdNamePair Province = new IdNamePair();
                Province.setId("0");
                Province.setName("" + getString(R.string.un_limited));
                matcherProvinces.add(0, Province);
            }
        }
        // Names are built after the insertion, so indices count the added entry. Example: [X, Y]
        // becomes [unlimited, X, Y], and passing Y selects 2.
        matcherProvinceNames = buildMatcherProvinceNames(mProvince);
        // 显示地址的对话框
        matcherProvincePicker = (PickerView) view
                .findViewById(R.id.number_picker_province);
        matcherProvincePicker.setMaxValue(matcherProvinceNames.length - 1);
        matcherProvincePicker.setMinValue(0);
        matcherProvincePicker.setDisplayedValues(matcherProvinceNames);
        matcherProvincePicker.setFocusable(true);
        matcherProvincePicker.setFocusableInTouchMode(true);
        matcherProvincePicker.setEditTextInput(false);
        matcherProvincePicker.setValue(matcherProvinceIndex);
        // 上下标
        ImageView ivProvinceUp = (ImageView) view
                .findViewById(R.id.num_up_province);
        ImageView ivProvinceDown = (ImageView) view
                .findViewById(R.id.num_down_province);
        ivProvinceUp.setOnClickListener(this);
        ivProvinceDown.setOnClickListener(this);
        // 省份变化后的回调
        matcherProvincePicker
                .setOnValueChangedListener(new PickerView.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(PickerView picker, int oldVal, int newVal) {
                        // Only the index is tracked; nothing depends on the province here.
                        matcherProvinceIndex = newVal;
                    }
                });
        // 确定按钮
        Button btnDone = (Button) view.findViewById(R.id.btn_ok);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the province only; city and area are always null in this mode.
                if (callback != null && matcherProvinces != null
                        && matcherProvinceIndex < matcherProvinces.size()) {
                    /** 回调选中的地址 */
                    callback.onComplete(matcherProvinces.get(matcherProvinceIndex), null, null);
                }
                dismiss();
            }
        });
    }

    /**
     * 构建省份的Spinner
     */
    private String[] buildMatcherProvinceNames (IdNamePair mProvince) {
        // The same name-or-id matching as buildProvinceNames, applied to the list with the leading
        // "0" entry.
        if (matcherProvinces != null) {
            String[] names = new String[matcherProvinces.size()];
            if (mProvince != null) {
                for (int i = 0; i < names.length; i++) {
                    if (!StringUtils.isEmpty(mProvince.getName())) {
                        String pName = matcherProvinces.get(i).getName();
                        if (pName.equals(mProvince.getName())) {
                            matcherProvinceIndex = i;
                        }
                    } else if (!StringUtils.isEmpty(mProvince.getId())) {
                        String pId = matcherProvinces.get(i).getId();
                        if (pId.equals(mProvince.getId())) {
                            matcherProvinceIndex = i;
                        }
                    }
                    names[i] = matcherProvinces.get(i).getName();
                }
            } else {
                for (int i = 0; i < names.length; i++) {
                    names[i] = matcherProvinces.get(i).getName();
                }
                matcherProvinceIndex = 0;
            }
            return names;
        }
        return null;
    }



    /**
     * Adds nothing to the saved state; the selection is rebuilt from the arguments when the view
     * is created again.
     */
    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismiss () {
        try {
            super.dismissAllowingStateLoss();
        }
        catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel (DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void show (FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 设置回调
     */
    public void setCallback (ResultCallback callback) {
        // Must be set before OK is tapped; with no callback the OK button only dismisses.
        this.callback = callback;
    }

    /**
     * 回调结果
     */
    public interface ResultCallback {
        /**
         * Receives IdNamePair elements of the current lists; city and area are null in the modes
         * that don't select them.
         */
        public void onComplete (Object province, Object city, Object area);
    }

    @Override
    public void onClick (View arg0) {
        //配对中的地址选择
        if ("change_matcher_home_range".equals(flag)){
            if (R.id.num_up_province == arg0.getId()) {
                matcherProvincePicker.step(false);
            } else if (R.id.num_down_province == arg0.getId()) {
                matcherProvincePicker.step(true);
            }
        }

        //修改住址中的地址选择
        if ("change_home_range".equals(flag)){
            // The city and area pickers exist only when their lists loaded during setup.
            if(R.id.num_up_province==arg0.getId()){
                provincePicker.step(false);
            }else if(R.id.num_down_province==arg0.getId()){
                provincePicker.step(true);
            }else if(R.id.num_up_city==arg0.getId()){
                cityPicker.step(false);
            }else if(R.id.num_down_city==arg0.getId()){
                cityPicker.step(true);
            }else if(R.id.num_up_area==arg0.getId()){
                areaPicker.step(false);
            }else if(R.id.num_down_area==arg0.getId()){
                areaPicker.step(true);
            }
        }

        //编辑资料中的地址选择
        if ("change_old_home_range".equals(flag)){
            // Only province and city arrows exist in this mode, matching the two-wheel layout.
            if(R.id.num_up_province==arg0.getId()){
                oldProvincePicker.step(false);
            }else if(R.id.num_down_province==arg0.getId()){
                oldProvincePicker.step(true);
            }else if(R.id.num_up_city==arg0.getId()){
                oldCityPicker.step(false);
            }else if(R.id.num_down_city==arg0.getId()){
                oldCityPicker.step(true);
            }
        }



    }
}
