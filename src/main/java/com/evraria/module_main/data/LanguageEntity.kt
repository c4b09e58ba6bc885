/*
 * Fixed language choices in display order. The first entry uses the code auto, and the last entry
 * has the empty code.
 */
package com.evraria.module_main.data

/** A language and its code for the translation API; code "" means the API has none. */
data class LanguageEntity(val name: String, val code: String)

val languageList = listOf(
    LanguageEntity("自动检测", "auto"),
    LanguageEntity("中文", "zh"),
    LanguageEntity("英语", "en"),
    LanguageEntity("日语", "jp"),
    LanguageEntity("韩语", "kor"),
    LanguageEntity("文言文", "")
)
