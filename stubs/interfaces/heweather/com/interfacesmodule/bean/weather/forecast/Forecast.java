// Stand-in for the HeWeather SDK (not served by any registry): one place's forecast, as the weather server
// replacement sends it.
package interfaces.heweather.com.interfacesmodule.bean.weather.forecast;

import java.util.List;

public class Forecast {
    /**
     * Only daily_forecast, unlike the SDK's Forecast.
     */
    private List<ForecastBase> daily_forecast;

    public List<ForecastBase> getDaily_forecast() {
        return daily_forecast;
    }
}
