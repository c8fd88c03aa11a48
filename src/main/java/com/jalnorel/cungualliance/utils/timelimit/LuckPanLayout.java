package com.jalnorel.cungualliance.utils.timelimit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.jalnorel.cungualliance.R;

/**
 * 抽奖转盘。转盘按 R.array.names 分成同样多的扇区, 第 i 个扇区写第 i 个奖项名;
 * 顶部的指针指着的扇区就是抽中的奖项。子 View(如中间的"抽奖"按钮)画在转盘上面, 不随转盘转动。
 */
public class LuckPanLayout extends RelativeLayout {

    /**
     * 转动结束的回调, position 为停下时指针所指的扇区(从 0 开始)。
     */
    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    /** 每次抽奖在停下前先转满的圈数 */
    private static final int TURNS = 10;

    private static final int[] SECTOR_COLORS = {Color.parseColor("#FFD54F"), Color.parseColor("#FF8A65")};
    /** 扇区数为奇数时, 最后一个扇区用这个颜色, 免得与第一个扇区同色相连 */
    private static final int LAST_ODD_COLOR = Color.parseColor("#AED581");

    private String[] names;
    private Paint sectorPaint;
    private Paint textPaint;
    private Paint pointerPaint;
    private RectF panRect = new RectF();
    private Path pointerPath = new Path();
    /** 转盘当前转过的角度(顺时针, 度) */
    private float panAngle = 0;
    private ValueAnimator animator;
    private AnimationEndListener animationEndListener;

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroup 默认不走 onDraw
        setWillNotDraw(false);
        names = getResources().getStringArray(R.array.names);

        sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sectorPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#B71C1C"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(Color.parseColor("#D32F2F"));
        pointerPaint.setStyle(Paint.Style.FILL);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * 转动转盘, 先转 TURNS 圈, 再减速停在第 index 个扇区(从 0 开始)。
     *
     * @param index     要停下的扇区
     * @param roundTime 起步时转一圈所用的毫秒数, 越小转得越快
     */
    public void rotate(final int index, int roundTime) {
        if (animator != null) {
            // 上一次还没转完: 直接结束它(它的结果照常回调), 从当前角度开始新的一次
            animator.cancel();
        }
        float sweep = 360f / names.length;
        float from = panAngle % 360;
        // 扇区 index 转到顶部时转盘的角度
        float target = (360 - index * sweep) % 360;
        float delta = target - from;
        if (delta < 0) {
            delta += 360;
        }
        float total = TURNS * 360 + delta;
        animator = ValueAnimator.ofFloat(from, from + total);
        // 减速插值起步速度是平均速度的 2 倍
        animator.setDuration((long) (2 * total / 360 * roundTime));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                panAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        final ValueAnimator current = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panAngle = panAngle % 360;
                if (animator == current) {
                    animator = null;
                }
                if (animationEndListener != null) {
                    animationEndListener.endAnimation(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = names.length;
        if (n == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - getPaddingTop();
        float pointerSize = radius / 10;
        // 指针压在顶部边缘, 转盘往里缩一点
        radius -= pointerSize / 2;
        panRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sweep = 360f / n;
        for (int i = 0; i < n; i++) {
            // 扇区 i 的中线: 转盘不转时, 扇区 0 在正上方(-90 度), 依次顺时针排开
            float middle = -90 + i * sweep + panAngle;
            if (n % 2 == 1 && i == n - 1 && n > 1) {
                sectorPaint.setColor(LAST_ODD_COLOR);
            } else {
                sectorPaint.setColor(SECTOR_COLORS[i % 2]);
            }
            canvas.drawArc(panRect, middle - sweep / 2, sweep, true, sectorPaint);

            canvas.save();
            canvas.rotate(middle + 90, cx, cy);
            canvas.drawText(names[i], cx, cy - radius * 0.7f, textPaint);
            canvas.restore();
        }

        // 顶部指针, 尖朝圆心
        float top = cy - radius - pointerSize / 2;
        pointerPath.reset();
        pointerPath.moveTo(cx - pointerSize, top);
        pointerPath.lineTo(cx + pointerSize, top);
        pointerPath.lineTo(cx, top + pointerSize * 2);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }
}
