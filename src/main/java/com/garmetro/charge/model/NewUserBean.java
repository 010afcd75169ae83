package com.garmetro.charge.model;

/** Answer of the new-user resource position (NewUserResourceTask); nothing reads its fields yet. */
public class NewUserBean {
}
