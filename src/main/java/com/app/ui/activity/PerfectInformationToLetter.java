/*
 * Shows the signed-in user's profile as a column of label/value rows, lets each row open an edit
 * dialog, and uploads the edits when the user saves or leaves. onCreate binds the rows, fills them
 * from the stored User, and wires every row to a dialog. Dialog results come back through the
 * onComplete listener, which stores each choice in a per-field value and redraws that row.
 * uploadMyInfoRequest reads those values into one request, which ApiManager sends; the result
 * arrives in onSuccess or onFailure. The activity registers on the event bus in onCreate and
 * unregisters in onDestroy, and it receives StateInfo events after the head image changes.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;




import com.app.BCApplication;
import com.app.data.OptionCache;
import com.app.event.Retry;
import com.app.event.StateInfo;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.viewofedit.EditModuleHeadLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.InfoTagTypeListDialog;
import com.app.widget.dialog.InputTextDialog;
import com.app.widget.dialog.UpHeadCommitDialog;
import com.app.widget.viewflow.AutoNextLineLinearlayout;
import com.app.widget.viewflow.InfomationItemView;
import com.base.ui.fragment.ActionBarFragment;
import com.base.ui.fragment.ActionBarFragment.ActionBarClickListener;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResponseCallback so that ApiManager.uploadMyInfo reports the upload's start,
 * progress, success and failure back to this activity.
 */
public class PerfectInformationToLetter extends BCBaseActivity implements
        ResponseCallback{

    /**
     * Option lists used to turn stored ids into display names for the rows and the interest tags;
     * set in onCreate before any row is filled.
     */
    private OptionCache pool;

    /**
     * Profile being edited, taken from BCApplication in onCreate and refreshed when a selected
     * StateInfo event arrives; the tag and signature editors write into it directly.
     */
    private User user ;
    private EditModuleHeadLayout editModuleHeadLayout;
    private InfomationItemView nickNameView; //昵称
    private InfomationItemView heightView;//身高
    private InfomationItemView weightView;//体重
    private InfomationItemView educationView;//学历
    private InfomationItemView workView;//工作
    private InfomationItemView incomeView;//收入
    private InfomationItemView houseStateView;//住房状况
    private InfomationItemView sexView;//处女情节
    private InfomationItemView bloodView;//血型
    private InfomationItemView marriageView;//婚姻状况
    private InfomationItemView likeOppisitionView;//喜欢异性
    private InfomationItemView childView;//子女状况
    private InfomationItemView otherSpaceLove;//异地恋
    private InfomationItemView partentView;//和父母一起住
    private InfomationItemView charmView;//魅力
    /**
     * Row for the personal signature; unlike the other rows it is edited through InputTextDialog
     * and written straight into user.
     */
    private InfomationItemView monologueView;

    /**
     * Choices made on this screen, one per option field. Each stays null until its dialog
     * completes, and null makes uploadMyInfoRequest send null for that field.
     */
    private IdNamePair mIdNamePairXL;
    private IdNamePair mIdNamePairWork;
    private IdNamePair mIdNamePairRole;
    private IdNamePair mIdNamePairIncome;
    private IdNamePair mIdNamePairCharm;
    private IdNamePair mIdNamePairMarriage;
    private IdNamePair mIdNamePairHousing;
    private IdNamePair mIdNamePairOtherLove;
    private IdNamePair mIdNamePairOpposite;
    private IdNamePair mIdNamePairSex;
    private IdNamePair mIdNamePairFather;
    private IdNamePair mIdNamePairChild;
    private IdNamePair mIdNamePairBlood;
    /**
     * Placeholder text shown in any row whose stored value is empty; it must be assigned before
     * the set* methods run.
     */
    private String pleaseWrite;
    /**
     * Text values picked on this screen. An empty or null value means unchanged, and the height
     * and weight clicks can seed them with a preset before the dialog opens.
     */
    private String valueNickName;
    private String valueHeight;
    private String valueWeight;
    /**
     * Becomes true once any field is picked, the signature is edited, or tags exist; nothing in
     * this class sets it back to false, so it stays true for the activity's life.
     */
    private   boolean isUpload=false;
    /**
     * Holds only the most recently opened edit dialog; each row click replaces it with a new
     * instance.
     */
    private ChangeInfomationDialog changeInfomation;
    private RelativeLayout rl_auto_tags_add;
    private TextView tv_tags_des;
    private LayoutInflater inflater;
    private AutoNextLineLinearlayout auto_tags_Layout;
    private Button saveButton;
    /**
     * Shared completion handler for every ChangeInfomationDialog opened here. The flag passed to
     * newInstance comes back unchanged and selects which field is stored and which row is redrawn.
     */
    private ChangeInfomationDialog.OnCompleteListener onComplete=new ChangeInfomationDialog.OnCompleteListener() {
        @Override
        public void onComplete(String flag, Object value) {
            // Nickname, height and weight come back as Strings; the remaining flags expect an
            // IdNamePair and ignore any other type through the instanceof checks.
            if("change_nick_flag".equals(flag))
            {
                if(value!=null)
                {
                    valueNickName=(String) value;
                    if(valueNickName!=null) {
                        nickNameView.setInfo(getString(R.string.key_nick_name),valueNickName);
                    }
                }
            }

            else if("change_height_flag".equals(flag))
            {
                if(value!=null)
                {
                    valueHeight=(String) value;
                    if(valueHeight!=null) {
                        heightView.setInfo(getString(R.string.key_height),valueHeight);
                    }
                }
            }
            else if("change_weight_flag".equals(flag))
            {
                if(value!=null)
                {
                    valueWeight=(String) value;
                    if(valueWeight!=null) {
                        weightView.setInfo(getString(R.string.key_weight),valueWeight);
                    }
                }
            }
            else if("change_xl_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairXL=(IdNamePair) value;
                    if(mIdNamePairXL!=null) {
                        educationView.setInfo(getString(R.string.key_education),mIdNamePairXL.getName());
                    }
                }
            }
            else if("change_work_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairWork=(IdNamePair) value;
                    if(mIdNamePairWork!=null) {
                        workView.setInfo(getString(R.string.key_work),mIdNamePairWork.getName());
                    }
                }
            }
            else if("change_role_flag".equals(flag))
            {
                // The role result is shown in the work row under the role label, because the work
                // row opens either the work or the role dialog depending on isRestricted.
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairRole=(IdNamePair) value;
                    if(mIdNamePairRole!=null) {
                        workView.setInfo(getString(R.string.key_role),mIdNamePairRole.getName());
                    }
                }
            }
            else if("change_income_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairIncome=(IdNamePair) value;
                    if(mIdNamePairIncome!=null) {
                        incomeView.setInfo(getString(R.string.key_income),mIdNamePairIncome.getName());
                    }
                }
            }
            else if("change_housing_situation_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairHousing=(IdNamePair) value;
                    if(mIdNamePairHousing!=null) {
                        houseStateView.setInfo(getString(R.string.key_house_state),mIdNamePairHousing.getName());
                    }
                }
            }
            else if("change_sex_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairSex=(IdNamePair) value;
                    if(mIdNamePairSex!=null) {
                        sexView.setInfo(getString(R.string.key_sex),mIdNamePairSex.getName());
                    }
                }
            }
            else if("change_blood_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairBlood=(IdNamePair) value;
                    if(mIdNamePairBlood!=null) {
                        bloodView.setInfo(getString(R.string.key_blood),mIdNamePairBlood.getName());
                    }
                }
            }
            else if("change_marr_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairMarriage=(IdNamePair) value;
                    if(mIdNamePairMarriage!=null) {
                        marriageView.setInfo(getString(R.string.key_marriage),mIdNamePairMarriage.getName());
                    }
                }
            }
            else if("change_love_opposite_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairOpposite=(IdNamePair) value;
                    if(mIdNamePairOpposite!=null) {
                        likeOppisitionView.setInfo(getString(R.string.key_like_oppisition),mIdNamePairOpposite.getName());
                    }
                }
            }
            else if("change_ch_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairChild=(IdNamePair) value;
                    if(mIdNamePairChild!=null) {
                        childView.setInfo(getString(R.string.key_child),mIdNamePairChild.getName());
                    }
                }
            }
            else if("change_other_love_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairOtherLove=(IdNamePair) value;
                    if(mIdNamePairOtherLove!=null) {
                        otherSpaceLove.setInfo(getString(R.string.key_other_space_love),mIdNamePairOtherLove.getName());
                    }
                }
            }
            else if("change_liverel_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairFather=(IdNamePair) value;
                    if(mIdNamePairFather!=null) {
                        partentView.setInfo(getString(R.string.key_partent),mIdNamePairFather.getName());
                    }
                }
            }
            else if("change_charm_flag".equals(flag))
            {
                if(value!=null&&value instanceof IdNamePair)
                {
                    mIdNamePairCharm=(IdNamePair) value;
                    if(mIdNamePairCharm!=null) {
                        charmView.setInfo(getString(R.string.key_charm),mIdNamePairCharm.getName());
                    }
                }
            }


        }
    };

    /**
     * Builds the screen in a fixed order: base setup, layout, event-bus registration, user check,
     * action bar, view binding, initial values, and then click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        pool = OptionCache.getInstance(this);
        setContentView(R.layout.activity_perfect_information_letter);

        // Registration happens before the user check, so onDestroy's unregister always has a
        // matching register, even when onCreate returns early.
        EventBusHelper.getInstance().register(this);

        user = BCApplication.getInstance().getUser();
        // Without a user, onCreate shows a toast and returns, so no rows are bound, filled or made
        // clickable, and the activity stays open.
        if(user==null) {
            AppUtils.showToast("" + getString(R.string.str_network_b));
            return;
        }
        // title
        ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        actionBar.setTitle("" +getString(R.string.mine_edit_data));
        actionBar.setTitleStyle(R.style.title_bar_center);
        // Back arrow: starts the upload and then finishes at once, so the activity closes whether
        // or not the upload has anything to send or succeeds.
        actionBar.setLeftAction(R.drawable.btn_back_selector,new ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");

                uploadMyInfoRequest();
                finish();
            }
        });
        editModuleHeadLayout = (EditModuleHeadLayout) findViewById(R.id.edit_head_view);
        // The head section gets this activity and the user; onEventMainThread later reloads its
        // image when the head image changes.
        editModuleHeadLayout.setData(this,user);
        nickNameView=(InfomationItemView) findViewById(R.id.nick_name_item_view);
        heightView=(InfomationItemView) findViewById(R.id.height_item_view);
        weightView=(InfomationItemView) findViewById(R.id.weight_item_view);
        educationView=(InfomationItemView) findViewById(R.id.education_item_view) ;
        workView=(InfomationItemView) findViewById(R.id.work_item_view) ;
        incomeView=(InfomationItemView) findViewById(R.id.income_item_view) ;
        houseStateView=(InfomationItemView) findViewById(R.id.house_state_item_view) ;
        sexView=(InfomationItemView) findViewById(R.id.sex_item_view);
        bloodView=(InfomationItemView) findViewById(R.id.blood_item_view);
        marriageView=(InfomationItemView) findViewById(R.id.marriage_item_view);
        likeOppisitionView=(InfomationItemView) findViewById(R.id.like_oppisition_item_view);
        childView=(InfomationItemView) findViewById(R.id.child_item_view);
        otherSpaceLove=(InfomationItemView) findViewById(R.id.other_space_live_item_view);
        partentView=(InfomationItemView) findViewById(R.id.partent_item_view);
        charmView=(InfomationItemView) findViewById(R.id.charm_item_view);
        monologueView = (InfomationItemView) findViewById(R.id.monologue_item_view);
        rl_auto_tags_add=(RelativeLayout) findViewById(R.id.rl_auto_tags_add);
        tv_tags_des=(TextView) findViewById(R.id.tv_tags_des);
        auto_tags_Layout=(AutoNextLineLinearlayout) findViewById(R.id.auto_tags);
        inflater=getLayoutInflater();
        // Tag editor: the dialog receives the current tag id list, and the selection replaces
        // user's list before the tag area is redrawn from it.
        rl_auto_tags_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoTagTypeListDialog dialog=InfoTagTypeListDialog.newInstance("1",user.getListDisposition());
                dialog.setOnSelectTypeListener(new InfoTagTypeListDialog.OnSelectTypeListener() {
                    @Override
                    public void onSelectTypeClick(ArrayList<String> t) {
                        // The chosen ids go straight into user, and uploadMyInfoRequest reads them
                        // from there, converting each to an Integer.
                        if(user!=null) {
                            user.setListDisposition(t);
                            setInfoTags(inflater,t);
                        }
                    }
                });
                dialog.showDialog(getSupportFragmentManager(),PerfectInformationToLetter.this);
            }
        });
        saveButton = (Button)findViewById(R.id.save);
        // Save only starts the upload; the activity finishes in onSuccess after a response that
        // carries a user, or straight away when nothing changed.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "sureSaveClick");
                uploadMyInfoRequest();
            }
        });
        if(user!=null) {
            // Assigned before the set* calls below, since each of them falls back to this
            // placeholder when its stored value is empty.
            pleaseWrite = getString(R.string.please_write);
            setHeight();
            setWeight();
            setEducation();
            setIncome();
            setBlood();
            setCharm();
            setMarriageState();
            setLoveOtherSpace();
            setHouseState();
            setLikeType();
            setNickName();
            setChild();
            setParent();//和父母同住
            setSex();//处女情节
            setWork();
            setUserMonologue();
            // Fills the tag area from the stored ids; the same method redraws it after each tag
            // dialog selection.
            setInfoTags(inflater, user.getListDisposition());


        }
        charmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option row follows this pattern: open the dialog with its flag, the pair
                // chosen earlier on this screen (null if none), and the stored value, then attach
                // the shared onComplete handler.
                changeInfomation=ChangeInfomationDialog.newInstance("change_charm_flag", mIdNamePairCharm,user.getCharm());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        partentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_liverel_flag", mIdNamePairFather,user.getParentsLiveWith());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        otherSpaceLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_other_love_flag", mIdNamePairOtherLove,user.getYiDiLian());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_ch_flag", mIdNamePairChild,user.getChildStatus());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        likeOppisitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_love_opposite_flag", mIdNamePairOpposite,user.getiLikeType());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        marriageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_marr_flag", mIdNamePairMarriage,user.getMaritalStatus());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        bloodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored blood type is turned into a String with +"", in the same way as
                // setBlood does for its lookup.
                changeInfomation=ChangeInfomationDialog.newInstance("change_blood_flag", mIdNamePairBlood,user.getBloodType()+"");
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname dialog gets only its flag, with no preset value.
                changeInfomation=ChangeInfomationDialog.newInstance("change_nick_flag");
               changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user!=null&&TextUtils.isEmpty(valueHeight))
                {
                    // Opening the dialog before any choice writes valueHeight as its preset: the stored height, or
                    // "170" for gender 0 and "160" otherwise when the stored height is empty or
                    // "0". Because uploadMyInfoRequest sends any non-empty valueHeight, the preset
                    // is uploaded even if the dialog closes without a choice.
                    if(user.getGender()==User.GENDER_BOY)
                    {
                        valueHeight=StringUtils.isEmpty(user.getHeight())||user.getHeight().equals("0")?"170":user.getHeight();
                    }
                    else
                    {
                        valueHeight=StringUtils.isEmpty(user.getHeight())||user.getHeight().equals("0")?"160":user.getHeight();
                    }
                }
                changeInfomation=ChangeInfomationDialog.newInstance("change_height_flag", null,valueHeight);
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        weightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same seeding rule as height: a stored weight that is empty or "0" is replaced by
                // "130" for GENDER_BOY and "100" otherwise, and the seeded value counts as a
                // change at upload.
                if(user!=null&&TextUtils.isEmpty(valueWeight))
                {
                    if(user.getGender()==User.GENDER_BOY)
                    {
                        valueWeight=StringUtils.isEmpty(user.getWeight())||user.getWeight().equals("0")?"130":user.getWeight();
                    }
                    else
                    {
                        valueWeight=StringUtils.isEmpty(user.getWeight())||user.getWeight().equals("0")?"100":user.getWeight();
                    }
                }
                changeInfomation=ChangeInfomationDialog.newInstance("change_weight_flag", null,valueWeight);
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        educationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_xl_flag", mIdNamePairXL,user.getDiploma());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        workView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restricted mode edits role instead of work; both results share workView, but
                // they are stored and uploaded as separate fields.
                if(BCApplication.getInstance().isRestricted()) {

                    changeInfomation = ChangeInfomationDialog.newInstance("change_role_flag", mIdNamePairRole,user.getRole());
                    changeInfomation.show(getSupportFragmentManager(), "dialog");
                    changeInfomation.setOnCompleteListener(onComplete);

                }else{
                    changeInfomation=ChangeInfomationDialog.newInstance("change_work_flag", mIdNamePairWork,user.getWork());
                    changeInfomation.show(getSupportFragmentManager(), "dialog");
                    changeInfomation.setOnCompleteListener(onComplete);
                }


            }
        });
        incomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_income_flag", mIdNamePairIncome,user.getIncome());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        houseStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_housing_situation_flag", mIdNamePairHousing,user.getHouseStatus());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation=ChangeInfomationDialog.newInstance("change_sex_flag", mIdNamePairSex,user.getPremaritalSex());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });

        monologueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(user == null) {
                    return;
                }

                // Opens the text editor titled with the signature label, prefilled with the
                // current monologue, and passes 20 as its third argument.
                InputTextDialog inputTextDialog = InputTextDialog.newInstance("" + getString
                        (R.string.str_personalized_signature),
                        user.getMonologue(), 20);

                inputTextDialog.setCallback(new InputTextDialog.OnTextCallback() {

                    @Override
                    public void onCallBackText(String content) {

                        // Empty input is ignored, so this dialog cannot clear an existing
                        // signature; non-empty text is written into user, marks the screen as
                        // changed, and redraws the row.
                        if(!StringUtils.isEmpty(content)) {

                            user.setMonologue(content);
                            isUpload = true;
                            setUserMonologue();
                        }
                    }
                });
                inputTextDialog.show(getSupportFragmentManager(), "signedTextDialog");
            }
        });

    }

    /**
     * Builds an UploadMyInfoRequest from every field changed on this screen and sends it. It
     * finishes the activity without sending when the user is missing or nothing changed. Before
     * sending, it fills gender-based defaults for height, disposition and hobbies that the stored
     * profile lacks.
     */
    protected void uploadMyInfoRequest() {
        UploadMyInfoRequest request = new UploadMyInfoRequest();

        // Each block below follows one rule: a value picked on this screen is set on the request
        // and marks isUpload, and otherwise the field is set to null.
        if(!TextUtils.isEmpty(valueNickName)) {
            isUpload=true;
            request.setNickName(valueNickName);
        }
        else
            request.setNickName(null);
        if(!TextUtils.isEmpty(valueHeight)) {
            isUpload=true;
            request.setHeight(valueHeight);
        }
        else
            request.setWeight(null);
        if(!TextUtils.isEmpty(valueWeight))
        {  isUpload=true;
            request.setWeight(valueWeight);
        }
        else
            request.setWeight(null);
        if(mIdNamePairBlood!=null )
        {  isUpload=true;
            // Option choices are sent as their ids converted with Integer.valueOf, for example a
            // pair with id "3" is sent as 3.
            request.setBloodType(Integer.valueOf(mIdNamePairBlood.getId()));
        }else
            request.setBloodType(null);
        if(mIdNamePairXL!=null)
        {  isUpload=true;
            request.setDiploma(Integer.valueOf(mIdNamePairXL.getId()));
        }
        else
            request.setDiploma(null);
        if(mIdNamePairWork!=null)
        {
            isUpload=true;
            request.setWork(Integer.valueOf(mIdNamePairWork.getId()));
        }
        else
        {
            request.setWork(null);
        }
        // Role and work are checked separately, so a request can carry both if both dialogs were
        // completed.
        if(mIdNamePairRole!=null)
        {
            isUpload=true;
            request.setRole(Integer.valueOf(mIdNamePairRole.getId()));
        }
        else
        {
            request.setRole(null);
        }
        if(mIdNamePairIncome!=null) {
            isUpload=true;
            request.setIncome(Integer.valueOf(mIdNamePairIncome.getId()));
        }
        else
            request.setIncome(null);
        if(mIdNamePairCharm!=null) {
            isUpload=true;
            request.setCharm(Integer.valueOf(mIdNamePairCharm.getId()));
        }
        else
            request.setCharm(null);
        if(mIdNamePairMarriage!=null)
        {
            isUpload=true;
            request.setMaritalStatus(Integer.valueOf(mIdNamePairMarriage.getId()));
        }
        else
            request.setMaritalStatus(null);
        if(mIdNamePairHousing!=null)
        {
            isUpload=true;
            request.setHouseStatus(Integer.valueOf(mIdNamePairHousing.getId()));
        }
        else
            request.setHouseStatus(null);
        if(mIdNamePairOtherLove!=null)
        {
            isUpload=true;
            request.setYiDiLian(Integer.valueOf(mIdNamePairOtherLove.getId()));
        }
        else
            request.setYiDiLian(null);
        if(mIdNamePairOpposite!=null)
        {
            isUpload=true;
            request.setiLikeType(Integer.valueOf(mIdNamePairOpposite.getId()));

        }
        else
            request.setiLikeType(null);
        if(mIdNamePairSex!=null)
        {
            isUpload=true;
            request.setPremaritalSex(Integer.valueOf(mIdNamePairSex.getId()));
        }
        else
            request.setPremaritalSex(null);
        if(mIdNamePairFather!=null)
        {
            isUpload=true;
            request.setParentsLiveWith(Integer.valueOf(mIdNamePairFather.getId()));
        }
        else
            request.setParentsLiveWith(null);
        if(mIdNamePairChild!=null)
        {
            isUpload=true;
            request.setChildStatus(Integer.valueOf(mIdNamePairChild.getId()));
        }
        else
            request.setChildStatus(null);

        // Checked only after the option fields, because the signature and tags below are read from
        // user.
        if(user==null) {
            finish();
            return;
        }
        // The signature is always copied from user, even when unchanged, but on its own it does
        // not set isUpload.
        request.setMonologue(user.getMonologue());

        // A non-empty tag list counts as a change and is converted id by id; a tag string that is
        // not a decimal integer makes Integer.valueOf throw NumberFormatException.
        ArrayList<String> tags = user.getListDisposition();
        if (tags != null && tags.size() > 0) {

            ArrayList<Integer> listTags = new ArrayList<>();
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                listTags.add(Integer.valueOf(tags.get(i)));
            }

            isUpload = true;
            request.setListDisposition(listTags);
        }
        // When no field was picked, the signature was not edited and there are no tags, the
        // activity closes without any request.
        if(!isUpload) {
            finish();
            return;
        }

        // 未填写的资料使用默认值
        User tempUser = BCApplication.getInstance().getUser();
        // These defaults are based on the profile in BCApplication, not on the values picked
        // above. For example, a GENDER_GIRL user whose stored height is "0" has the request height
        // set to "165", replacing any height set earlier in this method.
        if (tempUser != null) {
            if (tempUser.getGender() == User.GENDER_GIRL) {
                if (TextUtils.isEmpty(tempUser.getHeight()) ||
                        tempUser.getHeight().equals("0")) {
                    request.setHeight("165");
                }

                // With no stored disposition tags, the request list is replaced by a single id, 19
                // here and 1 in the other branch; hobbies default to a single id 1 in both
                // branches.
                if (tempUser.getListDisposition() == null ||
                        tempUser.getListDisposition().size() == 0) {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(19);
                    request.setListDisposition(list);
                }

                if (tempUser.getListHobby() == null ||
                        tempUser.getListHobby().size() == 0) {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(1);
                    request.setListHobby(list);
                }
            }
            else {
                if (TextUtils.isEmpty(tempUser.getHeight()) ||
                        tempUser.getHeight().equals("0")) {
                    request.setHeight("175");
                }

                if (tempUser.getListDisposition() == null ||
                        tempUser.getListDisposition().size() == 0) {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(1);
                    request.setListDisposition(list);
                }

                if (tempUser.getListHobby() == null ||
                        tempUser.getListHobby().size() == 0) {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(1);
                    request.setListHobby(list);
                }
            }
        }

        // The response is delivered to onSuccess or onFailure with this activity as the callback.
        ApiManager.getInstance().uploadMyInfo(request, UploadMyInfoResponse.class, this);
    }

    /**
     * A stored height that is empty or "0" shows the placeholder; any other value is shown as it
     * is, for example "172" shows "172", with no unit added.
     */
    private void setHeight() {
        String key=getString(R.string.key_height);
        String value=user.getHeight();
        if(!TextUtils.isEmpty(value)&&!value.equals("0"))
        {
            heightView.setInfo(key,value);
        }else{
            heightView.setInfo(key,pleaseWrite);
        }
    }

    /**
     * A stored weight of "0" shows the placeholder; otherwise a non-empty weight gets the str_jin
     * text appended, so "120" shows "120" followed by that text.
     */
    private void setWeight() {
        String key= getString(R.string.key_weight);
        if (user.getWeight().equals("0")) {
            weightView.setInfo(key,pleaseWrite);
        }
        else {
            String value = TextUtils.isEmpty(user.getWeight()) ? pleaseWrite : user.getWeight() + getString(
                    R.string.str_jin);
            if (!TextUtils.isEmpty(value)) {
                weightView.setInfo(key, value);
            }
            else {
                weightView.setInfo(key, pleaseWrite);
            }
        }
    }

    /**
     * The option rows all work like this one: look up the stored id's name in the matching
     * OptionCache list, and show the placeholder when the lookup gives an empty result.
     */
    private void setEducation() {
        String key=getString(R.string.key_education);
        String value=pool.nameOf(pool.getEducationList(), user.getDiploma()) ;
        if(!TextUtils.isEmpty(value))
        {
            educationView.setInfo(key,value);
        }else{
            educationView.setInfo(key,pleaseWrite);
        }
    }
    private void setIncome() {
        String key=getString(R.string.key_income);
        String value=pool.nameOf(pool.getIncomeList(), user.getIncome()) ;
        if(!TextUtils.isEmpty(value))
        {
            incomeView.setInfo(key,value);
        }else{
            incomeView.setInfo(key,pleaseWrite);
        }
    }
    private void setBlood() {
        String key=getString(R.string.key_blood);
        // The blood type is turned into a String with "" + before the lookup, so it matches the
        // String ids used by the other option rows.
        String value=pool.nameOf(pool.getBloodTypeList(), "" + user.getBloodType()) ;
        if(!TextUtils.isEmpty(value))
        {
            bloodView.setInfo(key,value);
        }else{
            bloodView.setInfo(key,pleaseWrite);
        }
    }
    private void setCharm() {
        String key=getString(R.string.key_charm);
        String value=pool.nameOf(pool.getBodyTypeList(), user.getCharm()) ;
        if(!TextUtils.isEmpty(value))
        {
            charmView.setInfo(key,value);
        }else{
            charmView.setInfo(key,pleaseWrite);
        }
    }
    private void setMarriageState() {
        String key=getString(R.string.key_marriage);
        String value=pool.nameOf(pool.getMarriageList(), user.getMaritalStatus()) ;
        if(!StringUtils.isEmpty(value))
        {
            marriageView.setInfo(key,value);
        }else{
            marriageView.setInfo(key,pleaseWrite);
        }
    }

    private void setHouseState() {
        String key=getString(R.string.key_house_state);
        String value=pool.nameOf(pool.getHouseList(), user.getHouseStatus()) ;
        if(!TextUtils.isEmpty(value))
        {
            houseStateView.setInfo(key,value);
        }else{
            houseStateView.setInfo(key,pleaseWrite);
        }
    }
    private void setLikeType() {
        String key=getString(R.string.key_like_oppisition);
        String value=pool.nameOf(pool.getLikeSexList(), user.getiLikeType()) ;
        if(!TextUtils.isEmpty(value))
        {
            likeOppisitionView.setInfo(key,value);
        }else{
            likeOppisitionView.setInfo(key,pleaseWrite);
        }
    }
    private void setLoveOtherSpace() {
        String key=getString(R.string.key_other_space_love);
        String value=pool.nameOf(pool.getLongDistanceList(), user.getYiDiLian()) ;
        if(!TextUtils.isEmpty(value))
        {
            otherSpaceLove.setInfo(key,value);
        }else{
            otherSpaceLove.setInfo(key,pleaseWrite);
        }
    }

    private void setSex() {
        String key=getString(R.string.key_sex);
        String value=pool.nameOf(pool.getPremaritalSexList(), user.getPremaritalSex()) ;
        if(!TextUtils.isEmpty(value))
        {
            sexView.setInfo(key,value);
        }else{
            sexView.setInfo(key,pleaseWrite);
        }
    }

    /**
     * Shows the stored nickname, or the placeholder when it is empty; onComplete redraws the row
     * with a newly picked nickname.
     */
    private void setNickName() {
        String key=getString(R.string.key_nick_name);
        String value=user.getNickName();
        if(StringUtils.isEmpty(value))
        {
            nickNameView.setInfo(key,pleaseWrite);
        }else{
            nickNameView.setInfo(key,value);
        }
    }

    /**
     * Uses its own prompt string instead of pleaseWrite when no signature is set; it is called
     * from onCreate and after each signature edit.
     */
    private void setUserMonologue() {

        String key = "" + getString(R.string.str_personalized_signature);
        String value = user.getMonologue();

        if(StringUtils.isEmpty(value)) {
            monologueView.setInfo(key,"" + getString(R.string.str_please_set_your_signature));
        }else{
            monologueView.setInfo(key,value);
        }
    }

    /**
     * Redraws the tag area from a list of interest ids, showing one inflated tag view per name
     * that namesByIds returns. When that gives no names, the tag area is hidden and the
     * description text is shown instead.
     */
    private void setInfoTags(LayoutInflater inflater,List<String> list) {
        // Clears the old tag views first, so repeated calls after each tag selection do not pile
        // up duplicate tags.
        auto_tags_Layout.removeAllViews();
        List<String> names = pool.namesByIds(pool.getInterestList(), list);
        if(names!=null&&names.size()!=0)
        {
            // A null inflater argument is replaced with the activity's own, so callers may pass
            // null.
            if(inflater==null)
                inflater=getLayoutInflater();
            for(int i=0;i<names.size();i++)
            {
                // Each tag is inflated without a parent and then added to the auto-wrapping
                // layout, which places it on the next line when it does not fit.
                View itemView= inflater.inflate(R.layout.user_space_tag_item, null);
                TextView textView=(TextView) itemView.findViewById(R.id.tv_user_space_tag);
                textView.setText(names.get(i));
                auto_tags_Layout.addView(itemView);
            }
            auto_tags_Layout.setVisibility(View.VISIBLE);
            tv_tags_des.setVisibility(View.GONE);
        }else{
            auto_tags_Layout.setVisibility(View.GONE);
            tv_tags_des.setVisibility(View.VISIBLE);

        }
    }
    /**
     * 和父母同住
     */
    private void setParent() {
        String key=getString(R.string.key_partent);
        String value=pool.nameOf(pool.getParentsLiveWithList(), user.getParentsLiveWith()) ;
        if(!TextUtils.isEmpty(value))
        {
            partentView.setInfo(key,value);
        }else{
            partentView.setInfo(key,pleaseWrite);
        }
    }

    private void setChild() {
        String key=getString(R.string.key_child);
        String value=pool.nameOf(pool.getChildStatusList(), user.getChildStatus()) ;
        if(!TextUtils.isEmpty(value))
        {
            childView.setInfo(key,value);
        }else{
            childView.setInfo(key,pleaseWrite);
        }
    }

    private void setWork() {
        String key=getString(R.string.key_work);
        String value=pool.nameOf(pool.getWorkList(), user.getWork()) ;
        if(!TextUtils.isEmpty(value))
        {
            workView.setInfo(key,value);
        }else{
            workView.setInfo(key,pleaseWrite);
        }
    }

        @Override
        public void onResponeStart(String tag) {
            "/setting/uploadMyInfo".equals(tag);
        }

        /**
         * Upload progress is ignored; nothing on this screen shows it.
         */
        @Override
        public void onLoading(String tag, long count, long current) {

        }

        /**
         * A response carrying a user counts as a saved profile: it shows the success toast, posts
         * StateInfo(true) and Retry so other subscribers can refresh, hides the loading dialog,
         * and finishes.
         */
        @Override
        public void onSuccess(String tag, Object content) {

            if (content != null && content instanceof UploadMyInfoResponse) {
                UploadMyInfoResponse response = (UploadMyInfoResponse) content;
                if (response.getUser() != null) {
                    AppUtils.showToast("" + getString(R.string.str_data_modified_suc));
                    EventBusHelper.getInstance().post(new StateInfo(true));
                    EventBusHelper.getInstance().post(new Retry());
                    dismissLoadingDialog();
                    finish();
                }
                // Checked separately from the user check above, so a response with isSucceed 0
                // shows its server message, even after the success branch has run.
                if (response.getIsSucceed() == 0) {
                    AppUtils.showToast(response.getMsg());
                }
            }
        }

        /**
         * A non-empty error message is shown as a toast; in every case the method ends by
         * dismissing the loading dialog.
         */
        @Override
        public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {

            if (!StringUtils.isEmpty(strMsg)) {
                AppUtils.showToast(strMsg);
            } else {
                if ("/setting/uploadMyInfo".equals(tag)) {
                    showLoadingDialog();
                }
            }
            dismissLoadingDialog();
        }

    // 修改头像后返回的消息
    public void onEventMainThread(StateInfo stateInfo) {
        // Only selected events are handled; they refresh the user reference from BCApplication,
        // and flagged events also show the title in a commit dialog and reload the head image.
        if(stateInfo != null && stateInfo.getSelected()) {
            user = BCApplication.getInstance().getUser();
          if(stateInfo.getFlagged()) {
                String status = stateInfo.getTitle();
                if(!StringUtils.isEmpty(status)) {
                    // The commit dialog's yes handler is empty, so confirming only closes the
                    // dialog.
                    UpHeadCommitDialog upHeadCommitDialog = UpHeadCommitDialog.newInstance(status);
                    upHeadCommitDialog.setCommitListener(new UpHeadCommitDialog.OnHeadCommitListener() {
                        @Override
                        public void onYesOnclick() {

                        }
                    });
                    upHeadCommitDialog.showWithContext(getSupportFragmentManager(), PerfectInformationToLetter.this, "upHeadCommitDialog");
                }
                // The null check covers events that arrive when onCreate returned early and
                // editModuleHeadLayout was never bound.
                if (editModuleHeadLayout != null)
                    editModuleHeadLayout.loadHeadImage(this, user);
            }
        }
    }

    /**
     * Pressing the hardware back key starts the same upload as the back arrow; other keys do
     * nothing here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            uploadMyInfoRequest();
        }

        // Returns false for every key, so this method never reports a key event as consumed.
        return false;
    }

    /**
     * Unregisters from the event bus, matching the unconditional registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(PerfectInformationToLetter.this);
    }
}
