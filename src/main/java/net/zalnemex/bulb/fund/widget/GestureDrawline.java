/*
 * Draws a 3x3 grid of nodes in a square at the view's top-left and records the order in which a
 * drag passes over them. On release the node numbers 1-9 are joined into a string and handed to
 * the callback, either as a new gesture or, in verify mode, as a match or mismatch with passWord.
 * After each finished input the view stays locked until the delayed task from clearDrawlineState
 * runs, so callers must call it before another attempt can be made.
 */
package net.zalnemex.bulb.fund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九个点和连线：手指依次划过的点（1-9）组成密码
 */
public class GestureDrawline extends View {

    public interface GestureCallBack {
        /**
         * 设置手势时，输入了一个手势
         */
        void onGestureCodeInput(String inputCode);

        /**
         * 验证手势成功
         */
        void checkedSuccess();

        /**
         * 验证手势失败
         */
        void checkedFail();
    }

    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    private final List<Integer> selected = new ArrayList<Integer>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;
    /**
     * Set by finishInput and cleared only by clearDrawlineState's delayed task.
     */
    private boolean locked;

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        nodePaint.setStyle(Paint.Style.STROKE);
        nodePaint.setStrokeWidth(4);
        linePaint.setColor(Color.parseColor("#2196f3"));
        linePaint.setStrokeWidth(8);
    }

    private float cell() {
        // A third of the shorter side, so the grid is square: a 900x1200 view gives 300px cells
        // and leaves the bottom 300px empty.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        // Nodes run row by row: node 5 is column 2, row 1, centred at (750, 450) with 300px cells.
        return (node % 3 + 0.5f) * cell();
    }

    private float centerY(int node) {
        return (node / 3 + 0.5f) * cell();
    }

    /**
     * 触点所在的点（0-8），不在任何点上时为 -1
     */
    private int nodeAt(float x, float y) {
        // A touch selects a node only within 0.3 of a cell of its centre, which is 90px with 300px
        // cells, so the gaps between nodes select nothing.
        float radius = cell() * 0.3f;
        for (int node = 0; node < 9; node++) {
            if (Math.hypot(x - centerX(node), y - centerY(node)) <= radius) {
                return node;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Events are still consumed while locked, so touches on the grid do nothing.
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press drops the last pattern, then falls through so the press point itself
                // can pick a node.
                selected.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(touchX, touchY);
                if (node >= 0 && !selected.contains(node)) {
                    selected.add(node);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release that touched no node is ignored and does not lock.
                if (!selected.isEmpty()) {
                    finishInput();
                }
                break;
        }
        invalidate();
        return true;
    }

    private void finishInput() {
        StringBuilder code = new StringBuilder();
        for (int node : selected) {
            // node + 1 gives the digits 1-9: the top row, left to right, gives 123.
            code.append(node + 1);
        }
        locked = true;
        if (!isVerify) {
            callBack.onGestureCodeInput(code.toString());
        } else if (code.toString().equals(passWord)) {
            callBack.checkedSuccess();
        } else {
            callBack.checkedFail();
        }
    }

    /**
     * 延时清除连线，清除前不接受输入
     */
    public void clearDrawlineState(long delayTime) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                selected.clear();
                locked = false;
                invalidate();
            }
        }, delayTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int node = 0; node < 9; node++) {
            nodePaint.setColor(selected.contains(node) ? Color.parseColor("#2196f3") : Color.GRAY);
            canvas.drawCircle(centerX(node), centerY(node), cell() * 0.3f, nodePaint);
        }
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (!selected.isEmpty() && !locked) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
