/*
 * Bundled home-page content: the drawable ids the banner shows and a fixed list of English
 * articles read by the article lists. Both lists are read-only at top level and are shared by
 * every screen that uses them.
 */
package com.evraria.module_main.data

import com.evraria.module_main.R

/** The home banner's images. */
val basexA0BannerImages = listOf(R.drawable.basex_a0_banner_01, R.drawable.basex_a0_banner_02, R.drawable.basex_a0_banner_03)

/** An English article: its title and text. */
data class BasexA4Article(val title: String, val content: String)

/**
 * Seven entries. HomeTest expects five of them on the home page and the full count on the list
 * page, so adding or removing entries changes only the second number.
 */
val basexA4ArticleList = listOf(
    BasexA4Article("The Early Bird", "Getting up early gives you quiet time to read, plan the day and enjoy a calm breakfast."),
    BasexA4Article("A Walk in the Park", "Trees, birds and fresh air: a short walk after lunch clears the mind and rests the eyes."),
    BasexA4Article("Learning with Songs", "Songs repeat useful words many times, so singing along is an easy way to remember them."),
    BasexA4Article("My Best Friend", "A good friend listens, shares and helps. Friendship grows when we spend time together."),
    BasexA4Article("Saving Water", "Turn off the tap while brushing your teeth. Small habits save a lot of water every year."),
    BasexA4Article("The Library", "A library is a free window to the world. Borrow a book this week and read ten pages a day."),
    BasexA4Article("Healthy Food", "Fruit and vegetables give us energy. Try to eat five different colours of food every day.")
)
