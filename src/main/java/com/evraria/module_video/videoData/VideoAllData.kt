/*
 * Parses seven bundled asset JSON files into lists of VideosPEntity and keeps a shared
 * DBVideoViewModel beside them. Every non-lazy property here is set up together, in declaration
 * order, the first time any property of this file is read. Reading videoViewModel therefore also
 * reads and parses all seven assets. moreVideosList then groups the first six parsed lists,
 * indexed 0 to 5 in file order.
 */
package com.evraria.module_video.videoData

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.evraria.module_video.videoRoom.DBVideoViewModel

/**
 * Video lists loaded from the bundled asset JSON files.
 *
 */


/**
 * Shared video ViewModel
 *
 */
val videoViewModel: DBVideoViewModel = DBVideoViewModel()

/**
 * Lazy is needed because this property is declared before the lists it references, and an eager
 * initializer would run first and capture them before they are assigned. Index 0 here is
 * basexA0VideoList01 and index 5 is basexA0VideoList06.
 */
val moreVideosList: List<List<VideosPEntity>> by lazy {
    listOf(
        basexA0VideoList01,
        basexA0VideoList02,
        basexA0VideoList03,
        basexA0VideoList04,
        basexA0VideoList05,
        basexA0VideoList06
    )
}

/**
 * Video list
 *
 */
val basexA0VideoList01: List<VideosPEntity> =
    GsonUtils.getGson().fromJson(
        ResourceUtils.readAssets2String("1英语音标.json"), GsonUtils.getListType
            (VideosPEntity::class.java)
    )

/**
 * Video list
 *
 */
val basexA0VideoList02: List<VideosPEntity> =
    GsonUtils.getGson().fromJson(
        ResourceUtils.readAssets2String("2英语单词.json"), GsonUtils.getListType
            (VideosPEntity::class.java)
    )

/**
 * Video list
 *
 */
val basexA0VideoList03: List<VideosPEntity> =
    GsonUtils.getGson().fromJson(
        ResourceUtils.readAssets2String("3英语听力.json"), GsonUtils.getListType
            (VideosPEntity::class.java)
    )

/**
 * Video list
 *
 */
val basexA0VideoList04: List<VideosPEntity> =
    GsonUtils.getGson().fromJson(
        ResourceUtils.readAssets2String("4英语语法.json"), GsonUtils.getListType
            (VideosPEntity::class.java)
    )

/**
 * Video list
 *
 */
val basexA0VideoList05: List<VideosPEntity> =
    GsonUtils.getGson().fromJson(
        ResourceUtils.readAssets2String("5英语长难句.json"), GsonUtils.getListType
            (VideosPEntity::class.java)
    )

/**
 * Video list
 *
 */
val basexA0VideoList06: List<VideosPEntity> =
    GsonUtils.getGson().fromJson(
        ResourceUtils.readAssets2String("6英语文章阅读.json"), GsonUtils.getListType
            (VideosPEntity::class.java)
    )

/**
 * Video list
 *
 */
val basexA0VideoList07: List<VideosPEntity> =
    GsonUtils.getGson().fromJson(
        ResourceUtils.readAssets2String("7场景英语.json"), GsonUtils.getListType
            (VideosPEntity::class.java)
    )
