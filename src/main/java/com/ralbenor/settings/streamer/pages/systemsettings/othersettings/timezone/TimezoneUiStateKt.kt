package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone
