/*
 * Declares an empty class; it stores nothing and does nothing.
 */
package com.garrotra.mobilepos.data.model

class PrintBlock
