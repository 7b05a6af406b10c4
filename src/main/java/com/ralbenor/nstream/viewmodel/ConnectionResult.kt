package com.ralbenor.nstream.viewmodel

//the result of a connection attempt
enum class ConnectionResult {
    Success,
    RequiresSetup,
    InFrontPanelMode,
    AnotherClient,
    CouldNotConnect,
    BadVersion,
    Timeout,
    ConnectionInProgress,
    Cancelled
}
