/*
 * Stand-in for the image loader wrapper's exception (package com.didi.nav.driving.glidewrapper.exception has no first-commit source): written from the app's callers.
 */
package com.didi.nav.driving.glidewrapper.exception

/** An image load failure as the glide wrapper hands it on, keeping the loader's own cause. */
class GlideWrapperException(cause: Throwable?) : Exception(cause?.message, cause)
