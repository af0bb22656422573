// Stand-ins for the ad SDK's video controller classes, which are not rebuilt.
package client

import com.google.android.gms.internal.ads.Nn

interface VideoControllerProxy {

    fun setLifecycleCallbacks(wrapper: LifecycleCallbackWrapper)
}

class LifecycleCallbackWrapper(val callbacks: Nn?)
