// Stand-in for the ad SDK's logger, which is not rebuilt.
package adlog

import android.util.Log

object AdLogger {

    @JvmStatic
    fun warn(message: String, throwable: Throwable?) {
        Log.w("Ads", message, throwable)
    }
}
