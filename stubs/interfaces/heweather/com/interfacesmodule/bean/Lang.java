// Stand-in for the HeWeather SDK (not served by any registry): the language the app asks for.
package interfaces.heweather.com.interfacesmodule.bean;

public enum Lang {
    /**
     * Only this constant; the SDK's Lang lists many languages.
     */
    CHINESE_SIMPLIFIED
}
