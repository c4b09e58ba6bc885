package com.evraria.module_main.data

/** A daily sentence in English and Chinese. */
data class DailyEnglish(val content_en: String, val content_zh: String)

/** The sentences the home page picks one of for each day. */
val englishSentenceList = listOf(
    DailyEnglish("Every day is a new beginning.", "每一天都是新的开始。"),
    DailyEnglish("Practice makes perfect.", "熟能生巧。"),
    DailyEnglish("Where there is a will, there is a way.", "有志者，事竟成。"),
    DailyEnglish("Knowledge is power.", "知识就是力量。"),
    DailyEnglish("Little by little, one travels far.", "积少成多，行远自迩。"),
    DailyEnglish("It is never too late to learn.", "活到老，学到老。"),
    DailyEnglish("A good beginning is half the battle.", "良好的开端是成功的一半。")
)
