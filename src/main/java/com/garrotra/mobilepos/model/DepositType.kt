/*
 * Declares a class with no body, so it carries no state.
 */
package com.garrotra.mobilepos.model

class DepositType
