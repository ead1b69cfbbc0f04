/*
 * Hosts a two-page audio ranking screen: a ViewPager holding two AudioRankDetailFragment pages
 * created with arguments 1 and 2, plus a MagicIndicator tab strip whose titles come from
 * pagesTittle. The tab strip and the pager are bound so either one can drive the other. A tab tap
 * and a page-selected event both call setBg, which swaps the background of rlPages to match the
 * visible page. The back button finishes the host activity, and lifecycle callbacks wrap their
 * super calls in instrumentation begin and end calls.
 */
package com.calrovel.live.outroom.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.live.ing.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.utils.ScreenUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

@NBSInstrumented
public class  AudioRankingListControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener, ViewPager.OnPageChangeListener {

    public NBSTraceUnit _nbs_trace;
    ImageView btnBack;
    MagicIndicator tabPages;

    RelativeLayout rlPages;


    RelativeLayout L1;
    ViewPager mAbSlidingTabView;
    /**
     * Tab titles: the array length sets the tab count and entry i labels pager page i, so it has
     * to match the number of fragments added in initView.
     */
    private String[] pagesTittle = {"魅力榜", "贡献榜"};
    @SuppressLint("StaticFieldLeak")
    public static int currIndex;
    /**
     * Kept in fields because setBg reads tabFragment's tag to choose the first page's background.
     */
    private AudioRankDetailFragment tabFragment,tabFragment1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AudioRankingListControlFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(AudioRankingListControlFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AudioRankingListControlFragment.class.getName(), "com.calrovel.live.outroom.rank.AudioRankingListControlFragment", container);
        View view = inflater.inflate(com.calrovel.live.R.layout.fragment_audio_rank_list_control, container, false);
        btnBack = view.findViewById(R.id.btnBack);
        tabPages = view.findViewById(com.calrovel.live.R.id.tab_pages);
        rlPages = view.findViewById(com.calrovel.live.R.id.rl_pages);
        L1 = view.findViewById(com.calrovel.live.R.id.L1);
        mAbSlidingTabView = view.findViewById(com.calrovel.live.R.id.mAbSlidingTabView);

        // Runs after every view lookup above, since it wires adapters and listeners onto those
        // views.
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(AudioRankingListControlFragment.class.getName(),"com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
        return view;
    }

    /**
     * Builds the tab strip with one scaled title view per pagesTittle entry and no indicator
     * shape, then binds it to the pager.
     */
    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagesTittle.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {

                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);

                scaleTransitionPagerTitleView.setText(pagesTittle[index]);
                // Titles use 20sp text and 25dp side padding; unselected titles are
                // semi-transparent white and the selected one is opaque white.
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                scaleTransitionPagerTitleView.setPadding(ScreenUtils.dip2px(context, 25), 0, ScreenUtils.dip2px(context, 25), 0);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#99FFFFFF"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Moves the pager and also calls setBg directly, so the background matches
                        // the tapped tab without waiting for a page-selected event.
                        mAbSlidingTabView.setCurrentItem(index);
                        Log.e("TitleView---", "index---" + index);
                        setBg(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator shape is drawn under the titles.
                return null;
            }
        });

        tabPages.setNavigator(commonNavigator);
        // Feeds the pager's scroll and selection events to the tab strip, so the highlighted title
        // follows swipes.
        ViewPagerHelper.bind(tabPages, mAbSlidingTabView);
    }

    private void initView() {
        ArrayList<Fragment> list = new ArrayList<>();
         // Arguments 1 and 2 go to the two pages, and the list order below fixes which position
         // each page takes.
         tabFragment = AudioRankDetailFragment.Companion.newInstance(1);
         tabFragment1 = AudioRankDetailFragment.Companion.newInstance(2);

        list.add(tabFragment);
        list.add(tabFragment1);
        btnBack.setOnClickListener(this);
        initMagicIndicator();

        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), list);
        mAbSlidingTabView.setAdapter(mAdapter);
        mAbSlidingTabView.setCurrentItem(0);
        // Registers this fragment for page events; onPageSelected keeps the background in step
        // when the user swipes.
        mAbSlidingTabView.setOnPageChangeListener(this);
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // BaseFragment's handling runs first; then the back button closes the whole activity, and
        // other ids fall through untouched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnBack:
                getActivity().finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        setBg(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Chooses the rlPages background for a page. Page 0 shows one of two backgrounds, depending on
     * whether tabFragment's getMTag() returns 1; page 1 shows the contribute background; any other
     * position keeps the current one. For example, swiping to page 1 calls onPageSelected(1),
     * which sets the contribute background.
     */
    void setBg(int position) {
        switch (position) {
            case 0:
                if (tabFragment.getMTag() == 1) {
                    rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_luck_n);
                } else {
                    rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_gift_n);
                }
                break;
            case 1:
                rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_contribute_n);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position) {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    public void onPause() {
        // Reports the pause to the instrumentation session, with the current visibility, before
        // the normal pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(AudioRankingListControlFragment.class.getName(),isVisible());
        super.onPause();
    }

    public void onResume() {
        // The begin and end calls bracket super, so the session measures the framework's own
        // resume work; onStart follows the same pattern.
        NBSFragmentSession.fragmentSessionResumeBegin(AudioRankingListControlFragment.class.getName(),"com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AudioRankingListControlFragment.class.getName(),"com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AudioRankingListControlFragment.class.getName(),"com.calrovel.live.outroom.rank.AudioRankingListControlFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AudioRankingListControlFragment.class.getName(),"com.calrovel.live.outroom.rank.AudioRankingListControlFragment");

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the instrumentation session before passing it on.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AudioRankingListControlFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
