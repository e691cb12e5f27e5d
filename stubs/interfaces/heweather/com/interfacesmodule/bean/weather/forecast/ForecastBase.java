// Stand-in for the HeWeather SDK (not served by any registry): one day of a forecast, the fields the app reads.
package interfaces.heweather.com.interfacesmodule.bean.weather.forecast;

/**
 * Only five of the SDK's daily forecast fields.
 */
public class ForecastBase {
    private String cond_code_n;// 夜间天气状况代码
    private String tmp_max;
    private String tmp_min;
    private String pres;
    private String uv_index;

    public String getCond_code_n() {
        return cond_code_n;
    }

    public String getTmp_max() {
        return tmp_max;
    }

    public String getTmp_min() {
        return tmp_min;
    }

    public String getPres() {
        return pres;
    }

    public String getUv_index() {
        return uv_index;
    }
}
