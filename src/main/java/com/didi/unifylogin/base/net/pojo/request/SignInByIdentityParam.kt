/*
 * Request parameters for signing in directly by identity. They carry a plain cell value and an
 * encrypted one, serialized as cell_encrypted. Both setters return this, so calls can be chained,
 * and both fields start as empty strings until set.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 通过用户身份直接登录
 */
class SignInByIdentityParam(context: Context) : BaseSensitiveParam(context, -1), Serializable {

    fun setCell(cell: String): SignInByIdentityParam {
        this.cell = cell
        return this
    }

    fun getCell() :String {
        return this.cell
    }

    fun setCellEncrypted(cellEncrypted: String): SignInByIdentityParam {
        this.cellEncrypted = cellEncrypted
        return this
    }

    private var cell = ""

    @SerializedName("cell_encrypted")
    private var cellEncrypted = ""

}
