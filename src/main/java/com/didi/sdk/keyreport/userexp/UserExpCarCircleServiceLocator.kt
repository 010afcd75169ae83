/*
 * Gives callers one shared locator for car-circle repositories, with CarCircleServiceLocator fixed
 * as the concrete type.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context

import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository

abstract class UserExpCarCircleServiceLocator {

    /**
     * Subclasses decide how the repository and its RPC service are built from the context.
     */
    abstract fun getCarCircleServiceLocator(context: Context): UserExpCarCircleRepository
    companion object {
        private var instance: UserExpCarCircleServiceLocator? = null

        /**
         * Creates the locator on the first call and returns that same object on later calls.
         */
        fun instance(): UserExpCarCircleServiceLocator {
            if (instance == null) {
                instance = CarCircleServiceLocator()
            }
            return instance!!
        }
    }
}
