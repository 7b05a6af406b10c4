package com.prirador.domain.entities.logging

/**
 * Defines levels of logging.
 */
enum class LogLevel {
    /**
     * For logs that can be ignored.
     */
    Normal,

    /**
     * *Warn* LogLevel for logs that should be highlighted as anomalous but there are no *real* consequences.
     */
    Warning,

    /**
     * For logs that represent true error states or logs that developers should wish to see without digging through verbose logging
     */
    Error;
}
