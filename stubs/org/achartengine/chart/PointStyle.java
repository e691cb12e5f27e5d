// Stand-in for AChartEngine's org.achartengine.chart.PointStyle (the library is served by no registry): the two
// point styles the older version's screens use; GraphicalView marks CIRCLE points with a dot.
package org.achartengine.chart;

public enum PointStyle {
    POINT, CIRCLE
}
