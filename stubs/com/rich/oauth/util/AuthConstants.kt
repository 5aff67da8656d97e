// Stand-in for the carrier sign-in SDK's constants (see RichAuth).
package com.rich.oauth.util

object AuthConstants {
    const val AUTHUNCHECKWAY_SHAKE = 1
}
