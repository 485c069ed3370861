// Stand-in for williamchart's LineChartView (com.db.chart.view.LineChartView): draws each visible
// app.chart.LineDataSet as straight lines through its entries in the set's line colour and
// thickness, filled down to the chart's bottom in its fill colour when the set is filled.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import app.chart.ChartDataSet;
import app.chart.LineDataSet;

import java.util.ArrayList;

public class LineChartView extends ChartView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path fill = new Path();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDrawChart(Canvas canvas, ArrayList<ChartDataSet> sets) {
        for (ChartDataSet set : sets) {
            if (!set.isVisible() || set.size() == 0) {
                continue;
            }
            LineDataSet line = (LineDataSet) set;
            path.reset();
            path.moveTo(line.getEntry(0).getX(), line.getEntry(0).getY());
            for (int i = 1; i < line.size(); i++) {
                path.lineTo(line.getEntry(i).getX(), line.getEntry(i).getY());
            }
            if (line.isFilled()) {
                fill.set(path);
                float bottom = yAxis.getEndY();
                fill.lineTo(line.getEntry(line.size() - 1).getX(), bottom);
                fill.lineTo(line.getEntry(0).getX(), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getFillColor());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getThickness());
            canvas.drawPath(path, paint);
        }
    }
}
