package com.alnorex.project.alsrobot.activity;

/**
 * 从手机图片中多选：与 ActivitySelectPhoto 同样的 extras (dataList、maxSel) 与返回值 (dataList)。
 */
public class GetAllImageForder extends ActivitySelectPhoto {
}
