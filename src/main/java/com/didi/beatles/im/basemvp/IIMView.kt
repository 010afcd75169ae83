package com.didi.beatles.im.basemvp

/**
 * A view of the IM pages that a presenter drives.
 */
interface IIMView
