/*
 * Draws a horizontally scrolling subtitle timeline over the first video's thumbnail strip, and
 * turns touches into playhead seeks and subtitle edits. The view shows a 10-second window centred
 * on currentTime and converts times to pixels by dividing by WINDOW_SIZE / viewWidth. onDraw lays
 * out each subtitle from FileRegistry.files and stores its popup, bar and handle rectangles.
 * onTouchEvent then hit-tests those stored rectangles, so touches act on what was last drawn.
 * Edits are written straight into the ColorSelection objects and EditorActivity's static fields,
 * and progress is reported through the TimelineCallback, which must be set before the first
 * handled touch.
 */
package com.velvavo.subtitlecompose.videosubtitle.StickerTimeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.ui.list.ColorAdapter;
import app.timeline.TimelineCallback;
import com.editor.app.core.listener.ViewTouchListener;
import com.editor.app.core.model.FilterItem;
import app.export.VideoTask;
import app.file.ui.FileRegistry;
import app.color.ColorSelection;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;
import com.velvavo.subtitlecompose.videosubtitle.R;

import java.util.ArrayList;
import java.util.List;

public class Subtitle_TimeLine extends ScrollView implements GestureDetector.OnGestureListener {
    /**
     * Time in ms captured at press for handle and segment drags: the subtitle's start for the left
     * handle, and its end for the right handle or a popup. ACTION_MOVE adds the finger's total
     * displacement to it.
     */
    public long dragAnchor;
    /**
     * Both sizes come from onSizeChanged and stay 0 until the first layout. viewWidth sets the
     * ms-per-pixel scale used by both drawing and touch code.
     */
    public int viewHeight;
    public int viewWidth;
    public TimelineCallback callback; // Callback to notify changes
    /**
     * Created on a quick release in scroll mode and kept afterwards, so every later ACTION_DOWN
     * cancels it and reports a seek at the current time.
     */
    public CountDownTimer flingTimer;
    /**
     * Holds the bar of the last subtitle drawn. During a handle or segment drag it holds the
     * proposed bar, which is tested against the other subtitles' trackBounds.
     */
    public Rect dragRect;
    public List<FilterItem> filterUsedList;
    /**
     * Set only on ACTION_DOWN, so ACTION_MOVE measures displacement from the press point rather
     * than from the previous move event.
     */
    public PointF lastTouch;

    /**
     * Screen rectangles of the selected subtitle's handles, refreshed by onDraw and hit-tested on
     * ACTION_DOWN before any popup.
     */
    public Rect leftHandleRect = new Rect();
    public Rect rightHandleRect = new Rect();

    /**
     * Only element 0 is read, and onDraw and onTouchEvent call get(0) without a size check, so the
     * list must hold a video before the view draws or is touched.
     */
    public List<VideoTask> mediaList = new ArrayList<>();

    /**
     * Set to 100 px above the bottom in onSizeChanged. The thumbnail strip fills
     * trackY..viewHeight, and subtitle popups and bars sit above it.
     */
    public int trackY = 0; // Top of the video track

    public float downX = 0, downY = 0;
    public float upX = 0, upY = 0;
    /**
     * Holds the press timestamp from ACTION_DOWN until ACTION_UP replaces it with the press
     * duration in ms.
     */
    public long pressTime = 0;

    public boolean isDragging = false;
    /**
     * Set once the finger has moved more than 20 px horizontally from the press. ACTION_UP treats
     * a press without it as a tap, and the flag is cleared at the end of DOWN and UP handling.
     */
    public boolean hasMoved = false;
    public boolean isFling = false;

    /**
     * Playhead time in ms, drawn at the view's centre; the visible window runs from currentTime -
     * 5000 to currentTime + 5000.
     */
    public long currentTime = 0;
    public long durationTime = 0;
    /**
     * Starts in TRIM, where ACTION_DOWN returns false, so no touches are handled until the editor
     * switches mode.
     */
    public TimeLineMode mode = TimeLineMode.TRIM;
    public int tickInterval = 1000; // 1 second in millis
    /**
     * currentTime at the moment of the press; scroll drags compute the new time from it plus the
     * total finger displacement.
     */
    public long startTime1 = 0;
    public Context context;
    /**
     * Selects which EDIT_* action the current gesture performs. It is chosen by hit-testing on
     * ACTION_DOWN and on a tap in ACTION_UP, and read on every move.
     */
    public int touchState;

    // Touch states
    private static final int EDIT_LEFT = 1;    // trim start of the video
    private static final int EDIT_RIGHT = 2;   // trim end of the video
    private static final int EDIT_CONTROL = 3; // scroll the timeline
    private static final int EDIT_START = 4;   // left handle of the selected subtitle
    private static final int EDIT_END = 5;     // right handle of the selected subtitle
    private static final int EDIT_SEGMENT = 6; // whole selected subtitle

    private static final int FRAME_WIDTH = 200; // width of one thumbnail in px

    public Subtitle_TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.touchState = EDIT_CONTROL;
        // The context must be an Activity, because it is cast to one here to read display metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // As a ViewGroup, ScrollView skips onDraw by default; clearing the flag lets the timeline
        // paint itself.
        setWillNotDraw(false);
    }

    public void setMode(TimeLineMode mode) {
        this.mode = mode;
    }
    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    /**
     * Moves the playhead to the given time in ms. No invalidate call is needed here, because
     * onDraw schedules its own next pass.
     */
    public void setCurrentTime(long durationTime) {
        this.currentTime = durationTime;
    }
    public void setGlitchCamEditorOnViewTouchedListener(ViewTouchListener listener) {
    }

    public void setGlitchCamEditorFilterUsedTemp(FilterItem filterUsedTemp) {
    }
    public TimeLineMode getMode() {
        return mode;
    }
    public void setCallback(TimelineCallback callback) {
        this.callback = callback;
    }
    public void setGlitchCamEditorFilterUsedList(List<FilterItem> filterUsedList) {
       this.filterUsedList = filterUsedList;
    }

    /**
     * The list is stored by reference, so trim edits made here through get(0) are seen by the
     * caller, and the caller's changes are seen here.
     */
    public void setGlitchCamEditorMediaList(List<VideoTask> mediaList) {
        this.mediaList = mediaList;

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are handled in onTouchEvent
        return false;
    }

    /**
     * Modes are compared here only by identity; the int given to each constant is not kept.
     */
    public enum TimeLineMode {
        EFFECT(0),
        FILTER(1),
        TRIM(2),
        MUSIC(3);

        TimeLineMode(int value) {}
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Maps the first video onto the screen: each time is shifted by timeStart, the window's
        // left edge, and then divided by ms per pixel. Example at viewWidth 1000 (10 ms/px),
        // currentTime 7000, offset 0, trimStart 1000 and trimEnd 20000: timeStart is 2000, so the
        // strip runs from -100 px to 1800 px.
        VideoTask video = mediaList.get(0);
        long timeStart = currentTime - WINDOW_SIZE / 2;

        long videoStart = video.offset;
        final long startTime = video.trimStart + videoStart - timeStart;
        final long visibleVideoStart = videoStart - timeStart;
        final long end = videoStart + video.trimEnd - timeStart;
        final long maxEndTime = video.maxEnd + visibleVideoStart;
        float videoMsPerPx = WINDOW_SIZE / (float) viewWidth;

        final Rect rect = new Rect((int) (startTime / videoMsPerPx), trackY, (int) (end / videoMsPerPx), viewHeight);
        final Rect rect2 = new Rect((int) (visibleVideoStart / videoMsPerPx), this.trackY, (int) (maxEndTime / videoMsPerPx), this.viewHeight);

        int r = rect.left;
        int temp = 0;
        // Thumbnails are laid side by side, 200 px apart, from the strip's left edge. A frame
        // starting past the right edge is skipped (temp stays 0). The last frame is narrowed to
        // end at the right edge, which squeezes the whole bitmap into the narrower width instead
        // of cropping it.
        for (int i = 0; i < video.frames.size(); i++) {


            if (i == 0) {
                r = rect.left;

            } else {
                r += FRAME_WIDTH;

            }
            if(r > rect.right)
            {
                // Frame starts after the video end, skip it
                temp = 0;
            }
            else
            {
                temp = r + FRAME_WIDTH;
                if(temp > rect.right)
                {
                    // Draw only the portion that fits within the video bounds
                    temp = rect.right;

                }


            }

            if(temp !=0)

{
    // The source band is centred vertically in the bitmap and is trackY pixels tall. For a
    // 600-px-high frame and trackY 400, it takes rows 100..500 and scales them into the strip
    // between trackY and viewHeight.
    canvas.drawBitmap(video.frames.get(i), new Rect(0,  (video.frames.get(i).getHeight()/2) - (rect.top /2), video.frames.get(i).getWidth(), (video.frames.get(i).getHeight()/2) + (rect.top/2)), new Rect(r, rect.top, temp,
            ((int) ((rect.bottom )))), null);
}




        }
        // Requests another pass after every draw, so the timeline repaints continuously and picks
        // up changes to currentTime or the subtitle list.
        invalidate();




        // Draw playhead in center (white line)
        int centerX = this.viewWidth / 2;
        int centerY = this.viewHeight;
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        Paint paint = linePaint;
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        // The playhead bar is 8 px wide, running from 3 px left to 5 px right of the centre over
        // the full height.
        canvas.drawRect(new Rect(centerX - 3, 0, centerX + 5, centerY), paint);


        // Draw time ruler (ticks every second)
        long startTime2 = currentTime - (WINDOW_SIZE / 2);
        long endTime2 = currentTime + (WINDOW_SIZE / 2);

        // The same ratio as videoMsPerPx: dividing a time offset by it gives pixels.
        float rulerMsPerPx = WINDOW_SIZE / (float) viewWidth;

        // Time ruler ticks - gray ticks every second
        for (long t = startTime2; t <= endTime2; t += tickInterval) {
            // Ticks are placed relative to the window's left edge, so they keep fixed screen
            // positions (0, 100, 200 ... px at 10 ms/px) and are not aligned to whole seconds of
            // video time. tickInterval must be positive for the loop to end.
            int x = (int) ((t - startTime2) / rulerMsPerPx);
            // Each tick is 2 px wide and covers the top fifth of the view.
            drawBar(canvas,  new Rect(x, 0, x + 2, (int) (viewHeight * 0.2)),Color.GRAY);

        }


        for (ColorSelection seg : FileRegistry.files) {



            // Example at 10 ms/px with currentTime 7000 and trimStart 1000: startX is 2000, so a
            // subtitle spanning 2000..4000 ms maps to left 100 px and right 300 px.
            long startX = currentTime - WINDOW_SIZE/2;
            // Subtitle times are shifted by the video's trimStart here, so on screen a subtitle
            // sits at trimStart + seg.startTime.
            long startTime3 = ((int) mediaList.get(0).trimStart + seg.startTime  - startX);
            long endTime3 = ((int) mediaList.get(0).trimStart + seg.endTime  - startX);

            float msPerPx = WINDOW_SIZE / (float) viewWidth;

            int left = (int) (startTime3 / msPerPx);
            int right = (int) (endTime3 / msPerPx);



            Drawable drawable = getResources().getDrawable(R.drawable.container_fastscroll_popup_bg_selected, null);

            Rect rect1 = new Rect(left - drawable.getMinimumWidth()/2, trackY - drawable.getMinimumHeight()-10,left + drawable.getMinimumWidth()/2, trackY-10);
            Drawable d = drawable;
            d.setBounds(rect1);


            seg.popupBounds = rect1;
            // Popup label above the track; the selected subtitle uses the highlighted background
            if(seg==EditorActivity.currentSubtitle ) {
                drawable = getResources().getDrawable(R.drawable.container_fastscroll_popup_bg, null);
                 rect1 = new Rect(left - drawable.getMinimumWidth() / 2, trackY - drawable.getMinimumHeight() - 12, left + drawable.getMinimumWidth() / 2, trackY - 12);
            }
            else{
                drawable = getResources().getDrawable(R.drawable.container_fastscroll_popup_bg_selected, null);
                 rect1 = new Rect(left - drawable.getMinimumWidth()/2, trackY - drawable.getMinimumHeight()-12,left + drawable.getMinimumWidth()/2, trackY-12);

            }
            d = drawable;
            d.setBounds(rect1);
            // popupBounds is the tap target that onTouchEvent hit-tests. It is the drawable's
            // minimum size, centred horizontally on the subtitle's start, and ends 12 px above the
            // track.
            seg.popupBounds = rect1;
            d.draw(canvas);
            if(seg==EditorActivity.currentSubtitle) {

                // Handles and the two thin edge strips are drawn only for the selected subtitle.
                // Each handle rect is 35 px wide at one end and spans the thumbnail strip; the
                // strips are inset 15 px from each end and are 5 px thick.
                Drawable handle = getResources().getDrawable(R.drawable.ic_video_cut_framebar_left, null);

                leftHandleRect = new Rect(left, trackY, left + 35, viewHeight);
                handle.setBounds(leftHandleRect);

                drawBar(canvas, new Rect(left + 15, trackY, right - 15, trackY + 5),Color.parseColor("#6190FE"));
                drawBar(canvas, new Rect(left + 15, viewHeight - 5, right - 15, viewHeight),Color.parseColor("#6190FE"));
                handle.draw(canvas);

                handle = getResources().getDrawable(R.drawable.ic_video_cut_framebar_right, null);

                rightHandleRect = new Rect(right - 35, trackY, right, viewHeight);
                handle.setBounds(rightHandleRect);
                handle.draw(canvas);
            }


            // This 5-px-tall bar runs from start to end just above the track. Stored as
            // trackBounds, it is what drags test for overlap.
            Rect blueRect = new Rect(left, trackY - 15, right, trackY - 10);
            if(seg==EditorActivity.currentSubtitle) {
                drawBar(canvas, blueRect, Color.parseColor("#6190FE"));
            }
            else

            drawBar(canvas, blueRect, Color.parseColor("#5E6772"));
            // Labels longer than six characters show their first six followed by an ellipsis; for
            // example, Welcome becomes Welcom...
            String newLabel = (seg.text.length() > 6) ? seg.text.substring(0, 6) + "..." : seg.text;
            Paint paint2 = new Paint();
            paint2.setColor(Color.WHITE);
            paint2.setTextSize(30f);
            paint2.setTextAlign(Paint.Align.CENTER);
            // Text is centred horizontally on the popup, with its baseline at the popup's vertical
            // centre.
            canvas.drawText(newLabel, rect1.centerX(), rect1.centerY(), paint2);
            seg.trackBounds = blueRect;
            // After the loop, dragRect holds the last subtitle's bar until a handle or segment
            // drag replaces it.
            dragRect = blueRect;


        }

    }
    /**
     * At a 1080-px-wide view, one pixel stands for about 9.26 ms (10000 / 1080). Every
     * time-to-pixel conversion in the drawing and touch code uses this ratio.
     */
    private static final int WINDOW_SIZE = 10000; // 10 seconds
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
            // The strip below trackY is 100 px high whatever the view height; for example, trackY
            // is 400 in a 500-px view.
            trackY = height -100; // 100px above bottom
    }

    /**
     * Fills the rectangle, then paints a rounded rectangle with a 5-px radius over the same area
     * using the same paint.
     */
    public final void drawBar(Canvas canvas, Rect rect,int color) {
        Paint trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setColor(color);
        trackPaint.setAlpha(255);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawRect(rect, trackPaint);

        // Add rounded corners
        RectF rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rectF, 5, 5, trackPaint);

    }

        @Override
        public boolean onTouchEvent(MotionEvent event) {


            float x = event.getX();
            float y = event.getY();




            // getAction is compared with the plain action constants, so cancel events and events
            // from extra fingers fall through to default and return true without changing state.
            int action = event.getAction();

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    // A press during a fling stops it where it is and reports that time.
                    if (flingTimer != null) {
                        flingTimer.cancel();
                        isDragging = false;
                        isFling = false;
                        callback.onSeek(currentTime);
                    }
                    lastTouch = new PointF(x, y);
                    touchState = EDIT_CONTROL;

                    // TRIM is the mode until the editor has set the timeline up: touches are ignored.
                    if(mode == TimeLineMode.TRIM) {
                        // Returning false here declines the gesture, so Android delivers none of
                        // its later MOVE or UP events to this view.
                        return false;
                    }
                    // Handles are tested before popups. With no hit, the state stays EDIT_CONTROL
                    // and the gesture scrolls the timeline.
                    if (leftHandleRect.contains((int) x, (int) y)) {
                        touchState = EDIT_START;
                        if(EditorActivity.currentSubtitle!=null) {
                            dragAnchor = EditorActivity.currentSubtitle.startTime;
                        }
                    } else if (rightHandleRect.contains((int) x, (int) y)) {
                        touchState = EDIT_END;
                        if(EditorActivity.currentSubtitle!=null) {
                            dragAnchor = EditorActivity.currentSubtitle.endTime;
                        }
                    } else {
                        // The loop does not stop at a hit, so when popups overlap, the last
                        // matching subtitle in the list becomes current. Selecting a subtitle
                        // removes the editor's progress runnable and enables its edit controls.
                        for (ColorSelection seg : FileRegistry.files) {
                            if (seg.popupBounds.contains((int) x, (int) y )) {
                                if ( EditorActivity.handler != null && EditorActivity.progressRunnable != null) {
                                    EditorActivity.handler.removeCallbacks(EditorActivity.progressRunnable);


                                }
                                    EditorActivity.currentSubtitle=seg;
                                    ColorAdapter.selectedPosition = EditorActivity.currentSubtitle.position;


                                    touchState = EDIT_SEGMENT;
                                // The segment drag measures from the subtitle's end time.
                                dragAnchor = seg.endTime;
                                EditorActivity.editTextIcon.setSelected(true);
                                EditorActivity.editTextLayout.setClickable(true);
                                EditorActivity.editSubtitleLayout.setClickable(true);
                                EditorActivity.editSubtitleIcon.setSelected(true);
                                EditorActivity.removeTextIcon.setSelected(true);
                                EditorActivity.removeTextLayout.setClickable(true);
                                EditorActivity.editSubtitleButtonLayout.setClickable(true);
                                EditorActivity.addSubtitleButton.setVisibility(GONE);

                                isDragging = false;
                                EditorActivity.colorAdapter.notifyDataSetChanged();
                                invalidate();

                            }
                        }
                    }



                    // Every handled press records the scroll anchor and notifies the callback,
                    // including presses that selected a subtitle or handle.
                    startTime1 = currentTime;
                    callback.onDragStart(startTime1);


                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = x;
                    // dx is the total horizontal displacement since the press, and each branch
                    // adds it, scaled to ms, to its own anchor. At 10 ms/px, a 50-px move is 500
                    // ms.
                    float dx = moveX - lastTouch.x;
                    float timePerPixel = WINDOW_SIZE / (float) viewWidth; // how much time per pixel
                    // Cleared when a drag is blocked by another subtitle
                    boolean seek = true;

                    if(Math.abs(downX - event.getX())>20)
                        hasMoved = true;
                    if (touchState == EDIT_CONTROL) {
                        // Dragging right moves to an earlier time, and the result is clamped to
                        // trimStart..trimEnd. Example: startTime1 7000 with dx +50 px at 10 ms/px
                        // gives 6500.
                        long newTime = startTime1 - (long) (dx * timePerPixel);
                        currentTime = newTime;
                        if(newTime < mediaList.get(0).trimStart)
                        {
                            currentTime = mediaList.get(0).trimStart;

                        }
                        if(newTime >mediaList.get(0).trimEnd)
                        {
                            currentTime = mediaList.get(0).trimEnd;

                        }
                        callback.onSeek(currentTime);
                        callback.onSeek(currentTime);
                    }
                    else if (touchState == EDIT_LEFT) {
                        // The trim start cannot go below 0, and the trim end cannot pass the
                        // video's maxEnd.
                        long newStart = dragAnchor + (long) (dx * timePerPixel);
                        mediaList.get(0).trimStart = newStart < 0 ? 0 : newStart;
                        callback.onSeek(currentTime);

                    }else if (touchState == EDIT_RIGHT) {
                        long newEnd = dragAnchor + (long) (dx * timePerPixel);
                        mediaList.get(0).trimEnd = newEnd > mediaList.get(0).maxEnd ? mediaList.get(0).maxEnd : newEnd;
                        callback.onSeek(currentTime);

                    } else if (touchState == EDIT_START) {
                        if (EditorActivity.currentSubtitle != null) {

                            // The new start (relative to trimStart) is clamped below by 0 and
                            // above by end - 1000, keeping the subtitle at least one second long.
                            long newTime = dragAnchor + (long) (dx * timePerPixel);
                            // Subtitle times are relative to trimStart. lastPosition is the start
                            // before this move, and is used to undo a move that would overlap
                            // another subtitle.
                            int lastPosition = (int) EditorActivity.currentSubtitle.startTime;

                            if(newTime < 0)
                            {
                                newTime = 0;
                            }
                            // Example at 10 ms/px, currentTime 7000 and trimStart 1000: timeStart
                            // is 1000, so a new start of 2000 maps to x = 100 px, the same place
                            // onDraw puts it.
                            float timeStart = currentTime - WINDOW_SIZE / 2 - mediaList.get(0).trimStart;
                            // dragRect gets the trimStart shift that onDraw applies to trackBounds
                            // (through timeStart). The overlap test compares it with the other
                            // subtitles' bars as last drawn.
                            this.dragRect = new Rect(
                                    (int)((newTime - timeStart) / timePerPixel),
                                    this.trackY - 15,
                                    (int) (((int) EditorActivity.currentSubtitle.endTime - timeStart) / timePerPixel),
                                    this.trackY - 5);

                            if (FileRegistry.files.size() > 1) {
                                for (ColorSelection seg : FileRegistry.files) {

                                    if (EditorActivity.currentSubtitle != seg) {
                                        // Keep the subtitle at least one second long
                                        long maxStart = EditorActivity.currentSubtitle.endTime - 1000;
                                        // Rect.intersect replaces dragRect with the overlap when
                                        // it returns true; the loop breaks there, so no later test
                                        // sees the shrunk rect. Each non-overlapping subtitle
                                        // rewrites the start, and a later overlap reverts it, so
                                        // the result depends on all the others.
                                        if (dragRect.intersect(seg.trackBounds)) {
                                            // Overlaps another subtitle: go back to the previous start
                                            EditorActivity.currentSubtitle.startTime = lastPosition < maxStart ? lastPosition : maxStart;
                                            // A blocked move skips the seek callback for this
                                            // event.
                                            seek = false;
                                            break;
                                        } else {
                                            // Example: an end of 5000 gives maxStart 4000, so a
                                            // drag to 4500 stops at 4000; a drag to -300 has
                                            // already been raised to 0.
                                            EditorActivity.currentSubtitle.startTime = newTime < maxStart ? newTime : maxStart;
                                        }
                                    }


                                }
                            } else {
                                // With a single subtitle there is nothing to collide with, so only
                                // the one-second minimum applies.
                                long maxStart = EditorActivity.currentSubtitle.endTime - 1000;
                                EditorActivity.currentSubtitle.startTime = newTime < maxStart ? newTime : maxStart;
                            }
                        }
                        if (seek)
                            callback.onSeek(currentTime);
                    } else if (touchState == EDIT_END) {
                        if (EditorActivity.currentSubtitle != null) {

                            long newTime = dragAnchor + (long) (dx * timePerPixel);
                            int lastPosition = (int) EditorActivity.currentSubtitle.endTime;
                            // The end is capped at the trimmed video's length (trimEnd - trimStart)
                            // and, below, kept at least 1000 ms after the start.
                            long maxEnd = mediaList.get(0).trimEnd - mediaList.get(0).trimStart;
                            // Example: trimStart 1000 and trimEnd 21000 cap the end at 20000.
                            newTime = newTime > maxEnd ? maxEnd : newTime;

                            float timeStart = currentTime - WINDOW_SIZE / 2 - mediaList.get(0).trimStart;
                            float newStart = (float) (EditorActivity.currentSubtitle.startTime);

                            this.dragRect = new Rect(
                                    (int) ((newStart - timeStart) / timePerPixel),
                                    this.trackY - 15,
                                    (int) ((newTime - timeStart) / timePerPixel),
                                    this.trackY - 5);
                            if (FileRegistry.files.size() > 1) {
                                for (ColorSelection seg : FileRegistry.files) {

                                    if (EditorActivity.currentSubtitle != seg) {
                                        // Keep the subtitle at least one second long
                                        long minEnd = EditorActivity.currentSubtitle.startTime + 1000;
                                        // This is the same overlap test as for the start handle,
                                        // with the start fixed and the end proposed. minEnd keeps
                                        // the end at least 1000 ms after the start; for example, a
                                        // start of 2000 gives minEnd 3000.
                                        if (dragRect.intersect(seg.trackBounds)) {
                                            // Overlaps another subtitle: go back to the previous end
                                            EditorActivity.currentSubtitle.endTime = lastPosition > minEnd ? lastPosition : minEnd;
                                            seek = false;
                                            break;
                                        } else {
                                            EditorActivity.currentSubtitle.endTime = newTime > minEnd ? newTime : minEnd;
                                        }
                                    }
                                }
                            } else {
                                long minEnd = EditorActivity.currentSubtitle.startTime + 1000;
                                EditorActivity.currentSubtitle.endTime = newTime > minEnd ? newTime : minEnd;
                            }
                        }
                        if (seek)
                            callback.onSeek(currentTime);
                    } else {
                        if (touchState == EDIT_SEGMENT) {
                            if(EditorActivity.currentSubtitle != null) {
                                long originalST = EditorActivity.currentSubtitle.startTime ;
                                long originalTS = EditorActivity.currentSubtitle.endTime ;
                                int lastPosition = (int) originalST;
                                int lastEnd = (int) originalTS;
                                // length is read from the current times on each move; since start
                                // and end move together, it stays equal to the subtitle's
                                // duration.
                                long length = originalTS - originalST;

                                // newTime2 is the proposed end, and the proposed start is that
                                // minus the length. If the start would go negative, it is pinned
                                // at 0 and the end becomes the length. Example: start 2000 and end
                                // 5000 dragged 300 px left at 10 ms/px gives end 2000 and start
                                // -1000, so the subtitle becomes 0..3000.
                                long newTime2 = dragAnchor + (long) (dx * timePerPixel);
                                long maxEnd = mediaList.get(0).trimEnd - mediaList.get(0).trimStart;
                                // Capping the end at the trimmed length keeps the moved subtitle
                                // inside the video; the start then follows from the length.
                                if (newTime2 > maxEnd) {
                                    newTime2 = maxEnd;
                                }
                                int newTime = (int) (newTime2 - length);
                                if (newTime < 0) {
                                    newTime = 0;
                                } else {
                                    length = newTime2;
                                }
                                int newEnd = (int) length;

                                float timeStart = currentTime - WINDOW_SIZE / 2 - mediaList.get(0).trimStart;
                                this.dragRect = new Rect(
                                        (int)((newTime - timeStart) / timePerPixel),
                                        this.trackY - 15,
                                        (int) ((newEnd - timeStart) / timePerPixel),
                                        this.trackY - 5);

                                if (FileRegistry.files.size() > 1) {
                                    for (ColorSelection seg : FileRegistry.files) {

                                        if (EditorActivity.currentSubtitle != seg) {
                                            // On overlap, both times go back to their values from
                                            // before this move.
                                            if (dragRect.intersect(seg.trackBounds)) {
                                                // Overlaps another subtitle: restore the previous position
                                                EditorActivity.currentSubtitle.endTime = lastEnd;
                                                EditorActivity.currentSubtitle.startTime = lastPosition;
                                                seek = false;
                                                break;
                                            } else {
                                                EditorActivity.currentSubtitle.endTime = newEnd;
                                                EditorActivity.currentSubtitle.startTime = newTime;
                                            }
                                        }


                                    }
                                } else {
                                    EditorActivity.currentSubtitle.endTime = newEnd;
                                    EditorActivity.currentSubtitle.startTime = newTime;
                                }
                            }
                            // Unless blocked, a segment move also reports the current trim range.
                            if (seek)
                                callback.onRangeChanged(mediaList.get(0).trimStart,mediaList.get(0).trimEnd);
                        }
                        if (seek)
                            callback.onSeek(currentTime);
                    }

                    // A move that is over any popup reports the event as not handled and clears
                    // isDragging; otherwise the gesture counts as a drag.
                    for (ColorSelection seg : FileRegistry.files) {
                        if (seg.popupBounds.contains((int) x, (int) y )) {
                           isDragging = false;
                            return false;
                        }
                    }
                    isDragging = true;

                    return true;

                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();

                    float dxs = downX - upX;
                    float dys = downY - upY;
                    // From here on, pressTime is the press duration in ms.
                    pressTime = System.currentTimeMillis() - pressTime;

                    float distance = (float) Math.sqrt((upX - downX) * (upX - downX)
                            + (upY - downY) * (upY - downY));
                    // Speed in px per ms over the whole gesture. It is held in a one-element array
                    // so the timer's anonymous class can change it, because Java lets inner
                    // classes capture only effectively final locals.
                    float speed[] = {distance / pressTime};

                    // A short press that scrolled the timeline starts a fling that keeps scrolling
                    // the timeline while the speed decays.
                    if (!isFling && touchState == EDIT_CONTROL) {
                        // A fling starts only for presses lasting 81 to 199 ms that moved on both
                        // axes, as the check further down requires.
                        if (pressTime < 200) {
                            // The timer asks for a tick every ms for up to 5 s. Each tick moves
                            // currentTime by speed × 300 ms against the finger's direction and
                            // lowers speed by 0.03 until it is at most 0.01. Example: 300 px in
                            // 150 ms gives speed 2, a first step of 600 ms, and about 68 ticks
                            // before the fling stops.
                            flingTimer = new CountDownTimer(5000, 1) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    isFling=true;

                                    if (upX > downX) {
                                        currentTime -= speed[0] * 300;
                                    } else{
                                        currentTime += speed[0] * 300;
                                    }

                                    if (speed[0] > 0.01) {
                                        speed[0] -= 0.03;
                                    }
                                    else {
                                        isDragging = false;
                                        cancel();
                                        isFling=false;
                                    }
                                    // Reaching either end of the trim range clamps the playhead
                                    // and stops the fling.
                                    if(currentTime < mediaList.get(0).trimStart)
                                    {
                                        currentTime = mediaList.get(0).trimStart;
                                        isDragging = false;
                                        cancel();
                                        isFling=false;
                                    }
                                    if(currentTime >mediaList.get(0).trimEnd)
                                    {
                                        currentTime = mediaList.get(0).trimEnd;
                                        isDragging = false;
                                        cancel();
                                        isFling=false;
                                    }
                                    callback.onSeek(currentTime);


                                }
                                @Override
                                public void onFinish() {
                                    isDragging = false;
                                    isFling=false;

                                }
                            };

                            // The timer is stored in flingTimer even when it is not started.
                            if(pressTime > 80 && dxs != 0 && dys != 0){

                                isDragging = true;

                            }else {

                                isDragging = false;
                            }

                            if (isDragging) {

                                flingTimer.start();
                            }
                        }


                           }
                    Log.e("TextSpeed" ,"speed--->"+speed[0]);
                    Log.e("TextSpeed" ,"distance--->"+distance);

                    // A press that never moved 20 px is a tap. The first popup under it becomes
                    // current, the editor and the callback seek 10 ms into the subtitle, and
                    // currentTime is set to the subtitle's exact start. Example: trimStart 1000
                    // and startTime 2000 seek to 3010, with the playhead at 3000.
                    if(!hasMoved) {

                        for (ColorSelection seg : FileRegistry.files) {
                            if (seg.popupBounds.contains((int) event.getX(), (int) event.getY())) {
                                if (EditorActivity.handler != null && EditorActivity.progressRunnable != null) {
                                    EditorActivity.handler.removeCallbacks(EditorActivity.progressRunnable);


                                }
                                EditorActivity.currentSubtitle=seg;
                                    ColorAdapter.selectedPosition = EditorActivity.currentSubtitle.position;
                                EditorActivity.seekToPosition(mediaList.get(0).trimStart + seg.startTime + 10);
                                callback.onSeek(mediaList.get(0).trimStart + seg.startTime  + 10);
                                currentTime = mediaList.get(0).trimStart + seg.startTime;

                                touchState = EDIT_SEGMENT;
                                dragAnchor = seg.endTime;
                                EditorActivity.editTextIcon.setSelected(true);
                                EditorActivity.editTextLayout.setClickable(true);
                                EditorActivity.editSubtitleLayout.setClickable(true);
                                EditorActivity.editSubtitleIcon.setSelected(true);
                                EditorActivity.removeTextIcon.setSelected(true);
                                EditorActivity.removeTextLayout.setClickable(true);
                                EditorActivity.editSubtitleButtonLayout.setClickable(true);
                                EditorActivity.addSubtitleButton.setVisibility(GONE);

                                isDragging = false;
                                EditorActivity.colorAdapter.notifyDataSetChanged();
                                invalidate();


                                break;
                            }
                        }
                    }
                    // With no subtitle selected, the release reports the final time.
                    if(EditorActivity.currentSubtitle==null)
                    {
                        callback.onSeek(currentTime);
                    }


                    // Releasing over a popup cancels any fling just started and forces a redraw.
                    for (ColorSelection seg : FileRegistry.files) {
                        if ( seg.popupBounds.contains((int) upX, (int) upY)  ) {
                            isDragging = false;
                            if (flingTimer != null) {
                                flingTimer.cancel();
                            }
                            invalidate();
                        }
                    }
                    break;
                // Other actions, such as cancel, return without resetting hasMoved.
                default:
                    return true;}
            // Runs after DOWN and UP only; MOVE returns earlier, so hasMoved survives across moves
            // until the release.
            hasMoved = false;
            return true;

        }

}
