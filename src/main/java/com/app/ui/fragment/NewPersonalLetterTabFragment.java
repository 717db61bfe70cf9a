/*
 * Builds the conversation list once per fragment instance and loads it page by page from the
 * server. Each page is mirrored into the message store and the Room database before it is shown.
 * Every request goes through loadPage, which numbers it; only the newest request's answer reaches
 * onSuccess or onFailure. pageNum is set first, so onSuccess knows whether to replace the list or
 * append to it. onVisible(true) and pull-to-refresh reload page 1, and scrolling to the end loads
 * the next page while fewer boxes are held than the server's total.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.account.MessageStore;
import com.app.model.UserBase;
import com.app.model.dbroom.RoomDBHelper;
import com.app.model.dbroom.entity.MsgBox;
import com.app.model.request.DeleteMsgRequest;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.response.NewGetMsgBoxListResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.NewPersonalLetterListAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.ui.adapter.viewholder.listener.LongItemListener;
import com.app.uimodule.viewofmsg.MsgModuleBoxTopLayout.MsgModuleBoxTopItem;
import com.app.uimodule.viewofmsg.MsgModuleBoxTopLayout.OnMsgModuleBoxTopItemClickListener;
import com.app.widget.dialog.MsgDelDialog;
import com.base.ui.fragment.MyFragment;
import com.base.util.callback.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's messages tab: the top entries (chat square, visitors, matching assistant)
 * and the conversation list from /msg/getMsgBoxList, paged as the list is scrolled to its end.
 * Without network the list comes from the local database.
 */
public class NewPersonalLetterTabFragment extends MyFragment implements ResponseCallback {

    /**
     * Boxes requested per page: with a total of 45, the list is complete after pages 1, 2 and 3.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Kept across onCreateView calls, so the views and their listeners are built only once.
     */
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private NewPersonalLetterListAdapter adapter;
    private final ArrayList<MsgBox> msgBoxes = new ArrayList<MsgBox>();
    private final List<MsgModuleBoxTopItem> topItems = new ArrayList<MsgModuleBoxTopItem>();
    /**
     * The last page whose answer was accepted; loadPage sets it only for the latest request.
     */
    private int pageNum = 1;
    /**
     * Incremented for each request. An answer whose number is no longer the latest is dropped, so
     * a refresh that overtakes a slow next-page load wins.
     */
    private int loadSeq;
    /**
     * The server's total box count. Scrolling stops asking for pages once msgBoxes reaches it.
     */
    private int totalCount;
    /**
     * True while a request is out. Only the latest request's answer clears it.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built earlier when the view is asked for again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.applogicb_new_personal_letter_tab, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The reused view may still sit in its old container. Detaching it prevents the failure of
        // adding a view that already has a parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private BCBaseActivity activity() {
        // The host must be a BCBaseActivity; any other host fails this cast on the first click.
        return (BCBaseActivity) getActivity();
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.applogicb_msg_box_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, and onSuccess then replaces the list
                // instead of appending.
                loadPage(1);
            }
        });
        final RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.applogicb_msg_box_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewPersonalLetterListAdapter(getActivity(), msgBoxes, topItems);
        adapter.setOnMsgModuleBoxTopItemClickListener(new OnMsgModuleBoxTopItemClickListener() {
            @Override
            public void onItemBannerClick() {
                activity().jumpBuyService(0, "");
            }

            @Override
            public void onItemClick(MsgModuleBoxTopItem item) {
                // Types 1 to 4 match the entries built in showTopItems; any other type does
                // nothing.
                if (item.getType() == 1) {
                    activity().jumpChatSquarePage();
                } else if (item.getType() == 2) {
                    activity().jumpVisitorMeActivity();
                } else if (item.getType() == 3) {
                    activity().jumpMatchingAssistantActivity();
                } else if (item.getType() == 4) {
                    activity().jumpFlockMsgActivity();
                }
            }
        });
        // Adapter positions count the top row, so box i sits at position i + 1.
        adapter.setItemListener(new ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Null for the top row or for a position outside the list, and then the click does
                // nothing.
                MsgBox msgBox = boxAt(position);
                if (msgBox != null) {
                    activity().jumpNewMessageContentActivity(userOf(msgBox), msgBox);
                }
            }
        });
        adapter.setLongItemListener(new LongItemListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                // The box is captured now, so the dialog deletes this conversation even if the
                // list changes before the user confirms.
                final MsgBox msgBox = boxAt(position);
                if (msgBox == null) {
                    return;
                }
                MsgDelDialog dialog = MsgDelDialog.newInstance();
                dialog.setListener(new MsgDelDialog.OnDelListener() {
                    @Override
                    public void onClickDel() {
                        deleteMsgBox(msgBox);
                    }
                });
                dialog.show(getChildFragmentManager(), "msgDelDialog");
            }
        });
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that reaches the bottom, with no load running and more
                // boxes on the server, fetches the next page. For example, holding 20 of 45 at the
                // end calls loadPage(2).
                if (dy > 0 && !loading && msgBoxes.size() < totalCount && !recyclerView.canScrollVertically(1)) {
                    loadPage(pageNum + 1);
                }
            }
        });
    }

    private MsgBox boxAt(int position) {
        // Skips the top row: position 3 maps to msgBoxes[2], and position 0 or anything past the
        // list gives null.
        int index = position - 1;
        return index >= 0 && index < msgBoxes.size() ? msgBoxes.get(index) : null;
    }

    private static UserBase userOf(MsgBox msgBox) {
        // The user is parsed from the box's JSON only once and cached on the box. A box with
        // neither a user nor JSON gives null.
        if (msgBox.getUserBase() == null && msgBox.getUserJson() != null) {
            msgBox.setUserBase(new Gson().fromJson(msgBox.getUserJson(), UserBase.class));
        }
        return msgBox.getUserBase();
    }

    @Override
    protected void onVisible(boolean isVisible) {
        // rootView is null before the first onCreateView, when the refresh layout and adapter that
        // the answer needs do not exist yet.
        if (isVisible && rootView != null) {
            loadPage(1);
        }
    }

    private void loadPage(final int page) {
        // Set before the request goes out, so the scroll listener cannot start another page load
        // in the meantime.
        loading = true;
        final int seq = ++loadSeq;
        ApiManager.getInstance().getNewMsgBoxList(new GetMsgBoxListRequest(page, PAGE_SIZE, 0),
                NewGetMsgBoxListResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponeStart(String url) {
                    }

                    @Override
                    public void onLoading(String url, long count, long current) {
                    }

                    @Override
                    public void onSuccess(String url, Object data) {
                        // Stale answers are dropped silently. pageNum is set before delegating
                        // because onSuccess reads it to choose between replacing and appending.
                        if (seq == loadSeq) {
                            pageNum = page;
                            NewPersonalLetterTabFragment.this.onSuccess(url, data);
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable error, int statusCode, String msg) {
                        // A stale request's failure is dropped too, which leaves loading as the
                        // newer request set it.
                        if (seq == loadSeq) {
                            NewPersonalLetterTabFragment.this.onFailure(url, error, statusCode, msg);
                        }
                    }
                });
    }

    private void deleteMsgBox(final MsgBox msgBox) {
        UserBase user = userOf(msgBox);
        if (user == null) {
            return;
        }
        // The server deletes by the other user's id; local copies are removed only after it
        // reports success.
        ApiManager.getInstance().deleteMsg(new DeleteMsgRequest("1", user.getId(), ""), ReturnMsgResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onResponeStart(String url) {
                    }

                    @Override
                    public void onLoading(String url, long count, long current) {
                    }

                    @Override
                    public void onSuccess(String url, Object data) {
                        // isSucceed must be 1. Any other answer, or a failure, leaves the list
                        // untouched.
                        if (data instanceof ReturnMsgResponse && ((ReturnMsgResponse) data).getIsSucceed() == 1) {
                            msgBoxes.remove(msgBox);
                            // The total shrinks as well, keeping the end-of-list check in step; it
                            // is clamped at 0.
                            totalCount = Math.max(0, totalCount - 1);
                            adapter.notifyDataSetChanged();
                            // The box is removed from the database and the message store, then the
                            // unread count is posted again so the badge drops its messages.
                            RoomDBHelper.getInstance().deleteMsgBoxById(msgBox.getId(), null);
                            MessageStore.getInstance().deleteMsgBox(msgBox.getId(), null);
                            MessageStore.getInstance().postUnreadCount();
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable error, int statusCode, String msg) {
                    }
                });
    }

    @Override
    public void onResponeStart(String url) {
    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onSuccess(String url, Object data) {
        // Cleared whatever the answer, so paging and refresh can run again.
        loading = false;
        refreshLayout.setRefreshing(false);
        if (!(data instanceof NewGetMsgBoxListResponse)) {
            return;
        }
        NewGetMsgBoxListResponse response = (NewGetMsgBoxListResponse) data;
        totalCount = response.getTotalCount();
        // pageNum was set by loadPage to the page this answer belongs to.
        final boolean firstPage = pageNum == 1;
        if (firstPage) {
            // Top entries are rebuilt only with the first page, taking their counts from that
            // answer.
            showTopItems(response);
        }
        // Before saving to the store, these Room entities are converted into the store's MsgBox
        // model by a Gson round trip, which carries over only the fields whose names match.
        final List<MsgBox> page = response.getListMsgBox();
        // An empty first page clears the list; an empty later page leaves the list as it is.
        if (page == null || page.isEmpty()) {
            if (firstPage) {
                msgBoxes.clear();
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // The local message store keeps them too: the home screen's badge counts their unread messages.
        MessageStore.getInstance().saveMsgBoxes(new Gson().fromJson(new Gson().toJson(page),
                new TypeToken<ArrayList<com.app.model.MsgBox>>() {}.getType()), null);
        MessageStore.getInstance().postUnreadCount();
        // The rows are shown once saved: the chat screen reads its conversation from the database.
        RoomDBHelper.getInstance().saveAndUpdateMsgBoxList(page, new RoomDBHelper.DbCallback<Long>() {
            @Override
            public void onDbResult(Long saved) {
                // The page is shown only once the database call answers, and it is shown whether
                // the save worked or not.
                showPage(firstPage, page);
            }

            @Override
            public void onError(String message) {
                // A failed save still shows the page from memory.
                showPage(firstPage, page);
            }
        });
    }

    private void showPage(boolean firstPage, List<MsgBox> page) {
        // The first page replaces the list and later pages are appended: a second page of 20 after
        // 20 rows gives 40 rows.
        if (firstPage) {
            msgBoxes.clear();
        }
        msgBoxes.addAll(page);
        adapter.notifyDataSetChanged();
    }

    private void showTopItems(NewGetMsgBoxListResponse response) {
        // Cleared first, so repeated first-page loads do not duplicate the entries.
        topItems.clear();
        // The last two arguments carry the visitor count and the assistant's unread count
        // respectively; every other entry passes 0.
        topItems.add(new MsgModuleBoxTopItem(1, getString(R.string.applogicb_msg_box_chat_square),
                getString(R.string.applogicb_msg_box_chat_square_content, response.getGroupPeopleCount()), 0, 0));
        topItems.add(new MsgModuleBoxTopItem(2, getString(R.string.applogicb_msg_box_visitor),
                getString(R.string.applogicb_msg_box_visitor_content), response.getVisitMeCount(), 0));
        topItems.add(new MsgModuleBoxTopItem(3, getString(R.string.applogicb_msg_box_helper),
                response.getMatchHelperContent(), 0, response.getHelperMsgUnreadCount()));
        // The group inbox: the groups I am in and the group notices (join requests, answers).
        topItems.add(new MsgModuleBoxTopItem(4, getString(R.string.jobs_msg_box_group_inbox),
                getString(R.string.jobs_msg_box_group_inbox_content), 0, 0));
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String msg) {
        // Cleared as on success, so the next scroll or refresh can try again.
        loading = false;
        refreshLayout.setRefreshing(false);
        // The database is used only when no later page has been accepted and the list is empty.
        // Otherwise the shown list stays, and because pageNum did not advance, the next scroll
        // retries the same page.
        if (pageNum != 1 || !msgBoxes.isEmpty()) {
            return;
        }
        // No answer from the server: show the conversations saved on this device.
        RoomDBHelper.getInstance().loadMsgBoxList(new RoomDBHelper.DbCallback<List<MsgBox>>() {
            @Override
            public void onDbResult(List<MsgBox> dbResult) {
                // Checked again because a server answer may have filled the list while the
                // database was being read.
                if (dbResult != null && msgBoxes.isEmpty()) {
                    msgBoxes.addAll(dbResult);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }
}
