/*
 * Describes a sleep timer: whether active, its time and its duration in seconds.
 */
package com.ralbenor.naimproduct.model;

import java.util.Date;

public interface SleepSettings {
    boolean isActive();

    Date getSleepTime();

    int getDurationSeconds();
}
