/*
 * Response to an identity sign-in, adding nothing to BaseLoginSuccessResponse.
 */
package com.didi.unifylogin.base.net.pojo.response

import java.io.Serializable

class SignInByIdentityResponse : BaseLoginSuccessResponse(), Serializable {

}
