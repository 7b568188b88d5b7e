/*
 * An empty class with no fields, methods or constructor arguments.
 */
package com.garrotra.mobilepos.model

class PaymentType
