// Stand-in for the HeWeather SDK (not served by any registry): the unit the app asks for.
package interfaces.heweather.com.interfacesmodule.bean;

public enum Unit {
    /**
     * METRIC only; the SDK also has IMPERIAL.
     */
    METRIC
}
