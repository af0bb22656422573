/*
 * Accessors for a content item's URI, link URI, description and platform object, plus a permission
 * request.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri

interface ContentInfoImpl {

    fun getInputContentInfo(): Any?

    fun getContentUri(): Uri?

    fun requestPermission()

    fun getLinkUri(): Uri?

    fun getDescription(): ClipDescription?
}
