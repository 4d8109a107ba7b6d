package app.analytics;

import android.app.Activity;

/**
 * An analytics service that the SDK reports its events to.
 */
public abstract class TrackerBase {

    public abstract void init(Activity activity);

    public abstract void trackEvent(String eventName);
}
