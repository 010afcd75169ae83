package com.didi.nav.driving.glidewrapper.exception

/** An image load failure as the glide wrapper hands it on, keeping the loader's own cause. */
class GlideWrapperException(cause: Throwable?) : Exception(cause?.message, cause)
