/*
 * Shows a user's album as a horizontal strip of square thumbnails, together with a control for who
 * may see the album. bindPhotos is the entry point: for userType 1 it first prepends an upload
 * placeholder, then setupRecycler inflates the layout and fills a PhotoAdapter, and
 * setPermissionView chooses between a read-only visibility label (userType 2) and a toggle switch
 * (other types). albumState is held both here and in the adapter. It drives the label, the switch
 * icon, the thumbnail style and where a tap leads. Tapping the switch posts the flipped state
 * through ApiManager and changes albumState only when the server reports success.
 */
package com.app.uimodule.viewofspace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.model.request.ExtInfoRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class UserSpaceModulePhotoLayout extends LinearLayout {

    RelativeLayout permissionLayout;
    private ImageView permissionIcon;
    private TextView permissionText;
    private RelativeLayout permissionSwitchLayout;
    private ImageView permissionSwitch;
    private RecyclerView photoRecycler;

    private PhotoAdapter photoAdapter;
    private BCBaseActivity activity;
    /**
     * A value of 1 selects the user-visible icon and label and the switch-on drawable; any other
     * value selects the VIP icon and label and the switch-off drawable.
     */
    private int albumState;

    /**
     * Holds the value sent by changePermission while its request is in flight, with -1 meaning
     * nothing is pending. It is copied into albumState only on a successful response.
     */
    int pendingState = -1;
    private PhotoItemListener photoListener;

    /**
     * Nothing is inflated here, so the view fields stay null until a non-empty list reaches
     * setupRecycler; the null checks in setPermissionView, updateSwitchIcon and setAlbumViewState
     * depend on that.
     */
    public UserSpaceModulePhotoLayout(Context context) {
        super(context);
    }

    public UserSpaceModulePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the whole content. The switch's click handler is attached here, so every freshly
     * inflated copy gets one.
     */
    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.user_space_module_photo_layout, null);
        permissionLayout = (RelativeLayout) view.findViewById(R.id.rv_module_photo_permission);
        permissionIcon = view.findViewById(R.id.iv_module_photo_permission_icon);
        permissionText = view.findViewById(R.id.tv_module_photo_permission_text);
        permissionSwitchLayout = view.findViewById(R.id.rv_module_photo_permission_set);
        permissionSwitch = view.findViewById(R.id.iv_module_photo_permission_switch);
        photoRecycler = view.findViewById(R.id.recycler_module_photo_view);

        permissionSwitchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changePermission();
            }
        });

        addView(view);
    }


    /**
     * Order matters here: setupRecycler must create the views and the adapter before
     * setPermissionView pushes albumState into both.
     */
    public void bindPhotos(BCBaseActivity activity, List<Image> images, int albumState, int userType) {
        this.activity = activity;
        this.albumState = albumState;

        // Placeholder entry at the front that opens the photo upload screen
        if (userType == 1 && images != null) {
            // The placeholder is inserted into the caller's own list, so the caller's list gains
            // the entry as well. Its state of -1 is what bindHolder checks to draw the add image
            // and to open the upload screen. For userType 1, a non-null list therefore never
            // reaches setupRecycler empty.
            Image image =new Image();
            image.setState(-1);
            images.add(0, image);
        }

        setupRecycler(activity, images);
        setPermissionView(userType);
    }

    /**
     * A null or empty list returns before anything is inflated, so the earlier content, or none,
     * stays in place and the view fields keep their previous values.
     */
    private void setupRecycler(BCBaseActivity activity, List<Image> images) {
        if (images == null || images.size() == 0) {
            return;
        }

        setVisibility(VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        initViews(activity);

        // A new layout manager and adapter are made on every bind, because addImages appends;
        // reusing the old adapter would keep the images from the previous bind.
        LinearLayoutManager glmManager = new LinearLayoutManager(activity);
        glmManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecycler.setLayoutManager(glmManager);
        photoAdapter = new PhotoAdapter(activity);

        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.addImages(images);
    }

    /**
     * userType 2 sees only the read-only label; every other type sees only the switch. Either way,
     * albumState is then applied to the label, the adapter and the switch.
     */
    private void setPermissionView(int userType) {
        if (permissionLayout != null && permissionLayout!= null) {
            if (userType == 2) {
                permissionLayout.setVisibility(VISIBLE);
                permissionSwitchLayout.setVisibility(GONE);
            } else {
                permissionLayout.setVisibility(GONE);
                permissionSwitchLayout.setVisibility(VISIBLE);
            }
        }

        setAlbumViewState(albumState);
        updateSwitchIcon();
    }

    /**
     * Reads the albumState field rather than taking a parameter, so callers must update the field
     * before calling.
     */
    public void updateSwitchIcon() {
        if (permissionSwitch != null) {
            if(albumState == 1) {
                permissionSwitch.setBackgroundResource(R.drawable.buy_service_privilege_switch_p);
            } else {
                permissionSwitch.setBackgroundResource(R.drawable.buy_service_privilege_switch_n);
            }
        }
    }

    /**
     * Besides the label and icon, this pushes the state into the adapter and redraws it, which
     * switches thumbnails between the circle and plain styles and changes where a tap leads. Until
     * a non-empty bind has created the views, it does nothing at all, and the adapter is not
     * updated either.
     */
    public void setAlbumViewState(int state) {
        if (permissionIcon != null && permissionText != null) {
            if(state == 1) {
                permissionIcon.setBackgroundResource(R.drawable.user_space_icon_user_visible);
                permissionText.setText("全部用户可见");
            } else {
                permissionIcon.setBackgroundResource(R.drawable.my_tab_icon_vip_p);
                permissionText.setText("会员可见");
            }
            if (photoAdapter != null) {
                photoAdapter.setAlbumState(state);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Flips the state: 1 sends 0, and any other value sends 1. For example, an albumState of 0
     * posts 1, and only a successful reply makes albumState 1.
     */
    private void changePermission() {
        if(albumState == 1) {
            pendingState = 0;
        } else {
            pendingState = 1;
        }
        ExtInfoRequest request = new ExtInfoRequest(pendingState, null);
        ApiManager.getInstance().uploadExtInfo(request, ReturnMsgResponse.class, new ResponseCallback() {
            @Override
            public void onResponeStart(String url) {
                if(activity != null) {
                    activity.showLoadingDialog();
                }
            }

            @Override
            public void onLoading(String url, long total, long current) {
            }

            @Override
            public void onSuccess(String url, Object obj) {
                // The loading dialog is dismissed before the null check, so it is closed even when
                // the body is missing.
                if(activity != null) {
                    activity.dismissLoadingDialog();
                }
                if(obj == null){
                    return;
                }

                ReturnMsgResponse response = (ReturnMsgResponse)obj;
                if (response != null) {
                    AppUtils.showToast("" + response.getMsg());
                    // On success only the switch icon is refreshed here; the label and the adapter
                    // keep their previous state until setAlbumViewState is called.
                    if (response.getIsSucceed() == 1) {
                        albumState = pendingState;
                        pendingState = -1;
                        updateSwitchIcon();
                    }
                }
            }

            @Override
            public void onFailure(String url, Throwable error, int statusCode, String msg) {
                if(activity != null) {
                    activity.dismissLoadingDialog();
                }
                if (!StringUtils.isEmpty(msg)) {
                    AppUtils.showToast(msg);
                }
            }
        });
    }

    public void setOnUserPhotoItemListener(PhotoItemListener listener) {
        this.photoListener = listener;
    }

    public interface PhotoItemListener {
        public void onPhotoClick(Image image);
    }

    @SuppressLint("NewApi")
    public class PhotoAdapter extends RecyclerView.Adapter {

        private int albumState;
        private List<Image> images;
        private BCBaseActivity activity;

        public PhotoAdapter(BCBaseActivity activity) {
            this.activity = activity;
            images = new ArrayList<>();
        }

        public void setAlbumState(int albumState) {
            this.albumState = albumState;
        }

        public void addImages(List<Image> images) {
            this.images.addAll(images);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((PhotoViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Every item uses the same layout, so viewType is not consulted.
         */
        public PhotoViewHolder createHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trends_image_item_layout, parent, false);
            PhotoViewHolder holder = new PhotoViewHolder(view);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.iv_online_play_image_item);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_online_play_image_item_view);

            // 设置item图片大小
            setItemSize(holder.itemLayout);

            return holder;
        }

        // 设置item图片大小
        private void setItemSize(RelativeLayout itemLayout) {
            AppPrefs appPerf = AppPrefs.getInstance();
            float pxSize = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_52);
            float pxSize2 = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_10);
            int size = Math.round((appPerf.getScreenWidth() - pxSize)/3) - Math.round(pxSize2);
            ViewGroup.LayoutParams itemParams = itemLayout.getLayoutParams();
            itemParams.width = size;
            itemParams.height = size;
        }

        public void bindHolder(PhotoViewHolder holder, int position){
            final Image image = images.get(position);
            if(image != null) {
                final int state = image.getState();
                // The full URL is preferred and the thumbnail is the fallback. An album visible to
                // all shows rounded thumbnails, while the other state uses the plain loader; both
                // calls pass 20.
                String url = image.getImageUrl();
                if(StringUtils.isEmpty(url)) {
                    url = image.getThumbnailUrl();
                }
                if(!StringUtils.isEmpty(url)) {
                    if(albumState == 1) {
                        ImageLoader.getInstance().loadCircleImage(BCApplication.getInstance(), holder.imageView, url, 20);
                    } else {
                        ImageLoader.getInstance().loadImage(BCApplication.getInstance(), holder.imageView, url, 20);
                    }
                } else if(state == -1) {
                    ImageLoader.getInstance().loadResImage(BCApplication.getInstance(), holder.imageView, R.mipmap.create_flock_bg, 20);
                }

                // The outside listener is told about every tap first, and then the adapter
                // navigates. The placeholder opens the upload screen. An album visible to all
                // opens the full preview at this position over the whole list, which for userType
                // 1 includes the placeholder at index 0. Any other state opens the purchase
                // screen.
                holder.itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(photoListener != null) {
                            photoListener.onPhotoClick(image);
                        }

                        if(state == -1) {
                            activity.jumpPhotoActivity();
                        } else if(albumState == 1) {
                            activity.jumpBigImagePreview(position, images);
                        } else {
                            activity.jumpBuyService(0, "30");
                        }
                    }
                });
                holder.image = image;
            }
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder{
            Image image;
            RelativeLayout itemLayout;
            ImageView imageView;

            public PhotoViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

}
