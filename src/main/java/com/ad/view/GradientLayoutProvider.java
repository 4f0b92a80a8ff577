package com.ad.view;

/**
 * 渐变背景广告布局容器, 背景由 AdView 设置
 */
class GradientLayoutProvider extends LogoLayoutProvider {
}
