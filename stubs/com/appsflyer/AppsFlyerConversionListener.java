// Stand-in for the AppsFlyer SDK's conversion listener, which can't be had here. The stand-in
// AppsFlyerLib keeps the listener but never calls it, as there is no attribution server.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
