/*
 * Draws a fishing scene on a transparent surface: a water curve rises from the bottom, then fish
 * sprites swim and can be tapped to turn into explosions. Two loops share one two-thread pool. The
 * draw loop starts in surfaceCreated and repaints about every TIME_SPAN ms. Once the water has
 * filled the view, it starts the count loop, which moves and animates fish, checks the last tap
 * and ages bombs. The loops share the fish and bomb lists, the tap point and the flag fields, and
 * both stop when surfaceDestroyed clears their flags.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;

import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@NBSInstrumented
public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Target period in milliseconds of one pass of each loop; each loop sleeps for what is left of
     * it after its work, so a pass that takes 30 ms sleeps 70 ms and one that takes 130 ms sleeps
     * 0.
     */
    private static final int TIME_SPAN = 100;

    private Context mContext;

    /**
     * Written on the UI thread and read by the worker loops, hence volatile; isDrawRunning gates
     * the draw loop, while isCountRunning gates the count loop and also keeps draw() from starting
     * it twice.
     */
    private volatile boolean isDrawRunning = false;
    private volatile boolean isCountRunning = false;

    private SurfaceHolder mHolder;
    private Canvas mCanvas;

    private int mWidth, mHeight;

    /**
     * Vectors because the count thread adds and removes entries while the draw thread reads them;
     * the died lists collect removals during a pass so the main list is not shrunk while it is
     * being walked.
     */
    private List<FishBean> fishes = new Vector<>();
    private List<FishBean> diedFishes = new Vector<>();

    private List<BombBean> bombs = new Vector<>();
    private List<BombBean> diedBombs = new Vector<>();

    private Paint mPaint = new Paint();
    private Paint mBackgroundPaint = new Paint();
    private Paint mClearPaint = new Paint();
    private Bitmap fishingBitmap;
    /**
     * Four animation frames per fish colour, indexed by FishBean.status, which the count loop
     * cycles from 0 to 3.
     */
    private Bitmap[] redFishes = new Bitmap[4];
    private Bitmap[] yellowFishes = new Bitmap[4];
    private Bitmap[] brownFishes = new Bitmap[4];

    /**
     * Six explosion frames indexed by BombBean.status.
     */
    private Bitmap[] bombBitmaps = new Bitmap[6];

    private Random mRandom = new Random();
    /**
     * Position of the latest touch-down, set on the UI thread and consumed by the count loop; it
     * is reset to -1 after every count pass, so a tap counts only in the pass that follows it.
     */
    private Point touchPoint = new Point();

    /**
     * Points of the rising water edge, placed by onLayout and moved up by updateWaterPath.
     */
    private Path mWaterPath = new Path();
    private Point mWaterStartPoint = new Point();
    private Point mWaterEndPoint = new Point();
    private Point mWaterControlPoint1 = new Point();
    private Point mWaterControlPoint2 = new Point();

    /**
     * Toggled at the end of every count pass, so fish move on every other pass (about every 200
     * ms) while their animation frame advances on each pass.
     */
    private boolean shouldMove = false;

    /**
     * Two threads: one for the draw loop and one for the count loop.
     */
    private ExecutorService mThreadExecutor = Executors.newFixedThreadPool(2);
    private long mLastDrawTime; // 上一次绘制的时间
    private long mLastTime; // 上一次计算的时间

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // A translucent format together with setZOrderOnTop puts the surface above the window, and
        // areas left clear show the content beneath it.
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);

        // 设置画笔属性
        mPaint.setAntiAlias(true); // 抗锯齿
        mPaint.setDither(true); // 防止抖动
        mPaint.setStyle(Paint.Style.FILL); // 实心

        // 设置画笔属性
        mBackgroundPaint.setAntiAlias(true); // 抗锯齿
        mBackgroundPaint.setDither(true); // 防止抖动
        mBackgroundPaint.setStyle(Paint.Style.FILL); // 实心
        mBackgroundPaint.setColor(Color.parseColor("#7F6895A5"));

        // 设置画笔属性
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); // 清屏

        // All bitmaps are decoded once here; FishBean.init reads frame sizes from these arrays, so
        // fish can only be made after this runs.
        fishingBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fishing_bg);

        redFishes[0] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_red_1);
        redFishes[1] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_red_2);
        redFishes[2] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_red_3);
        redFishes[3] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_red_4);

        yellowFishes[0] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_yellow_1);
        yellowFishes[1] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_yellow_2);
        yellowFishes[2] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_yellow_3);
        yellowFishes[3] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_yellow_4);

        brownFishes[0] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_brown_1);
        brownFishes[1] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_brown_2);
        brownFishes[2] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_brown_3);
        brownFishes[3] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_brown_4);

        bombBitmaps[0] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_1);
        bombBitmaps[1] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_2);
        bombBitmaps[2] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_3);
        bombBitmaps[3] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_4);
        bombBitmaps[4] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_5);
        bombBitmaps[5] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_6);
    }

    /**
     * Moves the four water points up 100 px, appends the new curve and bottom edge to mWaterPath
     * and returns true; once the first control point is above the top it returns false and the
     * water counts as full. With mHeight 1000 the point starts at 1000, and the call that finds it
     * at 0 still moves it to -100 and returns true, so the water shows for 11 frames, about 1.1 s.
     */
    private boolean updateWaterPath() {
        if (mWaterControlPoint1.y < 0) {
            return false;
        }

        mWaterStartPoint.y -= 100;
        mWaterEndPoint.y -= 100;
        mWaterControlPoint1.y -= 100;
        mWaterControlPoint2.y -= 100;

        // The path follows the cubic curve, then runs down to the bottom corners and back to the
        // start, closing a filled shape under the curve.
        mWaterPath.moveTo(mWaterStartPoint.x, mWaterStartPoint.y);
        mWaterPath.cubicTo(mWaterControlPoint1.x, mWaterControlPoint1.y, mWaterControlPoint2.x, mWaterControlPoint2.y, mWaterEndPoint.x, mWaterEndPoint.y);
        mWaterPath.lineTo(mWidth, mHeight);
        mWaterPath.lineTo(0, mHeight);
        mWaterPath.lineTo(mWaterStartPoint.x, mWaterStartPoint.y);
        mWaterPath.close();
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are only known after layout, so the curve is set here: both ends 200 px above the
        // bottom, the first control point on the bottom at one third width and the second 400 px
        // up at two thirds, which bends the edge into a wave. Each layout puts the water back at
        // the bottom.
        mWidth = getWidth();
        mHeight = getHeight();

        mWaterStartPoint.set(0, mHeight - 200);
        mWaterEndPoint.set(mWidth, mHeight - 200);
        mWaterControlPoint1.set(mWidth / 3, mHeight);
        mWaterControlPoint2.set(mWidth * 2 / 3, mHeight - 400);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // shutdown() in onDetachedFromWindow makes the pool refuse new tasks, so a reattached view
        // needs a fresh pool before surfaceCreated submits the draw loop.
        if (mThreadExecutor.isShutdown()) {
            mThreadExecutor = Executors.newFixedThreadPool(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdown() lets running tasks continue; the loops themselves end through the flags
        // cleared in surfaceDestroyed.
        mThreadExecutor.shutdown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the touch-down position is stored; hit testing happens later on the count thread.
        // Returning true keeps the rest of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.set((int) event.getX(), (int) event.getY());
            Log.e("***", "touchPoint.x = " + touchPoint.x + ", touchPoint.y = " + touchPoint.y);
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isDrawRunning = true;
        // Each new surface adds one red, one yellow and one brown fish; the numbers are the id and
        // gold values.
        FishBean fishBean = new FishBean(0, 500, FishBean.FISH_TYPE_RED);
        fishes.add(fishBean);
        fishBean = new FishBean(1, 1000, FishBean.FISH_TYPE_YELLOW);
        fishes.add(fishBean);
        fishBean = new FishBean(2, 1500, FishBean.FISH_TYPE_BROWN);
        fishes.add(fishBean);
        // Only the draw loop starts here; draw() starts the count loop once the water is full.
        mThreadExecutor.execute(mDrawRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Each loop checks its flag once per pass, so it stops after the pass in progress.
        isDrawRunning = false;
        isCountRunning = false;
    }

    private void draw() {
        // lockCanvas returns null when the surface is not available, in which case the frame is
        // skipped and nothing is posted.
        mCanvas = mHolder.lockCanvas();
        if (mCanvas != null) {
            try {
                mCanvas.drawPaint(mClearPaint);
                if (updateWaterPath()) {
                    mCanvas.drawPath(mWaterPath, mBackgroundPaint);
                } else {
                    // The flag is set before submitting so later frames do not queue a second
                    // count loop on the pool.
                    if (!isCountRunning) {
                        isCountRunning = true;
                        mThreadExecutor.execute(mCountRunnable);
                    }
                    // After the water phase the whole view is filled with the background colour,
                    // then sprites are drawn over it.
                    mCanvas.drawColor(mBackgroundPaint.getColor());

                    // toArray takes a snapshot, so removals by the count thread during this loop
                    // do not disturb the iteration.
                    for (FishBean fish : fishes.toArray(new FishBean[0])) {
                        // Fallback frame for a type that has no case below.
                        Bitmap bitmap = yellowFishes[0];
                        switch (fish.type) {
                            case FishBean.FISH_TYPE_RED:
                                bitmap = redFishes[fish.status];
                                break;
                            case FishBean.FISH_TYPE_YELLOW:
                                bitmap = yellowFishes[fish.status];
                                break;
                            case FishBean.FISH_TYPE_BROWN:
                                bitmap = brownFishes[fish.status];
                                break;
                        }
                        // Each sprite is centred on its point, the same box that isClick tests
                        // against.
                        mCanvas.drawBitmap(bitmap, fish.point.x - bitmap.getWidth() / 2, fish.point.y - bitmap.getHeight() / 2, mPaint);
                    }
                    for (int i = 0; i < bombs.size(); i++) {
                        BombBean bomb = bombs.get(i);
                        Bitmap bitmap = bombBitmaps[bomb.status];
                        mCanvas.drawBitmap(bitmap, bomb.point.x - bitmap.getWidth() / 2, bomb.point.y - bitmap.getHeight() / 2, mPaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posting in finally releases the canvas lock even when drawing throws, so the
                // next lockCanvas can succeed.
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    private Runnable mDrawRunnable = new Runnable() {
        @Override
        public void run() {

            while (isDrawRunning) {
                // Frame start time; the sleep subtracts the time draw() took so frames start about
                // TIME_SPAN ms apart.
                mLastDrawTime = System.currentTimeMillis();
                draw();
                try {
                    Thread.sleep(Math.max(0L, TIME_SPAN - (System.currentTimeMillis() - mLastDrawTime)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Game logic loop, submitted by draw() once the water is full: each pass handles a pending
     * tap, moves and animates fish, ages bombs, then sleeps out the rest of TIME_SPAN.
     */
    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {

            while (isCountRunning) {
                mLastTime = System.currentTimeMillis();

                for (int i = 0; i < fishes.size(); i++) {
                    FishBean fish = fishes.get(i);
                    // A tap hits at most one fish, since resetting touchPoint on the first hit
                    // makes the x > 0 test fail for the remaining fish. A hit fish is queued for
                    // removal and a bomb starts at its position; that fish neither moves nor
                    // animates this pass.
                    if (touchPoint.x > 0 && fish.isClick()) {
                        touchPoint.set(-1, -1);
                        // 产生死鱼效果
                        diedFishes.add(fish);
                        // 产生爆炸
                        BombBean bomb = new BombBean();
                        // The bomb gets its own Point, so it stays where the fish was.
                        bomb.point = new Point(fish.point);
                        bombs.add(bomb);
                    } else {
                        // 移动鱼
                        if (shouldMove) {
                            fish.point.x = fish.point.x + fish.speed;
                            // nextInt(60) gives 0 to 59, so the vertical step is between -29 and
                            // +30 px, while x moves right by the fish's speed.
                            fish.point.y = fish.point.y + (30 - mRandom.nextInt(60));
                        }
                        fish.status++;
                        if (fish.status > 3) {
                            fish.status = 0;
                        }
                    }
                }

                // Clears any tap that missed every fish so it is not tested again in a later pass.
                touchPoint.set(-1, -1);
                // Dead fish leave the list only after the loop, so indices stay valid while it
                // runs.
                fishes.removeAll(diedFishes);
                diedFishes.clear();

                // A bomb added earlier in this same pass is already stepped to frame 1 here; each
                // later pass moves it one frame until frame 5, where it is dropped, so it stays on
                // screen about five passes.
                for (int i = 0; i < bombs.size(); i++) {
                    BombBean bomb = bombs.get(i);
                    // A bomb is removed instead of reaching 6, so draw() never indexes past
                    // bombBitmaps.
                    if (bomb.status + 1 >= bombBitmaps.length) {
                        diedBombs.add(bomb);
                    } else {
                        bomb.status++;
                    }
                }
                bombs.removeAll(diedBombs);
                diedBombs.clear();

                shouldMove = !shouldMove;
                try {
                    Thread.sleep(Math.max(0L, TIME_SPAN - (System.currentTimeMillis() - mLastTime)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Explosion state: point is its centre and status the current frame in bombBitmaps.
     */
    static class BombBean{
        private Point point;
        private int status = 0;
    }

    /**
     * Inner rather than static because init and isClick read the view's bitmaps, mRandom and
     * touchPoint; status is the animation frame, 0 to 3.
     */
    class FishBean {
        static final int FISH_TYPE_RED = 0;
        static final int FISH_TYPE_YELLOW = 1;
        static final int FISH_TYPE_BLUE = 2;
        static final int FISH_TYPE_BROWN = 3;
        static final int FISH_TYPE_NAVY_BLUE = 4;

        private int id;
        private int gold;
        private int type = FISH_TYPE_RED;
        private Point point;
        private int speed;
        private int status = 0;
        private int bitmap_w,bitmap_h;

        public FishBean(int id, int gold, int type) {
            this.id = id;
            this.gold = gold;
            this.type = type;
            init();
        }

        /**
         * Red, yellow and brown fish get a speed, their frame-0 size for hit tests and a start
         * point left of the view (x from -499 to 0) in a 200 px band: y 200-399, 500-699 or
         * 800-999. The blue and navy-blue cases set only a speed.
         */
        private void init() {
            switch (type) {
                case FISH_TYPE_RED:
                    speed = 20;
                    bitmap_w = redFishes[0].getWidth();
                    bitmap_h = redFishes[0].getHeight();
                    point = new Point(-mRandom.nextInt(500), mRandom.nextInt(200) + 200);
                    break;
                case FISH_TYPE_YELLOW:
                    speed = 30;
                    bitmap_w = yellowFishes[0].getWidth();
                    bitmap_h = yellowFishes[0].getHeight();
                    point = new Point(-mRandom.nextInt(500), mRandom.nextInt(200) + 500);
                    break;
                case FISH_TYPE_BLUE:
                    speed = 30;
                    break;
                case FISH_TYPE_BROWN:
                    speed = 40;
                    bitmap_w = brownFishes[0].getWidth();
                    bitmap_h = brownFishes[0].getHeight();
                    point = new Point(-mRandom.nextInt(500), mRandom.nextInt(200) + 800);
                    break;
                case FISH_TYPE_NAVY_BLUE:
                    speed = 20;
                    break;
            }
        }

        /**
         * True when the pending tap lies inside the sprite's box centred on point. With a 100 x 60
         * bitmap at (300, 400), a tap at (340, 420) hits since 40 <= 50 and 20 <= 30, while one at
         * (360, 420) misses.
         */
        private boolean isClick(){
            return Math.abs(touchPoint.x - point.x) <= bitmap_w / 2 && Math.abs(touchPoint.y - point.y) <= bitmap_h / 2;
        }
    }
}
