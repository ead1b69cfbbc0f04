/*
 * Shows a bottom-anchored dialog with the current goddess reward header (today's award, a title
 * image chosen by goddess type and up to three ranked candidates), plus the viewer's own adore
 * count and selection probability. createViewModelAndObserveLiveData builds a LiveRoomViewModel
 * from the activity's application and this fragment's arguments, and observes its head data. init
 * binds the views, embeds a GoddessRewardListFragment and triggers the head request. A successful
 * result flows back through the observer into setGoddessHeaderData, while the embedded list
 * fragment reports the viewer's figures through getMyData. Clicks open a rules dialog or a reward
 * history web page, each created once and reused.
 */
package com.galmeto.base.dialog;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.base.been.WebTransportModel;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.galmeto.base.R;
import com.galmeto.base.bean.GoddessHeadModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.fragment.GoddessRewardListFragment;
import com.galmeto.base.utils.GlideHelper;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.viewmodel.LiveRoomViewModel;

@NBSInstrumented
public class GoddessRewardDialog extends BaseDialogFragment implements View.OnClickListener, GoddessRewardListFragment.OnGoddessRewardFragmentListener {

    /**
     * Assigned in createViewModelAndObserveLiveData; init dereferences it, so that method has to
     * run before init.
     */
    private LiveRoomViewModel viewModel;
    private ImageView ivRuleImg;
    private Button btnRewardHistory;
    private TextView tvTodayReward;
    private TextView tvMyAdore;
    private TextView tvMyProbability;
    private ImageView ivGoddessName;
    private ImageView ivHeadImg1;
    private ImageView ivHeadImg2;
    private ImageView ivHeadImg3;
    private ImageView ivHeadImgBg1;
    private ImageView ivHeadImgBg2;
    private ImageView ivHeadImgBg3;
    private TextView tvNickname1;
    private TextView tvNickname2;
    private TextView tvNickname3;
    private TextView tvUserID1;
    private TextView tvUserID2;
    private TextView tvUserID3;
    private TextView tvProbability1;
    private TextView tvProbability2;
    private TextView tvProbability3;
    private TextView tvAward1;
    private TextView tvAward2;
    private TextView tvAward3;


    /**
     * Last formatted adore count and raw probability passed in by getMyData for type 1.
     */
    private String charmAdoreStr;
    private String charmProbabilityStr;
    private int goddessType = 1;
    /**
     * Child dialogs are created lazily on the first click and kept, so later clicks reuse the same
     * instance.
     */
    private GoddessRuleDialog goddessRuleDialog;
    private GoddessRewardListFragment charmFragment;
    private WebBottomFragmentDialog2 webCenterFragmentDialog;


    @Override
    public int getViewLayoutId() {
        return R.layout.activity_goddess_reward;
    }

    @Override
    public void init() {
        // The condensed bold font loaded from assets is applied only to tvTodayReward, further
        // down.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
        ivRuleImg = getView().findViewById(R.id.ivRuleImg);
        btnRewardHistory = getView().findViewById(R.id.btnRewardHistory);

        tvTodayReward = getView().findViewById(R.id.tvTodayReward);
        tvMyAdore = getView().findViewById(R.id.tvMyAdore);
        tvMyProbability = getView().findViewById(R.id.tvMyProbability);

        ivRuleImg = getView().findViewById(R.id.ivRuleImg);
        ivGoddessName = getView().findViewById(R.id.ivGoddessName);
        ivHeadImg1 = getView().findViewById(R.id.ivHeadImg1);
        ivHeadImg2 = getView().findViewById(R.id.ivHeadImg2);
        ivHeadImg3 = getView().findViewById(R.id.ivHeadImg3);

        ivHeadImgBg1 = getView().findViewById(R.id.ivHeadImgBg1);
        ivHeadImgBg2 = getView().findViewById(R.id.ivHeadImgBg2);
        ivHeadImgBg3 = getView().findViewById(R.id.ivHeadImgBg3);

        tvNickname1 = getView().findViewById(R.id.tvNickname1);
        tvNickname2 = getView().findViewById(R.id.tvNickname2);
        tvNickname3 = getView().findViewById(R.id.tvNickname3);
        tvUserID1 = getView().findViewById(R.id.tvUserID1);
        tvUserID2 = getView().findViewById(R.id.tvUserID2);
        tvUserID3 = getView().findViewById(R.id.tvUserID3);
        tvProbability1 = getView().findViewById(R.id.tvProbability1);
        tvProbability2 = getView().findViewById(R.id.tvProbability2);
        tvProbability3 = getView().findViewById(R.id.tvProbability3);
        tvAward1 = getView().findViewById(R.id.tvAward1);
        tvAward2 = getView().findViewById(R.id.tvAward2);
        tvAward3 = getView().findViewById(R.id.tvAward3);
        tvTodayReward.setTypeface(face);

        ivRuleImg.setOnClickListener(this);
        btnRewardHistory.setOnClickListener(this);

        // The list fragment is created with type 1, matching the only type getMyData reacts to. It
        // is added to goddessFrameLayout through the child fragment manager, so it lives and dies
        // with this dialog.
        charmFragment = GoddessRewardListFragment.newInstance(1);
        charmFragment.setOnGoddessRewardFragmentListener(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.goddessFrameLayout, charmFragment, "charmFragment");
        transaction.commit();
        // Starts the head request; its result reaches the screen only through the observer
        // registered in createViewModelAndObserveLiveData, and viewModel is null here unless that
        // method already ran.
        viewModel.getGoddessHeadPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so the bottom gravity is applied once the base class has set
        // the dialog up; every start applies it again.
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // The factory receives this fragment's arguments, so the view model is built from whatever
        // was passed when the dialog was created; scoping it to this keeps it private to this
        // dialog.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(getActivity().getApplication(), getArguments())).get(LiveRoomViewModel.class);

        viewModel.getGoddessHeadLiveData().observe(this, new Observer<CommonParseModel<GoddessHeadModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<GoddessHeadModel> model) {
                // Only a non-null response with code 200 updates the header; any other response is
                // ignored and the views keep their earlier content.
                if (model != null && model.code == 200) {
                    setGoddessHeaderData(model.data);
                }
            }
        });
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.ivRuleImg) {
            // The isAdded check stops a second show while the instance is still attached, which
            // would make the fragment manager throw. It is shown through the activity's fragment
            // manager rather than this dialog's child manager.
            if (goddessRuleDialog == null) goddessRuleDialog = new GoddessRuleDialog();
            if (!goddessRuleDialog.isAdded()) {
                goddessRuleDialog.show(getActivity().getSupportFragmentManager(), "goddessRuleDialog");
            }
        } else if (id == R.id.btnRewardHistory) {
            if (webCenterFragmentDialog == null) {
                webCenterFragmentDialog = new WebBottomFragmentDialog2();
                // The layout is set once at creation, while the history URL is rebuilt from
                // WebUrlConfig on each show.
                webCenterFragmentDialog.setLayout(R.layout.dialog_fragment_goddess_reward2);
            }
            if (!webCenterFragmentDialog.isAdded()) {
                WebTransportModel webModel = new WebTransportModel();
                webModel.url = WebUrlConfig.INSTANCE.getGoddessHistory();
                webCenterFragmentDialog.setWebModel(webModel);
                webCenterFragmentDialog.show(getActivity().getSupportFragmentManager(), "webFragmentDialog");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置数据
     *
     * @param model
     */
    private void setGoddessHeaderData(GoddessHeadModel model) {
        // Fills the header in place from a successful response. A goddess_type of 1 to 4 picks one
        // of four title drawables; any other value leaves the previous background.
        tvTodayReward.setText(model.getAward());
        if (model.getGoddess_type() == 1) {
            ivGoddessName.setBackgroundResource(R.drawable.reward_avatartitle1_bj_n);
        } else if (model.getGoddess_type() == 2) {
            ivGoddessName.setBackgroundResource(R.drawable.reward_avatartitle2_bj_n);
        } else if (model.getGoddess_type() == 3) {
            ivGoddessName.setBackgroundResource(R.drawable.reward_avatartitle3_bj_n);
        } else if (model.getGoddess_type() == 4) {
            ivGoddessName.setBackgroundResource(R.drawable.reward_avatartitle4_bj_n);
        }


        // List entries fill slots 1 to 3 by index, and entries past the third are ignored. A slot
        // whose entry is missing or null keeps what it showed before. For example, a list of two
        // fills slots 1 and 2 and leaves slot 3 untouched.
        if (model.getList() != null) {
            if (model.getList().size() > 0 && model.getList().get(0) != null) {
                GlideHelper.loadCircle(ivHeadImg1, model.getList().get(0).getAvatar());
                tvNickname1.setText(model.getList().get(0).getNickname());
                tvUserID1.setText("ID:" + model.getList().get(0).getShowid());
                tvProbability1.setText("获选率:" + model.getList().get(0).getAdorepro());
                tvAward1.setText("奖励:" + Utility.numformatInt(model.getList().get(0).getCoin()));
                // An is_buyCards value of 1 selects the card frame behind the avatar; any other
                // value selects the default frame.
                if (model.getList().get(0).getIs_buyCards() == 1)
                    ivHeadImgBg1.setBackgroundResource(R.drawable.reward_avatars_card_n);
                else ivHeadImgBg1.setBackgroundResource(R.drawable.reward_default_card_n);
            }
            if (model.getList().size() > 1 && model.getList().get(1) != null) {
                GlideHelper.loadCircle(ivHeadImg2, model.getList().get(1).getAvatar());
                tvNickname2.setText(model.getList().get(1).getNickname());
                tvUserID2.setText("ID:" + model.getList().get(1).getShowid());
                tvProbability2.setText("获选率:" + model.getList().get(1).getAdorepro());
                tvAward2.setText("奖励:" + Utility.numformatInt(model.getList().get(1).getCoin()));
                if (model.getList().get(1).getIs_buyCards() == 1)
                    ivHeadImgBg2.setBackgroundResource(R.drawable.reward_avatars_card_n);
                else ivHeadImgBg2.setBackgroundResource(R.drawable.reward_default_card_n);
            }
            if (model.getList().size() > 2 && model.getList().get(2) != null) {
                GlideHelper.loadCircle(ivHeadImg3, model.getList().get(2).getAvatar());
                tvNickname3.setText(model.getList().get(2).getNickname());
                tvUserID3.setText("ID:" + model.getList().get(2).getShowid());
                tvProbability3.setText("获选率:" + model.getList().get(2).getAdorepro());
                tvAward3.setText("奖励:" + Utility.numformatInt(model.getList().get(2).getCoin()));
                if (model.getList().get(2).getIs_buyCards() == 1)
                    ivHeadImgBg3.setBackgroundResource(R.drawable.reward_avatars_card_n);
                else ivHeadImgBg3.setBackgroundResource(R.drawable.reward_default_card_n);
            }
        }
    }

    @Override
    public void getMyData(int type, String adore, String probability) {
        // Callback from the embedded list fragment. Only type 1 updates the viewer's adore and
        // probability, and other types are dropped. The adore string is passed through
        // Utility.numformat, while the probability is shown as given.
        if (type == 1) {
            charmAdoreStr = Utility.numformat(adore);
            charmProbabilityStr = probability;
            tvMyAdore.setText(charmAdoreStr);
            tvMyProbability.setText(charmProbabilityStr);
        }

    }
}
