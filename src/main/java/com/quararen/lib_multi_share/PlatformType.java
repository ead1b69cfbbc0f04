package com.quararen.lib_multi_share;

/**
 * Where a share goes: QQ friends, QQ zone (QZone), a WeChat chat, or WeChat moments.
 */
public enum PlatformType {
    QQ, QZONE, WEIXIN, WEIXIN_MONMENT
}
