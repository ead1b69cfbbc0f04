/*
 * Bottom sheet that shares the current user's room link. setUserInfo must come before init, which
 * turns the user info into the title, text, avatar, uid and share URL. A click sends the user id
 * and a platform code from 1 to 4 to LiveRoomViewModel.sharecallback. The share LiveData observer
 * reacts only to code 200: it builds an IcedShareEntity for that platform code and passes it to
 * IcedShare.share with one of two listeners, which toast on success and tell
 * ShareSuccessedListern. The static shareSingleImage and shareText open the system chooser
 * directly and do not use the dialog's state.
 */
package com.quararen.living.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.base.been.UserInfo;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.viewmodel.LiveRoomViewModel;

@NBSInstrumented
public class ShareFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void shareSingleImage(Context context, Uri imageUri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    public static void shareText(Context context, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    private LinearLayout sinaLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout weChatLayout;
    private LinearLayout memoryLayout;

    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String avatarUrl;
    private String appName;
    private String hostUrl;
    private String userId;
    private UserInfo userInfo;
    /**
     * Becomes true only when init has filled the share fields from userInfo.
     */
    private boolean infoReady = false;
    private ShareSuccessedListern shareSuccessedListener;
    private LiveRoomViewModel liveRoomViewModel;

    /**
     * Used for PlatformType.QQ and QZONE: the title is the app name (not shareTitle), text and
     * summary are shareContent, and the avatar goes in imageUrl.
     */
    public IcedShareEntity createQQShareEntity(PlatformType type) {
        IcedShareEntity entity = new IcedShareEntity(type);
        entity.setTitle(appName);
        entity.setText(shareContent);
        entity.setUrl(shareUrl);
        entity.setSummary(shareContent);
        entity.setImageUrl(avatarUrl);
        return entity;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The factory gets the activity's Application and this dialog's arguments; the view model
        // is scoped to this fragment, not the activity.
        liveRoomViewModel = ViewModelProviders.of(this, new ViewModelFactory(getActivity().getApplication(),
                getArguments())).get(LiveRoomViewModel.class);
        liveRoomViewModel.getShareLiveData().observe(this, new Observer<LiveRoomViewModel.ShareLiveModel>() {
            @Override
            public void onChanged(@Nullable LiveRoomViewModel.ShareLiveModel shareLiveModel) {
                // Only code 200 goes on. The type codes follow onClick: 1 is QQ, 2 is QZONE, 3 is
                // WEIXIN and 4 is WEIXIN_MONMENT; any other code is ignored.
                if (shareLiveModel.getModel().code == 200) {
                    if (shareLiveModel.getType() == 1) {
                        //qq分享
                        IcedShare.share(getActivity(), createQQShareEntity(PlatformType.QQ), qqShareListener);

                    } else if (shareLiveModel.getType() == 2) {
                        IcedShare.share(getActivity(), createQQShareEntity(PlatformType.QZONE), qqShareListener);
                    } else if (shareLiveModel.getType() == 3) {
                        // The WEIXIN entity uses shareTitle and thumbUrl (not appName and
                        // imageUrl) and reports to shareListener, not qqShareListener.
                        IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN);
                        shareEntity.setTitle(shareTitle);
                        shareEntity.setText(shareContent);
                        shareEntity.setThumbUrl(avatarUrl);
                        shareEntity.setUrl(shareUrl);
                        IcedShare.share(getActivity(), shareEntity, shareListener);
                    } else if (shareLiveModel.getType() == 4) {
                        // Same as type 3 but also sets the summary.
                        IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                        shareEntity.setTitle(shareTitle);
                        shareEntity.setText(shareContent);
                        shareEntity.setSummary(shareContent);
                        shareEntity.setThumbUrl(avatarUrl);
                        shareEntity.setUrl(shareUrl);
                        IcedShare.share(getActivity(), shareEntity, shareListener);
                    }
                }
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_share_item;
    }

    @Override
    public void init() {
        sinaLayout = getView().findViewById(R.id.shareSina);
        qqLayout = getView().findViewById(R.id.shareQq);
        qzoneLayout = getView().findViewById(R.id.shareQzone);
        weChatLayout = getView().findViewById(R.id.shareWeiChat);
        memoryLayout = getView().findViewById(R.id.shareMemory);

        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        memoryLayout.setOnClickListener(this);

        // With no userInfo every share field stays null, and sharecallback is then sent a null
        // userId.
        if (userInfo != null) {
            shareContent = "用声音分享快乐，我在这里等你邂逅";
            // Example: nickname "nick" with uid 123 gives "nick(123)".
            shareTitle =  userInfo.getNickname() + "(" + userInfo.getUid() + ")";
            avatarUrl = userInfo.getAvatar();
            appName = getActivity().getString(R.string.app_name);
            hostUrl = EnvironmentConfig.HOST_URL;
            userId = String.valueOf(userInfo.getUid());
            // Example: uid 123 gives HOST_WEB_URL + "/share/shareRoomYY?uid=123".
            shareUrl =  EnvironmentConfig.HOST_WEB_URL + "/share/shareRoomYY?uid=" + userId;
            infoReady = true;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Each id maps to the same 1 to 4 type code the share observer checks; any other id sends
        // nothing.
        int id = v.getId();
        if (id == R.id.shareQq) {
            //qq
            liveRoomViewModel.sharecallback(userId,1);
        } else if (id == R.id.shareQzone) {
            //qq空间
            liveRoomViewModel.sharecallback(userId,2);
        } else if (id == R.id.shareWeiChat) {
            liveRoomViewModel.sharecallback(userId,3);
        } else if (id == R.id.shareMemory) {
            //微信朋友圈
            liveRoomViewModel.sharecallback(userId,4);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, paired with the translucent no-title theme.
        setStyle(0, R.style.TranslucentNoTitle);
    }

    /**
     * onStart 方法中设置宽高
     */
    @Override
    public void onStart() {
        super.onStart();
        // Pinned to the bottom at full width, set in onStart because the window's attributes are
        // used only once the dialog window exists.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Must be called before the view is set up, because init reads the user info only once.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setShareSuccessedListener(ShareSuccessedListern shareSuccessedListener) {
        this.shareSuccessedListener = shareSuccessedListener;
    }


    /**
     * Used for the WEIXIN and WEIXIN_MONMENT shares: a cancel shows nothing, an error is only
     * logged, and a success toasts and calls the share-success callback if one is set.
     */
    public ShareListener shareListener = new ShareListener() {

        @Override
        public void onCancel() {
            super.onCancel();
        }

        @Override
        public void onError(String error) {
            super.onError(error);
            LogUtil.log("onError-->" + error);
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            // requireActivity() throws if the dialog is no longer attached when the result comes
            // in.
            ToastUtil.show(requireActivity(), "分享成功");
            if (shareSuccessedListener != null) {
                shareSuccessedListener.shareSuccess();
            }
        }
    };

    /**
     * Used for QQ and QZONE shares; unlike shareListener, it also shows a toast when the share is
     * cancelled.
     */
    ShareListener qqShareListener = new ShareListener() {

        @Override
        public void onCancel() {
            super.onCancel();
            ToastUtils.showShort("分享取消");
        }

        @Override
        public void onError(String error) {
            super.onError(error);
            LogUtil.log("onError-->" + error);
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            ToastUtil.show(requireActivity(), "分享成功");
            if (shareSuccessedListener != null) {
                shareSuccessedListener.shareSuccess();
            }
        }
    };

    /**
     * Set through setShareSuccessedListener and called after a successful share on any of the four
     * platforms.
     */
    public interface ShareSuccessedListern {
        void shareSuccess();
    }
}
