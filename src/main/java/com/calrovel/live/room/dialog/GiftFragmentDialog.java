/*
 * Runs the room's gift panel as a plain fragment whose view is shown and hidden, not as a real
 * dialog. onViewCreated loads the count choices, subscribes to the view model's gift list and
 * backpack, and requests both; each answer rebuilds giftList or packList and redraws the panel. A
 * send goes out through OnSendGiftListern with the gift, the count and the total price. The result
 * comes back through getBuygrabForResult, which updates the coins and backpack counts, may start
 * the combo countdown and passes the animation on. Setters called before the view exists only
 * store their values, and onViewCreated draws from them.
 */
package com.calrovel.live.room.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftListModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GiftPackModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's gift panel, added into the room's giftContentFrame: the gift lists (the PK list
 * first during a PK) and the backpack, the count, the balance and the combo button. Sending goes
 * through the listener (the room buys it); the room hands the answer back to
 * getBuygrabForResult. dismiss hides the panel; setGiftViewVisible shows it again.
 */
public class GiftFragmentDialog extends BaseFragment {

    /**
     * sendGift receives the receiver, whether the gift must be bought (false only for backpack
     * props), the gift, its count as text, and the count times the unit price.
     */
    public interface OnSendGiftListern {
        void sendGift(String uid, boolean is_buygrab, GiftModel giftModel, String num, int totalPrice);

        void afterSendGift(Boolean isUse, GiftAnimationModel animationModel);

        void dismissGiftDialog();
    }

    private OnSendGiftListern mListern;
    private LiveRoomViewModel viewModel;

    private LiveModel mLiveModel;
    private String toUid;
    private String toName;
    /** 0 gifts, 1 and 2 the PK list first, 3 the backpack. */
    private int type;
    private RoomInfoModel roomInfoModel;
    /**
     * 0 keeps the luck groups in the gift list; any other value leaves them out.
     */
    private int moduleHide;
    private int is_buyCards;
    /**
     * Taken from roomInfoModel only while it is still null. After that, only updateGoddessKiss
     * replaces it.
     */
    private RoomInfoModel.KissBean kissBean;

    private boolean isPack;
    private final List<GiftModel> giftList = new ArrayList<>();
    private final List<GiftModel> packList = new ArrayList<>();
    /**
     * The tapped gift, matched by reference both when drawing and after a send; null means nothing
     * is chosen.
     */
    private GiftModel selected;
    private int numIndex;
    /**
     * Loaded in onViewCreated. showHeader reads nums[numIndex] only when getView() is non-null, so
     * nums is loaded by then.
     */
    private String[] nums;

    private GiftModel comboGift;
    private String comboNum;
    private int comboLeft;
    /**
     * Ticks once a second. Each run takes one from comboLeft, then either hides the button at 0 or
     * redraws it and posts itself again. With gift_combo_seconds at 3, the button reads 3, then 2
     * and 1 a second apart, and hides on the third tick.
     */
    private final Runnable comboTick = new Runnable() {
        @Override
        public void run() {
            comboLeft--;
            if (comboLeft <= 0) {
                dissmissLayoutTimeCount2();
            } else {
                showCombo();
                fragmentHandler.postDelayed(this, 1000);
            }
        }
    };

    public void setOnSendGiftListern(OnSendGiftListern listern) {
        mListern = listern;
    }

    /** The receiver (uid, name) in the room of liveModel; type chooses the list, moduleHide 1 hides the luck lists. */
    public void setData(LiveModel liveModel, String uid, String name, int type, RoomInfoModel roomInfoModel, int moduleHide) {
        mLiveModel = liveModel;
        toUid = uid;
        toName = name;
        this.type = type;
        this.roomInfoModel = roomInfoModel;
        this.moduleHide = moduleHide;
        // A later setData does not replace a kiss that is already known.
        if (kissBean == null && roomInfoModel != null) {
            kissBean = roomInfoModel.getKiss();
        }
        // Type 3 opens on the backpack; any other type opens on the gifts.
        isPack = type == 3;
        if (getView() != null) {
            showHeader();
            showList();
        }
    }

    /** The receiver setData chose. */
    public String getToUid() {
        return toUid;
    }

    public String getToName() {
        return toName;
    }

    /** is_buyCards 1: the member list gifts are offered too. */
    public void setStatus(int is_buyCards) {
        // showList only redraws the existing giftList. The member gifts join when onGiftList
        // builds the next gift list answer.
        this.is_buyCards = is_buyCards;
        if (getView() != null) {
            showList();
        }
    }

    public void updateGoddessKiss(RoomInfoModel.KissBean kissBean) {
        this.kissBean = kissBean;
        if (getView() != null) {
            showHeader();
        }
    }

    /** Shows the panel again; isClickPack opens the list setData chose, otherwise the gifts. */
    public void setGiftViewVisible(boolean isClickPack) {
        // The backpack opens only when it is asked for and setData chose type 3. Both lists are
        // requested again, and their answers redraw the panel.
        isPack = isClickPack && type == 3;
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
            showHeader();
            viewModel.getGiftList();
            viewModel.rucksack();
            showList();
        }
    }

    /** Hides the panel and stops the combo. */
    public void dismiss() {
        // The combo stops first, so no tick stays posted while the panel is hidden.
        dissmissLayoutTimeCount2();
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
        if (mListern != null) {
            mListern.dismissGiftDialog();
        }
    }

    /** Stops the combo countdown and hides its button. */
    public void dissmissLayoutTimeCount2() {
        // Removing the posted tick ends the chain, and clearing comboGift makes a tap on the combo
        // button do nothing.
        fragmentHandler.removeCallbacks(comboTick);
        comboLeft = 0;
        comboGift = null;
        if (getView() != null) {
            getView().findViewById(R.id.giftCombo).setVisibility(View.GONE);
        }
    }

    /**
     * The server's answer to a gift sent from this panel: the balance left, the backpack's count,
     * the combo for a multi-click gift, then the animation model goes to the listener.
     */
    public void getBuygrabForResult(GiftAnimationModel.DataBean mData, GiftModel giftModel) {
        // The count that send stored on the gift, so the gift handed back here has to have gone
        // through send.
        String num = giftModel.getSupportNum();
        UserInfoModel me = UserInfoManager.INSTANCE.getUserInfo();
        // A missing balance leaves the stored coins as they were.
        if (mData.getRemainCoins() != null && me != null) {
            me.setCoin(mData.getRemainCoins());
        }
        if ("1".equals(giftModel.getIs_prop()) && giftModel.getNum() != null) {
            // The count sent is taken from a backpack prop's stock. With 5 in the pack and 3 sent,
            // "2" is left. Sending all 5 leaves 0, and the item then leaves packList and is
            // deselected if it was chosen.
            int left = Integer.parseInt(giftModel.getNum()) - Integer.parseInt(num);
            giftModel.setNum(String.valueOf(left));
            if (left <= 0) {
                packList.remove(giftModel);
                if (selected == giftModel) selected = null;
            }
        }
        if ("1".equals(giftModel.getMulti_click())) {
            comboGift = giftModel;
            comboNum = num;
            // A new multi-click send restarts the countdown; removing the old tick first keeps a
            // single chain running.
            fragmentHandler.removeCallbacks(comboTick);
            comboLeft = getResources().getInteger(R.integer.gift_combo_seconds);
            showCombo();
            fragmentHandler.postDelayed(comboTick, 1000);
        }
        if (getView() != null) {
            showHeader();
            showList();
        }
        // Both a listener and a room are needed. Without them the coins and the list are still
        // updated, but no animation is passed on.
        if (mListern != null && mLiveModel != null) {
            GiftAnimationModel model = new GiftAnimationModel().makeGiftAnimationModel(mData, giftModel,
                    toName, toUid, me, num, Integer.parseInt(num), 0);
            mListern.afterSendGift(true, model);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // nums has to be set before the first showHeader below, which reads nums[numIndex].
        nums = getResources().getStringArray(R.array.gift_nums);
        // The view model is scoped to this fragment and built with its arguments, so it is a
        // separate instance from any the room holds.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(LiveRoomViewModel.class);
        // Tied to the view's lifecycle, so the observers end with the view and are added again
        // when the view is rebuilt.
        viewModel.getGetGiftList().observe(getViewLifecycleOwner(), this::onGiftList);
        viewModel.getRucksackLiveData().observe(getViewLifecycleOwner(), result -> {
            packList.clear();
            // An answer with no data or no props leaves the backpack empty instead of keeping old
            // items.
            if (result != null && result.data != null && ((GiftPackModel) result.data).getProp() != null) {
                packList.addAll(((GiftPackModel) result.data).getProp());
            }
            showList();
        });
        view.findViewById(R.id.giftTabList).setOnClickListener(this);
        view.findViewById(R.id.giftTabPack).setOnClickListener(this);
        view.findViewById(R.id.giftNum).setOnClickListener(this);
        view.findViewById(R.id.giftSend).setOnClickListener(this);
        view.findViewById(R.id.giftCombo).setOnClickListener(this);
        showHeader();
        showList();
        viewModel.getGiftList();
        viewModel.rucksack();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown together with the view, so the tick is not posted again once the
        // view is gone.
        fragmentHandler.removeCallbacks(comboTick);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switching tabs drops the selection, because the chosen gift belongs to the other list.
        if (id == R.id.giftTabList) {
            isPack = false;
            selected = null;
            showList();
        } else if (id == R.id.giftTabPack) {
            isPack = true;
            selected = null;
            showList();
        } else if (id == R.id.giftNum) {
            // Wraps around: with four counts, a press at index 3 goes back to index 0.
            numIndex = (numIndex + 1) % nums.length;
            showHeader();
        } else if (id == R.id.giftSend) {
            if (selected == null) {
                ToastUtil.showToast(getContext(), getString(R.string.gift_choose));
                return;
            }
            send(selected, nums[numIndex]);
        } else if (id == R.id.giftCombo) {
            // The combo button resends the last combo gift with the same count.
            if (comboGift != null) {
                send(comboGift, comboNum);
            }
        }
    }

    private void send(GiftModel gift, String num) {
        // The count is stored on the gift itself, and getBuygrabForResult reads it back from
        // there.
        gift.setSupportNum(num);
        boolean is_buygrab = !"1".equals(gift.getIs_prop());
        // For example, price "20" and count "10" give 200. A missing price counts as 0.
        int price = gift.getPrice() == null ? 0 : Integer.parseInt(gift.getPrice());
        if (mListern != null) {
            mListern.sendGift(toUid, is_buygrab, gift, num, price * Integer.parseInt(num));
        }
    }

    private void onGiftList(GiftListModel model) {
        // A null or failed answer leaves the current list untouched.
        if (model == null || !HttpFunction.isSuc(model.getCode())) {
            return;
        }
        GiftListModel.DataBean d = model.getData();
        // The list is rebuilt from scratch in the order below. PK gifts come first, and only for
        // types 1 and 2. Luck groups are added only when moduleHide is 0, and member gifts only
        // when is_buyCards is 1.
        giftList.clear();
        if (type == 1 || type == 2) add(d.getPklist());
        add(d.getMultiLick());
        add(d.getSpecialmultiLick());
        add(d.getLuxuriouslist());
        if (moduleHide == 0) {
            add(d.getLucklist());
            add(d.getLuckyGrabsPrivileges());
        }
        add(d.getFansList());
        add(d.getSpeciallist());
        if (is_buyCards == 1) add(d.getMemberlist());
        showList();
    }

    private void add(List<GiftModel> list) {
        if (list != null) giftList.addAll(list);
    }

    private void showHeader() {
        View view = getView();
        if (view == null) return;
        UserInfoModel me = UserInfoManager.INSTANCE.getUserInfo();
        ((TextView) view.findViewById(R.id.giftBalance)).setText(getString(R.string.gift_balance, me == null || me.getCoin() == null ? "0" : me.getCoin()));
        ((TextView) view.findViewById(R.id.giftNum)).setText(getString(R.string.gift_num, nums[numIndex]));
        ((TextView) view.findViewById(R.id.giftTo)).setText(getString(R.string.gift_to, toName == null ? "" : toName));
        TextView kiss = view.findViewById(R.id.giftKissPrice);
        // The kiss line appears only when the first price is known; the other three prices are
        // shown as they are.
        if (kissBean != null && kissBean.getKiss_award_price_1() != null) {
            kiss.setText(getString(R.string.gift_kiss, kissBean.getKiss_award_price_1(), kissBean.getKiss_award_price_2(),
                    kissBean.getKiss_award_price_3(), kissBean.getKiss_award_price_4()));
            kiss.setVisibility(View.VISIBLE);
        } else {
            kiss.setVisibility(View.GONE);
        }
    }

    private void showList() {
        View view = getView();
        if (view == null) return;
        ((TextView) view.findViewById(R.id.giftTabList)).setTextColor(ContextCompat.getColor(requireContext(), isPack ? R.color.gift_text : R.color.gift_selected));
        ((TextView) view.findViewById(R.id.giftTabPack)).setTextColor(ContextCompat.getColor(requireContext(), isPack ? R.color.gift_selected : R.color.gift_text));
        LinearLayout layout = view.findViewById(R.id.giftListLayout);
        // Every call rebuilds all the items, so a change of selection or data redraws the whole
        // list.
        layout.removeAllViews();
        for (GiftModel gift : isPack ? packList : giftList) {
            TextView item = new TextView(getContext());
            item.setText(isPack ? getString(R.string.gift_pack_item, gift.getName(), gift.getNum())
                    : getString(R.string.gift_item, gift.getName(), gift.getPrice()));
            item.setTextColor(ContextCompat.getColor(requireContext(), R.color.gift_text));
            // The chosen gift is found by reference, so only that exact object is highlighted.
            item.setBackgroundColor(ContextCompat.getColor(requireContext(), gift == selected ? R.color.gift_selected : R.color.gift_normal));
            // setPadding and setMargins take pixels, so these sizes look different across screen
            // densities.
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(v -> {
                // A tap only selects the gift; sending needs the send button.
                selected = gift;
                showList();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(4, 4, 4, 4);
            layout.addView(item, lp);
        }
    }

    private void showCombo() {
        View view = getView();
        if (view == null) return;
        TextView combo = view.findViewById(R.id.giftCombo);
        combo.setText(getString(R.string.gift_combo, comboLeft));
        combo.setVisibility(View.VISIBLE);
    }
}
