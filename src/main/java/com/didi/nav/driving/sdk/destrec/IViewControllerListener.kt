/*
 * Callbacks from the card view to its controller for starting and finishing navigation.
 */
package com.didi.nav.driving.sdk.destrec

interface IViewControllerListener{
    fun onGoToNav()
    fun onFinishNav();
}
