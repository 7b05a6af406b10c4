package com.ralbenor.browser.ui.albums
