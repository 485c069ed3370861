// Stand-in for williamchart's com.db.chart.view.ChartView and its Style:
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

import com.db.chart.util.Tools;

public abstract class ChartView extends View {

    final ArrayList<ChartDataSet> data = new ArrayList<>();
    final HorizontalAxis xAxis = new HorizontalAxis();
    final VerticalAxis yAxis = new VerticalAxis();
    final Style style = new Style();

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        yAxis.setFixedStep(true);
    }

    /** Whether the x axis line is drawn. */
    public void setXAxis(boolean hasAxis) {
        style.hasXAxis = hasAxis;
    }

    /** Whether the y axis line is drawn. */
    public void setYAxis(boolean hasAxis) {
        style.hasYAxis = hasAxis;
    }

    public void setXLabels(Axis.LabelPosition position) {
        style.xLabels = position;
    }

    public void setYLabels(Axis.LabelPosition position) {
        style.yLabels = position;
    }

    /** The y range, split in three steps. */
    public void setAxisBorderValues(float min, float max) {
        yAxis.setBordersWithDefaultStep(min, max);
    }

    public void addData(ChartDataSet set) {
        data.add(set);
    }

    /** Makes every set visible. */
    public void show() {
        for (ChartDataSet set : data) {
            set.setVisible(true);
        }
        invalidate();
    }

    /** The sets' values changed, so they are placed and drawn again. */
    public void notifyDataUpdate() {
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
    public static class Style {
        private boolean hasXAxis = true;
        private boolean hasYAxis = true;
        private Axis.LabelPosition xLabels = Axis.LabelPosition.OUTSIDE;
        private Axis.LabelPosition yLabels = Axis.LabelPosition.OUTSIDE;
        private final float axisThickness = Tools.fromDpToPx(1f);
        private final int labelsSpacing = (int) Tools.fromDpToPx(5f);
        private final Paint chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint labelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final DecimalFormat labelFormat = new DecimalFormat();
        private final Rect bounds = new Rect();

        Style() {
            chartPaint.setColor(Color.BLACK);
            chartPaint.setStyle(Paint.Style.STROKE);
            chartPaint.setStrokeWidth(axisThickness);
            labelsPaint.setColor(Color.BLACK);
            labelsPaint.setTextSize(Tools.fromDpToPx(12f));
        }

        public Paint getLabelsPaint() {
            return labelsPaint;
        }

        public Axis.LabelPosition getXLabelsPositioning() {
            return xLabels;
        }

        public Axis.LabelPosition getYLabelsPositioning() {
            return yLabels;
        }

        public boolean hasXAxis() {
            return hasXAxis;
        }

        public boolean hasYAxis() {
            return hasYAxis;
        }

        /** Space kept at both ends of an axis (none). */
        public float getAxisBorderSpacing() {
            return 0f;
        }

        /** Gap between an axis line and its labels. */
        public int getAxisLabelsSpacing() {
            return labelsSpacing;
        }

        public float getAxisThickness() {
            return axisThickness;
        }

        /** Space kept at the far end of an axis (none). */
        public float getAxisTopSpacing() {
            return 0f;
        }

        /** The paint of the axis lines. */
        public Paint getChartPaint() {
            return chartPaint;
        }

        /** The height of a line of label text. */
        public int getFontMaxHeight() {
            Paint.FontMetrics metrics = labelsPaint.getFontMetrics();
            return Math.round(metrics.descent - metrics.ascent);
        }

        public int getLabelHeight(String label) {
            labelsPaint.getTextBounds(label, 0, label.length(), bounds);
            return bounds.height();
        }

        /** The format of the y labels. */
        public DecimalFormat getLabelsFormat() {
            return labelFormat;
        }
    }
}
