/*
 * Shows a multi-select list of tags taken from OptionCache and reports the chosen ids to an
 * OnSelectTypeListener. Callers build it with newInstance, register the listener, then call
 * showDialog, which stores the host activity that the row adapter uses to inflate rows. The list
 * of selected id strings, first read from the arguments, is the shared state: item clicks add or
 * remove ids, getView rebuilds each row's check mark from it, and the OK button hands that same
 * list to the listener. When the normal show and dismiss calls throw, they fall back to fragment
 * transactions that tolerate state loss.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.R;
import com.app.data.OptionCache;
import com.app.model.IdNamePair;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.base.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;

public class InfoTagTypeListDialog extends FixedDialogFragment implements View.OnClickListener {

    /**
     * Set only by showDialog, and the adapter inflates rows with it, so the dialog is meant to be
     * opened through showDialog rather than a bare show call.
     */
    private BCBaseActivity hostActivity;
    /**
     * Ids of the checked tags. Membership in this list, not the IdNamePair flag, decides what
     * getView draws.
     */
    private ArrayList<String> selectedIds;
    private OnSelectTypeListener listener;
    private TowHeadRefreshListView listView;
    private TextView titleView, cancelView, okView;
    private TagTypeAdapter adapter;
    private ArrayList<IdNamePair> tagList;
    private OptionCache tagManager;
    /**
     * Picks the data source in onCreateView; only "1" loads the character list and sets the title.
     */
    private String showType = "1";

    /**
     * Puts the display type and the preselected ids into the fragment arguments, where
     * onCreateView reads them back.
     */
    public static InfoTagTypeListDialog newInstance(String showType, ArrayList<String> selectIds) {
        InfoTagTypeListDialog f = new InfoTagTypeListDialog();
        Bundle args = new Bundle();
        args.putString("showType", showType);
        args.putStringArrayList("selectId", selectIds);
        f.setArguments(args);
        return f;
    }

    public void setOnSelectTypeListener(OnSelectTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments are read on every view creation. A missing id list becomes an empty list,
        // so later add, remove and size calls need no null checks.
        showType = getArguments().getString("showType");
        if (selectedIds != null) {
            selectedIds.clear();
        }
        selectedIds = getArguments().getStringArrayList("selectId");
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        View layout = inflater.inflate(R.layout.dialog_tag_type_list_layout, container, false);
        titleView = (TextView) layout.findViewById(R.id.tv_tag_type_dialog_title);
        cancelView = (TextView) layout.findViewById(R.id.tv_tag_type_dialog_cancel);
        okView = (TextView) layout.findViewById(R.id.tv_tag_type_dialog_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        listView = (TowHeadRefreshListView) layout.findViewById(R.id.lv_tag_type_dialog_list);
        if (tagManager == null) {
            tagManager = OptionCache.getInstance();
        }
        if (tagList != null) {
            tagList.clear();
        }

        if ("1".equals(showType)) {
            tagList = tagManager.getCharacterList();
            titleView.setText("" + getString(R.string.str_my_label));
        }

        adapter = new TagTypeAdapter(tagList, hostActivity);
        listView.setAdapter(adapter);
        // Both pull-to-load and pull-to-refresh are turned off, so the custom list view behaves as
        // a plain list.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The row's ViewHolder carries the IdNamePair that getView last bound to it,
                    // which is how the click finds its item without using position.
                    TagTypeAdapter.ViewHolder holder = (TagTypeAdapter.ViewHolder) view.getTag();
                    if (holder != null) {
                        IdNamePair pair = holder.pair;
                        if (pair != null) {
                            LogUtil.log("Test", pair.getName());
                            // Toggles the pair. A checked pair is unchecked and the first
                            // occurrence of its id removed; an unchecked pair is checked and its
                            // id appended. Because getView keeps the flag equal to list
                            // membership, an id is not added twice. For example, with selectedIds
                            // ["4"], tapping the row for "4" leaves [].
                            if (pair.isCheck()) {
                                pair.setCheck(false);
                                selectedIds.remove(pair.getId());
                            } else {
                                pair.setCheck(true);
                                selectedIds.add(pair.getId());
                            }
                            // Updates the check box in place, so the row changes without
                            // re-running getView.
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_tag_type_list_item_option);
                            if (checkBox != null) {
                                checkBox.setChecked(pair.isCheck());
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        return layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tag_type_dialog_cancel) {
            dismiss();
        } else if (id == R.id.tv_tag_type_dialog_ok) {
            // An empty selection keeps the dialog open and shows a toast, so the listener is only
            // called with at least one id.
            if (selectedIds == null || selectedIds.size() == 0) {
                AppUtils.showToast("" + getString(R.string.str_please_select_at_least_one_label));
                return;
            }
            // The dialog is dismissed before the listener runs, and the listener receives the
            // selectedIds field itself, not a new list.
            dismiss();
            if (listener != null) {
                listener.onSelectTypeClick(selectedIds);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Dialog的style
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent);
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * The Context is cast directly, so it must be a BCBaseActivity. Nothing is shown when the
     * activity is finishing, the manager is null or the fragment is already added. If show throws
     * IllegalStateException, the fragment is added with commitAllowingStateLoss instead.
     */
    public void showDialog(FragmentManager manager, Context activity) {
        LogUtil.log("Test", "show--typeDialog");
        this.hostActivity = (BCBaseActivity) activity;
        if (hostActivity != null && !hostActivity.isFinishing()
                && manager != null) {
            try {
                if (!this.isAdded()) {
                    show(manager, "dialog");
                }
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
                if (!this.isAdded()) {
                    FragmentTransaction transaction = manager
                            .beginTransaction();
                    transaction.add(this, "dialog");
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Binds IdNamePair rows to check box items. It holds the list passed in by reference, so it
     * shares that list object with the dialog's tagList field.
     */
    private class TagTypeAdapter extends BaseAdapter {

        private ArrayList<IdNamePair> pairs = new ArrayList<IdNamePair>();
        private BCBaseActivity hostActivity;

        public TagTypeAdapter(ArrayList<IdNamePair> pairs, BCBaseActivity hostActivity) {
            this.hostActivity = hostActivity;
            this.pairs = pairs;
        }

        @Override
        public int getCount() {
            return pairs.size();
        }

        @Override
        public Object getItem(int position) {
            return pairs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; no stable ids are used.
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            ViewHolder holder = null;
            // Standard view recycling: a new row is inflated with the host activity and gets a
            // ViewHolder as its tag, while a recycled row reuses its stored holder.
            if (itemView == null) {
                itemView = View.inflate(hostActivity, R.layout.dialog_tag_type_list_item, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) itemView.findViewById(R.id.cb_tag_type_list_item_option);
                holder.nameView = (TextView) itemView.findViewById(R.id.tv_tag_type_list_item_name);
                itemView.setTag(holder);
            } else {
                holder = (TagTypeAdapter.ViewHolder) itemView.getTag();
            }
            IdNamePair pair = pairs.get(position);
            // The check flag is recomputed from selectedIds on every bind, so it cannot drift from
            // the selection. With selectedIds ["2","5"], the pair with id "5" is drawn checked and
            // the pair with id "3" unchecked.
            pair.setCheck(false);
            if (selectedIds != null) {
                for (String selectId : selectedIds) {
                    if (pair.getId().equals(selectId)) {
                        pair.setCheck(true);
                    }
                }
            }
            holder.checkBox.setChecked(pair.isCheck());
            holder.nameView.setText(pair.getName());
            // Stores the bound pair so the item click listener can reach it through the view tag.
            holder.pair = pair;
            return itemView;
        }

        /**
         * Public so the outer click listener can cast the row tag to it and read pair.
         */
        public class ViewHolder {
            CheckBox checkBox;
            public IdNamePair pair;
            TextView nameView;
        }
    }

    /**
     * Called with the selected tag ids when OK is pressed and the selection is non-empty.
     */
    public interface OnSelectTypeListener {
        void onSelectTypeClick(ArrayList<String> selectedIds);
    }
}
