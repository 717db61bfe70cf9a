/*
 * Edits one profile field chosen by the "flag" argument: the nickname flag inflates a text-input
 * layout capped at seven characters with a live counter, and every other flag inflates a
 * wheel-picker layout filled with numeric ranges or option lists from OptionCache. setupPicker
 * fills displayValues, items and selectedIndex, which the OK button later reads to hand a String
 * (height, weight, nickname) or an IdNamePair (list options) to the OnCompleteListener. Touches
 * outside the root's first child dismiss the dialog, and show and dismiss fall back to
 * state-loss-tolerant transactions when the normal call throws.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.data.OptionCache;
import com.app.model.IdNamePair;
import com.app.util.AppUtils;
import com.app.widget.pickerView.PickerView;
import com.base.util.text.StringUtils;

import java.util.ArrayList;

/**
 * 修改资料对话框
 * **/
public class ChangeInfomationDialog extends DialogFragment {
	private EditText contentInput;
	private OnCompleteListener listener;
	/**
	 * Labels shown on the wheel; for list flags index i here corresponds to items.get(i).
	 */
	private String[] displayValues;
	/**
	 * Current wheel position: starts at 0, is set by the preselection logic, kept in step by the
	 * value-changed listener, and read by the OK button.
	 */
	private int              selectedIndex;
	private OptionCache dataProvider;
	/**
	 * Option list for list flags; stays null for height, weight and nickname.
	 */
	private  ArrayList<IdNamePair> items;
	private String  flag;
	private PickerView picker;
	/**
	 * Length of the input at the last change, written again by the nested callback that setText
	 * triggers, so the counter ends up showing the trimmed length.
	 */
	private int inputLength;
	private int maxLength = 7;
	private TextView countText;
	/**
	 * Last accepted text, restored when input goes past the limit while it already holds maxLength
	 * characters.
	 */
	private String lastText = "";
	/**
	 * Counter prefix; with maxLength appended it reads like "3/7".
	 */
	private final String format = "%s/";
	/**
	 * The value passed is a String for nickname, height and weight, and an IdNamePair for every
	 * other flag.
	 */
	public interface OnCompleteListener {
		public void onComplete(String flag, Object value);
	}

	/**
	 * With only a flag, picker flags get no preselection, so the wheel starts at index 0.
	 */
	public static ChangeInfomationDialog newInstance(String flag) {
		ChangeInfomationDialog dlg = new ChangeInfomationDialog();
		Bundle data = new Bundle();
		data.putString("flag",flag);
		dlg.setArguments(data);
		return dlg;
	}
	/**
	 * data preselects a list option by id; values is used only when data is absent, matched
	 * against height/weight labels or option names (option ids for blood type).
	 */
	public static ChangeInfomationDialog newInstance(String flag, IdNamePair data, String values){
		ChangeInfomationDialog dlg = new ChangeInfomationDialog();
		Bundle args = new Bundle();
		args.putSerializable("change_data_flag", data);
		args.putString("change_value_flag", values);
		args.putString("flag",flag);
		dlg.setArguments(args);
		return dlg;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
		dataProvider = OptionCache.getInstance(getActivity());
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Window window = getDialog().getWindow();
		// Resizing the window when the keyboard opens keeps the nickname input visible above it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
		// Any flag other than the nickname one goes to the picker layout; an unrecognised flag
		// leaves displayValues null and no buttons wired.
		flag = getArguments().getString("flag");
		View view;
		if ("change_nick_flag".equals(flag)){
			view = inflater.inflate(R.layout.change_nick_dialog, container, false);
			setupInput(view);
		}else{
			view	=inflater.inflate(R.layout.new_age_picker_dialog_layout, container, false);
			setupPicker(view);
		}

		// The root's first child is the visible panel; a touch outside its bounds hides the
		// keyboard and closes the dialog, and returning false lets the touch continue to other
		// handlers.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if(v instanceof ViewGroup){
					View child = ((ViewGroup)v).getChildAt(0);
					if(child!=null){
						float y = event.getY();
						float x = event.getX();
						// Child bounds are relative to the root, the same frame as the event's x
						// and y, so they can be compared directly.
						Rect rect = new Rect(child.getLeft(),child.getTop(),child.getRight(),child.getBottom());
						if(!rect.contains((int)x,(int) y)){
							if(contentInput!=null){
								AppUtils.hideKeyboard(contentInput);
							}
							dismiss();
						}
						rect.setEmpty();
					}
				}
				return false;
			}
		});
		return view;
	}
	private void setupPicker(View view) {
		TextView tv_title = (TextView) view.findViewById(R.id.age_dialog_title);
		TextView tv_right_title = (TextView)view.findViewById(R.id.right_title);
		IdNamePair  mData = null;
		// The instanceof test leaves mData null when the argument is absent or of another type.
		if(getArguments().getSerializable("change_data_flag") instanceof IdNamePair){
			mData = (IdNamePair) getArguments().getSerializable("change_data_flag");
		}
		tv_right_title.setText("");
		// Height preselection matches the label exactly, e.g. "170" gives index 20; with no match
		// selectedIndex stays 0.
		if ("change_height_flag".equals(flag)) {    //身高
			tv_title.setText("");
			displayValues= createHeightValues();
			String data = getArguments().getString("change_value_flag");
			if(!TextUtils.isEmpty(data)){
				for(int i=0;i<displayValues.length;i++){
					if(data.equals(displayValues[i])){
						selectedIndex = i;
						break;
					}
				}
			}
			tv_right_title.setText("cm");
		}else if("change_weight_flag".equals(flag)){     //体重
			tv_title.setText(""+getString(R.string.key_weight));
			displayValues= createWeightValues();
			String data = getArguments().getString("change_value_flag");
			if(!TextUtils.isEmpty(data)){
				for(int i=0;i<displayValues.length;i++){
					if(data.equals(displayValues[i])){
						selectedIndex = i;
						break;
					}
				}
			}
			tv_right_title.setText(""+getString(R.string.str_jin));
		}else if ("change_blood_flag".equals(flag)) { //blood
			tv_title.setText("" + getString(R.string.key_blood));
			// Blood type alone uses buildDisplayValues, which matches the values string against
			// ids rather than names.
			items = dataProvider.getBloodTypeList();
			displayValues = buildDisplayValues(mData);
			tv_right_title.setText(""+getString(R.string.str_type_ing));
		}else if ("change_xl_flag".equals(flag)) { //学历
			tv_title.setText("" + getString(R.string.key_education));
			items = dataProvider.getEducationList();

			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_matcher_xl_flag".equals(flag)){ //match 学历
			tv_title.setText(""+getString(R.string.str_the_minimum_degree_ing));
			items = dataProvider.getEducationList();
			// Reading get(0) needs a non-empty education list; an "unlimited" entry with id "0" is
			// put first unless one is already there, shifting every other option down one index.
			if(!"0".equals(items.get(0).getId())) {
				IdNamePair idNamePair = new IdNamePair();
				idNamePair.setId("0");
				idNamePair.setName("" + getResources().getString(R.string.un_limited));
				items.add(0, idNamePair);
			}
			displayValues = buildDisplayValuesFallback(mData);
		} else if ("change_work_flag".equals(flag)) { //职业
			tv_title.setText("" + getString(R.string.key_work));
			items = dataProvider.getWorkList();
			displayValues = buildDisplayValuesFallback(mData);
		} else if ("change_role_flag".equals(flag)) { //角色
			tv_title.setText("" + getString(R.string.key_role));
			items = dataProvider.getRoleList();
			displayValues = buildDisplayValuesFallback(mData);
		} else if ("change_income_flag".equals(flag)) { //收入
			tv_title.setText("" + getString(R.string.key_income));
			items = dataProvider.getIncomeList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_matcher_income_flag".equals(flag)){     //匹配收入
			tv_title.setText(""+getString(R.string.str_a_minimum_income_ing));
			items = dataProvider.getIncomeList();
			// Same "unlimited" insertion as the minimum-education case, applied to the income
			// list.
			if(!"0".equals(items.get(0).getId())) {
				IdNamePair idNamePair = new IdNamePair();
				idNamePair.setId("0");
				idNamePair.setName("" + getResources().getString(R.string.un_limited));
				items.add(0, idNamePair);
			}
			displayValues = buildDisplayValuesFallback(mData);
		}else if ("change_charm_flag".equals(flag)) { //个人魅力
			tv_title.setText("" + getString(R.string.key_charm));
			items = dataProvider.getBodyTypeList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_housing_situation_flag".equals(flag)){ //住房情况
			tv_title.setText(""+getString(R.string.str_the_housing_situation));
			items = dataProvider.getHouseList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_other_love_flag".equals(flag)) {  //异地恋
			tv_title.setText(""+getString(R.string.key_other_space_love));
			items = dataProvider.getLongDistanceList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_love_opposite_flag".equals(flag)){//喜欢异性的类型
			tv_title.setText(""+getString(R.string.str_the_type_of_opposite_sex_you_like));
			items = dataProvider.getLikeSexList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_sex_flag".equals(flag)){
			tv_title.setText(""+getString(R.string.key_sex));
			items = dataProvider.getPremaritalSexList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_liverel_flag".equals(flag)){ //是否与父母同住
			tv_title.setText(""+getString(R.string.key_partent));
			items = dataProvider.getParentsLiveWithList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_ch_flag".equals(flag)){
			tv_title.setText(""+getString(R.string.key_child));
			items = dataProvider.getChildStatusList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("change_marr_flag".equals(flag)){//婚姻状况
			tv_title.setText(""+getString(R.string.key_marriage));
			items = dataProvider.getMarriageList();
			displayValues = buildDisplayValuesFallback(mData);
		}else if("like_type_flag".equals(flag)){//本人主动关注的类型
			tv_title.setText(""+getString(R.string.str_care_about_boys));
			items = dataProvider.getLikeTypeList();
			displayValues = buildDisplayValuesFallback(mData);
		}

		// Only when labels were built are the wheel and buttons set up.
		if(displayValues!=null) {
			picker = (PickerView) view.findViewById(R.id.number_picker_1);//setting controls
			// The wheel runs from 0 to length-1, so its value is always an index into
			// displayValues.
			picker.setMaxValue(displayValues.length - 1);
			picker.setMinValue(0);
			picker.setDisplayedValues(displayValues);
			picker.setFocusable(true);
			picker.setFocusableInTouchMode(true);
			picker.setEditTextInput(false);
			ImageView up = (ImageView) view.findViewById(R.id.num_up_1);
			ImageView down = (ImageView) view.findViewById(R.id.num_down_1);
			Button ok = (Button) view.findViewById(R.id.btn_ok);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if(listener!=null){
						// Height and weight return the label itself; other flags return the option
						// at the same index, guarded by the size check.
						if("change_height_flag".equals(flag)||"change_weight_flag".equals(flag)){
							listener.onComplete(flag,displayValues[selectedIndex]);
						}else{
							if(selectedIndex<items.size()){
								listener.onComplete(flag, items.get(selectedIndex));
							}
						}
					}
					dismiss();
				}
			});
			up.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					picker.changeValueByOne(false);
				}
			});
			down.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					picker.changeValueByOne(true);
				}
			});
			// Keeps selectedIndex in step with the wheel so OK sends the option currently shown.
			picker.setOnValueChangedListener(new PickerView.OnValueChangedListener() {
				@Override public void onValueChanged(PickerView picker, int oldVal, int newVal) {
					selectedIndex = newVal;
				}
			});
			// Moves the wheel to the preselected index computed above.
			picker.setValue(selectedIndex);
		}

	}

	/**
	 * 120 labels from "80" to "199".
	 */
	private String[] createWeightValues() {
		String[] values= new String[120];
		for(int i=0;i<values.length;i++){
			values[i]=String.valueOf(i+80);
		}
		return values;

	}


	/**
	 * 50 labels from "150" to "199"; index 0 is "150".
	 */
	private String[] createHeightValues() {
		String[] values = new String[50];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(i + 150);
		}
		return values;
	}

	/**
	 * Copies option names in order and picks selectedIndex by id: data's id if given, else the
	 * values string compared to ids, else 0; the loop does not stop on a match, so the last
	 * matching option wins.
	 */
	private String[] buildDisplayValues(IdNamePair data) {
		String[] displayValues = null;
		if (items != null) {
			displayValues = new String[items.size()];
			if (data!=null) {
				for (int i = 0; i < displayValues.length; i++) {
					if(data.getId().equals(items.get(i).getId())){
						selectedIndex=i;
					}
					displayValues[i] = items.get(i).getName();
				}
			}else{
				displayValues = new String[items.size()];
				if(getArguments().getString("change_value_flag")!=null){
					String result = getArguments().getString("change_value_flag");
					for (int i = 0; i < displayValues.length; i++) {
						if(result.equals(items.get(i).getId())){
							selectedIndex=i;
						}
						displayValues[i] = items.get(i).getName();
					}
				}else{
					for (int i = 0; i < displayValues.length; i++) {
						displayValues[i] = items.get(i).getName();
					}
					selectedIndex=0;
				}
			}
		}
		return displayValues;
	}
	/**
	 * Like buildDisplayValues, but the values string is compared with option names rather than
	 * ids, and a null option is compared as an empty id.
	 */
	private String[] buildDisplayValuesFallback(IdNamePair data) {
		String[] displayValues = null;
		if (items != null) {
			displayValues = new String[items.size()];
			if (data!=null) {
				for (int i = 0; i < displayValues.length; i++) {
					if(StringUtils.isEmpty(data.getId())){
						break;
					}
					if(data.getId().equals(items.get(i)!=null?items.get(i).getId():""))
					{
						selectedIndex=i;
					}
					displayValues[i] = items.get(i).getName();
				}
			}else{
				displayValues = new String[items.size()];
				if(getArguments().getString("change_value_flag")!=null){
					String result = getArguments().getString("change_value_flag");
					for (int i = 0; i < displayValues.length; i++) {
						if(!TextUtils.isEmpty(result) &&result.equals(items.get(i).getName())){
							selectedIndex=i;
						}
						displayValues[i] = items.get(i).getName();
					}
				}else{
					for (int i = 0; i < displayValues.length; i++) {
						displayValues[i] = items.get(i).getName();
					}
					selectedIndex=0;
				}
			}
		}
		return displayValues;
	}
	private void setupInput(View view) {
		// The limit is reset to seven each time the input layout is built.
		maxLength = 7;
		countText = (TextView) view.findViewById(R.id.size);
		contentInput = (EditText) view.findViewById(R.id.et_input_dialog_content);
		AppUtils.showKeyboard(contentInput);
		// Counter starts at "0/7" before any typing.
		updateCountText("0");
		view.findViewById(R.id.btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						if (contentInput != null) {
							AppUtils.hideKeyboard(contentInput);
							// Empty text produces no callback, but the dialog still closes.
							if (listener != null&& !TextUtils.isEmpty(contentInput.getText().toString())) {
								listener.onComplete(flag,contentInput.getText().toString());
							}
						}
						dismiss();
					}
				});
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: typing up to "abcdefg" leaves lastText "abcdef", because the equal
				// branch does not store; adding "h" gives 8 characters, so the first seven are
				// kept and stored, and a further extra character restores the stored "abcdefg".
				// The setText call re-enters this callback with length seven, which hits the equal
				// branch.
				String newString = contentInput.getText().toString();
				inputLength = newString.length();
				if (inputLength > maxLength) {
					String newContent = newString.substring(0, maxLength);
					if (lastText.length() == maxLength) {
						newContent = lastText;
					} else {
						lastText = newContent;
					}
					contentInput.setText(newContent);
					contentInput.setSelection(maxLength);
					AppUtils.showToast(""+getString(R.string.str_entered_is_too_long));
				} else if (inputLength < maxLength) {
					lastText = newString;
				} else {
					// At exactly the limit the cursor is moved to the end, and lastText is left as
					// it was.
					contentInput.setSelection(maxLength);
				}
				updateCountText(String.valueOf(inputLength));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Back press or outside cancel also hides the keyboard, which dismiss alone does not do for
	 * the picker path.
	 */
	@Override public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (contentInput != null) {
			AppUtils.hideKeyboard(contentInput);
		}

	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Tries the state-loss-tolerant dismiss first, so closing after the activity saved its state
	 * does not throw, and falls back to the normal one if that fails.
	 */
	@Override public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	/**
	 * Skips showing if already added; when the normal show throws IllegalStateException the
	 * fragment is added by a transaction committed allowing state loss.
	 */
	@Override public void show(FragmentManager manager, String tag) {
		try {
			if(!isAdded()) {
				super.show(manager, tag);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if(!isAdded()) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, tag);
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override public int show(FragmentTransaction transaction, String tag) {
		return super.show(transaction, tag);
	}

    /**
     * Builds e.g. "3/7" and colours only the count digits, from index 0 to text.length().
     */
    private void updateCountText(String text) {
        String textFormat = String.format(format, text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(textFormat + maxLength);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        countText.setText(ssb);
    }

    /**
     * Held only in a field, not in the arguments, so a recreated dialog has no listener until this
     * is called again.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the label array when the fragment is destroyed.
		if(displayValues!=null){
			displayValues= null;
		}
	}
}
