/*
 * Shows a frameless dialog with a grid of toggleable options taken from the arguments, and hands
 * the whole list back when OK is pressed. onCreateView reads the "flag" argument to pick a title,
 * then calls setupCharacterList. That method reads the "character_arr" list and wires up the grid
 * and the OK button. The grid click handler and the OK handler share the characters list: each tap
 * flips one item's isCheck flag in place and redraws the grid. OK passes that same changed list to
 * a CharacterSelectListener found on the target fragment, the parent fragment or the activity.
 * Touches outside the first child of the root dismiss the dialog, and both dismiss and show fall
 * back to paths that tolerate state loss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.app.R;
import com.app.data.OptionCache;
import com.app.model.IdNamePair;

import java.util.ArrayList;
import java.util.List;

public class CharacterDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // STYLE_NO_FRAME drops the platform frame, so the inflated layout draws the whole dialog.
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
        OptionCache.getInstance(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.character_dialog, container, false);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.age_dialog_title);
        gridView = (GridView) contentView.findViewById(R.id.gridview);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        // The arguments must carry a "flag" string. Any value other than the two checked below
        // leaves the title as the layout sets it.
        flag = this.getArguments().getString("flag");
        if (flag.equals("change_nature_flag_range")) {//性格特点
            tvTitle.setText(getString(R.string.str_personality_characteristics) + "");
        } else if ("change_hobby_flag_range".equals(flag)) {//爱好
            tvTitle.setText(getString(R.string.str_hobbies_and_interests) + "");
        }

        // Must come after the findViewById calls above, because setupCharacterList sets the
        // adapter and click listeners on gridView and okButton.
        setupCharacterList();
        // Touches outside the first child dismiss the dialog
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View arg0, MotionEvent arg1) {

                if (arg0 instanceof ViewGroup) {

                    ViewGroup root = (ViewGroup) arg0;
                    View content = root.getChildAt(0);

                    float y = arg1.getY();
                    float x = arg1.getX();
                    if (content != null) {
                        // The child's bounds are in the root's coordinates, the same space as the
                        // event's x and y. For example, a touch at (10, 5) with the content
                        // spanning left 40 to right 680 falls outside the box and dismisses the
                        // dialog.
                        Rect r = new Rect(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                        if (!r.contains((int) x, (int) y)) {
                            dismiss();
                        }
                        r.setEmpty();
                    }

                }

                // Returning false leaves the event unconsumed, so the root's own touch handling
                // still runs.
                return false;
            }
        });


        return contentView;
    }


    private GridView gridView;
    private Button okButton;

    private CharacterAdapter2 adapter;
    /**
     * The same list object is given to the adapter and later to the listener; item clicks change
     * it in place.
     */
    private ArrayList<IdNamePair> characters;
    /**
     * Resolved on the first OK press and cached. If no host implements the interface it stays
     * null, and OK only dismisses.
     */
    private CharacterSelectListener listener;
    private String flag;

    private void setupCharacterList() {
        // Unchecked cast: the argument must be an ArrayList of IdNamePair. If it is absent, no
        // adapter and no click handlers are set, so the grid stays empty and OK has no listener.
        characters = (ArrayList<IdNamePair>) getArguments().getSerializable("character_arr");
        if (characters != null) {
            if (getActivity() != null) {
                adapter = new CharacterAdapter2(characters);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {

                        // The adapter's list is characters, so index points at the same element
                        // that is flipped below.
                        IdNamePair data = (IdNamePair) arg0.getAdapter().getItem(index);
                        if (data != null) {
                            if (data.isCheck()) {
                                characters.get(index).setCheck(false);
                            } else {
                                characters.get(index).setCheck(true);
                            }
                            // setItems gets the same list back. notifyDataSetChanged makes the
                            // grid call getView again, so the new background shows.
                            adapter.setItems(characters);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The lookup order is target fragment, then parent fragment, then
                        // activity. The first match is kept in listener for later presses.
                        if (listener == null) {
                            if (getTargetFragment() instanceof CharacterSelectListener) {
                                listener = (CharacterSelectListener) getTargetFragment();
                            } else if (getParentFragment() instanceof CharacterSelectListener) {
                                listener = (CharacterSelectListener) getParentFragment();
                            } else if (getActivity() instanceof CharacterSelectListener) {
                                listener = (CharacterSelectListener) getActivity();
                            }
                        }
                        if (listener != null) {
                            // The whole list is passed, checked and unchecked alike. The receiver
                            // sees the selection only through each item's isCheck flag.
                            listener.onCharactersSelected(characters);
                        }
                        dismiss();
                    }

                });
            }
        }
    }

    /**
     * Grid adapter over a list of IdNamePair. Each item's id is its position, and each cell shows
     * the name on a checked or unchecked background.
     */
    class CharacterAdapter2 extends BaseAdapter {

        private List<IdNamePair> items;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return getItemAt(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public CharacterAdapter2(List<IdNamePair> citems) {
            items = citems;
        }

        public void setItems(List<IdNamePair> citems) {
            items = citems;
        }

        public IdNamePair getItemAt(int index) {
            return items.get(index);
        }

        @SuppressWarnings("static-access")
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // A new cell is inflated on every call and convertView is not reused, so no colour or
            // background from an earlier cell carries over.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_item_view, null);
            textView = (TextView) convertView.findViewById(R.id.item_text);
            IdNamePair data = items.get(position);

            textView.setText(data.getName());
            if (data.isCheck()) {// 被选中一喜欢
                textView.setBackgroundResource(R.drawable.dialog_button_s);
                // Fragment.getResources() throws when the fragment is not attached, so in that
                // case the text colour falls back to white.
                if (isAdded()) {
                    textView.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                } else {
                    textView.setTextColor(Color.WHITE);
                }

            } else {// 未被选中一喜欢
                // Unchecked cells keep the text colour from the item layout.
                textView.setBackgroundResource(R.drawable.dialog_button_n);

            }
            return convertView;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //do nothing
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }


    /**
     * Implemented by the target fragment, parent fragment or activity, which receives the list
     * when OK is pressed.
     */
    public interface CharacterSelectListener {
        void onCharactersSelected(ArrayList<IdNamePair> characters);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
