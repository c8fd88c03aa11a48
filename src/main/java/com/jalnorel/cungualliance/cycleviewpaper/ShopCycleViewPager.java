/*
 * Pages through ad images, optionally looping and advancing on a timer. In loop mode, both the
 * timer and the scroll-settled callback call jumpFromCopy, which swaps a copy page for its real
 * page without animation. realPosition maps any page to 1..n for the indicator dots and for
 * clicks. All setters need onCreateView to have run: call setCycle before setData, then setWheel
 * to start the timer.
 */
package com.jalnorel.cungualliance.cycleviewpaper;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.info.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播(布局中的 &lt;fragment&gt;)。循环时 views 首尾各多一张：最后一张的副本、0..n-1、第一张的副本，
 * 滑到副本时无动画跳回对应的真实页；点击回调的 position 为 1..n，对应 infos.get(position - 1)。
 */
public class ShopCycleViewPager extends Fragment {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private List<ImageView> indicators = new ArrayList<ImageView>();
    private ImageCycleViewListener mImageCycleViewListener;

    private boolean isCycle = false;// 是否循环
    private int time = 5000;// 轮播间隔(毫秒)
    /**
     * Set from the scroll state. While true, the timer skips advancing but keeps rescheduling
     * itself.
     */
    private boolean isDragging = false;// 手指拖动中，暂停轮播
    private CycleViewPagerHandler handler;

    /**
     * 轮播图片的点击回调
     */
    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    /**
     * For n=3 in loop mode (5 views), the timer moves page 3 to page 4, the copy of the first
     * image. When scrolling settles, or at the next tick, jumpFromCopy sets page 1. Without
     * looping, the step past the last page wraps to 0 with an animated scroll back.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isDragging) {
                jumpFromCopy();
                int next = viewPager.getCurrentItem() + 1;
                if (next >= views.size()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            // The task reposts itself whatever the drag state, so only setWheel and onDestroy stop
            // it.
            handler.postDelayed(runnable, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator);
        // The handler is created here, so setWheel before onCreateView would meet a null handler.
        handler = new CycleViewPagerHandler(getActivity());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The dot index is realPosition minus 1, so dot 0 is the first real image,
                // including when a copy page is selected.
                setIndicator(realPosition(position) - 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // SETTLING and IDLE both clear the flag, so a fling lets the timer resume.
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                // 滑动停下后，若停在首尾副本上则跳到对应的真实页
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }
        });
        return view;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 设置图片和对应的广告，循环时 views 需比 list 多两张(首尾副本)，须先调用 setCycle
     */
    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        this.infos = list;
        this.mImageCycleViewListener = listener;
        show(views, list.size());
    }

    /**
     * 显示 views，count 张真实图片各配一个圆点
     */
    protected void show(List<ImageView> views, int count) {
        this.views = views;

        indicatorLayout.removeAllViews();
        indicators.clear();
        // Dots are 8 dp with 4 dp on each side. At density 2.0 that gives 16 px dots spaced 16 px
        // apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicatorLayout.addView(dot, lp);
            indicators.add(dot);
        }

        viewPager.setAdapter(new ViewPagerAdapter());
        // In loop mode the pager starts on page 1, the first real image, leaving page 0 for a
        // backward swipe.
        int first = isCycle ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        setIndicator(realPosition(first) - 1);
    }

    /**
     * 是否自动轮播
     */
    public void setWheel(boolean isWheel) {
        // Removing first means repeated calls never leave two timers running.
        handler.removeCallbacks(runnable);
        if (isWheel) {
            handler.postDelayed(runnable, time);
        }
    }

    /**
     * 轮播间隔，毫秒
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * 圆点指示器居中显示
     */
    public void setIndicatorCenter() {
        indicatorLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    /** 页码换算为 1..n(循环时首尾副本换成对应的真实页) */
    private int realPosition(int position) {
        if (!isCycle) {
            return position + 1;
        }
        if (position == 0) {
            // Page 0 holds the copy of the last image, so with 5 views it maps to 3; the last page
            // maps to 1.
            return views.size() - 2;
        }
        if (position == views.size() - 1) {
            return 1;
        }
        return position;
    }

    /** 停在首尾副本上时，无动画跳到对应的真实页 */
    private void jumpFromCopy() {
        if (!isCycle) {
            return;
        }
        int current = viewPager.getCurrentItem();
        if (current == 0 || current == views.size() - 1) {
            viewPager.setCurrentItem(realPosition(current), false);
        }
    }

    /**
     * 点击第 real 张(1..n)图片
     */
    protected void onImageClick(int real, View imageView) {
        // real is 1..n, so infos is indexed at real - 1. A listener must have been passed to
        // setData before any click.
        mImageCycleViewListener.onImageClick(infos.get(real - 1), real, imageView);
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setBackgroundResource(i == selected ? R.drawable.cycle_dot_selected : R.drawable.cycle_dot_normal);
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView v = views.get(position);
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is mapped when tapped, so a tap on a copy page reports its real
                    // image.
                    onImageClick(realPosition(position), v);
                }
            });
            // Each ImageView from views is attached directly, and a view can have only one parent.
            // The loop copies must therefore be separate ImageView objects.
            container.addView(v);
            return v;
        }
    }
}
