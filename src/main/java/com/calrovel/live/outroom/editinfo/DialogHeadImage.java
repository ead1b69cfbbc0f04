/*
 * Builds and shows small pop-up dialogs: a camera-or-album picker, a privilege tips panel, three
 * list-based report pickers and a two-way sex selector. Every builder shares one AlertDialog field
 * and builds only while that field is null. Because dismissing never resets the field, an instance
 * shows at most one dialog in its life, and later calls on it do nothing. Each builder follows the
 * same order: create, request no title, show, then replace the window content with its own layout
 * and wire click listeners. Choices go back to the caller through DialogCallback or
 * AdapterItemCallBack, and the sex selector keeps its views and context in fields so the shared
 * reset helper can repaint them.
 */
package com.calrovel.live.outroom.editinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.DialogCallback;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class DialogHeadImage {

    /**
     * Single dialog shared by every builder below; once it is non-null, every later build on this
     * instance is skipped.
     */
    private AlertDialog dialog = null;
    /**
     * Set only by DialogSex; onclearClick and the sex handlers read it to load drawables.
     */
    private Context mContext;

    /**
     * Views of the sex dialog, found by DialogSex and repainted by onclearClick and the two sex
     * button handlers.
     */
    private ImageView image_famale;
    private ImageView image_male;
    private ImageView image_male_cloose;
    private ImageView image_famale_choose;
    /**
     * Sex code passed to DialogSex; "1" is painted as male, any other value as female.
     */
    private String mSex;

    /**
     * Declares a void return type, so this is an ordinary method with an empty body, not a
     * constructor; instances come from the implicit no-argument constructor.
     */
    public void DialogHeadImage() {

    }


    /**
     * Resets both sex icons to gray and both check marks to the default icon, so a caller can then
     * highlight exactly one side; it needs mContext and the four image fields that DialogSex fills
     * first.
     */
    private void onclearClick(){
        image_male.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_male_gray));
        image_famale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_female_gray));
        image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_defult));
        image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_defult));
    }

    /**
     * 拍照和相册
     * @param context
     * @param callback
     */
    public void DialogCamear(Context context, final DialogCallback callback) {
        // Builds only on the first call for this instance; a second call, even after the dialog
        // was dismissed, leaves the screen unchanged.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            // Requested before any content view is set, which is why it comes ahead of show() and
            // setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // Shown before the content is set, because AlertDialog installs its own layout when it
            // is first shown; setting the window content afterwards replaces that with the custom
            // layout.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);

            //此处可以设置dialog显示的位置为居中
            window.setGravity(Gravity.CENTER);
            //此处可以设置dialog显示的View
            window.setContentView(R.layout.dialog_show_camera);

            // These lookups only work after the setContentView call above, since the views live in
            // the custom layout.
            LinearLayout btnCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout btnAlbum = (LinearLayout) window.findViewById(R.id.btnAlbum);
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // A null callback is allowed; the tap then just closes the dialog.
                    if (callback != null) {
                        callback.onCamera();
                    }
                    // Dismissed after the callback returns, so the callback runs while the dialog
                    // is still on screen.
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            btnAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (callback != null) {
                        callback.onAlbum();
                    }
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 特权提示对话框
     * @param context
     * @param showNobleTips
     * @param showManagerTips
     */
    public void DialogTips(Context context,boolean showNobleTips,boolean showManagerTips) {
        if (dialog == null) {
            // Built without the NormalDialog style, so it uses the context's default dialog theme.
            dialog = new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            //此处可以设置dialog显示的位置为居中
            window.setGravity(Gravity.CENTER);
            //此处可以设置dialog显示的View
            window.setContentView(R.layout.dialog_tips_title);
            Button button = (Button) window.findViewById(R.id.button);
            final LinearLayout layoutGoOut = (LinearLayout) window.findViewById(R.id.layout_go_out);
            final LinearLayout layoutMessage = (LinearLayout) window.findViewById(R.id.layout_message);
            TextView strManager = (TextView) window.findViewById(R.id.strManager);
            TextView strManagerNew = (TextView) window.findViewById(R.id.strManagerNew);
            TextView strTitle = (TextView) window.findViewById(R.id.strTitle);
            // The two flags act independently: noble tips change the title and reveal both
            // sections, and manager tips reveal the same sections and relabel the two manager
            // lines. With both false, the layout's own visibility and text stay as they are.
            if (showNobleTips) {
                strTitle.setText("成为贵族将获得以下特权");
                layoutGoOut.setVisibility(View.VISIBLE);
                layoutMessage.setVisibility(View.VISIBLE);
            }
            if (showManagerTips) {
                layoutGoOut.setVisibility(View.VISIBLE);
                layoutMessage.setVisibility(View.VISIBLE);
                strManager.setText("防主播踢人");
                strManagerNew.setText("防主播禁言");
            }
            // Besides an outside touch, this button is the only way to close the panel; it
            // dismisses without any callback.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }

    /**
     * 直播间举报对话框
     * @param context
     * @param callback
     * @param mData
     */
    public void DialogLiveReport(Context context, final AdapterItemCallBack callback, final List<String> mData) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);

            //此处可以设置dialog显示的位置为底部居中
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            //此处可以设置dialog显示的View
            window.setContentView(R.layout.dialog_live_report);

            ListView dialogList = (ListView) window.findViewById(R.id.dialogList);
            TextView tvReportCancel = (TextView) window.findViewById(R.id.tvReportCancel);

            // Each row shows the string at its position in mData, and the click handler indexes
            // the same list, so row i maps to mData.get(i).
            dialogList.setAdapter(new CommonAdapter<String>(context, R.layout.item_live_report_dialog, mData) {
                @Override
                protected void convert(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.strItem, item);
                }
            });

            dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    NBSActionInstrumentation.onItemClickEnter(view, i, this);
                    // The dismiss call sits inside the null check, so with no callback a row tap
                    // leaves the dialog open and only cancel or an outside touch closes it.
                    if (callback != null) {
                        callback.onItemClick(mData.get(i));
                        dialog.dismiss();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

            // Cancel closes the dialog without calling back.
            tvReportCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * 举报对话框
     * @param context
     * @param callback
     * @param mData
     */
    public void DialogReport(Context context, final AdapterItemCallBack callback, final List<String> mData) {
        // Same flow as DialogLiveReport, but with the dialog_report layout, item_dialog rows and
        // no cancel view; only a row tap with a callback, or an outside touch, closes it.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);

            //此处可以设置dialog显示的位置为底部居中
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            //此处可以设置dialog显示的View
            window.setContentView(R.layout.dialog_report);

            ListView dialogList = (ListView) window.findViewById(R.id.dialogList);

            dialogList.setAdapter(new CommonAdapter<String>(context, R.layout.item_dialog, mData) {
                @Override
                protected void convert(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.strItem, item);
                }
            });

            dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    NBSActionInstrumentation.onItemClickEnter(view, i, this);
                    if (callback != null) {
                        callback.onItemClick(mData.get(i));
                        dialog.dismiss();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
    }

    /**
     * 举报对话框
     * @param context
     * @param callback
     * @param mData
     */
    public void DialogReport1(Context context, final AdapterItemCallBack callback, final List<String> mData) {
        // Same flow as DialogReport, but inflates dialog_report1 with item_dialog1 rows.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);

            //此处可以设置dialog显示的位置为底部居中
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            //此处可以设置dialog显示的View
            window.setContentView(R.layout.dialog_report1);

            ListView dialogList = (ListView) window.findViewById(R.id.dialogList);

            dialogList.setAdapter(new CommonAdapter<String>(context, R.layout.item_dialog1, mData) {
                @Override
                protected void convert(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.strItem, item);
                }
            });

            dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    NBSActionInstrumentation.onItemClickEnter(view, i, this);
                    if (callback != null) {
                        callback.onItemClick(mData.get(i));
                        dialog.dismiss();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
    }

    /**
     * 性别弹窗
     * @param context
     * @param callback
     * @param sex
     */
    public void DialogSex(Context context, final DialogCallback callback,String sex) {
        if (dialog == null) {
            // Stored before onclearClick runs, since that helper and both click handlers read
            // mContext from the field.
            mContext = context;
            mSex = sex;
            dialog = new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);

            //此处可以设置dialog显示的位置为居中
            window.setGravity(Gravity.CENTER);
            //此处可以设置dialog显示的View
            window.setContentView(R.layout.dialog_show_sex);

            // These ids match the camera layout, but here btnCamera selects male and btnAlbum
            // selects female.
            LinearLayout btnCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout btnAlbum = (LinearLayout) window.findViewById(R.id.btnAlbum);

            image_male = (ImageView) window.findViewById(R.id.image_male);
            image_male_cloose = (ImageView) window.findViewById(R.id.image_male_cloose);
            image_famale = (ImageView) window.findViewById(R.id.image_famale);
            image_famale_choose = (ImageView) window.findViewById(R.id.image_famale_choose);
            // Clears both sides first, then paints the side named by mSex, so exactly one side
            // looks selected.
            onclearClick();
            // equals is called on sex, so it must not be null; "1" selects male, and any other
            // string, such as "2", selects female.
            if (mSex.equals("1")){
                image_male.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_male));
                image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_man));
                // Called here without a null check to report the starting choice, so DialogSex
                // needs a non-null callback; for example, sex "1" fires onMalF once before any
                // tap.
                callback.onMalF();
            } else {
                image_famale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_female));
                image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_famale));
                callback.onFamale();
            }
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // With a null callback a tap changes nothing. A pick never dismisses the
                    // dialog, so it closes only on an outside touch.
                    if (callback != null){
                        onclearClick();
                        image_male.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_male));
                        image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_man));
                        callback.onMalF();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            btnAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (callback != null){
                        onclearClick();
                        image_famale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_female));
                        image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_famale));
                        callback.onFamale();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
