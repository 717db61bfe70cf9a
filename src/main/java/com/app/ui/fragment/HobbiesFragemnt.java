/*
 * Lets the user pick character traits and interests in two grids. initView fills the grids from
 * deep copies of the option lists in OptionCache and pre-checks the entries whose ids appear in
 * the user's stored lists. Each tap toggles one item, rebuilds that grid's checked ids into
 * uploadInfo, then calls change, which copies the user and both lists onto CompleteInfoActivity,
 * posts an event and recomputes the page state through checkState. success handles the upload
 * reply by updating the activity and posting state events.
 */
package com.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.R;
import com.app.BCApplication;
import com.app.data.OptionCache;
import com.app.event.StateInfo;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.ui.adapter.CharacterAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 性格与兴趣爱好选择页
 */
public class HobbiesFragemnt extends InfoFragment {
	/**
	 * Number of groups, character and interest, that must each have a checked item for the page to
	 * count as filled.
	 */
	public static final int ITEM_COUNT = 2;
	private CharacterAdapter adapter;
	private CharacterAdapter hobby_adapter;
	private List<IdNamePair> hobby_datas;
	private GridView hobby_gridview;
	private List<IdNamePair> datas;
	private GridView gridView;

	@Override
	protected String getDesc() {
		return "" + getString(R.string.str_quickly_build);
	}

	@Override
	public boolean hasChanged() {
		// Requires both the inherited change check and a selection in each grid.
		return super.hasChanged()&& allFillin();
	}

	/**
	 * Each loop stops at its first checked item, so selectCharacter ends as 0, 1 or 2. For
	 * example, three traits and no interests give 1, which is below 2, so the result is false.
	 * Both lists must be non-null and non-empty, or the result is false.
	 */
	public boolean allFillin() {
		boolean allFill = false;
		int selectCharacter = 0;
		if (datas != null && !datas.isEmpty() && hobby_datas != null && !hobby_datas.isEmpty()) {
			int length = datas.size();
			for (int i = 0; i < length; i++) {
				if (datas.get(i).isCheck()) {
					selectCharacter += 1;
					break;
				}
			}
			int length2 = hobby_datas.size();
			for (int i = 0; i < length2; i++) {
				if (hobby_datas.get(i).isCheck()) {
					selectCharacter += 1;
					break;
				}
			}
		}
		return selectCharacter < ITEM_COUNT?allFill:true;
	}

	@Override
	protected void checkState() {
		super.checkState();
		// getCurrentIndex is 1, so this page's state is always reported under index 1.
		setState(allFillin(), getCurrentIndex());
	}

	@Override
	protected void change() {
		CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
		// Hands the current user and both lists to the activity before the event, so anything
		// reacting to it sees the latest selection.
		activity.user = user;
		activity.datas = datas;
		activity.hobby_datas = hobby_datas;
		EventBusHelper.getInstance().post(new String[0]);
		checkState();
	}

	/**
	 * Counts how many of the two lists have at least one checked item, from 0 to 2. A null or
	 * empty list adds nothing, so unlike allFillin one list may be missing.
	 */
	public int getComplete(List<IdNamePair> datas,List<IdNamePair> hobby_datas) {
		int selectCharacter = 0;
		if (datas != null && !datas.isEmpty()) {
			int length = datas.size();
			for (int i = 0; i < length; i++) {
				if (datas.get(i).isCheck()) {
					selectCharacter += 1;
					break;
				}
			}
		}
		if (hobby_datas != null && !hobby_datas.isEmpty()) {
			int length2 = hobby_datas.size();
			for (int i = 0; i < length2; i++) {
				if (hobby_datas.get(i).isCheck()) {
					selectCharacter += 1;
					break;
				}
			}
		}
		return selectCharacter <= ITEM_COUNT?selectCharacter:ITEM_COUNT;
	}

	@Override
	protected void initView() {
		super.initView();
			ArrayList<IdNamePair> list = OptionCache.getInstance().getCharacterList();
		try {
			// The copy keeps toggles from changing OptionCache's list. If copying throws, datas
			// falls back to the list OptionCache returns, and later setCheck calls act on that
			// list.
			datas = (List<IdNamePair>) AppUtils.deepCopy(list);
		} catch (Exception e) {
			e.printStackTrace();
			datas = OptionCache.getInstance().getCharacterList();
		}
			ArrayList<IdNamePair> hobby_list = OptionCache.getInstance().getInterestList();
			try {
                hobby_datas = (List<IdNamePair>) AppUtils.deepCopy(hobby_list);
            } catch (Exception e) {
                e.printStackTrace();
                hobby_datas = OptionCache.getInstance().getInterestList();
            }
		// Pre-checking must happen before the adapters are built so the grids first draw with the
		// user's saved choices.
		setCharacterCheck(datas, user);
		setHobbyCheck(hobby_datas, user);
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		hobby_gridview = (GridView) rootView.findViewById(R.id.hobby_gridview);
		adapter = new CharacterAdapter(getActivity(),datas);
		hobby_adapter = new CharacterAdapter(getActivity(),hobby_datas);
		gridView.setAdapter(adapter);
		hobby_gridview.setAdapter(hobby_adapter);
		setListeners();
		// When the inherited init flag is set, the first state report is skipped.
		if(init){
			return;
		}
		setState(allFillin(), getCurrentIndex());
	}
	public void setHobbyCheck(List<IdNamePair> hobby_datas,User user) {
		// Only sets matching items to checked and never clears any, so this relies on fresh copies
		// from initView. Every option is compared with every stored id.
		if (hobby_datas != null&&!hobby_datas.isEmpty() && user != null&&user.getListHobby()!=null&&user.getListHobby().size()>0) {
			int length1 = hobby_datas.size();
			for (int i = 0; i < length1; i++) {
				IdNamePair idNamePair = hobby_datas.get(i);
				for(int j = 0;j<user.getListHobby().size();j++){
					if(user.getListHobby().get(j).equals(idNamePair.getId())){
						hobby_datas.get(i).setCheck(true);
					}
				}
			}
		}
	}

	public void setCharacterCheck(List<IdNamePair> datas,User user) {
		// Same matching as setHobbyCheck, against the user's disposition ids.
		if (datas != null&&!datas.isEmpty() && user != null&&user.getListDisposition()!=null&&user.getListDisposition().size()>0) {
			int length1 = datas.size();
			for (int i = 0; i < length1; i++) {
				IdNamePair idNamePair = datas.get(i);
				for(int j = 0;j<user.getListDisposition().size();j++){
					if(user.getListDisposition().get(j).equals(idNamePair.getId())){
						datas.get(i).setCheck(true);
					}
				}
			}
		}
	}

	private void setListeners() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(datas==null||datas.isEmpty()){
					return;
				}
				// position is read from datas, the list the adapter was built with, so the grid
				// and list indexes line up.
				IdNamePair item = datas.get(position);
				if (item != null) {
					if (item.isCheck()) {
						item.setCheck(false);
					}else{
						item.setCheck(true);
					}
					// Removes the item and reinserts it at the same index, so the list order is
					// unchanged.
					datas.add(position,datas.remove(position));
					adapter.setData(datas);
					// This leads to change, so the activity and page state are updated before the
					// grid redraws.
					setListDisposition();
					adapter.notifyDataSetChanged();
				}
			}
		});
		hobby_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(hobby_datas==null||hobby_datas.isEmpty()){
					return;
				}
				IdNamePair item = hobby_datas.get(position);
				if (item != null) {
					if (item.isCheck()) {
						item.setCheck(false);
					}else{
						item.setCheck(true);
					}
					// Same in-place remove and reinsert as the character grid; the order does not
					// change.
					hobby_datas.add(position,hobby_datas.remove(position));
					hobby_adapter.setData(hobby_datas);
					setListHobby();
					hobby_adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void setListHobby(){
		if(hobby_datas == null||hobby_datas.size()<=0){
			return;
		}
		// Collects the ids of every checked interest in list order; an empty selection still
		// produces an empty list.
		ArrayList<Integer> idList = new ArrayList<>();
		int length = hobby_datas.size();
		for(int i = 0;i <length;i++){
			if(hobby_datas.get(i).isCheck()){
				idList.add(Integer.valueOf(hobby_datas.get(i).getId()));
			}
		}
		// uploadInfo is reassigned from create on each toggle, and only the hobby list is set on
		// it here.
		uploadInfo = create();
		uploadInfo.setListHobby(idList);
	    change();
	}

	private void setListDisposition(){
		if(datas == null||datas.size()<=0){
			return;
		}
		ArrayList<Integer> idList = new ArrayList<>();
		int length = datas.size();
		for(int i = 0;i <length;i++){
			if(datas.get(i).isCheck()){
			   idList.add(Integer.valueOf(datas.get(i).getId()));
			}
		}
        // Same as setListHobby, but this call sets only the disposition list.
        uploadInfo = create();
		uploadInfo.setListDisposition(idList);
	    change();
	}

	@Override
	protected void success(Object data) {
		// Replies of any other type, and replies that arrive after the fragment has left its
		// activity, are dropped.
		if(data==null||!(data instanceof UploadMyInfoResponse)){
			return;
		}
		UploadMyInfoResponse response = (UploadMyInfoResponse)data;
		if(getActivity()==null){
			return;
		}
		// An isSucceed of 0 keeps the pending changes and shows the server message instead.
		if(response.getIsSucceed()==0){
			((CompleteInfoActivity) getActivity()).dismissLoadingDialog();
			AppUtils.showToast(response.getMsg());
			return;
		}
		// A successful upload clears the pending changes and refreshes the activity's user from
		// the application before StateInfo(true) is posted.
		uploadInfo = null;
		AppUtils.showToast(""+getString(R.string.str_data_modified_suc));
		CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
		activity.dismissLoadingDialog();
		activity.user = BCApplication.getInstance().getUser();
		activity.datas = datas;
		activity.hobby_datas = hobby_datas;
		EventBusHelper.getInstance().post(new StateInfo(true));
		// When finishActivity is set, the class's simple name is posted as the event.
		if(finishActivity){
			EventBusHelper.getInstance().post(getClass().getSimpleName());
		}
	}

	@Override
	protected View createContentView() {
		// Inflated with no parent; the inherited code is expected to attach it.
		return View.inflate(getActivity(), R.layout.hobbies_fragment_layout,null);
	}


	@Override
	public int getCurrentIndex() {
		return 1;
	}
}
