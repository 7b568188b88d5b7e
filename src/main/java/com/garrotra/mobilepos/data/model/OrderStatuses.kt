/*
 * Declares an empty class with no state and no operations of its own.
 */
package com.garrotra.mobilepos.data.model

class OrderStatuses
