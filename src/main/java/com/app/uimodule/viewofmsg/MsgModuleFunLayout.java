/*
 * Provides a chat input bar: a text field with a send button that swaps with an add button, a
 * voice-record button, an emoticon panel, and a four-column grid of function items. setup(context)
 * has to run first, because it builds every child view through initView and wires the buttons;
 * until then, all view fields are null. The emoticon panel, the function grid and the soft
 * keyboard push each other aside: opening either panel closes the other and hides the keyboard,
 * and a keyboard that opens closes both panels. Results such as typed text, recorded audio, picked
 * images, and videos with cover images go out through OnMsgModuleFunListener. Dialogs and
 * recording need the activity passed to setHostActivity.
 */
package com.app.uimodule.viewofmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.MsgModuleFun;
import com.app.ui.BCBaseActivity;
import com.app.ui.fragment.SoundRecordingDialogFragment;
import com.app.uimodule.viewofemoticon.EmoticonModuleLayout;
import com.app.uimodule.viewofemoticon.EmoticonParser;
import com.app.util.KeyboardUtils;
import com.app.widget.dialog.MessageContentImageVideoSelectorDialog;
import com.base.util.LogUtil;
import com.base.widget.InsertPictureDialog;
import com.base.widget.InsertVideoDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgModuleFunLayout extends LinearLayout {

    /**
     * Assigned only in initView, so it stays null until setup has run with a non-null context.
     */
    public EditText editText;
    private TextView sendButton;
    public ImageView voiceButton;
    public ImageView faceButton;
    private ImageView addButton;

    private EmoticonModuleLayout emoticonLayout;

    private RelativeLayout editLayout;

    private RecyclerView funRecycler;
    private KeyboardUtils.KeyboardListener keyboardListener;
    private KeyboardUtils keyboardHelper;

    private EmoticonParser emoticonHelper;

    /**
     * Selects the media flow for photo-type grid items. False opens the image/video selector
     * dialog; true goes straight to the picture dialog, which asks for one image.
     */
    private boolean multiplePicture = false;

    /**
     * The keyboard-shown callback and both panel toggles call onBounceListener on this field
     * directly. It therefore needs to be set before the user can open the keyboard or tap the face
     * or add buttons.
     */
    public MsgModuleFunLayout.OnMsgModuleFunListener listener;

    /**
     * Set through setFunList. The grid adapter copies it only the first time the grid opens while
     * the adapter is empty.
     */
    private List<MsgModuleFun> funList;

    /**
     * Comes from the cast in setup. It supplies the adapter's context and the fragment manager for
     * the recording dialog.
     */
    private BCBaseActivity contextActivity;
    /**
     * Set through setHostActivity. The picker, video and recording dialogs are shown on it, and
     * without it the picker flows do nothing.
     */
    private BCBaseActivity hostActivity;
    private MsgModuleFunLayout.MsgModuleFunAdapter funAdapter;

    private SoundRecordingDialogFragment soundDialog;

    public MsgModuleFunLayout(Context context) {
        super(context);
    }

    public MsgModuleFunLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the bar, wires the keyboard listener, emoticon panel, text watcher and send button,
     * and appends the bar as a child. The calling order in setup matters: the button fields this
     * fills are used right afterwards.
     */
    private void initView(Context context) {
        View view  = View.inflate(context, R.layout.msg_module_fun_layout, null);
        editLayout = view.findViewById(R.id.rv_msg_module_fun_edit);
        voiceButton = view.findViewById(R.id.iv_msg_module_fun_voice);
        faceButton = view.findViewById(R.id.iv_msg_module_fun_face);
        addButton = view.findViewById(R.id.iv_msg_module_fun_add);
        funRecycler = view.findViewById(R.id.recycler_msg_module_fun);

        //键盘
        keyboardHelper = new KeyboardUtils(editLayout);
        // When the keyboard opens, both panels close with the keyboard flag false. This leaves the
        // keyboard that just opened alone, and then the listener is told the layout changed.
        keyboardListener = new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtil.log("Test", "软键盘打开：" + keyboardSize);
                resetPanels();
                listener.onBounceListener();
            }
            @Override
            public void onKeyboardHidden() {
                LogUtil.log("Test", "软键盘隐藏");
            }
        };
        if (keyboardListener != null)
            keyboardHelper.addKeyboardListener(keyboardListener);

        //表情
        emoticonLayout = view.findViewById(R.id.emoticon_module_layout);
        // The EmoticonParser is created on first use. When the field already has text, a space
        // goes in before the emoticon, so "hi" becomes "hi " followed by the emoticon. The
        // emoticon name is appended already converted, and the cursor moves to the end.
        emoticonLayout.setEmoticonListener(new EmoticonModuleLayout.EmoticonListener() {
            @Override
            public void onEmoticonClick(HashMap<String, Object> emoticonMap) {
                if (emoticonHelper == null) {
                    emoticonHelper = EmoticonParser.getInstance(getContext());
                }
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    editText.append(" ");
                }
                editText.append(emoticonHelper.replaceWithEmoticons((CharSequence)emoticonMap.get("emo_name")));
                moveCursorToEnd();
            }

            @Override
            public void onDelete() {
                if (emoticonHelper == null) {
                    emoticonHelper = EmoticonParser.getInstance(getContext());
                }
                // Trimming means the result also loses trailing whitespace. A field holding only
                // spaces returns without any change.
                String str = editText.getText().toString().trim();
                if (TextUtils.isEmpty(str) || str.length()<=0) {
                    return;
                }
                // Remove a trailing emoticon name as a whole, otherwise one character
                int length = 1;
                // Checks the names in index order up to EMOTICON_IDS.length, and the first name
                // the text ends with decides the cut. For example, a text ending in a
                // four-character name loses four characters, while any other ending loses one.
                for (int i= 0; i<EmoticonParser.EMOTICON_IDS.length; i++) {
                    if (str.endsWith(emoticonHelper.getNames()[i])) {
                        length = emoticonHelper.getNames()[i].length();
                        break;
                    }
                }
                str = str.substring(0, str.length()-length);
                // Replaces the whole text from the plain string and converts names back into
                // emoticons. Emoticons that remain keep their images after the cut.
                editText.setText(emoticonHelper.replaceWithEmoticons(str));
                moveCursorToEnd();
            }
        });

        editText = (EditText) view.findViewById(R.id.edit_msg_module_fun);
        sendButton = (TextView) view.findViewById(R.id.tv_msg_module_fun_send);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send and add are never visible together. Any text shows send, and an empty field
                // brings add back.
                if (!charSequence.toString().isEmpty()) {
                    sendButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, without trimming, so only a fully empty field is
                // ignored. The field is cleared even when no listener is set.
                String sendStr = editText.getText().toString();
                if (!TextUtils.isEmpty(sendStr)) {
                    LogUtil.log("Test", "sendStr:" + sendStr);
                    if(null != listener){
                        listener.onClickSend(sendStr);
                    }
                    clearInput();
                }
            }
        });

        addView(view);
    }

    /**
     * Passes false so the keyboard is left alone. The keyboard-shown callback calls this, and
     * hiding the keyboard there would close the keyboard that just opened.
     */
    public void resetPanels() {
        hideEmoticonPanel(false);
        hideFunList(false);
    }

    /**
     * Closes the emoticon and function panels, as a touch on the chat list does.
     */
    public void hide() {
        resetPanels();
    }

    /**
     * Puts the cursor after the last character, so typing goes on after the text or emoticon that
     * was just inserted.
     */
    public void moveCursorToEnd() {
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().toString().length());
        } else {
            editText.requestFocus();
        }
    }

    /**
     * This setter and the ones after it return this, so calls can chain, for example
     * setup(ctx).setHostActivity(a).setListener(l).
     */
    public MsgModuleFunLayout setMultiplePicture(boolean multiplePicture) {
        this.multiplePicture = multiplePicture;
        return this;
    }

    public MsgModuleFunLayout setHostActivity(BCBaseActivity hostActivity) {
        this.hostActivity = hostActivity;
        return this;
    }

    /**
     * A null context returns without building anything. Any other context has to be a
     * BCBaseActivity, or the cast throws ClassCastException. Children are removed before initView,
     * so calling setup again replaces the bar instead of adding a second one. The grid uses four
     * columns and scrolls vertically.
     */
    public MsgModuleFunLayout setup(Context context) {
        if(null == context){
            return this;
        }

        contextActivity = (BCBaseActivity)context;

        setVisibility(VISIBLE);
        setOrientation(LinearLayout.HORIZONTAL);
        removeAllViews();

        initView(context);

        funAdapter = new MsgModuleFunLayout.MsgModuleFunAdapter(contextActivity);
        funRecycler.setAdapter(funAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(contextActivity,4, GridLayoutManager.VERTICAL, false);
        funRecycler.setLayoutManager(gridLayoutManager);

        editLayout.setVisibility(View.VISIBLE);

        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording starts only when a listener is set and its checkPermission returns
                // true.
                if(null != listener && listener.checkPermission()){
                    startVoiceRecord();
                }
            }
        });

        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEmoticonPanel();
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFunList();
            }
        });

        return this;
    }

    /**
     * Closes both panels and hides the keyboard. startVoiceRecord calls this after showing the
     * recording dialog.
     */
    private void hidePanels(){
        hideFunList(true);
        hideEmoticonPanel(true);
    }

    /**
     * Adapter items are loaded only the first time the grid opens while the adapter is empty.
     * After that, a later setFunList does not reach the grid. In both directions the emoticon
     * panel closes, the keyboard hides, and the listener is notified.
     */
    private void toggleFunList(){
        int show = funRecycler.getVisibility();
        if(show == VISIBLE) {
            funRecycler.setVisibility(View.GONE);
        }else {
            if(funAdapter.getItemCount() < 1){
                funAdapter.addItems(getMsgModuleFunList());
                funAdapter.notifyDataSetChanged();
            }
            funRecycler.setVisibility(View.VISIBLE);
        }
        hideEmoticonPanel(true);
        KeyboardUtils.hideSoftInput(getContext(), editText);
        listener.onBounceListener();
    }

    /**
     * The refocus flag only decides whether the keyboard is hidden. The grid is hidden either way.
     */
    private void hideFunList(boolean refocus) {
        if (funRecycler != null && funRecycler.getVisibility() == VISIBLE) {
            funRecycler.setVisibility(View.GONE);
        }
        if (refocus) {
            KeyboardUtils.hideSoftInput(getContext(), editText);
        }
    }

    /**
     * Switches the face icon to the _p drawable while the panel is open and back when it closes.
     * Opening or closing the panel also closes the grid and hides the keyboard.
     */
    private void toggleEmoticonPanel(){
        if (emoticonLayout != null && faceButton != null) {
            if (emoticonLayout.getVisibility() == VISIBLE) {
                emoticonLayout.setVisibility(View.GONE);
                faceButton.setImageResource(R.drawable.msg_icon_fun_select_face);
            } else {
                emoticonLayout.setVisibility(View.VISIBLE);
                faceButton.setImageResource(R.drawable.msg_icon_fun_select_face_p);
            }
        }
        hideFunList(true);
        KeyboardUtils.hideSoftInput(getContext(), editText);
        listener.onBounceListener();
    }

    /**
     * hideKeyboard=true hides the soft keyboard; false leaves it alone.
     */
    private void hideEmoticonPanel(boolean hideKeyboard) {
        if (emoticonLayout != null && faceButton != null) {
            emoticonLayout.setVisibility(View.GONE);
            faceButton.setImageResource(R.drawable.msg_icon_fun_select_face);
        }
        if (hideKeyboard) {
            KeyboardUtils.hideSoftInput(getContext(), editText);
        }
    }

    /**
     * Routes photo-type grid taps according to multiplePicture.
     */
    private void openMediaPicker() {
        if(!multiplePicture){
            openMediaSelector();
        }else{
            openImagePicker();
        }
    }

    /**
     * Asks for one picture and forwards only the first path. An empty result list gives no
     * callback. Nothing happens unless the listener grants permission and hostActivity is set.
     */
    private void openImagePicker(){
        if(null != listener && listener.checkPermission() && null != hostActivity){

            hostActivity.showInsertMultiplePictureDialog(1, new InsertPictureDialog.OnAddImageFinishListener() {
                @Override
                public void onAddImageFinish(ArrayList<String> stringArrayList) {
                    if (stringArrayList.size() > 0 && null != listener) {
                        listener.onSelectedImage(stringArrayList.get(0));
                    }
                }
            });
        }
    }

    private void openMediaSelector() {

        if(null != listener && listener.checkPermission() && null != hostActivity) {

            // The video choice opens the single-video dialog. The onVoiceSelected choice opens the
            // image picker.
            hostActivity.showImageVideoSelectorDialog(new MessageContentImageVideoSelectorDialog.MediaTypeListener() {
                @Override
                public void onVideoSelected() {

                    hostActivity.showInsertSingleVideoDialog(new InsertVideoDialog.OnAddVideoFinishListener() {

                        @Override
                        public void onAddVideoFinish(final String videoPath, final String picPath) {
                            LogUtil.print("onAddVideoFinish = " + videoPath + "   " + picPath);
                            //把视频封面转为图片，并写入到指定目录picPath
                            if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(picPath)) {
                                // If either the video path or the cover path is empty, this only
                                // logs, and the listener is not told.
                                LogUtil.warn("未选择视频");
                            } else {
                                //保存视频封面图片
                                Glide.with(BCApplication.getInstance())
                                        .load(videoPath)
                                        .asBitmap()
                                        .into(new SimpleTarget() {
                                            @Override
                                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                                saveBitmap((Bitmap) resource, glideAnimation);
                                            }

                                            // Glide delivers the video's frame as a Bitmap
                                            // asynchronously. It is written as JPEG at quality 80
                                            // to picPath, and onSelectedVideo fires only after the
                                            // write and close succeed. A failure prints the stack
                                            // trace and gives no callback.
                                            public void saveBitmap(Bitmap bmp, GlideAnimation<? super Bitmap> glideAnimation) {
                                                BufferedOutputStream bufferedOutputStream = null;
                                                try {
                                                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(picPath)));
                                                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream);
                                                    bufferedOutputStream.flush();
                                                    bufferedOutputStream.close();

                                                    if(null != listener) {
                                                        listener.onSelectedVideo(videoPath, picPath);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    // Closes the stream when compress or flush throws
                                                    // before the explicit close.
                                                    if (bufferedOutputStream != null) {
                                                        try {
                                                            bufferedOutputStream.close();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }

                                            }
                                        });
                            }
                        }
                    }, new InsertVideoDialog.OnVideoDialogCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onVoiceSelected() {
                    openImagePicker();
                }
            });
        }
    }

    /**
     * A null argument keeps the current list. Otherwise the entries are copied into this layout's
     * own list, so later changes to the caller's list do not affect it.
     */
    public MsgModuleFunLayout setFunList(List<MsgModuleFun> funList) {
        if(null == funList){
            return this;
        }

        if(null == this.funList){
            this.funList = new ArrayList<>();
        }

        this.funList.clear();
        this.funList.addAll(funList);

        return this;
    }

    /**
     * Never returns null. An empty list is created when none was set.
     */
    private List<MsgModuleFun> getMsgModuleFunList() {
        if(null == funList){
            funList = new ArrayList<>();
        }

        return funList;
    }

    /**
     * Setting empty text fires the text watcher, which hides send and shows add again.
     */
    public void clearInput(){
        if(null != editText){
            editText.setText("");
        }
    }

    /**
     * The dialog and its completion listener are created once, on the first call, using the
     * hostActivity set at that time, and are reused afterwards. Each call shows the dialog and
     * then closes both panels and the keyboard.
     */
    private void startVoiceRecord() {
        //录音
        if(null == soundDialog){
            soundDialog = new SoundRecordingDialogFragment(hostActivity);
            soundDialog.setOnRecordCompleteListener(new SoundRecordingDialogFragment.OnRecordCompleteListener() {
                @Override
                public void onRecordComplete(String soundFilePath, long soundDuration) {
                    if(null != listener){
                        listener.onVoiceComplete(soundFilePath, soundDuration);
                    }
                }
            });
        }

        soundDialog.show(contextActivity.getSupportFragmentManager(),
                "mSoundRecordingDialogFragment");

        hidePanels();
    }

    public MsgModuleFunLayout setListener(OnMsgModuleFunListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * checkPermission gates voice recording and both media flows. onClickFunType fires for every
     * grid tap before any built-in picker opens.
     */
    public interface OnMsgModuleFunListener {
        boolean checkPermission();
        void onVoiceComplete(String voiceFilePath, long voiceDuration);
        void onSelectedImage(String fullImageFile);
        void onSelectedVideo(String videoFullName, String fileFullName);
        void onClickFunType(MsgModuleFun funItem);
        void onClickSend(String inputText);
        void onBounceListener();
    }

    /**
     * Keeps its own item list, filled only through addItems. The caller has to call
     * notifyDataSetChanged afterwards.
     */
    @SuppressLint("NewApi")
    public class MsgModuleFunAdapter extends RecyclerView.Adapter{

        private BCBaseActivity hostActivity;
        private List<MsgModuleFun> funList;

        public MsgModuleFunAdapter(BCBaseActivity activity){
            hostActivity = activity;
            funList = new ArrayList<>();
        }

        /**
         * Appends without removing duplicates, so calling it twice with the same list shows every
         * item twice.
         */
        public void addItems(List<MsgModuleFun> funList){
            this.funList.addAll(funList);
        }

        public MsgModuleFunViewHolder createHolder(ViewGroup parent, int viewType){
            View view = View.inflate(hostActivity, R.layout.msg_module_fun_item, null);
            MsgModuleFunViewHolder holder = new MsgModuleFunViewHolder(view);

            holder.layout = view.findViewById(R.id.rv_msg_module_fun_item_layout);
            holder.iconView = view.findViewById(R.id.iv_msg_module_fun_item_image);
            holder.nameView = view.findViewById(R.id.tv_msg_module_fun_item_name);

            return holder;
        }

        /**
         * Icons are chosen by funType: 1 voice, 2 video, 3 truth, 4 and 7 both photo, 5 take, and
         * 6 map. Any other value sets no icon. The name text is set for every non-null item.
         */
        public void bindHolder(MsgModuleFunViewHolder holder, int position){

            final MsgModuleFun item = funList.get(position);

            if(null == item){
                return;
            }

            int funType = item.getFunType();
            if(funType == 1){
                holder.iconView.setBackgroundResource(R.drawable.msg_icon_fun_voice);
            }else if(funType == 2){
                holder.iconView.setBackgroundResource(R.drawable.msg_icon_fun_video);
            }else if (funType == 3){
                holder.iconView.setBackgroundResource(R.drawable.msg_icon_fun_truth);
            }else if (funType == 4){
                holder.iconView.setBackgroundResource(R.drawable.msg_icon_fun_photo);
            }else if (funType == 7){
                holder.iconView.setBackgroundResource(R.drawable.msg_icon_fun_photo);
            }else if (funType == 5){
                holder.iconView.setBackgroundResource(R.drawable.msg_icon_fun_take);
            } else if (funType == 6) {
                holder.iconView.setBackgroundResource(R.drawable.msg_icon_fun_map);
            }

            holder.nameView.setText(item.getFunText());

            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != listener){
                        listener.onClickFunType(item);

                        // Runs after onClickFunType. Types 4, 7 and 5 also open the media picker,
                        // and all other types are left to the listener. A tap does nothing when no
                        // listener is set.
                        if (item.getFunType() == 4 || item.getFunType() == 7 || item.getFunType() == 5) {
                            openMediaPicker();
                        }
                    }
                }
            });

            holder.funItem = item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place holders are created.
            bindHolder((MsgModuleFunViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return funList.size();
        }

        /**
         * Its view fields are filled by createHolder after construction, not by this constructor.
         */
        public class MsgModuleFunViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout layout;
            ImageView iconView;
            TextView nameView;

            MsgModuleFun funItem;
            public MsgModuleFunViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
