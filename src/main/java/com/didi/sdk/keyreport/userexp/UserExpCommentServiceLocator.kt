/*
 * Keeps a single shared comment locator whose concrete type is always CommentServiceLocator.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context

import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository

abstract class UserExpCommentServiceLocator {

    /**
     * Implementations build a repository from the given context.
     */
    abstract fun getCommentServiceLocator(context: Context): UserExpCommentRepository;
    companion object {
        private var instance: UserExpCommentServiceLocator? = null
        /**
         * The first call stores a new CommentServiceLocator; later calls reuse it.
         */
        fun instance(): UserExpCommentServiceLocator {
            if (instance == null) {
                instance = CommentServiceLocator()
            }
            return instance!!
        }

    }
}
