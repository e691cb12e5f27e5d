// Stand-in for AChartEngine's org.achartengine.chart.BarChart (the library is served by no registry): only the
// bar type that the older version's screens name. GraphicalView draws the bars.
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT
    }
}
