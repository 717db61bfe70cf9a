/*
 * Searches either the local message-box store or the server's groups, chosen by the "search_type"
 * intent extra. onCreate reads that type before initAdapter, so only the matching adapter and hint
 * get bound, and initClick runs after initAdapter because it attaches item listeners only to the
 * adapter that exists. Each text change, IME search action and search-icon tap goes through
 * searchType, which routes either to a fuzzy Room query or to a network request whose answer
 * arrives in onSuccess. Both paths refill the backing list in place and notify the adapter, and
 * setNoData switches between the list and the empty-state group.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.callback.ItemClickListener;
import com.app.model.dbroom.RoomDBHelper;
import com.app.model.dbroom.entity.MsgBox;
import com.app.model.request.SearchFlockRequest;
import com.app.model.response.SearchFlockResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.FlockSearchAdapter;
import com.app.ui.adapter.MsgBoxSearchAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.KeyboardUtils;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class MsgBoxSearchActivity extends BCBaseActivity implements ResponseCallback {

    private EditText et_search_content;
    private ImageView iv_search;
    private TextView tv_cancel;
    private RecyclerView rv;
    private Group group_no_data;
    /**
     * Backing list handed to MsgBoxSearchAdapter; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private List<MsgBox> msgBoxList = new ArrayList<>();
    private MsgBoxSearchAdapter msgBoxSearchAdapter;
    private FlockSearchAdapter flockSearchAdapter;
    /**
     * Backing list handed to FlockSearchAdapter, refilled in place the same way.
     */
    private List<SearchFlockResponse.GroupViewBean> groupViewBeans = new ArrayList<>();
    /**
     * 1 selects local message-box search, and any other value selects server group search; it
     * defaults to 1 when the extra is absent.
     */
    private int search_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_box_search);
        moveViewDownByStatusBar(findViewById(R.id.cl_search_bar));
        search_type = getIntent().getIntExtra("search_type", 1);
        // The order matters: views must be found before initAdapter uses rv and et_search_content,
        // and initClick needs the adapter already created.
        initView();
        initAdapter();
        initClick();
    }

    public void initData(String result) {
        // The query is trimmed before sending, so "  abc " goes out as "abc"; the answer comes
        // back through this activity's ResponseCallback methods.
        SearchFlockRequest searchFlockRequest = new SearchFlockRequest(result.trim());
        ApiManager.getInstance().searchGroup(searchFlockRequest, SearchFlockResponse.class, this);
    }

    public void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Only one of the two adapters is built; the other field stays null, and initClick relies
        // on that to decide which item listener to attach.
        if (search_type == 1) {
            String hit = getString(R.string.msg_box_search_et_hint);
            SpannableString hitSp = new SpannableString(hit);
            et_search_content.setHint(hitSp);
            msgBoxSearchAdapter = new MsgBoxSearchAdapter(this, msgBoxList);
            rv.setAdapter(msgBoxSearchAdapter);
        } else {
            String hit = getString(R.string.msg_box_search_et_hint_flock);
            SpannableString hitSp = new SpannableString(hit);
            et_search_content.setHint(hitSp);
            flockSearchAdapter = new FlockSearchAdapter(this, groupViewBeans);
            rv.setAdapter(flockSearchAdapter);
        }

    }

    private void initView() {
        et_search_content = findViewById(R.id.et_search_content);
        iv_search = findViewById(R.id.iv_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        group_no_data = findViewById(R.id.group_no_data);
        rv = findViewById(R.id.rv);
    }

    public void initClick() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // In group mode this adapter is null, so no message-box listener is set.
        if (msgBoxSearchAdapter != null)
            msgBoxSearchAdapter.setOnItemClickListener(new ItemListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes msgBoxList directly, which matches because the adapter
                    // was built over this same list.
                    jumpNewMessageContentActivity(msgBoxList.get(position).getUserBase(), msgBoxList.get(position));

                }
            });

        if (flockSearchAdapter != null)
            flockSearchAdapter.setOnClickChatListener(new ItemClickListener() {
                @Override
                public void itemClick(int parent, int children, int position) {
                    // Group roles 1 and 2 open the group chat directly; any other role opens the
                    // group info page instead.
                    if (groupViewBeans.get(position).getGroupRole() == 1 || groupViewBeans.get(position).getGroupRole() == 2) {
                        jumpChatFlockPager(parent, children);
                    } else {
                        jumpFlockInfo(parent, children);
                    }
                }
            });

        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search runs on every keystroke, including when the field is cleared: local mode
                // then shows the empty state, while group mode sends an empty trimmed query.
                searchType(et_search_content.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(MsgBoxSearchActivity.this, et_search_content);
                    searchType(et_search_content.getText().toString());
                    return true;
                }
                return false;
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType(et_search_content.getText().toString());
            }
        });
        KeyboardUtils.showKeyboard(this, et_search_content);
    }

    public void searchType(String content) {
        if (search_type == 1)
            searchFromDB(content);
        else
            initData(content);
    }

    private void searchFromDB(String nikeName) {
        LogUtil.log("searchFromDB > nikeName :" + nikeName);
        // Empty input skips the database and shows the empty state at once.
        if (!TextUtils.isEmpty(nikeName)) {
            // The text is wrapped in % on both sides, e.g. "an" becomes "%an%", so a match
            // anywhere in the name qualifies; the result comes back through DbCallback.
            RoomDBHelper.getInstance().fuzzySearchMsgBoxByName("%" + nikeName + "%", new RoomDBHelper.DbCallback<List<MsgBox>>() {
                @Override
                public void onDbResult(List<MsgBox> data) {
                    // With no match, msgBoxList keeps the previous results, but they are hidden by
                    // setNoData(true).
                    if (data == null || data.size() == 0) {
                        LogUtil.log("查询名称为空");
                        setNoData(true);
                        return;
                    } else {
                        LogUtil.log("查询名称成功");
                        for (MsgBox e : data) {
                            // Each exact-case occurrence of the typed text is wrapped in a red
                            // font tag, e.g. nickname "Joan" with input "an" becomes "Jo<font
                            // color=#FF0000>an</font>"; String.replace is case-sensitive, so
                            // differently cased matches are not marked.
                            e.setOtherNickname(e.getOtherNickname().replace(nikeName, "<font color=#FF0000>" + nikeName + "</font>"));
                        }
                    }
                    msgBoxList.clear();
                    msgBoxList.addAll(data);
                    msgBoxSearchAdapter.notifyDataSetChanged();
                    setNoData(false);
                }

                @Override
                public void onError(String msg) {
                    // A database error is only logged; the list and empty state stay as they were.
                    LogUtil.log("查询码名称失败：" + msg);
                }
            });
        } else {
            setNoData(true);
        }
    }

    private void setNoData(boolean isNoData) {
        // Exactly one of the list and the empty-state group is visible at a time.
        rv.setVisibility(isNoData ? View.GONE : View.VISIBLE);
        group_no_data.setVisibility(isNoData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(this, et_search_content);
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        SearchFlockResponse searchFlockResponse = (SearchFlockResponse) response;
        // isSucceed of 1 means success; when it succeeds but groups is null or empty, nothing
        // changes and earlier results stay on screen.
        if (searchFlockResponse.getIsSucceed() == 1) {
            List<SearchFlockResponse.GroupViewBean> groups = searchFlockResponse.getGroups();
            if (groups != null && groups.size() > 0) {
                groupViewBeans.clear();
                groupViewBeans.addAll(groups);
                // Only group-mode searches send this request, so flockSearchAdapter has been
                // created by this point.
                flockSearchAdapter.notifyDataSetChanged();
                setNoData(false);
            }
        } else {
            setNoData(true);
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int code, String msg) {

    }
}
