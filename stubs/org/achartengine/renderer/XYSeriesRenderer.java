// Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer (the library is served by no registry):
// how one line series is drawn. GraphicalView uses the point style and the line width; it fills neither the
// points nor the area below the line, so those two settings are accepted and not drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private PointStyle pointStyle = PointStyle.POINT;
    private float lineWidth = 1;

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * AChartEngine stores both fill settings and returns them from isFillBelowLine and
     * isFillPoints. This stub keeps neither and has no getters for them.
     */
    public void setFillBelowLine(boolean fill) {
    }

    public void setFillBelowLineColor(int color) {
    }

    public void setFillPoints(boolean fill) {
    }
}
