/*
 * Declares an empty class; its instances hold nothing and do nothing.
 */
package com.garrotra.mobilepos.model

class OnlineOrder
