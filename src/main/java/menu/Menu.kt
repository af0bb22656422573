/*
 * A MenuProvider reports whether it handled a selected item, and a ProviderEntry wraps one.
 */
package menu

import android.view.MenuItem

// Implemented by the library's caller.
fun interface MenuProvider {

    fun onMenuItemSelected(item: MenuItem): Boolean
}

class ProviderEntry(val provider: MenuProvider)
