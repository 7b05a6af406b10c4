package com.ralbenor.qobuzsdk.api.common

import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch

interface AlbumAPI : AlbumSummaryAPI {
    val copyright: String?
    val description: String?
    val duration: Int?
    val maximumBitDepth: Int?
    val maximumSamplingRate: Double?
    val releasedAt: SecondsSinceEpoch?
}
