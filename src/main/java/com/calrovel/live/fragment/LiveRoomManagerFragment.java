/*
 * Builds a screen with two swipeable pages, each a MineManagerFragment for the current user, and a
 * tab strip above them. onCreateView inflates the layout and finds the pager and indicator, then
 * initView creates the two pages and calls initMagicIndicator, which builds one tab per entry in
 * pagesTittle and binds the strip to the pager. Tab clicks move the pager, and the binding keeps
 * the tab highlight in step with swipes. Each lifecycle override reports to the instrumentation
 * session around its super call.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.adapter.LiveRoomAdapter;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.outroom.manager.MineManagerFragment;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@NBSInstrumented
public class LiveRoomManagerFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;
    private LiveRoomAdapter adapter;
    private ViewPager mViewPager;
    private MagicIndicator mTabView;
    /**
     * Tab labels by position; index 0 labels the page created with type 1 and index 1 labels the
     * page with type 2, so this order must match the order pages are added in initView.
     */
    private String pagesTittle[] = {"拉黑", "禁言"};

    private void initMagicIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the title array, not from the pager adapter, so adding
                // a page without a title (or the reverse) leaves tabs and pages out of step.
                return pagesTittle.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the underline keeps the fixed 10dp width set below, rather
                // than stretching to the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#000000"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView commonPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // index runs from 0 to getCount() - 1, so it always falls inside pagesTittle.
                commonPagerTitleView.setText(pagesTittle[index]);
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                commonPagerTitleView.setPadding(ScreenUtils.dip2px(context, 35f), 0, ScreenUtils.dip2px(context, 35f), 0);
                // Normal and selected colors are the same, so the selected tab is not set apart by
                // text color.
                commonPagerTitleView.setNormalColor(Color.parseColor("#000000"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Clicking tab 1 moves the pager to the page at position 1; the indicator
                        // then follows through the binding made below.
                        mViewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                return commonPagerTitleView;
            }

        });
        mTabView.setNavigator(navigator);
        // Binding adds a page-change listener on the pager, so the indicator tracks both swipes
        // and the clicks handled above.
        ViewPagerHelper.bind(mTabView, mViewPager);
    }

    private void initView() {

        ArrayList<Fragment> pages = new ArrayList<>();
        // Both pages get the current user's id as a string and differ only in the type number;
        // this one is built first but added second, so it sits at position 1.
        MineManagerFragment page2Fragment = MineManagerFragment.Companion.newInstance(2,String.valueOf(UserInfoManager.INSTANCE.getUserId()));
        pages.add(MineManagerFragment.Companion.newInstance(1,String.valueOf(UserInfoManager.INSTANCE.getUserId())));
        pages.add(page2Fragment);

        // The navigator is set up before the pager has an adapter; the binding only listens for
        // page changes, so the adapter can be attached afterwards.
        initMagicIndicator();

        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // the host activity's.
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pages);
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(LiveRoomManagerFragment.class.getName(),
                "com.calrovel.live.fragment.LiveRoomManagerFragment", container);
        View root = inflater.inflate(R.layout.fragment_viewpager, container, false);
        // Both views must be found before initView runs, since initView and initMagicIndicator use
        // mViewPager and mTabView directly.
        mViewPager = (ViewPager) root.findViewById(R.id.mViewPager);
        mTabView = (MagicIndicator) root.findViewById(R.id.mTabPages);
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(LiveRoomManagerFragment.class.getName(),
                "com.calrovel.live.fragment.LiveRoomManagerFragment");
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the time spent in the base class is counted in
        // this fragment's trace.
        NBSTraceEngine.startTracingInFragment(LiveRoomManagerFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(LiveRoomManagerFragment.class.getName());
    }

    @Override
    public void onPause() {
        // The session is told whether the fragment is still visible before the base class pauses
        // it.
        NBSFragmentSession.getInstance().fragmentSessionPause(LiveRoomManagerFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(LiveRoomManagerFragment.class.getName(),
                "com.calrovel.live.fragment.LiveRoomManagerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(LiveRoomManagerFragment.class.getName(),
                "com.calrovel.live.fragment.LiveRoomManagerFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(LiveRoomManagerFragment.class.getName(),
                "com.calrovel.live.fragment.LiveRoomManagerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(LiveRoomManagerFragment.class.getName(),
                "com.calrovel.live.fragment.LiveRoomManagerFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, LiveRoomManagerFragment.class.getName());
        // The hint is reported before the base class handles it, matching the report-then-delegate
        // order of the other overrides.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
