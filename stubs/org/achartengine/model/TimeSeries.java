// Stand-in for AChartEngine's org.achartengine.model.TimeSeries (the library is served by no registry): an
// XYSeries whose x values are dates, kept as milliseconds.
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {
    public TimeSeries(String title) {
        super(title);
    }

    public synchronized void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
