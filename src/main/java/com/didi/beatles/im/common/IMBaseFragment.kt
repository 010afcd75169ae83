/*
 * Open base class for IM fragments that adds nothing to TheOneBaseFragment.
 */
package com.didi.beatles.im.common

import com.didi.commoninterfacelib.permission.TheOneBaseFragment

open class IMBaseFragment : TheOneBaseFragment() {
}
