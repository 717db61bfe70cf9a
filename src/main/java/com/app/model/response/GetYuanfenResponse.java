/*
 * Holds a page of Yuanfen entries and turns it into display rows. parse packs the non-null entries
 * into AdapterModeMember rows of two, and parseThree packs them into rows of three, each row
 * holding a HashMap keyed from memberMode1 upward. Either method reads listYuanfen, builds a new
 * listGroup, then clears and drops listYuanfen. So the flat list must be read before the call, and
 * only the first of the two methods to run after a fill does anything. The remaining fields are
 * paging counters, a hot list, a HotRemind and the isLocalData flag.
 */
package com.app.model.response;

import com.app.model.AdapterModeMember;
import com.app.model.HotRemind;
import com.app.model.UserBase;
import com.app.model.Yuanfen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetYuanfenResponse implements Serializable {
    /**
     * Serializing writes every non-null field, including listGroup, hotRemind and the Yuanfen
     * entries, so those types must be Serializable for writing to succeed.
     */
    private static final long serialVersionUID = 7454621263994939883L;

    private int totalCount;
    private int pageSize;
    private int pageNum;
    private ArrayList<Yuanfen> listYuanfen;
    private ArrayList<AdapterModeMember> listGroup;
    private List<UserBase> hotViewList;

    private HotRemind hotRemind;

    /**
     * Defaults to false; only setLocalData changes it.
     */
    private boolean isLocalData = false;

    public HotRemind getHotRemind() {
        return hotRemind;
    }

    public void setHotRemind(HotRemind hotRemind) {
        this.hotRemind = hotRemind;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public ArrayList<Yuanfen> getListYuanfen() {
        return listYuanfen;
    }

    public void setListYuanfen(ArrayList<Yuanfen> listYuanfen) {
        this.listYuanfen = listYuanfen;
    }

    /**
     * listGroup has no setter. Within this class only parse and parseThree assign it, so it stays
     * null until one of them runs on a non-empty list.
     */
    public ArrayList<AdapterModeMember> getListGroup() {
        return listGroup;
    }

    /**
     * Packs listYuanfen into rows of three under the keys "memberMode1" to "memberMode3", filled
     * in order of the non-null entries, so without nulls j = 16 goes to memberMode2. With 7 entries,
     * indexes 0-5 form two rows and index 6 a third row of one.
     */
    public void parseThree() {
        // A null or empty listYuanfen leaves everything untouched, including any listGroup from an
        // earlier call.
        if (listYuanfen != null) {
            int len = listYuanfen.size();
            if (len > 0) {
                // Replaces any earlier listGroup, so the rows from a previous fill are discarded.
                listGroup = new ArrayList<AdapterModeMember>();
                int remainder = 15;
                int mode = 3;
                int pos = 0;
                AdapterModeMember member = null;
                HashMap<String, Yuanfen> items = null;
                for (int j = 0; j < len; j++) {
                    Yuanfen yuanfen = listYuanfen.get(j);
                    int rem = j % remainder;
                    // Null entries are skipped and take no slot.
                    if (yuanfen != null) {
                        // The slot inside the open row comes from the map's size; when no row is
                        // open, the entry starts a new row at slot 0.
                        pos = (member == null) ? 0 : items.size();
                        if (member == null) {
                            items = new HashMap<String, Yuanfen>();
                            member = new AdapterModeMember();
                        }

                        if (items != null) {
                            if (pos == 0) {
                                items.put("memberMode1", yuanfen);
                            } else if (pos == 1) {
                                items.put("memberMode2", yuanfen);
                            } else if (pos == 2) {
                                items.put("memberMode3", yuanfen);
                            }
                        }

                        // Once the row holds mode entries it is handed to listGroup with its map.
                        // Both locals are then reset, so the next non-null entry opens a fresh
                        // row.
                        if (items != null && items.size() == mode) {
                            member.setItemMap(items);
                            listGroup.add(member);
                            member = null;
                            items = null;
                        }
                    }
                }
                // A last row with fewer than mode entries is kept too.
                if (member != null) {
                    member.setItemMap(items);
                    listGroup.add(member);
                }
                // Clearing empties the same ArrayList object the caller passed to setListYuanfen,
                // so any outside reference to it also becomes empty. Nulling the field turns a
                // repeat call into a no-op.
                listYuanfen.clear();
                listYuanfen = null;
            }
        }
    }

    /**
     * Works like parseThree but with rows of two (memberMode1, memberMode2). With 5 entries, three
     * rows are built, the last holding index 4 alone.
     */
    public void parse() {
        if (listYuanfen != null) {
            int len = listYuanfen.size();
            if (len > 0) {
                listGroup = new ArrayList<AdapterModeMember>();
                int remainder = 10;
                int mode = 2;
                int pos = 0;
                AdapterModeMember member = null;
                HashMap<String, Yuanfen> items = null;
                for (int j = 0; j < len; j++) {
                    Yuanfen yuanfen = listYuanfen.get(j);
                    int rem = j % remainder;
                    if (yuanfen != null) {
                        // Example: entries [A, null, B, C] put A in memberMode1 of row one and
                        // skip the null. B goes into memberMode2 and closes that row, then row two
                        // opens with C in memberMode1 alone.
                        pos = (member == null) ? 0 : items.size();
                        if (member == null) {
                            items = new HashMap<String, Yuanfen>();
                            member = new AdapterModeMember();
                        }

                        if (items != null) {
                            if (pos == 0) {
                                items.put("memberMode1", yuanfen);
                            } else if (pos == 1) {
                                items.put("memberMode2", yuanfen);
                            }
                        }

                        // Closes the row at two entries; from here on the map belongs to that
                        // AdapterModeMember.
                        if (items != null && items.size() == mode) {
                            member.setItemMap(items);
                            listGroup.add(member);
                            member = null;
                            items = null;
                        }
                    }
                }
                // A last row with fewer than mode entries is kept too.
                if (member != null) {
                    member.setItemMap(items);
                    listGroup.add(member);
                }
                // As in parseThree, the caller's list is emptied, and getListYuanfen returns null
                // afterwards.
                listYuanfen.clear();
                listYuanfen = null;
            }
        }
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public void setLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    public List<UserBase> getHotViewList() {
        return hotViewList;
    }

    public void setHotViewList(List<UserBase> hotViewList) {
        this.hotViewList = hotViewList;
    }
}
