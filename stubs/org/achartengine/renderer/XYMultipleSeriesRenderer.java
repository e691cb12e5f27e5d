// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer (the library is served by no
// registry): the settings of an XY chart. Label alignment and panning are accepted and not drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private String xTitle = "";
    private String yTitle = "";
    private float axisTitleTextSize = 12;
    private double barSpacing;
    private int marginsColor = Color.TRANSPARENT;
    /**
     * An axis bound that was never set reads as NaN in this stub. AChartEngine instead returns
     * MathHelper.NULL_VALUE, which is Double.MAX_VALUE, so a check against that value never
     * matches here.
     */
    private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
    private int xLabels = 5, yLabels = 5;
    private int xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;

    public void addTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void clearXTextLabels() {
        xTextLabels.clear();
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    /** The gap between two bar groups, as a share of one x unit. */
    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    /** Sets the chart-value text size of every series renderer added so far. */
    public void setChartValuesTextSize(float size) {
        for (int i = 0; i < getSeriesRendererCount(); i++) {
            getSeriesRendererAt(i).setChartValuesTextSize(size);
        }
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public int getXLabels() {
        return xLabels;
    }

    /** How many numeric x labels to draw; 0 draws none (text labels are drawn either way). */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    /** The stand-in has one y scale, so the scale index is not used. */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }
}
