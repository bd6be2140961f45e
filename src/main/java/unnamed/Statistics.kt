/*
 * Defines many helper objects whose methods all funnel into logEvent, which writes one info line
 * under the Stats tag. Several objects log the same event under different method names; for
 * example, StatUtils.reportAdLoad, AdStatistics.reportAdRequest and StatHelper.trackAdRequest all
 * log ad_load, so a log line does not show which one was called. Only methods marked @JvmStatic
 * can be called from Java as plain static methods; the rest need INSTANCE.
 */
package unnamed

import android.util.Log

/** Every statistics helper logs its event name and values; nothing more is sent. */
internal fun logEvent(event: String, vararg values: Any?) {
    // Example: logEvent("ad_load", "home", "top") logs "ad_load [home, top]", and
    // logEvent("enter_main") logs "enter_main []". A null value prints as null.
    Log.i("Stats", event + values.joinToString(", ", " [", "]"))
}

/**
 * Ad load, close, result, click and show events, where the click and show lines share one argument
 * order.
 */
object StatUtils {
    fun reportAdLoad(page: String, position: String) = logEvent("ad_load", page, position)
    fun reportAdClose(page: String, position: String) = logEvent("ad_close", page, position)
    fun reportAdEvent(type: Int, page: String, source: String?, adId: String, result: Int) = logEvent("ad_result", type, page, source, adId, result)
    fun reportAdClick(page: String, type: Int, index: Int, adId: String, code: Int, extra: String) = logEvent("ad_click", page, type, index, adId, code, extra)
    fun reportAdShow(page: String, type: Int, index: Int, adId: String, code: Int, extra: String) = logEvent("ad_show", page, type, index, adId, code, extra)
}

/**
 * The same ad event names as StatUtils under other method names, plus page_click.
 */
object AdStatistics {
    fun reportAdRequest(page: String, position: String) = logEvent("ad_load", page, position)
    fun reportAdClosed(page: String, position: String) = logEvent("ad_close", page, position)
    fun report(type: Int, page: String, source: String?, adId: String, result: Int) = logEvent("ad_result", type, page, source, adId, result)
    fun reportClickEvent(page: String, type: Int, index: Int, adId: String, code: Int, extra: String) = logEvent("ad_click", page, type, index, adId, code, extra)
    fun reportShowEvent(page: String, type: Int, index: Int, adId: String, code: Int, extra: String) = logEvent("ad_show", page, type, index, adId, code, extra)
    fun reportTextEvent(page: String, code: Int, text: String) = logEvent("page_click", page, code, text)
}

/**
 * Page_click and ring_set events for the ring tab.
 */
object StatUtil {
    fun trackRing(page: String, code: Int, text: String) = logEvent("page_click", page, code, text)
    fun trackRingResult(page: String, title: String, result: Boolean) = logEvent("ring_set", page, title, result)
}

/**
 * Logs the same ring_set line as StatUtil.trackRingResult.
 */
object RingEventTracker {
    fun track(page: String, title: String, result: Boolean) = logEvent("ring_set", page, title, result)
}

object EventTracker {
    fun trackRingEvent(page: String, code: Int, text: String) = logEvent("page_click", page, code, text)
    fun trackRingSetResult(page: String, title: String, result: Boolean) = logEvent("ring_set", page, title, result)
    /**
     * Logs under ad_result, with the same arguments as StatUtils.reportAdEvent.
     */
    fun trackButtonEvent(type: Int, page: String, source: String?, adId: String, result: Int) = logEvent("ad_result", type, page, source, adId, result)
    fun trackAdClick(page: String, type: Int, index: Int, adId: String, code: Int, extra: String) = logEvent("ad_click", page, type, index, adId, code, extra)
    fun trackAdShow(page: String, type: Int, index: Int, adId: String, code: Int, extra: String) = logEvent("ad_show", page, type, index, adId, code, extra)
}

object StatHelper {
    fun trackAdRequest(page: String, position: String) = logEvent("ad_load", page, position)
    fun trackAdClose(page: String, position: String) = logEvent("ad_close", page, position)
    fun trackRingSet(page: String, title: String, result: Boolean) = logEvent("ring_set", page, title, result)
}

/**
 * Page-show and click events, static for Java callers.
 */
object StatisticsHelper {
    @JvmStatic
    fun trackPage(page: String, source: String) = logEvent("page_show", page, source)

    @JvmStatic
    fun trackClick(page: String, button: String, extra: String) = logEvent("click", page, button, extra)
}

/**
 * The set meant for Java: launch, splash stages, page and ad events, and free-form event names.
 */
object StatsUtil {
    @JvmStatic fun trackLaunch(source: String) = logEvent("launch", source)
    /**
     * Logs the event name exactly as given, with an empty value list.
     */
    @JvmStatic fun trackEvent(event: String) = logEvent(event)
    /**
     * The properties appear in their JSONObject string form.
     */
    @JvmStatic fun trackEventWithProperties(event: String, properties: org.json.JSONObject) = logEvent(event, properties)
    @JvmStatic fun trackPageClick(page: String, code: Int, text: String) = logEvent("page_click", page, code, text)
    @JvmStatic fun trackPageShow(page: String, code: Int) = logEvent("page_show", page, code)
    /**
     * Adds the success flag and a seconds count after the usual ad_result values.
     */
    @JvmStatic fun trackAdResultWithTime(type: Int, page: String, source: String, adId: String, result: Int, success: Boolean, seconds: Long) =
        logEvent("ad_result", type, page, source, adId, result, success, seconds)
    @JvmStatic fun trackSplashRequest(source: String, position: String) = logEvent("splash_request", source, position)
    @JvmStatic fun trackSplashFill(source: String, position: String) = logEvent("splash_fill", source, position)
    @JvmStatic fun trackSplashShow(source: String, position: String) = logEvent("splash_show", source, position)
    @JvmStatic fun trackSplashShowFailed(source: String, position: String) = logEvent("splash_show_failed", source, position)
    @JvmStatic fun trackSplashClose(source: String, position: String) = logEvent("splash_close", source, position)
    @JvmStatic fun trackSplashLoad(source: String, position: String) = logEvent("splash_load", source, position)
    /**
     * Produces the same line shape as StatUtils.reportAdEvent, but source cannot be null here.
     */
    @JvmStatic fun trackAdResult(type: Int, page: String, source: String, adId: String, result: Int) = logEvent("ad_result", type, page, source, adId, result)
    @JvmStatic fun trackAdClick(page: String, type: Int, index: Int, adId: String, code: Int, extra: String) = logEvent("ad_click", page, type, index, adId, code, extra)
    @JvmStatic fun trackAdShow(page: String, type: Int, index: Int, adId: String, code: Int, extra: String) = logEvent("ad_show", page, type, index, adId, code, extra)
    @JvmStatic fun trackEnterMain() = logEvent("enter_main")
    @JvmStatic fun trackLaunchFinish(source: String) = logEvent("launch_finish", source)
    @JvmStatic fun trackClick(page: String, button: String, extra: String) = logEvent("click", page, button, extra)
}
