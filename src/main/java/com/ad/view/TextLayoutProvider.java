package com.ad.view;

/**
 * 文字广告布局容器, 与 Logo 广告同一布局
 */
class TextLayoutProvider extends LogoLayoutProvider {
}
