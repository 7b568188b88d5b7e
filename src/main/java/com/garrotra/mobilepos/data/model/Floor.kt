/*
 * An empty class: no properties and no methods, only the default constructor.
 */
package com.garrotra.mobilepos.data.model

class Floor
