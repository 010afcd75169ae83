package com.garmetro.charge.model

/** One row of the permission list: what it is for, the Android permission, and whether it is granted. */
data class PermissionBean(
    var name: String,
    var desc: String,
    var permissionDesc: String,
    var isAllow: Boolean
)
