package com.quadania.sportsonline.base;

/**
 * 目标赛页(TargetMatchActivity)中fragment的基类
 */
public abstract class BaseTargetFragment extends BaseMyMatchFragment {
}
