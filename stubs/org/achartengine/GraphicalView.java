// Stand-in for AChartEngine's org.achartengine.GraphicalView (the library is served by no registry): a View that
// draws, plainly, the series it was given each time it is drawn: lines or side-by-side bars on x/y axes (with
// their labels, titles and grid), or a pie of a CategorySeries. It neither pans, zooms nor draws a legend.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final CategorySeries category;
    private final DefaultRenderer renderer;
    private final boolean bars;
    private final Paint paint = new Paint();
    private float left, top, right, bottom;
    private double minX, maxX, minY, maxY;

    /**
     * AChartEngine's GraphicalView has a public constructor taking a chart object; these take the
     * data and renderer straight from ChartFactory.
     */
    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean bars) {
        super(context);
        this.dataset = dataset;
        this.category = null;
        this.renderer = renderer;
        this.bars = bars;
    }

    GraphicalView(Context context, CategorySeries category, DefaultRenderer renderer) {
        super(context);
        this.dataset = null;
        this.category = category;
        this.renderer = renderer;
        this.bars = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(renderer.isAntialiasing());
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        int[] m = renderer.getMargins();
        left = m[1];
        top = m[0];
        right = getWidth() - m[3];
        bottom = getHeight() - m[2];
        if (right <= left || bottom <= top) {
            return;
        }
        if (category != null) {
            drawPie(canvas);
        } else {
            drawXY(canvas, (XYMultipleSeriesRenderer) renderer);
        }
        if (renderer.getChartTitle().length() > 0) {
            text(canvas, renderer.getChartTitle(), getWidth() / 2f, top / 2f + renderer.getChartTitleTextSize() / 2,
                    renderer.getChartTitleTextSize(), renderer.getLabelsColor(), Paint.Align.CENTER);
        }
    }

    private SimpleSeriesRenderer seriesRenderer(int index) {
        int count = renderer.getSeriesRendererCount();
        return count == 0 ? new SimpleSeriesRenderer() : renderer.getSeriesRendererAt(Math.min(index, count - 1));
    }

    private void drawPie(Canvas canvas) {
        double total = 0;
        for (int i = 0; i < category.getItemCount(); i++) {
            total += category.getValue(i);
        }
        if (total <= 0) {
            return;
        }
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        float radius = Math.min(right - left, bottom - top) * 0.35f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = renderer.getStartAngle();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < category.getItemCount(); i++) {
            float sweep = (float) (360 * category.getValue(i) / total);
            SimpleSeriesRenderer r = seriesRenderer(i);
            paint.setColor(r.getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float lx = cx + (float) Math.cos(mid) * radius * 1.15f, ly = cy + (float) Math.sin(mid) * radius * 1.15f;
            text(canvas, category.getCategory(i), lx, ly, renderer.getLabelsTextSize(), renderer.getLabelsColor(),
                    Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            angle += sweep;
        }
    }

    private void drawXY(Canvas canvas, XYMultipleSeriesRenderer r) {
        if (r.getMarginsColor() != Color.TRANSPARENT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(0, 0, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, top, left, bottom, paint);
            canvas.drawRect(right, top, getWidth(), bottom, paint);
        }
        findRange(r);
        float labelSize = r.getLabelsTextSize();
        paint.setStrokeWidth(1);
        int yLabels = r.getYLabels();
        for (int i = 0; i <= yLabels && yLabels > 0; i++) {
            double y = minY + i * (maxY - minY) / yLabels;
            if (r.isShowGrid()) {
                // Grid lines use the axes color at about a quarter alpha; AChartEngine uses the
                // renderer's grid color.
                line(canvas, left, py(y), right, py(y), (r.getAxesColor() & 0xFFFFFF) | 0x40000000);
            }
            text(canvas, label(y), left - 2, py(y), labelSize, r.getYLabelsColor(), Paint.Align.RIGHT);
        }
        int xLabels = r.getXLabels();
        for (int i = 0; i <= xLabels && xLabels > 0; i++) {
            double x = minX + i * (maxX - minX) / xLabels;
            if (r.isShowGrid()) {
                line(canvas, px(x), top, px(x), bottom, (r.getAxesColor() & 0xFFFFFF) | 0x40000000);
            }
            text(canvas, label(x), px(x), bottom + labelSize, labelSize, r.getXLabelsColor(), Paint.Align.CENTER);
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            if (label.getKey() >= minX && label.getKey() <= maxX) {
                text(canvas, label.getValue(), px(label.getKey()), bottom + labelSize, labelSize, r.getXLabelsColor(),
                        Paint.Align.CENTER);
            }
        }
        line(canvas, left, top, left, bottom, r.getAxesColor());
        line(canvas, left, bottom, right, bottom, r.getAxesColor());
        float titleSize = r.getAxisTitleTextSize();
        text(canvas, r.getXTitle(), (left + right) / 2, getHeight() - 2, titleSize, r.getLabelsColor(), Paint.Align.CENTER);
        canvas.save();
        canvas.rotate(-90, titleSize, (top + bottom) / 2);
        text(canvas, r.getYTitle(), titleSize, (top + bottom) / 2, titleSize, r.getLabelsColor(), Paint.Align.CENTER);
        canvas.restore();

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int count = dataset.getSeriesCount();
        float group = (float) ((right - left) / (maxX - minX) * (1 - r.getBarSpacing()));
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer sr = seriesRenderer(s);
            paint.setColor(sr.getColor());
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = px(series.getX(i)), y = py(series.getY(i));
                if (bars) {
                    float l = x - group / 2 + s * group / count;
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(l, Math.min(y, py(0)), l + group / count, Math.max(y, py(0)), paint);
                    x = l + group / count / 2;
                } else if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                // Only CIRCLE gets a marker; AChartEngine also draws square, triangle, diamond, X
                // and point styles.
                if (!bars && sr instanceof XYSeriesRenderer && ((XYSeriesRenderer) sr).getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, 3, paint);
                }
                if (sr.isDisplayChartValues()) {
                    text(canvas, label(series.getY(i)), x, y - sr.getChartValuesSpacing(), sr.getChartValuesTextSize(),
                            sr.getColor(), sr.getChartValuesTextAlign());
                }
            }
            if (!bars) {
                paint.setColor(sr.getColor());
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(sr instanceof XYSeriesRenderer ? ((XYSeriesRenderer) sr).getLineWidth() : 1);
                canvas.drawPath(path, paint);
                paint.setStrokeWidth(1);
            }
        }
        canvas.restore();
    }

    /** The axis ranges: those the renderer sets, else the data's (bars start from 0). */
    private void findRange(XYMultipleSeriesRenderer r) {
        double dMinX = Double.MAX_VALUE, dMaxX = -Double.MAX_VALUE;
        double dMinY = bars ? 0 : Double.MAX_VALUE, dMaxY = bars ? 0 : -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dMinX = Math.min(dMinX, series.getX(i));
                dMaxX = Math.max(dMaxX, series.getX(i));
                dMinY = Math.min(dMinY, series.getY(i));
                dMaxY = Math.max(dMaxY, series.getY(i));
            }
        }
        if (dMinX > dMaxX) {
            dMinX = 0;
            dMaxX = 1;
        }
        if (dMinY > dMaxY) {
            dMinY = 0;
            dMaxY = 1;
        }
        if (bars) {
            dMinX -= 0.5;
            dMaxX += 0.5;
        }
        minX = Double.isNaN(r.getXAxisMin()) ? dMinX : r.getXAxisMin();
        maxX = Double.isNaN(r.getXAxisMax()) ? dMaxX : r.getXAxisMax();
        minY = Double.isNaN(r.getYAxisMin()) ? dMinY : r.getYAxisMin();
        maxY = Double.isNaN(r.getYAxisMax()) ? dMaxY : r.getYAxisMax();
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
    }

    private float px(double x) {
        return (float) (left + (x - minX) * (right - left) / (maxX - minX));
    }

    private float py(double y) {
        return (float) (bottom - (y - minY) * (bottom - top) / (maxY - minY));
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void text(Canvas canvas, String text, float x, float y, float size, int color, Paint.Align align) {
        if (text == null || text.length() == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }
}
