/*
 * Declares an empty class with no members and no behaviour.
 */
package com.garrotra.mobilepos.model

class BusinessCardReader
