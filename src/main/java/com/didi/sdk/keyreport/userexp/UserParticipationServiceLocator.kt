/*
 * Holds the single shared locator for the event-vote repository, with DefaultServiceLocator as its
 * concrete type.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context

import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository

abstract class UserParticipationServiceLocator {
    abstract fun getUserParticipationServiceLocator(context: Context): UserEXPRepository
    companion object {
        private var instance: UserParticipationServiceLocator? = null
        /**
         * Created on first use, then the stored object is returned on every later call.
         */
        fun instance(): UserParticipationServiceLocator {
            if (instance == null) {
                instance = DefaultServiceLocator()
            }
            return instance!!
        }

    }

}
