/*
 * An empty class with no members and only the default constructor.
 */
package com.garrotra.mobilepos.model

class SalesCategory
