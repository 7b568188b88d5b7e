/*
 * An empty class: it holds no data and defines no methods.
 */
package com.garrotra.mobilepos.model

class Country
