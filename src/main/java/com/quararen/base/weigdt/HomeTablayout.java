/*
 * Builds a tab bar from an inflated layout of three tabs and keeps it in step with a ViewPager.
 * Each tab is a clickable container holding a title and an indicator image. Tapping a tab sets the
 * pager's current item, and the pager then calls onPageSelected. That call gives the chosen tab an
 * 18 sp bold title and a visible indicator, and the other two a 14 sp regular title and a hidden
 * indicator. The first tab starts styled as chosen and the third starts hidden. setViewPager must
 * run before tab one or three is tapped, because those handlers use the pager without a null
 * check.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.base.R;

@NBSInstrumented
public class HomeTablayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager viewPager;
    private View tabView;
    /**
     * Tabs 1, 2 and 3 map to pager pages 0, 1 and 2.
     */
    private ImageView tab1Indicator,tab2Indicator,tab3Indicator;
    private TextView tab1Text,tab2Text,tab3Text;
    private LinearLayout tab2Layout,tab1Layout,tab3Layout;


    public HomeTablayout(@NonNull Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public HomeTablayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    public HomeTablayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Positions outside 0 to 2 leave every tab as it was.
        if(position==0){
            // The float overload of setTextSize takes sp units.
            tab1Text.setTextSize(18);
            tab2Text.setTextSize(14);
            tab3Text.setTextSize(14);

            tab1Text.setTypeface(Typeface.DEFAULT_BOLD);
            tab2Text.setTypeface(Typeface.DEFAULT);
            tab3Text.setTypeface(Typeface.DEFAULT);
            // INVISIBLE rather than GONE keeps each hidden indicator's space, so the titles do not
            // shift.
            tab1Indicator.setVisibility(View.VISIBLE);
            tab2Indicator.setVisibility(View.INVISIBLE);
            tab3Indicator.setVisibility(View.INVISIBLE);
        }

        if(position==1){
            tab1Text.setTextSize(14);
            tab2Text.setTextSize(18);
            tab3Text.setTextSize(14);

            tab1Text.setTypeface(Typeface.DEFAULT);
            tab2Text.setTypeface(Typeface.DEFAULT_BOLD);
            tab3Text.setTypeface(Typeface.DEFAULT);
            tab1Indicator.setVisibility(View.INVISIBLE);
            tab2Indicator.setVisibility(View.VISIBLE);
            tab3Indicator.setVisibility(View.INVISIBLE);
        }
        if(position==2){
            tab1Text.setTextSize(14);
            tab2Text.setTextSize(14);
            tab3Text.setTextSize(18);

            tab1Text.setTypeface(Typeface.DEFAULT);
            tab2Text.setTypeface(Typeface.DEFAULT);
            tab3Text.setTypeface(Typeface.DEFAULT_BOLD);
            tab1Indicator.setVisibility(View.INVISIBLE);
            tab2Indicator.setVisibility(View.INVISIBLE);
            tab3Indicator.setVisibility(View.VISIBLE);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * tv1
     * @param tv1
     */
    public void setTv1(String tv1){
        // Sets the title of the tab for page 0.
        tab1Text.setText(tv1);
    }
    /**
     * tv2
     * @param tv2
     */
    public void setTv2(String tv2){
        // Sets the title of the tab for page 1.
        tab2Text.setText(tv2);
    }

    /**
     * Bind Viewpage
     * @param mViewPager
     */
    public void setViewPager(ViewPager mViewPager){
        // Replaces any single listener set earlier on the pager; the pager is kept for the tab
        // click handlers.
        mViewPager.setOnPageChangeListener(this);
        this.viewPager=mViewPager;
    }

    /**
     * initview
     */
    private void  initViews(){
        // Inflated without attaching so the root can be added explicitly below; its layout params
        // still come from this parent.
        tabView= LayoutInflater.from(context).inflate(R.layout.layout_tab_home,this,false);
        this.tab1Indicator=tabView.findViewById(R.id.iv_1);
        tab2Indicator=tabView.findViewById(R.id.iv_2);
        tab3Indicator=tabView.findViewById(R.id.iv_3);

        this.tab1Text=tabView.findViewById(R.id.tv_1);
        this.tab2Text=tabView.findViewById(R.id.tv_2);
        this.tab3Text=tabView.findViewById(R.id.tv_3);


        this.tab1Layout=tabView.findViewById(R.id.ll_1);
        tab1Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.tab2Layout=tabView.findViewById(R.id.ll_2);
        tab2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only this handler checks for an unbound pager.
                if(viewPager != null){
                    viewPager.setCurrentItem(1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.tab3Layout=tabView.findViewById(R.id.ll_3);
        tab3Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(2);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The initial styling matches onPageSelected(0) and also sets the selected flag on the
        // titles, which onPageSelected leaves unchanged.
        addView(tabView);
        tab1Indicator.setVisibility(View.VISIBLE);
        tab1Text.setSelected(true);
        tab2Indicator.setVisibility(View.INVISIBLE);
        tab2Text.setSelected(false);
        tab3Indicator.setVisibility(View.INVISIBLE);
        tab3Text.setSelected(false);

        tab1Text.setTextSize(18);
        tab2Text.setTextSize(14);
        tab3Text.setTextSize(14);

        tab1Text.setTypeface(Typeface.DEFAULT_BOLD);
        tab2Text.setTypeface(Typeface.DEFAULT);
        tab3Text.setTypeface(Typeface.DEFAULT);
        // The third tab starts hidden, so only two tabs can be tapped unless a caller shows it.
        tab3Layout.setVisibility(GONE);
    }
}
