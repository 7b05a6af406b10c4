package com.ralbenor.search

// Avoid using the full package as the name.
val LogGroup = "com.ralbenor.search".split(".").last()
