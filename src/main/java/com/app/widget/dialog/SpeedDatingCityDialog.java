/*
 * Lets the user pick a group size from a grid of tags and type a greeting, then hands both to a
 * CityListener. A separate sendRequest method posts a greeting through ApiManager. onCreateView
 * wires the close icon and the submit area to onClick, and fills TagAdapter from createPersonList.
 * TagAdapter tracks the choice through each item's select flag. Clicking a tag flags only the
 * matching num and refreshes the grid, and binding then copies the flagged num into selectedNum,
 * which submit passes on. Submitting leaves the dialog open; it closes itself only when
 * sendRequest sees a success flag of 1.
 */
package com.app.widget.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.SpeedDatingCityPerson;
import com.app.model.request.SpeedCitylRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加速配对
 */
public class SpeedDatingCityDialog extends FixedDialogFragment implements View.OnClickListener{
    private ImageView closeButton;
    private EditText messageEdit;
    private RelativeLayout submitLayout;
    private RecyclerView tagRecycler;
    private TagAdapter tagAdapter;
    /**
     * Updated from the flagged item during binding, not at click time; it starts at 0 and becomes
     * 5 once the preselected tag is first bound.
     */
    private int selectedNum;
    /**
     * Optional: both onClick branches check it for null, so without a listener the close icon only
     * dismisses and submit only validates the text.
     */
    private CityListener listener;

    /**
     * The arguments bundle stays empty; it is attached so getArguments() returns a bundle rather
     * than null.
     */
    public static SpeedDatingCityDialog newInstance() {
        SpeedDatingCityDialog fragment = new SpeedDatingCityDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SpeedDatingCityDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.speed_dating_city_dialog, container,false);
        closeButton = (ImageView) view.findViewById(R.id.iv_speed_dating_city_dialog_close);
        tagRecycler = (RecyclerView) view.findViewById(R.id.recycler_speed_dating_city);
        messageEdit = (EditText) view.findViewById(R.id.edit_speed_dating_city_dialog);
        submitLayout = (RelativeLayout) view.findViewById(R.id.rv_speed_dating_city_dialog_btn);
        closeButton.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        tagAdapter = new TagAdapter();
        tagRecycler.setAdapter(tagAdapter);
        // Four columns fit the four tags from createPersonList in a single row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),4,GridLayoutManager.VERTICAL,false);
        tagRecycler.setLayoutManager(manager);
        // A fresh adapter is filled on every view creation, so a recreated view starts with the
        // default selection rather than the user's earlier pick.
        tagAdapter.addPersons(createPersonList());
        tagAdapter.notifyDataSetChanged();
        // A tap outside the window cancels the dialog through onCancel rather than onClick, so
        // listener.onClickClose is not called in that case.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Dismisses first and then notifies, so the listener runs after the dialog's removal has
        // been requested.
        if(v.getId() == R.id.iv_speed_dating_city_dialog_close){
            dismiss();
            if(null != listener){
                listener.onClickClose();
            }
        }else if(v.getId() == R.id.rv_speed_dating_city_dialog_btn){
            // Trimmed so that input made only of spaces counts as empty; it is rejected with a
            // toast and the dialog stays open.
            String message = messageEdit.getText().toString().trim();
            if(StringUtils.isEmpty(message)){
                AppUtils.showToast("\u8bf7\u8f93\u5165\u60a8\u60f3\u8bf4\u7684\u8bdd");
                return;
            }
            // Passes the current selectedNum: 5 if the user never touched a tag, or 10 after
            // tapping the last tag and letting the grid rebind.
            if(null != listener){
                listener.onClickOk(message,selectedNum);
            }

        }
    }

    /**
     * 加消息请求
     */
    public void sendRequest(final BCBaseActivity activity, int batchcount, String greetcontext) {
        // The activity's loading dialog is shown when the request starts and hidden on success or
        // failure. A null activity simply means no loading UI.
        SpeedCitylRequest request = new SpeedCitylRequest(batchcount,greetcontext);
        // The callback runs after this method returns and reaches this dialog through
        // SpeedDatingCityDialog.this so it can dismiss it.
        ApiManager.getInstance().sayVerbHello(request, ReturnMsgResponse.class, new ResponseCallback() {
            @Override
            public void onResponeStart(String tag) {
                if (activity != null) {
                    activity.showLoadingDialog();
                }

            }
            @Override
            public void onLoading(String tag, long count, long current) {}

            @Override
            public void onSuccess(String tag, Object response) {
                if (activity != null){
                    activity.dismissLoadingDialog();
                }

                // A null response still hides the loading dialog but shows no toast and leaves
                // this dialog open.
                if (response == null) {
                    return;
                }
                ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) response;
                if (returnMsgResponse != null) {
                    AppUtils.showToast(returnMsgResponse.getMsg() + "");
                    // Only an isSucceed value of 1 closes the dialog; any other value shows the
                    // server message and keeps it open so the user can try again.
                    if ( returnMsgResponse.getIsSucceed() == 1) {
                        SpeedDatingCityDialog.this.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String tag, Throwable error, int errorCode, String msg) {
                    if (activity != null){
                        activity.dismissLoadingDialog();
                    }
                // A failure with an empty message hides the loading dialog silently.
                if(!StringUtils.isEmpty(msg)){
                    AppUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        // Same order as ReportDialog.dismiss: first dismissAllowingStateLoss, and the plain
        // dismiss only if that throws.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If show throws because state was already saved, the fragment is added under the given
        // tag and committed allowing state loss, and any exception from that commit is printed
        // rather than propagated.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 instead of propagating IllegalStateException; otherwise it returns whatever
        // the base show returns for the committed transaction.
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void setListener(CityListener listener){
        this.listener = listener;
    }
    /**
     * onClickOk receives the trimmed, non-empty text and the selected group size; onClickClose
     * follows the close icon only.
     */
    public interface CityListener{
        void onClickClose();
        void onClickOk(String content,int selectedNum);
    }


    /**
     * 生成数据源
     */
    private List<SpeedDatingCityPerson> createPersonList(){
        // Builds the fixed tags with nums 1, 3, 5 and 10. Only the entry with num 5 has its select
        // flag set, which makes 5 the default selectedNum.
        List<SpeedDatingCityPerson> modelList = new ArrayList<>();
        SpeedDatingCityPerson one = new SpeedDatingCityPerson(1,"1\u4eba",0);
        SpeedDatingCityPerson tree = new SpeedDatingCityPerson(3,"3\u4eba",0);
        SpeedDatingCityPerson five = new SpeedDatingCityPerson(5,"5\u4eba",1);
        SpeedDatingCityPerson six = new SpeedDatingCityPerson(10,"10\u4eba",0);
        modelList.add(one);
        modelList.add(tree);
        modelList.add(five);
        modelList.add(six);
        return modelList;
    }


    /**
     * 人数标签适配器
     */
    @SuppressLint("NewApi")
    public class TagAdapter extends RecyclerView.Adapter{
        /**
         * Grows only through addPersons. The chosen tag is recorded in each element's select flag,
         * so this list alone decides which tag is shown as selected.
         */
        private List<SpeedDatingCityPerson> persons = new ArrayList<SpeedDatingCityPerson>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createTagViewHolder is the only source of holders, for every
            // view type.
            bindItem((TagViewHolder) holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagViewHolder(parent,viewType);
        }

        public void addPersons(List<SpeedDatingCityPerson> list) {
            persons.addAll(list);
        }

        public TagViewHolder createTagViewHolder(ViewGroup parent,int viewType){
            // Inflating with a null parent ignores the layout_ attributes on the item's root
            // element, so the grid gives each item default layout parameters.
            View view = View.inflate(getActivity(),R.layout.speed_dating_city_tag_item,null);
            TagViewHolder holder = new TagViewHolder(view);
            holder.tagText = (TextView) view.findViewById(R.id.tv_speed_dating_city_item_tag);
            return holder;
        }

        /**
         * Styles the tag according to its select flag. For the flagged tag it also writes the num
         * into the outer selectedNum, so binding changes dialog state as a side effect.
         */
        public void bindItem(final TagViewHolder holder, int position){
            final SpeedDatingCityPerson item = persons.get(position);
            if (item != null) {
                if(item.getSelectFlag() == 1){
                    selectedNum = item.getNum();
                    holder.tagText.setBackgroundResource(R.drawable.change_yollow_bg);
                    holder.tagText.setTextColor(Color.parseColor("#000000"));
                }else{
                    holder.tagText.setBackgroundResource(R.drawable.msg_module_fun_edit_bg);
                    holder.tagText.setTextColor(Color.parseColor("#999999"));
                }
                holder.tagText.setText(item.getDescText());
                // A new listener is set on every bind, so a recycled holder always selects the
                // item it currently shows.
                holder.tagText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectNum(item.getNum());
                    }
                });
                holder.person = item;
            }
        }

        /**
         * Matches by num value, so all items sharing that num would be flagged; the nums from
         * createPersonList are all distinct. notifyDataSetChanged triggers the rebind that updates
         * selectedNum.
         */
        private void selectNum(int num){
            for(SpeedDatingCityPerson person : persons){
                if(person.getNum() == num){
                    person.setSelectFlag(1);
                }else{
                    person.setSelectFlag(0);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }



        /**
         * tagText is assigned in createTagViewHolder, not in this constructor, so holders must be
         * created there.
         */
        public class TagViewHolder extends RecyclerView.ViewHolder{
            TextView tagText;
            SpeedDatingCityPerson person;
            public TagViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

}
