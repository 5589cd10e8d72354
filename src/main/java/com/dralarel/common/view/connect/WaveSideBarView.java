/*
 * A touch-driven letter index. onTouchEvent maps the finger's y position to a slot in letters,
 * stores the slot in choose and the y in touchY, tells the listener when the slot changes, and
 * invalidates. onDraw then paints every letter, highlighting choose, plus a bubble at touchY. Both
 * methods take their geometry from columnWidth and itemHeight, so touch and drawing agree on which
 * letter sits where. choose of -1 means no finger is down and no bubble is drawn.
 */
package com.dralarel.common.view.connect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 功能: 字母索引侧边栏
 * A column of letters along the right edge. Touching or sliding over it reports each letter
 * reached to the listener and shows the letter in a bubble beside the finger; touches left of
 * the column pass through to the views below.
 */
public class WaveSideBarView extends View {

    /** Receives the letter under the finger each time it changes. */
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * Default index. setLetters replaces the whole array, and both the touch mapping and the
     * drawing read its length each time.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchLetterChangeListener listener;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Index of the letter under the finger, or -1 while nothing is touched. The new index is
     * compared against it so the listener fires only when the letter actually changes.
     */
    private int choose = -1;
    /**
     * Last touch y, kept so onDraw can centre the bubble on the finger.
     */
    private float touchY;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp, used to turn the fixed dp sizes below (24 dp column, 12 dp text, 24 dp
        // bubble radius, 16 dp gap) into pixels.
        density = context.getResources().getDisplayMetrics().density;
        letterPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(Color.parseColor("#FF9B81"));
    }

    /** Only stores the letters (it may run off the UI thread); callers redraw with postInvalidate. */
    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The letter column is 24 dp wide but never wider than the view; e.g. at density 2 on a 100 px
     * wide view it is the rightmost 48 px.
     */
    private float columnWidth() {
        return Math.min(getWidth(), 24 * density);
    }

    /**
     * Splits the padded height evenly among the letters; the max with 1 avoids dividing by zero on
     * an empty array. E.g. 540 px of content and 27 letters give 20 px per letter.
     */
    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(letters.length, 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only a down press decides whether the gesture is taken. A down left of the column
        // returns false, so the rest of that gesture goes elsewhere; once taken, moves anywhere
        // still track.
        if (action == MotionEvent.ACTION_DOWN && event.getX() < getWidth() - columnWidth()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                // Truncation picks the slot: with 20 px slots and no top padding, y = 45 gives 45
                // / 20 = 2.25, so index 2, the third letter.
                int index = (int) ((touchY - getPaddingTop()) / itemHeight());
                // Clamped so a finger dragged above or below the column selects the first or last
                // letter. With no letters this yields 0, which the length check below then
                // ignores.
                index = Math.max(0, Math.min(letters.length - 1, index));
                if (index != choose && letters.length > 0) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChange(letters[index]);
                    }
                }
                // Redrawn on every move, even when the letter is unchanged, because the bubble
                // follows touchY.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting choose hides the bubble and the highlight, and makes the next touch on
                // the same letter report it again.
                choose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float x = getWidth() - columnWidth() / 2f;
        // Text is 12 dp but shrinks to 80% of a slot when slots are short, so letters do not
        // overlap.
        letterPaint.setTextSize(Math.min(12 * density, itemHeight * 0.8f));
        for (int i = 0; i < letters.length; i++) {
            letterPaint.setColor(i == choose ? Color.parseColor("#FF9B81") : Color.GRAY);
            letterPaint.setFakeBoldText(i == choose);
            // Centres the text in its slot. ascent is negative, so slot height minus (ascent +
            // descent), halved, is the baseline offset from the slot top.
            float y = getPaddingTop() + itemHeight * i + (itemHeight - letterPaint.ascent() - letterPaint.descent()) / 2f;
            canvas.drawText(letters[i], x, y, letterPaint);
        }
        if (choose >= 0 && choose < letters.length) {
            float bubbleRadius = 24 * density;
            // The bubble centre sits one radius plus a 16 dp gap left of the column, so the bubble
            // never covers the letters.
            float cx = getWidth() - columnWidth() - bubbleRadius - 16 * density;
            canvas.drawCircle(cx, touchY, bubbleRadius, bubblePaint);
            letterPaint.setColor(Color.WHITE);
            letterPaint.setTextSize(bubbleRadius);
            // Uses the same baseline centring as the letters, around touchY, with the paint now
            // white and bubble-sized. The next onDraw resets colour and size inside the loop, so
            // the change does not carry over.
            canvas.drawText(letters[choose], cx, touchY - (letterPaint.ascent() + letterPaint.descent()) / 2f, letterPaint);
        }
    }
}
