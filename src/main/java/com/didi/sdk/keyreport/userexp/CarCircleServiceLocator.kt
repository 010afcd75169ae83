/*
 * Builds the car-circle repository by asking NetworkParameter for an RpcServiceCarCircle bound to
 * a fixed base address, then wrapping that service.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context

import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceCarCircle
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository

internal class CarCircleServiceLocator : UserExpCarCircleServiceLocator() {
    override fun getCarCircleServiceLocator(context: Context): UserExpCarCircleRepository {

        val rpcServiceCarCircle: RpcServiceCarCircle = NetworkParameter.getCarCircleRpcService(
            context,
            RpcServiceCarCircle::class.java,
            "https://lambda.carcircle.example/"
        )
        // Each call builds a new repository around the service just obtained;
        // UserExpCarCircleServiceLocator.instance() is what creates this locator.
        return UserExpCarCircleRepository(rpcServiceCarCircle)
    }

}
