// Stands in for Anko (org.jetbrains.anko), whose View.backgroundResource sets a view's background by resource id.
package org.jetbrains.anko

import android.view.View

/** Write-only: setting it calls setBackgroundResource; reading it throws, as Anko's does. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)
