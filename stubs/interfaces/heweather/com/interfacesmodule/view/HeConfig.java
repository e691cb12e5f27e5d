// Stand-in for the HeWeather SDK (not served by any registry): only the members the app calls. The one
// server is the local weather server replacement at Config.SERVER_URL, so there is no account or node to set.
package interfaces.heweather.com.interfacesmodule.view;

public class HeConfig {

    /**
     * Empty here; the SDK keeps the user id and key for its requests.
     */
    public static void init(String userId, String key) {
    }

    public static void switchToCNBusinessServerNode() {
    }
}
