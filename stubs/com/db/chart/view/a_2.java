// Stand-in for williamchart's ChartView (shrunk to com.db.chart.view.a_2) and its Style (f_2):
// the base of LineChartView. It lays out the project's own app.chart data sets through the
// app.chart.axis classes (x: one place per entry label; y: fixed steps between the border values)
// and draws the axes; subclasses draw the sets.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.chart.ChartDataSet;
import app.chart.ChartEntry;
import app.chart.axis.Axis;
import app.chart.axis.HorizontalAxis;
import app.chart.axis.VerticalAxis;

import java.text.DecimalFormat;
import java.util.ArrayList;

import t5.b_2;

public abstract class a_2 extends View {

    final ArrayList<ChartDataSet> data = new ArrayList<>();
    final HorizontalAxis xAxis = new HorizontalAxis();
    final VerticalAxis yAxis = new VerticalAxis();
    final f_2 style = new f_2();

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        yAxis.setFixedStep(true);
    }

    /** setXAxis: whether the x axis line is drawn. */
    public void O(boolean hasAxis) {
        style.hasXAxis = hasAxis;
    }

    /** setYAxis: whether the y axis line is drawn. */
    public void Q(boolean hasAxis) {
        style.hasYAxis = hasAxis;
    }

    /** setXLabels. */
    public void P(Axis.LabelPosition position) {
        style.xLabels = position;
    }

    /** setYLabels. */
    public void R(Axis.LabelPosition position) {
        style.yLabels = position;
    }

    /** setAxisBorderValues: the y range, split in three steps. */
    public void N(float min, float max) {
        yAxis.setBordersWithDefaultStep(min, max);
    }

    /** addData. */
    public void v(ChartDataSet set) {
        data.add(set);
    }

    /** show: makes every set visible. */
    public void S() {
        for (ChartDataSet set : data) {
            set.setVisible(true);
        }
        invalidate();
    }

    /** notifyDataUpdate: the sets' values changed, so they are placed and drawn again. */
    public void J() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The x labels come from the first set, so there is nothing to lay out without one.
        if (data.isEmpty()) {
            return;
        }
        xAxis.prepareAxis(data, style);
        yAxis.prepareAxis(data, style);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        xAxis.computeInsets(left, top, right, bottom);
        yAxis.computeInsets(left, top, right, bottom);
        // Both axes share the area that neither one's labels take.
        float startX = Math.max(xAxis.getStartX(), yAxis.getStartX());
        float startY = Math.max(xAxis.getStartY(), yAxis.getStartY());
        float endX = Math.min(xAxis.getEndX(), yAxis.getEndX());
        float endY = Math.min(xAxis.getEndY(), yAxis.getEndY());
        xAxis.setInsets(startX, startY, endX, endY);
        yAxis.setInsets(startX, startY, endX, endY);
        xAxis.computeLayout();
        yAxis.computeLayout();

        for (ChartDataSet set : data) {
            for (int i = 0; i < set.size(); i++) {
                ChartEntry entry = set.getEntry(i);
                entry.setPosition(xAxis.valueToPosition(i, entry.getValue()),
                        yAxis.valueToPosition(i, entry.getValue()));
            }
        }
        xAxis.draw(canvas);
        yAxis.draw(canvas);
        onDrawChart(canvas, data);
    }

    /**
     * Draws the visible sets; every entry's position is already set.
     */
    protected abstract void onDrawChart(Canvas canvas, ArrayList<ChartDataSet> sets);

    /**
     * The chart's look, read by the app.chart.axis classes.
     */
    public static class f_2 {
        private boolean hasXAxis = true;
        private boolean hasYAxis = true;
        private Axis.LabelPosition xLabels = Axis.LabelPosition.OUTSIDE;
        private Axis.LabelPosition yLabels = Axis.LabelPosition.OUTSIDE;
        private final float axisThickness = b_2.b(1f);
        private final int labelsSpacing = (int) b_2.b(5f);
        private final Paint chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint labelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final DecimalFormat labelFormat = new DecimalFormat();
        private final Rect bounds = new Rect();

        f_2() {
            chartPaint.setColor(Color.BLACK);
            chartPaint.setStyle(Paint.Style.STROKE);
            chartPaint.setStrokeWidth(axisThickness);
            labelsPaint.setColor(Color.BLACK);
            labelsPaint.setTextSize(b_2.b(12f));
        }

        /** getLabelsPaint. */
        public Paint A() {
            return labelsPaint;
        }

        /** getXLabelsPositioning. */
        public Axis.LabelPosition B() {
            return xLabels;
        }

        /** getYLabelsPositioning. */
        public Axis.LabelPosition C() {
            return yLabels;
        }

        /** hasXAxis. */
        public boolean F() {
            return hasXAxis;
        }

        /** hasYAxis. */
        public boolean G() {
            return hasYAxis;
        }

        /** Space kept at both ends of an axis (none). */
        public float s() {
            return 0f;
        }

        /** getAxisLabelsSpacing: gap between an axis line and its labels. */
        public int t() {
            return labelsSpacing;
        }

        /** getAxisThickness. */
        public float u() {
            return axisThickness;
        }

        /** Space kept at the far end of an axis (none). */
        public float v() {
            return 0f;
        }

        /** getChartPaint: the paint of the axis lines. */
        public Paint w() {
            return chartPaint;
        }

        /** getFontMaxHeight: the height of a line of label text. */
        public int x() {
            Paint.FontMetrics metrics = labelsPaint.getFontMetrics();
            return Math.round(metrics.descent - metrics.ascent);
        }

        /** getLabelHeight. */
        public int y(String label) {
            labelsPaint.getTextBounds(label, 0, label.length(), bounds);
            return bounds.height();
        }

        /** The format of the y labels. */
        public DecimalFormat z() {
            return labelFormat;
        }
    }
}
