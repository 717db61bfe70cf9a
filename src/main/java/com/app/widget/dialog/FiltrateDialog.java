/*
 * Shows a frameless, translucent filter panel seeded from a SearchCondition that newInstance puts
 * in the fragment arguments. onCreateView reads that condition, and bindViews sets two on/off icon
 * pairs and four range bars from it, then attaches listeners that write each user change back into
 * the same condition object. A tap on tv_fil_vip_yes asks the host activity, which must be a
 * BCBaseActivity, for the VIP state and either passes the edited condition to the listener or
 * calls jumpBuyService; tv_fil_vip_no only reports a cancel. Taps outside the content close the
 * panel.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.model.SearchCondition;
import com.app.model.response.ServiceConfigResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.RangeSeekBar;
import com.base.util.LogUtil;

import java.text.DecimalFormat;

/**
 * 描述:热门页面筛选弹窗
 */
public class FiltrateDialog extends DialogFragment implements View.OnClickListener {
	
	/**上下文*/
	private Context context;
	private TextView vipYesText;//vip查询
	private ImageView vipNoIcon;//非vip查询
	private TextView hintText;//提示信息
	/**
	 * Each on/off setting is drawn as two icons, and bindViews and onClick keep just one of each
	 * pair visible: the close icon when the flag is anything but 1, the open icon when it is 1.
	 */
	private ImageView closeOneIcon;//在线筛选关闭
	private ImageView openOneIcon;//在线筛选打开
	private ImageView closeTwoIcon;//iconVali筛选关闭
	private ImageView openTwoIcon;//iconVali筛选打开
	private TextView distanceText;//距离查看
	private TextView ageText;//年龄查看
	private TextView heightText;//身高查看
	private TextView weightText;//体重查看
	private RangeSeekBar distanceSeekBar;//距离滑动条
	private RangeSeekBar ageSeekBar;//年龄滑动条
	private RangeSeekBar heightSeekBar;//身高滑动条
	private RangeSeekBar weightSeekBar;//体重滑动条
	/**
	 * Pattern "0" prints a float as a whole number using DecimalFormat's default half-even
	 * rounding, e.g. 23.6 gives "24" and 22.5 gives "22"; the range listeners parse that text back
	 * with Integer.parseInt to store ints.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0");
	
	/**
	 * Set only through setOnFiltrateListener and may stay null, so every call site checks it
	 * first.
	 */
	private FiltrateListener listener;
	
	/**热门页面传递过来的条件*/
	private SearchCondition searchCondition;
	
	
	/**
	 * The condition is read before inflation so that bindViews can seed the widgets from it; the
	 * arguments are expected to come from newInstance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		searchCondition = (SearchCondition) getArguments().getSerializable("searchCondition");
		View view = inflater.inflate(R.layout.filtrate_dialog_layout, container, false);
		bindViews(view);
		//点击内容区域以外时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The first child is taken as the content box. Its left/top/right/bottom are in
				// the root's coordinates, as is the touch point, so they compare directly: with
				// content at 40,300 to 680,900, a touch at (20,100) lies outside and the dialog
				// closes.
				if (view instanceof ViewGroup) {
					ViewGroup group = (ViewGroup) view;
					View v = group.getChildAt(0);
					if (v != null) {
						float y = event.getY();
						float x = event.getX();
						Rect r = new Rect();
						r.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						if (!r.contains((int) x, (int) y)) {
							dismiss();
						} 
						r.setEmpty();
					}
				}
				// Returning false never consumes the event; the listener only watches it.
				return false;
			}
		});
		return view;
	}
	
	/**
	 * Looks up the widgets, wires the click listeners and seeds every control from searchCondition
	 * when one was passed. Only after that are the range listeners attached.
	 */
	private void bindViews(View v) {
		vipYesText = (TextView) v.findViewById(R.id.tv_fil_vip_yes);
		vipNoIcon = (ImageView) v.findViewById(R.id.tv_fil_vip_no);
		closeOneIcon = (ImageView) v.findViewById(R.id.img_fil_close_one);
		openOneIcon = (ImageView) v.findViewById(R.id.img_fil_open_one);
		closeTwoIcon = (ImageView) v.findViewById(R.id.img_fil_close_two);
		openTwoIcon = (ImageView) v.findViewById(R.id.img_fil_open_two);
		hintText = (TextView) v.findViewById(R.id.tv_fil_hint);
		distanceText = (TextView) v.findViewById(R.id.tv_fil_distance);
		ageText = (TextView) v.findViewById(R.id.tv_fil_age);
		heightText = (TextView) v.findViewById(R.id.tv_fil_height);
		weightText = (TextView) v.findViewById(R.id.tv_fil_weight);
		distanceSeekBar = (RangeSeekBar) v.findViewById(R.id.rsk_fil_sin);
		ageSeekBar = (RangeSeekBar) v.findViewById(R.id.rsk_fil_age_sin);
		heightSeekBar = (RangeSeekBar) v.findViewById(R.id.rsk_fil_height_sin);
		weightSeekBar = (RangeSeekBar) v.findViewById(R.id.rsk_fil_weight_sin);
		
		vipYesText.setOnClickListener(this);
		vipNoIcon.setOnClickListener(this);
		closeOneIcon.setOnClickListener(this);
		openOneIcon.setOnClickListener(this);
		closeTwoIcon.setOnClickListener(this);
		openTwoIcon.setOnClickListener(this);
		
		hintText.setText(Html.fromHtml("(高级筛选功能仅限<font color=#FD480F>会员</font>使用)"));
		//热门传递过来的条件
		if (searchCondition != null) {
			LogUtil.log("热门页面筛选弹窗获取值==="+searchCondition.getIsOnline());
			// isOnline and iconVali count only 1 as on; any other value shows the off icon.
			if (searchCondition.getIsOnline() == 1) {//在线
				closeOneIcon.setVisibility(View.GONE);
				openOneIcon.setVisibility(View.VISIBLE);
			}else {
				closeOneIcon.setVisibility(View.VISIBLE);
				openOneIcon.setVisibility(View.GONE);
			}
			if (searchCondition.getIconVali() == 1) {//iconVali
				closeTwoIcon.setVisibility(View.GONE);
				openTwoIcon.setVisibility(View.VISIBLE);
			}else {
				closeTwoIcon.setVisibility(View.VISIBLE);
				openTwoIcon.setVisibility(View.GONE);
			}
			
			// A stored distance of 0 means unset: the bar is put at 50, the top value passed to
			// setRange, and distanceText keeps its layout text. Otherwise, e.g. 30, the label
			// reads "1—30km" and the bar is moved to 30.
			distanceSeekBar.setRange(2f, 50f);
			int distance = searchCondition.getDistance();//最大距离
			if (distance == 0) {
				distance = 50;
				distanceSeekBar.setProgress(distance);
			}else {
				distanceText.setText("1—"+decimalFormat.format(distance)+"km");
				// distance+"f" builds text such as "30f", which Float.parseFloat reads as 30.0
				// because Java's float syntax allows a trailing f; the other bars use the same
				// pattern.
				distanceSeekBar.setProgress(Float.parseFloat(distance+"f"));
			}
			ageSeekBar.setRules(18f, 40f, 5f); 
			
		    int ageMin= searchCondition.getAgeMin();//最小年龄
		    int ageMax= searchCondition.getAgeMax();//最大年龄
		    
			// Age, height and weight count min and max both 0 as unset and show the span also
			// given to setRules (18–40, 155–180, 40–65). If only one bound is 0, the stored pair
			// is shown as it is, e.g. 0 and 30 gives "0—30".
			if (ageMin == 0 && ageMax == 0) {
				ageSeekBar.setValue(18f, 40f); 
			}else {
				ageText.setText(ageMin+"—"+ageMax);
				ageSeekBar.setValue(Float.parseFloat(ageMin+"f"), Float.parseFloat(ageMax+"f")); 
			}
			heightSeekBar.setRules(155f, 180f, 5f); 
			int heightMin = searchCondition.getHeightMin();//最小身高
			int heightMax = searchCondition.getHeightMax();//最大身高
			if (heightMin == 0 && heightMax == 0) {
				heightSeekBar.setValue(155f, 180f);  
			}else {
				heightText.setText(decimalFormat.format(heightMin)+"—"+decimalFormat.format(heightMax)+"cm");
				heightSeekBar.setValue(Float.parseFloat(heightMin+"f"), Float.parseFloat(heightMax+"f"));  
			}
			
			weightSeekBar.setRules(40f, 65f, 5f); 
			int weightMin = searchCondition.getWeightMin();//最小体重
			int weightMax = searchCondition.getWeightMax();//最大体重
			
			if (weightMin == 0 && weightMax == 0) {
				weightSeekBar.setValue(40f, 65f);   
			}else {
				weightText.setText(decimalFormat.format(weightMin)+"—"+decimalFormat.format(weightMax)+"kg");
				weightSeekBar.setValue(Float.parseFloat(weightMin+"f"), Float.parseFloat(weightMax+"f"));  
			}
		}
		
		// Distance uses only leftValue, shown after "1—" and stored as the distance. Changes whose
		// isFromUser flag is false are ignored; a drag to 12.4 shows "1—12km" and stores 12.
		distanceSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {   
            @Override   
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {   
               if (isFromUser) {
				distanceText.setText("1—"+decimalFormat.format(leftValue)+"km");
				searchCondition.setDistance(Integer.parseInt(decimalFormat.format(leftValue)));
			   }
            }   

           @Override   
           public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {   
           }   

           @Override   
           public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {   
           }   
       });   
		
		// Both thumbs are stored, leftValue as ageMin and rightValue as ageMax, each rounded
		// through decimalFormat, e.g. 24.7 and 31.2 become 25 and 31.
		ageSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {   
           @Override   
           public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {   
              if (isFromUser) {
            	  ageText.setText(decimalFormat.format(leftValue)+"—"+decimalFormat.format(rightValue));
            	  searchCondition.setAgeMin(Integer.parseInt(decimalFormat.format(leftValue)));
            	  searchCondition.setAgeMax(Integer.parseInt(decimalFormat.format(rightValue)));
			  }
		   }   

          @Override   
          public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {   
          }   

          @Override   
          public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {   
          }   
        });   
		
		// Same handling as age, with the label in cm.
		heightSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {   
          @Override   
          public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {   
             if (isFromUser) {
           	     heightText.setText(decimalFormat.format(leftValue)+"—"+decimalFormat.format(rightValue)+"cm");
           	     searchCondition.setHeightMin(Integer.parseInt(decimalFormat.format(leftValue)));
           	     searchCondition.setHeightMax(Integer.parseInt(decimalFormat.format(rightValue)));
			 }
		  }   

         @Override   
         public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {   
         }   

         @Override   
         public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {   
         }   
       });   
		
		// Same handling again, with the label in kg; the start and stop tracking callbacks are
		// empty in all four listeners.
		weightSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {   
          @Override   
          public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {   
             if (isFromUser) {
           	   weightText.setText(decimalFormat.format(leftValue)+"—"+decimalFormat.format(rightValue)+"kg");
           	   searchCondition.setWeightMin(Integer.parseInt(decimalFormat.format(leftValue)));
           	   searchCondition.setWeightMax(Integer.parseInt(decimalFormat.format(rightValue)));
			 }
		  }   

         @Override   
         public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {   
         }   

         @Override   
         public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {   
         }   
       });  
		
	}
	
	/**
	 * Only the two buttons end the dialog. The four icon taps flip a flag in searchCondition and
	 * swap which icon of the pair is shown.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The VIP check is asynchronous: judgeServiceByType is started and dismiss() runs right
		// away, so the response arrives after the dialog has closed and then reads listener,
		// searchCondition and context from this instance. isVip 1 sends the edited condition to
		// the listener; any other value calls jumpBuyService(0, "31") on the host activity.
		if (id == R.id.tv_fil_vip_yes) {
			((BCBaseActivity)context).judgeServiceByType(0, new Response.Listener(){
	 			@Override
	 			public void onResponse(Object response) {
	 				ServiceConfigResponse serviceConfigResponse = (ServiceConfigResponse) response;
	 				this.handleVipResponse(serviceConfigResponse);
	 			}
	 			public void handleVipResponse(ServiceConfigResponse serviceConfigResponse){
	 				int isVip = serviceConfigResponse.getIsVip();
	 				LogUtil.log("热门页面筛选弹窗vip==="+"-"+isVip);
	 				if (isVip == 1) {
	 					if (listener != null) {
	 						listener.onVipConditionConfirmed(searchCondition);
	 					}
	 				}else {
	 					((BCBaseActivity)context).jumpBuyService(0, "31");
	 				}
	 			}
	 		});
			dismiss();
		}else if (id == R.id.tv_fil_vip_no) {
			// Dismisses before notifying, so the listener runs while the dialog is already
			// closing.
			dismiss();
			if (listener != null) {
				listener.onVipNoSelected();
			}
		}else if (id == R.id.img_fil_close_one) {
			// The close icon was showing, so the flag was off; this tap turns it on and shows the
			// open icon instead.
			searchCondition.setIsOnline(1);
			closeOneIcon.setVisibility(View.GONE);
			openOneIcon.setVisibility(View.VISIBLE);
		}else if (id == R.id.img_fil_open_one) {
			searchCondition.setIsOnline(0);
			closeOneIcon.setVisibility(View.VISIBLE);
			openOneIcon.setVisibility(View.GONE);
		}else if (id == R.id.img_fil_close_two) {
			searchCondition.setIconVali(1);
			closeTwoIcon.setVisibility(View.GONE);
			openTwoIcon.setVisibility(View.VISIBLE);
		}else if (id == R.id.img_fil_open_two) {
			searchCondition.setIconVali(0);
			closeTwoIcon.setVisibility(View.VISIBLE);
			openTwoIcon.setVisibility(View.GONE);
		}
	}
	
	
	
	
	/**
	 * Keeps the host activity for the BCBaseActivity casts in onClick, so the dialog has to be
	 * hosted by such an activity. It also applies the no-frame translucent style.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	/**
	 * Prefers dismissAllowingStateLoss so that closing after the host has saved its state does not
	 * throw; plain dismiss is used only if that call throws.
	 */
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}
	
	/**
	 * When super.show throws IllegalStateException, the dialog is added through a fresh
	 * transaction committed with state loss allowed. A failure there is only logged, so this path
	 * never throws to the caller.
	 */
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction fragmentTransaction = manager.beginTransaction();
			fragmentTransaction.add(this, tag);
			try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Only delegates; a cancel does not reach listener.
	 */
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	/**
	 * Returns the back stack id from super.show, or -1 when it throws IllegalStateException.
	 */
	public int show(FragmentTransaction transaction, String tag) {
		try {
			return super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	
	/**
	 * Stores the condition under the "searchCondition" key that onCreateView reads.
	 */
	public static FiltrateDialog newInstance(SearchCondition searchCondition) {
		FiltrateDialog dialog = new FiltrateDialog();
		Bundle args = new Bundle();
		args.putSerializable("searchCondition", searchCondition);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * The VIP search confirms the condition (onClickOk); the non-VIP choice is a cancel.
	 */
	public void setOnFiltrateListener(final OnFiltrateListener onFiltrateListener) {
		// Each call replaces any earlier listener.
		listener = new FiltrateListener() {
			@Override
			public void onVipNoSelected() {
				onFiltrateListener.onClickCancel();
			}

			@Override
			public void onVipConditionConfirmed(SearchCondition searchCondition) {
				onFiltrateListener.onClickOk(searchCondition);
			}
		};
	}

	/**
	 * The context argument is ignored; the dialog uses the activity stored in onCreate.
	 */
	public void show(FragmentManager manager, Context context, String tag) {
		show(manager, tag);
	}

	/**
	 * Callback for callers, reached only through the adapter built in setOnFiltrateListener.
	 */
	public interface OnFiltrateListener {
		void onClickOk(SearchCondition condition);

		void onClickCancel();
	}

	/**
	 * 监听
	 */
	public interface FiltrateListener {
		//非vip查询
		void onVipNoSelected();
		//vip查询
		void onVipConditionConfirmed(SearchCondition searchCondition);
	}
}
