// Stand-in for the membership and sign-in service, which is not here: nobody is a VIP unless a
// test sets it.
package com.evraria.lib_user.utils

object AppUsersInfoUtils {
    var isVip = false
}
