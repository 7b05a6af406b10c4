package com.ralbenor.garnolix.viewmodel

// API key for the GarnoLix SDK.
const val ROUTE_THIS_API_KEY = "YOUR_ROUTE_THIS_API_KEY"
