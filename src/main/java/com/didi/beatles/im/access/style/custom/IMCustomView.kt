package com.didi.beatles.im.access.style.custom

/**
 * 业务自定义view的基类（标题栏、会话页底部栏等）
 */
abstract class IMCustomView
