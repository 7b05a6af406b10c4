package com.ralbenor.audiometadata.core.sources

/**
 * A length in seconds as text: 2534 gives "42:14", 3725 gives "1:02:05".
 */
fun secondsToString(seconds: Int): String =
    if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
    else "%d:%02d".format(seconds / 60, seconds % 60)
