/*
 * Pairs a login token string with the Owner exposed as user.
 */
package com.ralbenor.qobuzsdk.domain

interface Login {
    val token: String
    val user: Owner
}
