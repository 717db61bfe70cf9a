/*
 * Shows a list of visitor records, with each row binding a SeeMe entry's user profile: avatar,
 * nickname, age, province, height, income name, up to two labels and the visit time. setData
 * appends pages to the held list while setChangeData swaps in the caller's list, and getView reads
 * from whichever list is current. Rows reuse views through ViewHolder. The avatar is first set to
 * a shared default bitmap and then loaded asynchronously by the application image loader. Income
 * codes are turned into display names through OptionCache.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.data.OptionCache;
import com.app.model.Image;
import com.app.model.SeeMe;
import com.app.model.UserBase;
import com.base.ui.BaseActivity;
import com.base.util.text.StringUtils;
import com.base.util.date.DateUtil;
import com.base.util.image.DisplayOptions;

import java.util.ArrayList;

public class VisitorMeAdapter extends BaseAdapter {
    private ArrayList<SeeMe> seeMeArr;
    BaseActivity activity;
    /**
     * Decoded once in the constructor and shown in every row while its avatar loads or when the
     * user has no thumbnail URL.
     */
    final Bitmap defaultBitmap;


    private OptionCache optionCache;

    public VisitorMeAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        this.seeMeArr = new ArrayList<SeeMe>();
        defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.user_icon_default);
    }

    /**
     * Appends at the current size, after the existing rows, so repeated calls accumulate pages;
     * for example, 20 rows plus a page of 10 gives 30.
     */
    public void setData(ArrayList<SeeMe> seeMeArr) {
        this.seeMeArr.addAll(this.seeMeArr.size(), seeMeArr);
    }

    /**
     * Replaces the held list with the caller's list object itself, so later changes the caller
     * makes to that list show up in the adapter.
     */
    public void setChangeData(ArrayList<SeeMe> mData) {
        this.seeMeArr = mData;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<SeeMe> getList(){
        return  seeMeArr;
    }
    @Override
    public int getCount() {
        return seeMeArr.size();
    }

    @Override
    public Object getItem(int position) {
        return seeMeArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity,
                    R.layout.visitor_item, null);
            holder.userHeadPhoto = (ImageView) view.findViewById(R.id.search_list_item_user_headphoto);
            holder.userNickName = (TextView) view.findViewById(R.id.search_list_item_user_nickname);
            holder.userAge = (TextView) view.findViewById(R.id.search_list_item_user_age);
            holder.userArea = (TextView) view.findViewById(R.id.search_list_item_user_area);
            holder.userPhotos = (TextView) view
                    .findViewById(R.id.search_list_item_user_photos);
            holder.userHeight = (TextView) view
                    .findViewById(R.id.search_list_item_user_height);
            holder.userIncome = (TextView) view
                    .findViewById(R.id.search_list_item_user_income);
            holder.userHobby = (TextView) view
                    .findViewById(R.id.search_list_item_user_hobby);
            holder.userCharacter = (TextView) view
                    .findViewById(R.id.search_list_item_user_chracter);
            holder.time = (TextView) view
                    .findViewById(R.id.time_text_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SeeMe seeMe = seeMeArr.get(position);
        // Rows whose entry or user is null skip all binding.
        if (seeMe != null) {
            if (seeMe.getUserBase() != null) {
                UserBase user = seeMe.getUserBase();
                // Copies the visit's hello flag onto the user object, where 1 means true and any
                // other value means false.
                if (seeMe.getIsSayHello() == 1) {
                    user.setSayHello(true);
                } else {
                    user.setSayHello(false);
                }
                optionCache = OptionCache.getInstance();
                // The default is set first so a recycled row doesn't show the previous user's
                // avatar while the new one loads.
                holder.userHeadPhoto.setImageBitmap(defaultBitmap);
                setUserHeadPhoto(holder.userHeadPhoto,
                        user);
                String nickName = user.getNickName();//昵称
                holder.userNickName.setText(StringUtils.isEmpty(nickName) ? ""
                        : nickName);
                // Age is shown as the number followed by the localized str_annum suffix.
                String age = user.getAge()
                        + activity.getString(R.string.str_annum);//年龄
                holder.userAge.setText(age);
                String area = user.getArea().getProvinceName();//城市
                holder.userArea.setText(StringUtils.isEmpty(area) ? ""
                        : area);
                String height = user.getHeight();//身高
                holder.userHeight
                        .setText((StringUtils.isEmpty(height) || "".equals(height)) ? ""
                                : height + "");
                String income = user.getIncome();//收入
                // The stored income value is a code that is looked up in the cached income option
                // list to get its display name, and an empty result shows as blank.
                income = optionCache.nameOf(optionCache.getIncomeList(),
                        income);
                holder.userIncome.setText(StringUtils.isEmpty(income) ? ""
                        : income);

                //个性标签
                bindLable(holder, position);
                //时间
                String times = seeMe.getTime();
                String text = "";
                if (DateUtil.isToday(times)) {
                    text = "";
                } else if (DateUtil.isYesterday(times)) {
                    text = "";
                }
                holder.time.setText(DateUtil.formatTime(times, text));
            }
        }
        return view;
    }


    /**
     * The first label goes to userHobby and the second to userCharacter. A missing or empty label
     * makes its view INVISIBLE rather than GONE, so the row keeps its space. For example, labels
     * ["a", ""] show "a" and hide the second view, and any labels beyond two are ignored.
     */
    private void bindLable(ViewHolder holder, int position) {
        SeeMe meme = seeMeArr.get(position);
        //个性标签
        ArrayList<String> mList = meme.getListLabel();
        if (mList != null && mList.size() > 0) {
            String text = mList.get(0);
            if (StringUtils.isEmpty(text)) {
                holder.userHobby.setVisibility(View.INVISIBLE);
            } else {
                holder.userHobby.setText(text);
                holder.userHobby.setVisibility(View.VISIBLE);
            }
            if (mList.size() > 1) {
                String text1 = mList.get(1);
                if (StringUtils.isEmpty(text1)) {
                    holder.userCharacter.setVisibility(View.INVISIBLE);
                } else {
                    holder.userCharacter.setText(text1);
                    holder.userCharacter.setVisibility(View.VISIBLE);
                }
            } else {
                holder.userCharacter.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.userHobby.setVisibility(View.INVISIBLE);
            holder.userCharacter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置头像
     *
     * @param userPhotoImage
     * @param user
     */
    private void setUserHeadPhoto(ImageView userPhotoImage, UserBase user) {
        if (user == null) {
            return;
        }
        Image photo = user.getImage();
        if (user.getImage() != null) {
            // The view's layout-param width and height are passed to the loader as the requested
            // image size.
            int size = userPhotoImage.getLayoutParams().width;
            int height = userPhotoImage.getLayoutParams().height;
            String photoUrl = photo.getThumbnailUrl();
            if (!StringUtils.isEmpty(photoUrl)) {
                userPhotoImage.setImageBitmap(defaultBitmap);
                userPhotoImage.setTag(photoUrl);
                BCApplication.getInstance().getImageLoader()
                        .displayImage(
                                photoUrl,
                                DisplayOptions.forView(userPhotoImage),
                                size, height, false);
            }
        }
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    class ViewHolder {
        ImageView userHeadPhoto;
        TextView userNickName;
        TextView userAge;
        TextView userArea;
        TextView userPhotos;
        TextView userIncome;//收入
        TextView userHeight;
        TextView userHobby;//标签
        TextView userCharacter;//标签
        TextView time;


    }
}
